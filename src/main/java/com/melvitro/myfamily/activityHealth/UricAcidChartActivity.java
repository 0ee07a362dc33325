/*
 * Shows one device's uric acid readings either as a paged list (day mode, which at first covers a
 * fixed early start through the end of today) or as a line chart over a week, a month or a picked
 * period. The segment buttons, the previous/next arrows and the range picker each set dateType and
 * the startTime/endTime window, then call loadData. handleChartResponse parses each response into
 * both the list adapter and the chart. Patient data fetched once by IMEI decides which pair of
 * warning limit lines goes on the chart's left axis. pageIndex counts loaded pages and only
 * onRefresh sets it back to zero.
 */
package com.melvitro.myfamily.activityHealth;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DateType;
import com.melvitro.myfamily.model.HealthData;
import com.melvitro.myfamily.model.HealthDataLastResponse;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.PatientInfoResponse;
import com.melvitro.myfamily.model.TimeXAxisFormatter;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.MyMarkerView;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.adapter.DeviceDataHolder;
import app.request.BaseRequest;
import app.request.DataRequest;
import app.request.PatientByImeiRequest;
import app.util.AppHelper;
import app.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_health_recycle)
public class UricAcidChartActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView easyRecyclerView;
    @ViewInject(R.id.relativeLayout)
    private RelativeLayout relativeLayout;
    private RecyclerArrayAdapter<HealthData> adapter;

    @ViewInject(R.id.line_chart)
    private LineChart lineChart;
    @ViewInject(R.id.text_value_avg)
    private TextView textValueAvg;
    @ViewInject(R.id.text_value_max)
    private TextView textValueMax;
    @ViewInject(R.id.text_value_min)
    private TextView textValueMin;
    @ViewInject(R.id.text_date)
    private TextView textDate;
    @ViewInject(R.id.rb_day)
    private RadioButton rbDay;
    @ViewInject(R.id.text_value_title)
    private TextView textValueTitle;
    @ViewInject(R.id.text_avg_title)
    private TextView textAvgTitle;
    @ViewInject(R.id.text_value_avg_unit)
    private TextView textValueAvgUnit;
    @ViewInject(R.id.text_value_max_unit)
    private TextView textValueMaxUnit;
    @ViewInject(R.id.text_value_min_unit)
    private TextView textValueMinUnit;
    @ViewInject(R.id.rg_segment)
    private RadioGroup rgSegment;


    /**
     * Selects how the arrows step the window; PERIOD has no step, so both arrows only show a
     * toast.
     */
    private DateType dateType;
    private UserDevice userDevice;
    /**
     * Anchor for stepping backwards in day mode; it starts at the start of today.
     */
    private long dayTime;
    /**
     * startTime and endTime form the window sent with every request and are also used for the date
     * label and for stepping.
     */
    private long startTime;
    private long endTime;
    /**
     * Page counter for list paging; the loading indicator is shown only while it is zero.
     */
    private int pageIndex = 0;

    /**
     * Opens the range picker with both start and end preset to today and today as the latest
     * selectable day; the chosen range arrives in onDateSet.
     */
    @Event(R.id.rl_date_select)
    private void dateSelect(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog cdp = DatePickerDialog.newInstance(
                this,
                year, month, day,
                year, month, day
        );
        cdp.setMaxDate(Calendar.getInstance());
        cdp.setStartTitle(getString(R.string.start_date));
        cdp.setEndTitle(getString(R.string.end_date));
        cdp.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Moves the window one step back. For month and week the old start becomes the new end, so
     * neighbouring windows share a boundary. A week step subtracts 7 × 86,400,000 = 604,800,000
     * ms.
     */
    @Event(R.id.iv_last)
    @SuppressLint("StringFormatInvalid")
    private void lastClick(View view) {
        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            case MONTH:
                endTime = startTime;
                startTime = DateUtil.previousMonthMillis(startTime);
                this.textDate.setText(TimeUtils.millis2String(endTime, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case WEEK:
                endTime = startTime;
                startTime = TimeUtils.getMillis(startTime, -7L, 24 * 60 * 60 * 1000);
                // The week label is chart_week_desc filled with the year of startTime and Joda's
                // week-of-weekyear number for that instant.
                this.textDate.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(startTime, DateUtil.yearFormat()), String.valueOf(new DateTime(startTime).getWeekOfWeekyear())));
                loadData(true, true);
                break;
            // Day mode steps from dayTime, not startTime. The new window is the 24 hours ending at
            // dayTime, and dayTime moves back with it, so each press goes one more day. The list
            // is reloaded newest first, and rbDay's label switches from "all" to the day label.
            case DAY:
                rbDay.setText(R.string.day_record);
                endTime = dayTime;
                startTime = TimeUtils.getMillis(dayTime, -1L, 24 * 60 * 60 * 1000);
                dayTime = startTime;
                this.textDate.setText(TimeUtils.millis2String(endTime, DateUtil.yearMonthDayFormat()));
                loadData(true, false);
                break;
        }
    }

    @Event(R.id.iv_next)
    @SuppressLint("StringFormatInvalid")
    private void nextClick(View view) {
        // The guard checks the current endTime before stepping, so a window that already ends
        // after now cannot advance. A window that ends in the past can still move one step into
        // the future.
        if (endTime > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
            return;
        }

        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            // Mirror of lastClick: the old end becomes the new start.
            case MONTH:
                startTime = endTime;
                endTime = DateUtil.nextMonthMillis(endTime);
                this.textDate.setText(TimeUtils.millis2String(endTime, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case WEEK:
                startTime = endTime;
                endTime = TimeUtils.getMillis(endTime, 7L, 24 * 60 * 60 * 1000);
                this.textDate.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(startTime, DateUtil.yearFormat()), String.valueOf(new DateTime(startTime).getWeekOfWeekyear())));
                loadData(true, true);
                break;
            // Steps from endTime and then sets dayTime to the new start. A later back press
            // therefore gives the window just before this one: after moving to [E, E+1 day],
            // lastClick yields [E−1 day, E].
            case DAY:
                startTime = endTime;
                endTime = TimeUtils.getMillis(endTime, 1L, 24 * 60 * 60 * 1000);
                dayTime = startTime;
                this.textDate.setText(TimeUtils.millis2String(endTime, DateUtil.yearMonthDayFormat()));
                loadData(true, false);
                break;
        }
    }

    /**
     * With clear=true the list is emptied and the whole window is requested without paging, sorted
     * by startAt ascending (chart modes) or descending (day stepping). With clear=false page
     * pageIndex is requested in descending order and appended. A successful response goes to
     * handleChartResponse; a failure only hides the loading indicator.
     */
    private void loadData(boolean clear, boolean asc) {
        if (pageIndex == 0)
            showLoading();
        BaseRequest request;
        if (clear) {
            adapter.clear();
            if (asc)
                request = new DataRequest(userDevice.getImei(), "1006", startTime, endTime, "startAt,asc");
            else
                request = new DataRequest(userDevice.getImei(), "1006", startTime, endTime, "startAt,DESC");
        } else {
            // paged request used by load-more
            request = new DataRequest(userDevice.getImei(), "1006", startTime, endTime, pageIndex, "startAt,DESC");
        }

        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String content) {
                handleChartResponse(content);
            }

            @Override
            public void onFailure(ApiResultType result) {
                dismissLoading();
            }
        });
        request.execute();
    }


    /**
     * Fires both for the button being unchecked and for the one being checked, so each is
     * recoloured; only the newly checked button drives onSegmentChecked. Any change resets rbDay's
     * label to "all", undoing the day label set by lastClick.
     */
    @Event(value = {R.id.rb_week, R.id.rb_month, R.id.rb_day}, type = CompoundButton.OnCheckedChangeListener.class)
    private void rbChecked(CompoundButton button, boolean isChecked) {
        rbDay.setText(R.string.all);
        if (isChecked) {
            button.setTextColor(getResources().getColor(R.color.white));
            onSegmentChecked(button.getId());
        } else
            button.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Returns without changes on empty content. pageIndex increases for every response that parses
     * to a non-null object, including empty pages and cleared loads, since only onRefresh resets
     * it.
     */
    private void handleChartResponse(String content) {
        if (TextUtils.isEmpty(content))
            return;

        Gson gson = new Gson();
        HealthDataLastResponse response = gson.fromJson(content, HealthDataLastResponse.class);
        if (ObjectUtils.isNotEmpty(response)) {
            adapter.addAll(response.getData());
            pageIndex++;
            List<HealthData> mData = response.getData();
            if (ObjectUtils.isNotEmpty(mData)) {
                // values and cols are parallel lists: the i-th colour belongs to the i-th point. x
                // is the index within the response, not a time, so points are evenly spaced in
                // response order.
                ArrayList<Entry> values = new ArrayList<>();
                ArrayList<Integer> cols = new ArrayList<>();

                float temp = 0;
                for (int i = 0; i < mData.size(); i++) {
                    HealthData bloodPressure = mData.get(i);

                    // Only the first item of each record is read, so each record needs at least
                    // one item. Its max is the plotted y value and is added into the sum used for
                    // the average.
                    float high = (float) bloodPressure.getItems().get(0).getMax();

                    // state "2" marks a low value, "1" a high value
                    if (ObjectUtils.isNotEmpty(bloodPressure.getItems().get(0).getState())) {
                        if (bloodPressure.getItems().get(0).getState().equals("2")) {
                            cols.add(x.app().getResources().getColor(R.color.color_value_low));
                            // The record rides along as the entry's data object, so the marker
                            // view can reach the whole reading when a point is tapped.
                            values.add(new Entry(i, high, x.app().getResources().getDrawable(R.drawable.line_chart_icon_low), bloodPressure));
                        } else if (bloodPressure.getItems().get(0).getState().equals("1")) {
                            cols.add(x.app().getResources().getColor(R.color.color_value_high));
                            values.add(new Entry(i, high, x.app().getResources().getDrawable(R.drawable.line_chart_icon_high), bloodPressure));
                        } else {
                            // Any state other than "1" or "2" gets the normal colour and icon, as
                            // does a record with no state.
                            cols.add(x.app().getResources().getColor(R.color.color_value_normal));
                            values.add(new Entry(i, high, x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal), bloodPressure));
                        }
                    } else {
                        cols.add(x.app().getResources().getColor(R.color.color_value_normal));
                        values.add(new Entry(i, high, x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal), bloodPressure));
                    }
                    temp += high;
                }

                LineDataSet set1;
                // An existing dataset is reused: its values and colours are replaced, and both
                // notify calls run so LineData recomputes its bounds before the chart redraws.
                // Either way the chart holds only this response's records, so during list paging
                // it shows just the latest page. Otherwise a single set is built with icons on and
                // value labels off.
                if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
                    set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                    set1.setValues(values);
                    set1.setColors(cols);
                    lineChart.getData().notifyDataChanged();
                    lineChart.notifyDataSetChanged();
                } else {
                    set1 = new LineDataSet(values, "DataSet");
                    set1.setDrawIcons(true);
                    set1.disableDashedLine();
                    set1.setColors(cols);
                    set1.setLineWidth(1f);
                    set1.setDrawValues(false);
                    set1.setDrawFilled(false);
                    set1.setFormLineWidth(1f);
                    set1.setFormSize(15.f);
                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);
                    LineData lineData = new LineData(dataSets);
                    lineChart.setData(lineData);
                }

                // The cast binds to temp before the division, so the average is the truncated sum
                // divided as integers. For maxima 300.6 and 420.2, temp is 720.8 and (int) 720 / 2
                // = 360. Max and min come from the dataset bounds and are also truncated.
                this.textValueAvg.setText(String.format(Locale.getDefault(), "%d", (int) temp / mData.size()));
                this.textValueMax.setText(String.format(Locale.getDefault(), "%d", (int) set1.getYMax()));
                this.textValueMin.setText(String.format(Locale.getDefault(), "%d", (int) set1.getYMin()));
                lineChart.animateX(2500);
            } else {
                // An empty result clears the chart and the summary texts. This branch is also
                // reached on load-more, and there the list keeps its earlier pages.
                lineChart.clear();
                this.textValueAvg.setText("");
                this.textValueMax.setText("");
                this.textValueMin.setText("");
            }
        }
    }

    /**
     * Looks up the patient by IMEI; a failure or a non-200 status leaves the axis without limit
     * lines. setupChart removes all left-axis limit lines, so lines added here stay only if this
     * callback runs after setupChart, which initData calls right after starting this request. Each
     * success adds another pair without removing earlier ones.
     */
    private void loadPatientLimits(String imei) {
        BaseRequest request = new PatientByImeiRequest(imei);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                PatientInfoResponse response = gson.fromJson(content, PatientInfoResponse.class);
                if (ObjectUtils.isNotEmpty(response) && response.getStatus() == 200) {

                    if (ObjectUtils.isNotEmpty(response.getData())) {
                        // The sex value "F" selects one pair of thresholds and any other value
                        // selects the other. The two lines share colour, dash pattern, width and
                        // text size; only their values and label corners differ, and their labels
                        // are empty.
                        sex = response.getData().getSex();
                        // warning limit lines depend on the patient's sex
                        LimitLine hUpper;
                        LimitLine lUpper;
                        if (sex.equals("F")) {
                            hUpper = new LimitLine(89f, "");
                            hUpper.setLineColor(getResources().getColor(R.color.warning_line_color));
                            hUpper.enableDashedLine(25f, 10f, 0);
                            hUpper.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                            hUpper.setLineWidth(1f);
                            hUpper.setTextSize(10f);

                            lUpper = new LimitLine(357f, "");
                            lUpper.setLineColor(getResources().getColor(R.color.warning_line_color));
                            lUpper.enableDashedLine(25f, 10f, 0);
                            lUpper.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                            lUpper.setLineWidth(1f);
                            lUpper.setTextSize(10f);
                        } else {
                            hUpper = new LimitLine(149f, "");
                            hUpper.setLineColor(getResources().getColor(R.color.warning_line_color));
                            hUpper.enableDashedLine(25f, 10f, 0);
                            hUpper.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                            hUpper.setLineWidth(1f);
                            hUpper.setTextSize(10f);

                            lUpper = new LimitLine(416f, "");
                            lUpper.setLineColor(getResources().getColor(R.color.warning_line_color));
                            lUpper.enableDashedLine(25f, 10f, 0);
                            lUpper.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
                            lUpper.setLineWidth(1f);
                            lUpper.setTextSize(10f);
                        }

                        YAxis leftAxis = lineChart.getAxisLeft();
                        leftAxis.addLimitLine(hUpper);
                        leftAxis.addLimitLine(lUpper);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType result) {

            }
        });
        request.execute();
    }

    /**
     * Holds "F" until a patient response overwrites it; only loadPatientLimits reads it.
     */
    String sex = "F";

    /**
     * Configures the chart once. A marker view shows tapped points. The x-axis sits at the bottom,
     * is labelled by TimeXAxisFormatter with three labels and has no grid. The left axis has a
     * dashed grid, the right axis has no grid, and the legend is hidden. Drag and scale are on
     * while pinch zoom is off, so the two axes are scaled separately.
     */
    private void setupChart() {
        Description description = lineChart.getDescription();
        description.setTextColor(getResources().getColor(R.color.blue));
        description.setText(getString(R.string.time));
        description.setTextSize(14f);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(lineChart);

        XAxis xAxis = lineChart.getXAxis();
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

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.removeAllLimitLines();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawTopYLabelEntry(false);
        rightAxis.setDrawLimitLinesBehindData(false);

        lineChart.setNoDataText(getString(R.string.chart_no_data_text));
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setMarker(mv);
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Fills the title and unit labels of the shared layout with the uric acid strings.
     */
    private void setupTitles() {
        titleBar.setTitle(R.string.uric_acid);
        textValueTitle.setText(R.string.uric_acid_with_unit);
        textAvgTitle.setText(R.string.avg_uric_acid);
        textValueAvgUnit.setText(R.string.uric_acid_unit);
        textValueMinUnit.setText(R.string.uric_acid_unit);
        textValueMaxUnit.setText(R.string.uric_acid_unit);
    }

    /**
     * Day shows the list, hides the chart panel and calls initViews, which leads to onRefresh.
     * onRefresh reloads the full-range list and overwrites the date text set here with today. Week
     * and month show the chart panel, set the window to the current week or month, and load it in
     * ascending order.
     */
    @SuppressLint("StringFormatInvalid")
    private void onSegmentChecked(int checkedId) {
        if (checkedId == R.id.rb_day) {
            relativeLayout.setVisibility(View.GONE);
            easyRecyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;
            this.textDate.setText(TimeUtils.millis2String(endTime, DateUtil.yearMonthDayFormat()));
            initViews();
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            easyRecyclerView.setVisibility(View.GONE);
            if (checkedId == R.id.rb_week) {
                dateType = DateType.WEEK;
                startTime = DateUtil.weekBoundaryMillis(true);
                endTime = DateUtil.weekBoundaryMillis(false);
                this.textDate.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(startTime, DateUtil.yearFormat()), String.valueOf(new DateTime(startTime).getWeekOfWeekyear())));
            } else if (checkedId == R.id.rb_month) {
                dateType = DateType.MONTH;
                startTime = DateUtil.monthStartMillis();
                endTime = DateUtil.monthEndMillis();
                this.textDate.setText(TimeUtils.millis2String(endTime, DateUtil.yearMonthFormat()));
            }
            loadData(true, true);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        // the range starts at the end of the day before the selected start date
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.YEAR, yearStart);
        calendar.set(calendar.MONTH, monthStart);
        calendar.set(calendar.DAY_OF_MONTH, dayStart);
        calendar.set(calendar.HOUR_OF_DAY, 23);
        calendar.set(calendar.MINUTE, 59);
        calendar.set(calendar.SECOND, 59);
        calendar.add(calendar.DAY_OF_YEAR, -1);
        long pickedStart = calendar.getTimeInMillis();
        // The calendar still holds 23:59:59 from the start computation, so the end becomes the
        // last second of the end day. Milliseconds keep whatever value Calendar.getInstance()
        // gave.
        calendar.set(calendar.YEAR, yearEnd);
        calendar.set(calendar.MONTH, monthEnd);
        calendar.set(calendar.DAY_OF_MONTH, dayEnd);
        long pickedEnd = calendar.getTimeInMillis();
        // Choosing the same day for start and end passes this check, because the start was moved
        // back a day. Only an end day before the start day is rejected, and then dateType and the
        // range keep what they held.
        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        this.dateType = DateType.PERIOD;
        startTime = pickedStart;
        endTime = pickedEnd;

        // The picker's months are zero-based Calendar months, hence +1 for display.
        String date = String.format("%s/%s/%s - %s/%s/%s", yearStart, monthStart + 1, dayStart, yearEnd, monthEnd + 1, dayEnd);
        this.textDate.setText(date);
        // Clearing the segment unchecks the current button. Through rbChecked this only recolours
        // it and resets rbDay's label, while dateType stays PERIOD.
        this.rgSegment.clearCheck();
        adapter.clear();
        loadData(true, true);
    }


    /**
     * Any re-initialisation goes through onRefresh and so starts again from the full-range list.
     */
    @Override
    protected void initViews() {
        onRefresh();
    }

    /**
     * Sets the activity to day mode anchored at the start of today and takes the device from the
     * "device" parcelable extra. initData uses userDevice for the patient request and the view
     * holder, so this must have run first.
     */
    @Override
    protected void readIntentExtras(Bundle bundle) {
        this.dateType = DateType.DAY;
        this.userDevice = bundle.getParcelable("device");
        this.dayTime = DateUtil.startOfDayMillis();
    }

    /**
     * Titles and the patient request come before the adapter is built. The adapter must exist
     * before any loadData or onRefresh, since both call adapter.clear. Load-more and
     * pull-to-refresh both call back into this activity, and the list starts visible with the
     * chart panel hidden, matching day mode.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        setupTitles();
        loadPatientLimits(userDevice.getImei());
        setupChart();
        adapter = new RecyclerArrayAdapter<HealthData>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row is drawn by DeviceDataHolder bound to this device.
                return new DeviceDataHolder(parent, 3, userDevice);
            }
        };
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        easyRecyclerView.setAdapterWithProgress(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        easyRecyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);
        relativeLayout.setVisibility(View.GONE);
        easyRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes the paged branch of loadData, which does not read the asc argument; each parsed page
     * advances pageIndex.
     */
    @Override
    public void onLoadMore() {
        loadData(false, true);
    }

    /**
     * Resets to the full list: the window runs from a fixed early start to the end of today,
     * dayTime goes to the start of today, the label reads "all", the page counter is zero and the
     * list is empty. It then fetches page 0 through onLoadMore, so the loading indicator shows.
     * dateType is left as it was.
     */
    @Override
    public void onRefresh() {
        this.dayTime = DateUtil.startOfDayMillis();
        this.textDate.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
        rbDay.setText(R.string.all);

        this.startTime = DateUtil.dateMillis(2010, 1, 1);
        this.endTime = DateUtil.endOfDayMillis();
        pageIndex = 0;
        adapter.clear();
        onLoadMore();
    }


    /**
     * Delivered on the main thread; it reads the news id and does nothing else with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {
        news.getId();
    }

    @Override
    public void onItemClick(int position) {

    }
}
