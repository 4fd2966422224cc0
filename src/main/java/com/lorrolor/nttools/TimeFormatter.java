/*
 * Formats times for display. formatDuration turns seconds into zero-padded hours:minutes:seconds
 * text. formatTime shows a timestamp as HH:mm for today, as a 昨天 prefix plus HH:mm for yesterday,
 * or as a full date otherwise.
 */
package com.lorrolor.nttools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    public static String formatDuration(int duration) {
        // Zero and negative durations both give "00:00:00".
        if (duration <= 0) {
            return "00:00:00";
        }

        String time = "";
        // Worked example: 3725 seconds gives h 1 with 125 left, then min 2 with 5 left, so
        // "01:02:05". Hours of 100 or more print in full, e.g. "100:00:00".
        int h = duration / 3600;
        if (h > 0)
            duration = duration - 3600 * h;
        int min = duration / 60;
        if (min > 0)
            duration = duration - 60 * min;
        if (h >= 10) {
            time = time + h + ":";
        } else {
            time = time + "0" + h + ":";
        }
        if (min >= 10) {
            time = time + min + ":";
        } else
            time = time + "0" + min + ":";
        if (duration >= 10) {
            time = time + duration + "";
        } else
            time = time + "0" + duration;
        return time;
    }

    public static String formatTime(long when) {
        Date date = new Date(when);

        /* 设置日期字符串的格式 */
        SimpleDateFormat fmtDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar todayStart = Calendar.getInstance();
        Calendar yesterdayStart = Calendar.getInstance();

        Calendar now = Calendar.getInstance();
        // todayStart keeps the current date with hour, minute and second zeroed, and its
        // milliseconds are left as they were.
        todayStart.set(Calendar.YEAR, now.get(Calendar.YEAR));
        todayStart.set(Calendar.MONTH, now.get(Calendar.MONTH));
        todayStart.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);

        yesterdayStart.set(Calendar.YEAR, now.get(Calendar.YEAR));
        yesterdayStart.set(Calendar.MONTH, now.get(Calendar.MONTH));
        // On the first of a month, day 0 rolls back to the previous month's last day because
        // Calendar is lenient by default.
        yesterdayStart.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        // now is reused to hold the timestamp being formatted.
        now.setTime(date);

        // Any time after the start of today, including future times, shows only HH:mm, taken from
        // the second half of the formatted string.
        if (now.after(todayStart)) {
            return fmtDateTime.format(date).split(" ")[1];
        } else if (now.before(todayStart) && now.after(yesterdayStart)) {
                return "昨天 "+ fmtDateTime.format(date).split(" ")[1];
        } else {
            return fmtDateTime.format(date);
        }
    }
}
