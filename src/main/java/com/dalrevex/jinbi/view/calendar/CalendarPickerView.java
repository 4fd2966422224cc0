/*
 * Builds a scrollable month-by-month picker entirely in code and rebuilds every cell on each
 * change. init stores the range and clears the selection, and show() on the returned
 * FluentInitializer calls render. highlightDates and a tap on a selectable day also call render.
 * render walks the months and addMonth lays out each grid, asking makeDayCell for every day.
 * makeDayCell reads the shared range, highlight list, selection and mode, lets CustomDayView style
 * the text view, then runs the decorators over it.
 */
package com.dalrevex.jinbi.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: every month from the start date's to the last day in range, each laid out in
 * week rows from Sunday. Days from the start day up to (not including) the end day are in range;
 * highlighted dates are marked by the day view, then each decorator may restyle a cell. In SINGLE
 * mode a tap on a day in range selects it. A loading bar shows over the months until hidden.
 */
public class CalendarPickerView extends FrameLayout {

    public enum SelectionMode {
        SINGLE
    }

    /**
     * Called once per day cell on every render, after CustomDayView has styled it, so whatever it
     * sets wins; the date is that day at local midnight.
     */
    public interface CellDecorator {
        void decorate(TextView dayView, Date date);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout monthsLayout;
    private final ProgressBar loadingBar;
    private CustomDayView customDayView = new CustomDayView();
    private List<CellDecorator> decorators = new ArrayList<>();
    private final List<Date> highlightedDates = new ArrayList<>();
    /**
     * Both are set by init to midnight of the given day; minDate is the first day in range and
     * maxDate the first day after it, and render draws nothing while minDate is null.
     */
    private Calendar minDate;
    private Calendar maxDate;
    private SelectionMode selectionMode;
    private Calendar selectedDate;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scrollView = new ScrollView(context);
        monthsLayout = new LinearLayout(context);
        monthsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(monthsLayout);
        addView(scrollView);
        loadingBar = new ProgressBar(context);
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCustomDayView(CustomDayView customDayView) {
        this.customDayView = customDayView;
    }

    public void setDecorators(List<CellDecorator> decorators) {
        this.decorators = decorators;
    }

    /**
     * Draws nothing itself; the months appear only when show() is called on the returned object.
     */
    public FluentInitializer init(Date start, Date end) {
        minDate = dayOf(start);
        maxDate = dayOf(end);
        selectedDate = null;
        return new FluentInitializer();
    }

    public void highlightDates(List<Date> dates) {
        highlightedDates.clear();
        highlightedDates.addAll(dates);
        render();
    }

    public void setLoadingBarVisible(boolean visible) {
        loadingBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            return this;
        }

        public void show() {
            render();
        }
    }

    private static Calendar dayOf(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Starts by removing every view, so each call rebuilds all months and drops the old cells and
     * their listeners.
     */
    private void render() {
        monthsLayout.removeAllViews();
        if (minDate == null) {
            return;
        }
        // maxDate is exclusive, so the last month drawn holds the day before it: init(Jan 15, Mar
        // 1) gives lastDay Feb 28 (or 29) and draws January and February only, while init(Jan 1,
        // Jan 1) gives Dec 31 and draws nothing.
        Calendar lastDay = (Calendar) maxDate.clone();
        lastDay.add(Calendar.DATE, -1);
        Calendar month = (Calendar) minDate.clone();
        // Pinning day 1 stops month.add from clamping (Jan 31 plus one month would be Feb 28) and
        // gives addMonth the first of each month, which its column offset relies on.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Months are compared as year*12+month so the loop crosses a year end: December 2023 is
        // 24287 and January 2024 is 24288.
        while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
                <= lastDay.get(Calendar.YEAR) * 12 + lastDay.get(Calendar.MONTH)) {
            addMonth(month);
            month.add(Calendar.MONTH, 1);
        }
    }

    private void addMonth(Calendar firstDay) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        TextView title = new TextView(context);
        title.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(firstDay.getTime()));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(16);
        title.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        monthsLayout.addView(title);

        LinearLayout header = newRow(context, (int) (28 * density));
        for (String weekDay : WEEK_DAYS) {
            TextView cell = new TextView(context);
            cell.setText(weekDay);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#999999"));
            header.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        Calendar today = dayOf(new Date());
        Calendar day = (Calendar) firstDay.clone();
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), matching the Sunday-first header, so
        // this is the number of blank cells before day 1: a month starting on Wednesday (4) gets
        // 3.
        int column = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        LinearLayout row = newRow(context, (int) (40 * density));
        for (int i = 0; i < column; i++) {
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        }
        for (int d = 1; d <= daysInMonth; d++, column++) {
            // A new row is made only when another day needs it, so a month ending on Saturday
            // leaves no empty row behind.
            if (column == 7) {
                row = newRow(context, (int) (40 * density));
                column = 0;
            }
            day.set(Calendar.DAY_OF_MONTH, d);
            // Each cell gets its own clone, since day changes on the next pass and the click
            // listener keeps the Calendar it was given.
            row.addView(makeDayCell(context, (Calendar) day.clone(), today, density),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        for (; column < 7; column++) {
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        }
    }

    private LinearLayout newRow(Context context, int height) {
        LinearLayout row = new LinearLayout(context);
        monthsLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private View makeDayCell(Context context, final Calendar day, Calendar today, float density) {
        // Half-open test: the start day counts, the day equal to maxDate does not.
        final boolean inRange = !day.before(minDate) && day.before(maxDate);
        boolean highlighted = false;
        Calendar date = Calendar.getInstance();
        for (Date highlightedDate : highlightedDates) {
            if (highlightedDate != null) {
                date.setTime(highlightedDate);
                highlighted |= sameDay(date, day);
            }
        }
        boolean selected = selectedDate != null && sameDay(selectedDate, day);
        TextView dayView = customDayView.makeDayView(context);
        // Decorators run after bindDay, so they can override any colour, typeface or background it
        // set.
        customDayView.bindDay(dayView, day.get(Calendar.DAY_OF_MONTH), inRange, sameDay(day, today), highlighted, selected);
        for (CellDecorator decorator : decorators) {
            decorator.decorate(dayView, day.getTime());
        }
        dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on out-of-range days, or any tap while inMode was never called, do nothing;
                // otherwise the day is stored and everything is redrawn so the ring moves to it.
                if (selectionMode == SelectionMode.SINGLE && inRange) {
                    selectedDate = day;
                    render();
                }
            }
        });
        FrameLayout cell = new FrameLayout(context);
        // The day view is a fixed 34 dp square centred in its weighted cell, so the round
        // backgrounds stay circular whatever the cell's width.
        int size = (int) (34 * density);
        cell.addView(dayView, new LayoutParams(size, size, Gravity.CENTER));
        return cell;
    }
}
