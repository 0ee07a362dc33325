// Stand-in for the range date picker (com.s.datepickerdialog, not served): the members the app calls.
package com.s.datepickerdialog.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Picks a start and an end date: an AlertDialog holding two DatePickers, each under its title,
 * both limited by the min/max date. The positive button hands both dates (months from 0) to the
 * listener; the negative button only closes.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private static final String KEY_DATES = "dates";
    private static final String KEY_START_TITLE = "start_title";
    private static final String KEY_END_TITLE = "end_title";
    private static final String KEY_MIN = "min_date";
    private static final String KEY_MAX = "max_date";

    private OnDateSetListener listener;
    private int[] dates = new int[6];
    private String startTitle;
    private String endTitle;
    private Calendar minDate;
    private Calendar maxDate;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                               int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.dates = new int[]{year, monthOfYear, dayOfMonth, yearEnd, monthOfYearEnd, dayOfMonthEnd};
        return dialog;
    }

    public void setStartTitle(String title) {
        startTitle = title;
    }

    public void setEndTitle(String title) {
        endTitle = title;
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
    }

    public void setMinDate(Calendar calendar) {
        minDate = calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dates = savedInstanceState.getIntArray(KEY_DATES);
            startTitle = savedInstanceState.getString(KEY_START_TITLE);
            endTitle = savedInstanceState.getString(KEY_END_TITLE);
            minDate = (Calendar) savedInstanceState.getSerializable(KEY_MIN);
            maxDate = (Calendar) savedInstanceState.getSerializable(KEY_MAX);
            if (listener == null && getActivity() instanceof OnDateSetListener) {
                listener = (OnDateSetListener) getActivity();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker startPicker = addPicker(layout, startTitle, dates[0], dates[1], dates[2]);
        final DatePicker endPicker = addPicker(layout, endTitle, dates[3], dates[4], dates[5]);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startPicker.clearFocus();
                        endPicker.clearFocus();
                        dates = new int[]{startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                                endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth()};
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, dates[0], dates[1], dates[2],
                                    dates[3], dates[4], dates[5]);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private DatePicker addPicker(LinearLayout layout, String title, int year, int month, int day) {
        if (title != null) {
            TextView titleView = new TextView(getActivity());
            titleView.setText(title);
            int padding = Math.round(16 * getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, 0);
            layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        DatePicker picker = new DatePicker(getActivity());
        if (minDate != null) {
            picker.setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTimeInMillis());
        }
        picker.updateDate(year, month, day);
        layout.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(KEY_DATES, dates);
        outState.putString(KEY_START_TITLE, startTitle);
        outState.putString(KEY_END_TITLE, endTitle);
        outState.putSerializable(KEY_MIN, minDate);
        outState.putSerializable(KEY_MAX, maxDate);
    }
}
