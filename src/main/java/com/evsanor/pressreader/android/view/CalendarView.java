/*
 * Builds a header of previous and next buttons around a tappable title, over a table that
 * showViewType refills for one of three levels: the days of the selected month, the twelve months
 * of its year, or a block of twelve years. The shared SelectedDate starts at today and decides
 * what each level shows; shiftPeriod moves it and redraws. Each title tap steps up one level. Each
 * redraw rewires the navigation buttons for the level shown and rebuilds every cell. Tapping a day
 * cell reports the full date to the listener when one is set.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import app.view.CalendarNavListener;
import app.view.CalendarTableClickListener;

/**
 * A date picker: a header (previous, title, next) over a table of the days of a month, the months
 * of a year or a span of years. Tapping the title goes up to months and years; picking a month or
 * a year comes back down.
 */
public class CalendarView extends LinearLayout {
    public enum ViewType {
        DAYS, MONTHS, YEARS;

        /**
         * Steps down one level: YEARS gives MONTHS, and both MONTHS and DAYS give DAYS.
         */
        public ViewType getPreviousViewType() {
            return this == YEARS ? MONTHS : DAYS;
        }

        /**
         * Steps up one level and stays at YEARS once there, so repeated title taps stop at the
         * year blocks.
         */
        ViewType next() {
            return this == DAYS ? MONTHS : YEARS;
        }
    }

    public static class SelectedDate {
        public int year;
        /** 0-11, as java.util.Calendar counts. */
        public int month;
        public int day;
    }

    public interface Listener {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * Length of a year block. Blocks start at multiples of it, so 2024 falls in 2016 - 2027.
     */
    private static final int YEARS_SHOWN = 12;

    public final SelectedDate selectedDate = new SelectedDate();
    public final TableLayout table;
    public final TextView title;
    public final Button previous;
    public final Button next;
    public ViewType viewType;
    public Listener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        selectedDate.year = today.get(Calendar.YEAR);
        selectedDate.month = today.get(Calendar.MONTH);
        selectedDate.day = today.get(Calendar.DAY_OF_MONTH);
        LinearLayout header = new LinearLayout(context);
        previous = new Button(context);
        previous.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        next = new Button(context);
        next.setText(">");
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        table = new TableLayout(context);
        table.setStretchAllColumns(true);
        addView(table);
        title.setOnClickListener(v -> showViewType(table, viewType.next()));
        showViewType(table, ViewType.DAYS);
    }

    /** Moves the shown period by delta months (days view), years (months view) or year spans. */
    public void shiftPeriod(ViewType type, int delta) {
        if (type == ViewType.DAYS) {
            // Counting in whole months means crossing a year needs no special case: year 2023,
            // month 11 with delta 1 gives 24288, which is year 2024, month 0; the reverse step
            // gives 24287, back to 2023, month 11.
            int months = selectedDate.year * 12 + selectedDate.month + delta;
            selectedDate.year = months / 12;
            selectedDate.month = months % 12;
        } else {
            // The months view moves one year per step and the years view a whole block: delta -1
            // from 2024 gives 2012, shown as block 2004 - 2015.
            selectedDate.year += type == ViewType.MONTHS ? delta : delta * YEARS_SHOWN;
        }
        showViewType(table, type);
    }

    /** Fills the table with the cells of this view type around the selected date. */
    public void showViewType(TableLayout table, ViewType type) {
        viewType = type;
        table.removeAllViews();
        // Both buttons are rewired on every redraw, so they move the level that is now shown.
        previous.setOnClickListener(new CalendarNavListener(this, type, 0));
        next.setOnClickListener(new CalendarNavListener(this, type, 1));
        // Month names in the default locale, indexed 0-11 like Calendar months.
        String[] months = new DateFormatSymbols().getMonths();
        if (type == ViewType.DAYS) {
            title.setText(months[selectedDate.month] + " " + selectedDate.year);
            Calendar c = Calendar.getInstance();
            // clear drops the time fields, so only the first day of the selected month is set.
            c.clear();
            c.set(selectedDate.year, selectedDate.month, 1);
            // Leading empty cells before day 1, counted from the locale's first weekday. A month
            // starting on Wednesday (4) with weeks starting on Sunday (1) gets 3 blanks; the +7
            // keeps the result non-negative, as a month starting on Sunday in a week starting on
            // Monday gives (1 - 2 + 7) % 7 = 6.
            int blanks = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Clamps the kept day to this month's length, so day 31 carried into a 30-day month
            // becomes 30.
            selectedDate.day = Math.min(selectedDate.day, days);
            for (int cell = 0; cell < blanks + days; cell++) {
                // With 3 blanks, cells 0-2 stay empty and get no click handler, and cell 3 is day
                // 1.
                int day = cell - blanks + 1;
                TextView view = cell(table, cell, 7, day < 1 ? "" : String.valueOf(day));
                if (day >= 1) {
                    view.setSelected(day == selectedDate.day);
                    view.setOnClickListener(v -> {
                        // Each cell's lambda captures its own day. The redraw moves the selected
                        // mark to that day before the listener hears of it.
                        selectedDate.day = day;
                        showViewType(table, ViewType.DAYS);
                        if (listener != null) {
                            listener.onDateSelected(selectedDate.year, selectedDate.month, day);
                        }
                    });
                }
            }
        } else if (type == ViewType.MONTHS) {
            title.setText(String.valueOf(selectedDate.year));
            for (int m = 0; m < 12; m++) {
                // Months fill four rows of three cells.
                cell(table, m, 3, months[m]).setOnClickListener(new CalendarTableClickListener(this, m, table, type, 0));
            }
        } else {
            // First year of the block that holds the selected year.
            int first = selectedDate.year - selectedDate.year % YEARS_SHOWN;
            title.setText(first + " - " + (first + YEARS_SHOWN - 1));
            for (int i = 0; i < YEARS_SHOWN; i++) {
                cell(table, i, 3, String.valueOf(first + i)).setOnClickListener(new CalendarTableClickListener(this, first + i, table, type, 1));
            }
        }
    }

    private static TextView cell(TableLayout table, int index, int columns, String text) {
        // A new row starts at every multiple of columns, and each cell goes into the last row, so
        // cells must be added in index order starting from 0 after the table is emptied.
        if (index % columns == 0) {
            table.addView(new TableRow(table.getContext()));
        }
        TextView view = new TextView(table.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        ((TableRow) table.getChildAt(table.getChildCount() - 1)).addView(view);
        return view;
    }
}
