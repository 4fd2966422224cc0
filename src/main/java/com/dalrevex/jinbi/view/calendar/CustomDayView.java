package com.dalrevex.jinbi.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Makes and fills the day cells of a CalendarPickerView: highlighted days (signed) on a red disc,
 * the selected day in a red ring, today in bold red, days out of range in grey.
 */
public class CustomDayView {

    private static final int RED = Color.parseColor("#F23030");

    public TextView makeDayView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        return view;
    }

    public void bindDay(TextView view, int day, boolean inRange, boolean today, boolean highlighted, boolean selected) {
        view.setText(String.valueOf(day));
        view.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        GradientDrawable background = null;
        if (highlighted || selected) {
            background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(highlighted ? RED : Color.TRANSPARENT);
            if (selected) {
                background.setStroke(3, highlighted ? Color.parseColor("#8C0000") : RED);
            }
        }
        view.setBackgroundDrawable(background);
        if (highlighted) {
            view.setTextColor(Color.WHITE);
        } else if (!inRange) {
            view.setTextColor(Color.parseColor("#BBBBBB"));
        } else {
            view.setTextColor(today ? RED : Color.parseColor("#333333"));
        }
    }
}
