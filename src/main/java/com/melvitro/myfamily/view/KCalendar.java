package com.melvitro.myfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of weekday names (Sunday first) and six rows of day cells. A day whose
 * "yyyy.MM.dd" key is in the marks gets that drawable as its background. init() shows the current
 * month; lastMonth() and nextMonth() step one month and keep the marks, which the caller replaces
 * with setMarks once the new month's data arrives.
 */
public class KCalendar extends LinearLayout {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final TextView[][] dayViews = new TextView[ROWS][COLUMNS];
    private final Map<String, Integer> marks = new HashMap<>();
    /**
     * First day of the month shown.
     */
    private final Calendar month = Calendar.getInstance();

    public KCalendar(Context context) {
        this(context, null);
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the grid and shows the month that contains today.
     */
    public void init() {
        removeAllViews();
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        LinearLayout header = newRow();
        for (int column = 0; column < COLUMNS; column++) {
            TextView nameView = newCell();
            nameView.setText(weekdays[Calendar.SUNDAY + column]);
            nameView.setTextColor(Color.GRAY);
            header.addView(nameView);
        }
        addView(header);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = newRow();
            for (int column = 0; column < COLUMNS; column++) {
                dayViews[row][column] = newCell();
                rowLayout.addView(dayViews[row][column]);
            }
            addView(rowLayout);
        }
        month.setTimeInMillis(System.currentTimeMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    public void lastMonth() {
        month.add(Calendar.MONTH, -1);
        showMonth();
    }

    public void nextMonth() {
        month.add(Calendar.MONTH, 1);
        showMonth();
    }

    /**
     * Replaces all marks: keys are days as "yyyy.MM.dd", values drawable resource ids.
     */
    public void setMarks(HashMap<String, Integer> newMarks) {
        marks.clear();
        if (newMarks != null) {
            marks.putAll(newMarks);
        }
        showMonth();
    }

    private void showMonth() {
        if (dayViews[0][0] == null) {
            return;
        }
        Calendar today = Calendar.getInstance();
        int year = month.get(Calendar.YEAR);
        int monthIndex = month.get(Calendar.MONTH);
        int firstColumn = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                TextView dayView = dayViews[row][column];
                int day = row * COLUMNS + column - firstColumn + 1;
                dayView.setBackgroundResource(0);
                dayView.setTypeface(Typeface.DEFAULT);
                dayView.setTextColor(Color.DKGRAY);
                if (day < 1 || day > days) {
                    dayView.setText("");
                    continue;
                }
                dayView.setText(String.valueOf(day));
                Integer mark = marks.get(String.format(Locale.US, "%04d.%02d.%02d", year, monthIndex + 1, day));
                if (mark != null) {
                    dayView.setBackgroundResource(mark);
                }
                if (year == today.get(Calendar.YEAR) && monthIndex == today.get(Calendar.MONTH)
                        && day == today.get(Calendar.DAY_OF_MONTH)) {
                    dayView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(getContext());
        int size = Math.round(36 * getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new LayoutParams(0, size, 1));
        cell.setGravity(Gravity.CENTER);
        return cell;
    }
}
