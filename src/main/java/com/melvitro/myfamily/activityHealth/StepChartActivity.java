/*
 * Shows one device's step counts over a time window as a line chart, with total, maximum and
 * minimum values below it. readIntentExtras stores the device and today's window, and initData
 * sets up the texts and chart. Each change of window, from the day/week/month buttons, the
 * previous/next controls, the date picker or an EventBus News with id 1, ends in initViews.
 * initViews asks SportsRequest for the device's steps between startMillis and endMillis, and
 * loadSteps turns the JSON reply into chart entries. The fields startMillis, endMillis and
 * dateType are the shared state that every handler reads and moves.
 */
package com.melvitro.myfamily.activityHealth;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DateType;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.Sport;
import com.melvitro.myfamily.model.StepsGetResponse;
import com.melvitro.myfamily.model.TimeXAxisFormatter;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.MyMarkerView;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.request.BaseRequest;
import app.request.SportsRequest;
import app.util.AppHelper;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Step history chart for one device, with day, week, month or picked-range windows. onDateSet(...)
 * receives the picked start and end dates.
 */
@ContentView(R.layout.activity_base_chart)
public class StepChartActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.line_chart)
    private LineChart lineChart;
    @ViewInject(R.id.text_value_avg)
    private TextView avgValueText;
    @ViewInject(R.id.text_value_max)
    private TextView maxValueText;
    @ViewInject(R.id.text_value_min)
    private TextView minValueText;
    @ViewInject(R.id.text_date)
    private TextView dateText;

    @ViewInject(R.id.text_value_title)
    private TextView valueTitleText;
    @ViewInject(R.id.text_avg_title)
    private TextView avgTitleText;
    @ViewInject(R.id.text_value_avg_unit)
    private TextView avgUnitText;
    @ViewInject(R.id.text_value_max_unit)
    private TextView maxUnitText;
    @ViewInject(R.id.text_value_min_unit)
    private TextView minUnitText;

    @ViewInject(R.id.rg_segment)
    private RadioGroup segmentGroup;

    @ViewInject(R.id.text_high)
    private TextView highText;
    @ViewInject(R.id.text_low)
    private TextView lowText;
    @ViewInject(R.id.text_normal)
    private TextView normalText;


    /**
     * Read from the "device" intent extra; its IMEI goes into every SportsRequest, so it must be
     * set before initViews runs.
     */
    private UserDevice device;

    /**
     * Bounds of the window sent to the server; lastClick, nextClick, selectRange and onDateSet all
     * rewrite both values together.
     */
    private long startMillis;
    private long endMillis;
    /**
     * Decides how far lastClick and nextClick move the window; PERIOD, set by a picked range,
     * stops them from moving it at all.
     */
    private DateType dateType;


    /**
     * Opens the range picker with today as both the start and the end; the chosen range comes back
     * through onDateSet.
     */
    @Event(R.id.date_select_container)
    private void dateSelect(View view) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = DatePickerDialog.newInstance(this, year, month, day, year, month, day);
        dialog.setStartTitle(getString(R.string.start_date));
        dialog.setEndTitle(getString(R.string.end_date));
        dialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Moves the window back by one unit of dateType: the old start becomes the new end, and the
     * new start is one unit earlier. For DAY, a window starting at 00:00 today becomes 00:00
     * yesterday up to 00:00 today. The label is built from the new endMillis.
     */
    @Event(R.id.last_container)
    @SuppressLint("StringFormatInvalid")
    private void lastClick(View view) {
        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                return;
            case MONTH:
                endMillis = startMillis;
                startMillis = DateUtil.previousMonthMillis(startMillis);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                break;
            case WEEK: {
                endMillis = startMillis;
                startMillis = TimeUtils.getMillis(startMillis, -7, TimeConstants.DAY);
                String endDate = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                // The week label pairs the year-month of the end with the Joda week-of-weekyear of
                // the start.
                int week = (new DateTime(startMillis)).getWeekOfWeekyear();
                dateText.setText(String.format(getString(R.string.chart_week_desc), endDate, String.valueOf(week)));
            }
            break;
            case DAY:
                endMillis = startMillis;
                startMillis = TimeUtils.getMillis(startMillis, -1, TimeConstants.DAY);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
                break;
        }

        initViews();
    }

    /**
     * Moves the window forward by one unit. The new start is the old end.
     */
    @Event(R.id.next_container)
    @SuppressLint("StringFormatInvalid")
    private void nextClick(View view) {
        // Compares the current end before stepping, so a step can still make a window that ends in
        // the future. That window is then the last one reachable, and the next click is refused.
        if (endMillis > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
            return;
        }

        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                return;
            case MONTH:
                startMillis = endMillis;
                endMillis = DateUtil.nextMonthMillis(startMillis);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                break;
            case WEEK: {
                startMillis = endMillis;
                endMillis = TimeUtils.getMillis(startMillis, 7, TimeConstants.DAY);
                String endDate = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                int week = (new DateTime(startMillis)).getWeekOfWeekyear();
                dateText.setText(String.format(getString(R.string.chart_week_desc), endDate, String.valueOf(week)));
            }
            break;
            case DAY:
                startMillis = endMillis;
                endMillis = TimeUtils.getMillis(startMillis, 1, TimeConstants.DAY);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
                break;
        }

        initViews();
    }


    /**
     * Parses the reply and plots one entry per Sport. The x value is the list index, not a time.
     * Its Sport object rides along as the entry's data.
     */
    private void loadSteps(String response) {
        // Holds the sum of all steps, not an average; resetTexts labels this field "total steps".
        int avgValue = 0;
        // When the reply is empty or parses to nothing, the chart is left as it was and only the
        // total is reset to 0.
        if (!TextUtils.isEmpty(response)) {
            StepsGetResponse rsp = new Gson().fromJson(response, StepsGetResponse.class);
            if (ObjectUtils.isNotEmpty(rsp)) {
                List<Sport> sports = rsp.getData();
                if (ObjectUtils.isNotEmpty(sports)) {
                    ArrayList<Entry> values = new ArrayList<>();
                    ArrayList<Integer> colors = new ArrayList<>();

                    for (int i = 0; i < sports.size(); i++) {
                        Sport sport = sports.get(i);
                        int value = sport.getSteps();

                        // Under 500 steps is low, over 2000 is high, and 500 to 2000 inclusive is
                        // normal. For example, 300, 1000 and 2500 give low, normal and high icons
                        // and colours, a total of 3800, a max of 2500 and a min of 300. The
                        // colours list stays parallel to the values list.
                        if (value < 500) {
                            colors.add(x.app().getResources().getColor(R.color.color_value_low));
                            Entry entry = new Entry(i, value, x.app().getResources().getDrawable(R.drawable.line_chart_icon_low), sport);
                            values.add(entry);
                        } else if (value > 2000) {
                            colors.add(x.app().getResources().getColor(R.color.color_value_high));
                            Entry entry = new Entry(i, value, x.app().getResources().getDrawable(R.drawable.line_chart_icon_high), sport);
                            values.add(entry);
                        } else {
                            colors.add(x.app().getResources().getColor(R.color.color_value_normal));
                            Entry entry = new Entry(i, value, x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal), sport);
                            values.add(entry);
                        }

                        avgValue += value;
                    }

                    LineDataSet dataSet;
                    // Reuses the existing data set when the chart already has one, so styling from
                    // the first load is kept. fitScreen resets any zoom or drag left over from the
                    // previous window.
                    if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
                        dataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                        dataSet.setValues(values);
                        dataSet.setColors(colors);

                        lineChart.getData().notifyDataChanged();
                        lineChart.notifyDataSetChanged();
                        lineChart.fitScreen();
                    } else {
                        dataSet = new LineDataSet(values, "DataSet");
                        dataSet.setDrawIcons(true);
                        dataSet.disableDashedLine();
                        dataSet.setColors(colors);
                        dataSet.setLineWidth(1f);
                        dataSet.setDrawValues(false);
                        dataSet.setDrawFilled(false);
                        dataSet.setFormLineWidth(1F);
                        dataSet.setFormSize(15.f);

                        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        dataSets.add(dataSet);

                        LineData data = new LineData(dataSets);
                        lineChart.setData(data);
                    }

                    // The max and min come from the data set's own y range, cast down to whole
                    // steps.
                    maxValueText.setText(String.valueOf((int) dataSet.getYMax()));
                    minValueText.setText(String.valueOf((int) dataSet.getYMin()));

                    lineChart.animateX(2500);
                } else {
                    lineChart.clear();
                    maxValueText.setText("0");
                    minValueText.setText("0");
                }
            }
        }

        avgValueText.setText(String.valueOf(avgValue));
    }

    /**
     * One-time chart styling. Both y axes start at 0, since step counts are never plotted below
     * zero, and the legend is hidden because there is only one data set.
     */
    private void setupChart() {
        Description description = lineChart.getDescription();
        description.setTextColor(getResources().getColor(R.color.blue));
        description.setText(getString(R.string.time));
        description.setTextSize(14f);

        // The marker view is tied to the chart here and attached further down with setMarker.
        MarkerView markerView = new MyMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(lineChart);

        XAxis xAxis = lineChart.getXAxis();
        // Labels for the index-based x values come from TimeXAxisFormatter, which gets the chart
        // itself.
        xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(3);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawTopYLabelEntry(false);

        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.removeAllLimitLines();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawTopYLabelEntry(false);

        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setAxisMinimum(0f);

        lineChart.setNoDataText(getString(R.string.chart_no_data_text));
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setMarker(markerView);
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);

        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Sets the step-specific titles and units, and zeroes the three summary values until data
     * arrives.
     */
    private void resetTexts() {
        titleBar.setTitle(R.string.steps);
        valueTitleText.setText(R.string.sports_with_unit);
        avgTitleText.setText(R.string.total_steps);
        avgUnitText.setText(R.string.steps_unit);
        minUnitText.setText(R.string.steps_unit);
        maxUnitText.setText(R.string.steps_unit);

        avgValueText.setText("0");
        maxValueText.setText("0");
        minValueText.setText("0");
    }

    /**
     * Shared listener for the three segment buttons. The checked button turns white and loads its
     * range, and an unchecked one goes back to blue. The clearCheck in onDateSet reaches the
     * unchecked branch for the button that was selected.
     */
    @Event(value = {R.id.rb_day, R.id.rb_week, R.id.rb_month}, type = CompoundButton.OnCheckedChangeListener.class)
    private void rbChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            button.setTextColor(getResources().getColor(R.color.white));
            selectRange(button.getId());
        } else {
            button.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Resets the window to the current day, week or month, with the bounds taken from DateUtil.
     * The summary values are zeroed before the request so old numbers do not stay on screen while
     * it loads.
     */
    @SuppressLint("StringFormatInvalid")
    private void selectRange(int checkedId) {
        if (checkedId == R.id.rb_day) {
            dateType = DateType.DAY;
            startMillis = DateUtil.startOfDayMillis();
            endMillis = DateUtil.endOfDayMillis();
            dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
        } else if (checkedId == R.id.rb_week) {
            dateType = DateType.WEEK;
            startMillis = DateUtil.getWeekStart();
            endMillis = DateUtil.getWeekEnd();

            String endDateStr = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
            int week = (new DateTime(startMillis)).getWeekOfWeekyear();
            dateText.setText(String.format(getString(R.string.chart_week_desc), endDateStr, String.valueOf(week)));
        } else if (checkedId == R.id.rb_month) {
            dateType = DateType.MONTH;
            startMillis = DateUtil.monthStartMillis();
            endMillis = DateUtil.monthEndMillis();
            dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
        }

        avgValueText.setText("0");
        maxValueText.setText("0");
        minValueText.setText("0");

        // Reloads even when the id matches none of the three buttons, in which case the window and
        // dateType stay unchanged.
        initViews();
    }


    @Override
    public void onDateSet(DatePickerDialog view, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        // PERIOD makes lastClick and nextClick refuse to step, because a picked range has no fixed
        // unit length.
        dateType = DateType.PERIOD;
        // the range starts at 23:59:59 of the day before the chosen start day
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth);
        calendar.set(Calendar.DAY_OF_MONTH, startDay);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        startMillis = calendar.getTimeInMillis();

        // The calendar keeps the 23:59:59 time set above, so the end bound is 23:59:59 on the
        // chosen end day. Picking the 3rd to the 5th gives a start of 23:59:59 on the 2nd and an
        // end of 23:59:59 on the 5th. The milliseconds are never set, so both bounds keep those of
        // the moment getInstance was called.
        calendar.set(Calendar.YEAR, endYear);
        calendar.set(Calendar.MONTH, endMonth);
        calendar.set(Calendar.DAY_OF_MONTH, endDay);
        endMillis = calendar.getTimeInMillis();

        // Calendar months count from zero, so one is added for display.
        String value = String.format("%s/%s/%s - %s/%s/%s", startYear, startMonth + 1, startDay, endYear, endMonth + 1, endDay);
        dateText.setText(value);

        // Unchecks every segment button so none shows as selected while a custom range is active.
        segmentGroup.clearCheck();
        initViews();
    }

    /**
     * Starts a step request for the current window and hands a successful reply to loadSteps.
     * Failure only dismisses the loading indicator, so the chart keeps whatever it showed before.
     */
    @Override
    protected void initViews() {
        showLoading();
        BaseRequest request = new SportsRequest(device.getImei(), startMillis, endMillis);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadSteps(response);
            }

            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // The screen opens on the DAY window for today, matching the date label set in initData.
        dateType = DateType.DAY;
        device = bundle.getParcelable("device");

        startMillis = DateUtil.startOfDayMillis();
        endMillis = DateUtil.endOfDayMillis();
    }

    /**
     * Hides the high/low/normal texts, sets the step titles through resetTexts and applies the
     * chart styling.
     */
    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        dateText.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));

        highText.setVisibility(View.GONE);
        lowText.setVisibility(View.GONE);
        normalText.setVisibility(View.GONE);

        resetTexts();
        setupChart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy limits receiveNews delivery to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, because initViews touches views. Only News with id 1 reloads the
     * current window; any other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {
        if (news.getId() == 1) {
            initViews();
        }
    }
}
