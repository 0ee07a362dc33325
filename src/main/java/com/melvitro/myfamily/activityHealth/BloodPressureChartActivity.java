/*
 * Shows one device's blood-pressure records either as a paged list or as a two-line chart over a
 * time window. The window lives in startMillis and endMillis. The day, week and month buttons, the
 * previous and next buttons, pull-to-refresh and the custom date dialog each set that window and
 * then call loadData. loadData sends a DataRequest and hands the JSON reply to renderResponse,
 * which appends records to the list adapter, advances pageIndex, and builds or updates the chart's
 * two data sets and the average texts. Start-up and the day button show the list; the week and
 * month buttons show the chart.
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

import com.blankj.utilcode.constant.TimeConstants;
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
import com.melvitro.myfamily.model.TimeXAxisFormatter;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.MyMarkerView;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.adapter.DeviceDataHolder;
import app.request.BaseRequest;
import app.request.DataRequest;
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

/**
 * 血压折线图
 */

@ContentView(R.layout.activity_health_recycle_xueya)
public class BloodPressureChartActivity
        extends BaseActivity
        implements
        SwipeRefreshLayout.OnRefreshListener,
        DatePickerDialog.OnDateSetListener,
        RecyclerArrayAdapter.OnItemClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView recyclerView;

    @ViewInject(R.id.relativeLayout)
    private RelativeLayout chartLayout;

    @ViewInject(R.id.text_min)
    private TextView minLabel;

    @ViewInject(R.id.text_max)
    private TextView maxLabel;

    private RecyclerArrayAdapter<HealthData> adapter;

    @ViewInject(R.id.line_chart)
    private LineChart lineChart;

    @ViewInject(R.id.text_value_avg)
    private TextView avgValue;

    @ViewInject(R.id.text_value_max)
    private TextView maxValue;

    @ViewInject(R.id.text_value_min)
    private TextView minValue;

    @ViewInject(R.id.text_date)
    private TextView dateText;

    /**
     * 默认选中当天日期
     */
    @ViewInject(R.id.rb_day)
    private RadioButton dayRadioButton;

    @ViewInject(R.id.text_value_title)
    private TextView valueTitle;

    @ViewInject(R.id.text_avg_title)
    private TextView avgTitle;

    @ViewInject(R.id.text_value_avg_unit)
    private TextView avgUnit;

    @ViewInject(R.id.text_value_max_unit)
    private TextView maxUnit;

    @ViewInject(R.id.text_value_min_unit)
    private TextView minUnit;

    @ViewInject(R.id.rg_segment)
    private RadioGroup segmentGroup;

    /**
     * Current range mode. lastClick and nextClick read it to choose the step size, and a custom
     * date pick sets it to PERIOD.
     */
    private DateType dateType;

    /**
     * Device taken from the "device" extra. Its IMEI keys every request, and the device is passed
     * to each list row holder.
     */
    private UserDevice userDevice;

    /**
     * Next page number for paged loads. Only onRefresh sets it to 0, and every parsed reply adds
     * one to it, including replies to unpaged refresh loads.
     */
    private int pageIndex = 0;

    /**
     * Start of the day used as the anchor for day stepping. lastClick moves it one day back, and
     * nextClick sets it to the new window's start.
     */
    private long todayMillis;

    /**
     * Exclusive-looking upper bound of the requested window; nextClick refuses to step once it
     * passes the current time.
     */
    private long endMillis;

    private long startMillis;

    @Override
    protected void readIntentExtras(Bundle extras) {
        dateType = DateType.DAY;
        userDevice = extras.getParcelable("device");
        todayMillis = DateUtil.startOfDayMillis();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        initTexts();
        setupChart();
        // Every list row is built by DeviceDataHolder with the same device.
        adapter = new RecyclerArrayAdapter<HealthData>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DeviceDataHolder(parent, 1, userDevice);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setRefreshListener(this); //设置下拉刷新
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMore for the next page.
        adapter.setMore(R.layout.view_more, this);
        // Start-up shows the list and hides the chart, which matches day mode.
        chartLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        // The first load goes through onRefresh, so the range and the page counter start from
        // their reset values.
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {

    }

    @Event(R.id.btn_last)
    @SuppressLint("StringFormatInvalid")
    private void lastClick(View view) {
        // Steps the window one unit into the past for the current mode, updates the date label and
        // reloads the whole window unpaged.
        long millis;
        String text;
        switch (dateType) {
            case DAY:
                dayRadioButton.setText(R.string.day_record);
                // Example: with the anchor at midnight of day D, the window becomes D-1 midnight
                // to D midnight and the anchor becomes D-1, so the next click steps back another
                // day. The label shows the window end.
                millis = TimeUtils.getMillis(todayMillis, -1, TimeConstants.DAY);
                endMillis = todayMillis;
                startMillis = millis;
                todayMillis = startMillis;
                text = TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat());
                dateText.setText(text);
                loadData(true, false);
                break;
            case WEEK:
                // The old start becomes the new end, so successive weeks stay contiguous. The
                // label pairs the end's year-month with the start's Joda week-of-weekyear number.
                millis = TimeUtils.getMillis(startMillis, -7, TimeConstants.DAY);
                endMillis = startMillis;
                startMillis = millis;
                text = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                text = String.format(getString(R.string.chart_week_desc), text,
                        String.valueOf(new DateTime(startMillis).getWeekOfWeekyear()));
                dateText.setText(text);
                loadData(true, true);
                break;
            case MONTH:
                // DateUtil computes the month boundary, and the old start again becomes the new
                // end.
                millis = DateUtil.previousMonthMillis(startMillis);
                endMillis = startMillis;
                startMillis = millis;
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case PERIOD:
                // A custom range has no fixed length to step by, so only a prompt is shown.
                AppHelper.showShortToastRes(R.string.please_select);
                break;
        }
    }

    @Event(R.id.btn_next)
    @SuppressLint("StringFormatInvalid")
    private void nextClick(View view) {
        // This check runs before the switch, so it blocks stepping forward in every mode, PERIOD
        // included, once the window end is later than now.
        if (endMillis > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
            return;
        }
        long millis;
        String text;
        switch (dateType) {
            case DAY:
                // Mirror of the day case in lastClick: the old end becomes the new start and the
                // new anchor, and the window moves one day forward.
                millis = TimeUtils.getMillis(endMillis, 1, TimeConstants.DAY);
                startMillis = endMillis;
                endMillis = millis;
                todayMillis = startMillis;
                text = TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat());
                dateText.setText(text);
                loadData(true, false);
                break;
            case WEEK:
                // Moves forward 7 days from the current end, keeping weeks contiguous. The label
                // is built the same way as in lastClick.
                millis = TimeUtils.getMillis(endMillis, 7, TimeConstants.DAY);
                startMillis = endMillis;
                endMillis = millis;
                text = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                text = String.format(getString(R.string.chart_week_desc), text,
                        String.valueOf(new DateTime(startMillis).getWeekOfWeekyear()));
                dateText.setText(text);
                loadData(true, true);
                break;
            case MONTH:
                millis = DateUtil.nextMonthMillis(endMillis);
                startMillis = endMillis;
                endMillis = millis;

                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param refresh 是否刷新数据
     * @param isAsc   是否是升序排序
     */
    private void loadData(boolean refresh, boolean isAsc) {
        // The loading view is shown only while pageIndex is 0.
        if (pageIndex == 0) showLoading();
        BaseRequest request;
        // A refresh load empties the list and asks for the whole window with no page index, sorted
        // by startAt as isAsc chooses. A paged load always sorts descending and sends pageIndex;
        // isAsc has no effect there.
        if (refresh) {
            adapter.clear();
            if (isAsc)
                request = new DataRequest(userDevice.getImei(), "1002", startMillis, endMillis, "startAt,asc");
            else
                request = new DataRequest(userDevice.getImei(), "1002", startMillis, endMillis, "startAt,DESC");
        } else {
            request = new DataRequest(userDevice.getImei(), "1002", startMillis, endMillis, pageIndex, "startAt,DESC");
        }
        // A success passes the raw string to renderResponse. A failure only dismisses the loading
        // view and leaves the list and chart as they were.
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                renderResponse(result);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    private void renderResponse(String result) {
        // A null or empty reply is dropped before parsing, so neither the list nor pageIndex
        // changes.
        if (TextUtils.isEmpty(result))
            return;

        HealthDataLastResponse response = new Gson().fromJson(result, HealthDataLastResponse.class);
        // Guards against a null parse result. Everything after this runs only when Gson returned
        // an object.
        if (ObjectUtils.isNotEmpty(response)) {
            adapter.addAll(response.getData());
            // Incremented on every parsed reply, so the next paged load asks for the following
            // page.
            pageIndex++;

            List<HealthData> healthDataList = response.getData();
            if (ObjectUtils.isNotEmpty(healthDataList)) {
                List<Entry> sysEntries = new ArrayList<>();
                List<Entry> diaEntries = new ArrayList<>();
                LineDataSet sysDataSet;
                LineDataSet diaDataSet;
                HealthData healthData;
                int systolic;
                int diastolic;
                int sysAvg = 0;
                int diaAvg = 0;
                // Each record becomes one point on each line. The x value is the record's list
                // index, so points are spaced by position, not by time. Each Entry carries its
                // record as data, and only the record's first item is read.
                for (int i = 0; i < healthDataList.size(); i++) {
                    healthData = healthDataList.get(i);
                    systolic = (int) healthData.getItems().get(0).getMin();
                    diastolic = (int) healthData.getItems().get(0).getMax();
                    // The state string picks the icon. On the first line "2-" selects
                    // line_chart_icon_low, "1-" selects line_chart_icon_high, and anything else
                    // selects normal; "-2" and "-1" do the same for the second line. Example: a
                    // state "1-2" gives the high icon on the first line and the low icon on the
                    // second. A missing or empty state gives normal on both lines.
                    if(ObjectUtils.isNotEmpty(healthData.getItems().get(0).getState())){
                        if (healthData.getItems().get(0).getState().contains("2-")) {
                            sysEntries.add(new Entry(i, systolic, getResources().getDrawable(R.drawable.line_chart_icon_low), healthData));
                        } else if (healthData.getItems().get(0).getState().contains("1-")) {
                            sysEntries.add(new Entry(i, systolic, getResources().getDrawable(R.drawable.line_chart_icon_high), healthData));
                        } else {
                            sysEntries.add(new Entry(i, systolic, getResources().getDrawable(R.drawable.line_chart_icon_normal), healthData));
                        }

                        if (healthData.getItems().get(0).getState().contains("-2")) {
                            diaEntries.add(new Entry(i, diastolic, getResources().getDrawable(R.drawable.line_chart_icon_low), healthData));
                        } else if (healthData.getItems().get(0).getState().contains("-1")) {
                            diaEntries.add(new Entry(i, diastolic, getResources().getDrawable(R.drawable.line_chart_icon_high), healthData));
                        } else {
                            diaEntries.add(new Entry(i, diastolic, getResources().getDrawable(R.drawable.line_chart_icon_normal), healthData));
                        }
                    }else {
                        sysEntries.add(new Entry(i, systolic, getResources().getDrawable(R.drawable.line_chart_icon_normal), healthData));
                        diaEntries.add(new Entry(i, diastolic, getResources().getDrawable(R.drawable.line_chart_icon_normal), healthData));
                    }
                    diaAvg += systolic;
                    sysAvg += diastolic;
                }

                LineData lineData;
                // Reuse path. When the chart already holds data sets, the values of sets 0 and 1
                // are replaced in place. Both the data and the chart are notified so the bounds
                // and the drawing are recomputed. This relies on the two sets being created in the
                // first-draw branch below.
                if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
                    sysDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                    diaDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
                    sysDataSet.setValues(sysEntries);
                    sysDataSet.setColor(getResources().getColor(R.color.red));
                    diaDataSet.setValues(diaEntries);
                    diaDataSet.setColor(getResources().getColor(R.color.blue));
                    lineChart.getData().notifyDataChanged();
                    lineChart.notifyDataSetChanged();
                } else { //首次绘制
                    // First draw. The first set is red and bound to the right axis; the second is
                    // blue and bound to the left axis. setupChart fixes both axes at 40–280, so
                    // the two lines share one scale. Icons are drawn, and value text and fill are
                    // off.
                    sysDataSet = new LineDataSet(sysEntries, "DataSet1");
                    sysDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    sysDataSet.setDrawIcons(true);
                    sysDataSet.disableDashedLine();
                    sysDataSet.setColors(new int[]{getResources().getColor(R.color.red)});
                    sysDataSet.setLineWidth(1f);
                    sysDataSet.setDrawValues(false);
                    sysDataSet.setDrawFilled(false);
                    sysDataSet.setFormLineWidth(1f);
                    sysDataSet.setFormSize(15.f);

                    diaDataSet = new LineDataSet(diaEntries, "DataSet2");
                    diaDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    diaDataSet.setDrawIcons(true);
                    diaDataSet.disableDashedLine();
                    diaDataSet.setColors(new int[]{getResources().getColor(R.color.blue)});
                    diaDataSet.setLineWidth(1f);
                    diaDataSet.setDrawValues(false);
                    diaDataSet.setDrawFilled(false);
                    diaDataSet.setFormLineWidth(1f);
                    diaDataSet.setFormSize(15.f);

                    List<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(sysDataSet); // add the data sets
                    dataSets.add(diaDataSet);

                    // create a data object with the data sets
                    lineData = new LineData(dataSets);

                    // set data
                    lineChart.setData(lineData);
                }

                // Integer division truncates the average. Example: a sum of 245 over 2 records
                // shows 122. The size is at least 1 here because the list was checked as
                // non-empty.
                avgValue.setText(String.valueOf(sysAvg / healthDataList.size()));
                // This text view is hidden by initTexts. It shows the lowest point of the first
                // line and the highest point of the second as "a/b".
                maxValue.setText(String.valueOf(((int)sysDataSet.getYMin()) + "/" + ((int)diaDataSet.getYMax())));
                minValue.setText(String.valueOf(diaAvg / healthDataList.size()));
                // The x animation replays on every render, including after each step or page.
                lineChart.animateX(2500);
            }else {
                // An empty page clears the chart, which then shows its no-data text, and blanks
                // the figures. The list had already received the empty addAll.
                lineChart.clear();
                avgValue.setText("");
                maxValue.setText("");
                minValue.setText("");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets everything for a full reload. The anchor becomes today, the range runs from
        // DateUtil.dateMillis(2010, 1, 1) to the end of today, the page counter is 0 and the list
        // is emptied. onLoadMore then fetches the first page.
        todayMillis = DateUtil.startOfDayMillis();
        String text = TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat());
        dateText.setText(text);
        dayRadioButton.setText(R.string.all);
        startMillis = DateUtil.dateMillis(2010, 1, 1);
        endMillis = DateUtil.endOfDayMillis();
        pageIndex = 0;
        adapter.clear();
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Always a paged, descending load of the current window, appended to what the list already
        // shows.
        loadData(false, true);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {
            R.id.rb_day, R.id.rb_week, R.id.rb_month
    })
    private void rbChecked(CompoundButton button, boolean isChecked) {
        // Any change, checked or unchecked, resets the day button text to the "all" label.
        // lastClick in day mode replaces it with day_record. The checked button turns white and
        // switches the mode; the button being unchecked turns blue.
        dayRadioButton.setText(R.string.all);
        if (isChecked) {
            button.setTextColor(getResources().getColor(R.color.white));
            switchDateType(button.getId());
        } else {
            button.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * 自定义时间
     */
    @Event(R.id.btn_date)
    private void dateSelect(View view) {
        // The dialog opens with both start and end preset to today, and no date after today can be
        // chosen.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(BloodPressureChartActivity.this, year, month, day, year, month, day);
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.setStartTitle(getString(R.string.start_date));
        datePickerDialog.setEndTitle(getString(R.string.end_date));
        datePickerDialog.show(this.getFragmentManager(), "DatePickerDialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view,
                  int startYear,
                  int startMonth,
                  int startDay,
                  int endYear,
                  int endMonth,
                  int endDay) {

        // Sets the picked start day at 23:59:59 and then moves back one day, which is one second
        // before the start day begins. The milliseconds keep whatever the current instant had.
        // Example: start day D gives D-1 23:59:59.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, startYear);
        startDate.set(Calendar.MONTH, startMonth);
        startDate.set(Calendar.DAY_OF_MONTH, startDay);
        startDate.set(Calendar.HOUR_OF_DAY, 23);
        startDate.set(Calendar.MINUTE, 59);
        startDate.set(Calendar.SECOND, 59);
        startDate.add(Calendar.DAY_OF_YEAR, -1);
        long pickedStart = startDate.getTimeInMillis();

        // the end date reuses the same calendar, keeping its 23:59:59 time of day
        Calendar endDate = startDate;
        // Only the date fields change, so the end keeps 23:59:59 and the whole end day is
        // included. pickedStart was already captured, so reusing the object does not change it.
        endDate.set(Calendar.YEAR, endYear);
        endDate.set(Calendar.MONTH, endMonth);
        endDate.set(Calendar.DAY_OF_MONTH, endDay);
        long pickedEnd = endDate.getTimeInMillis();

        // Example: picking day D for both start and end gives D-1 23:59:59 and D 23:59:59, so a
        // one-day range passes. Only an end day before the start day is rejected.
        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        dateType = DateType.PERIOD;
        startMillis = pickedStart;
        endMillis = pickedEnd;

        // Calendar months are zero-based, so one is added for display.
        String value = String.format("%s/%s/%s - %s/%s/%s",
                startYear, startMonth + 1, startDay, endYear, endMonth + 1, endDay);
        dateText.setText(value);
        // Unchecks the segment buttons, so none of day, week or month appears selected while a
        // custom range is active.
        segmentGroup.clearCheck();
        adapter.clear();
        // Loads the whole custom range ascending. Chart and list visibility are not changed here,
        // so the view the previous mode showed stays in place.
        loadData(true, true);
    }

    @SuppressLint("StringFormatInvalid")
    private void switchDateType(int id) {
        // Day mode shows the list and then goes through initViews to onRefresh. That resets the
        // range to the full span and overwrites the date text set just above with today's date.
        if (id == R.id.rb_day) {
            chartLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;
            String text = TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat());
            dateText.setText(text);
            initViews();
            return;
        }

        chartLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (id == R.id.rb_week) {
            dateType = DateType.WEEK;
            // Week and month take the current calendar period's bounds from DateUtil, not a period
            // relative to the previous window.
            startMillis = DateUtil.getWeekStart();
            endMillis = DateUtil.getWeekEnd();
            String text = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
            text = String.format(getString(R.string.chart_week_desc), text,
                    String.valueOf(new DateTime(startMillis).getWeekOfWeekyear()));
            dateText.setText(text);
        } else if (id == R.id.rb_month) {
            dateType = DateType.MONTH;
            startMillis = DateUtil.monthStartMillis();
            endMillis = DateUtil.monthEndMillis();
            String text = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
            dateText.setText(text);
        }
        // Week and month load their window unpaged and ascending, so chart points run from oldest
        // to newest, left to right.
        loadData(true, true);
    }

    private void initTexts() {
        // Hides the max row, leaving only the avg and min rows. The min row is relabelled as the
        // second average.
        maxLabel.setVisibility(View.GONE);
        maxValue.setVisibility(View.GONE);
        maxUnit.setVisibility(View.GONE);
        minLabel.setText("舒张压平均值");
        maxLabel.setText("最小值/最大值");
        titleBar.setTitle(R.string.blood_pressure);
        valueTitle.setText(R.string.blood_pressure_with_unit);
        avgTitle.setText("收缩压平均值");
        avgUnit.setText(R.string.blood_pressure_unit);
        minUnit.setText(R.string.blood_pressure_unit);
        maxUnit.setText(R.string.blood_pressure_unit);
    }

    private void setupChart() {
        // The chart description is set to the time string in blue.
        Description description = lineChart.getDescription();
        description.setTextColor(getResources().getColor(R.color.blue));
        description.setText(getString(R.string.time));
        description.setTextSize(14f);

        // The marker view is bound to the chart, so selecting a point can show it.
        MyMarkerView markerView = new MyMarkerView(this, R.layout.custom_marker_view);
        markerView.setChartView(lineChart);

        XAxis xAxis = lineChart.getXAxis();
        // X labels come from TimeXAxisFormatter, which is given the chart. The x values themselves
        // are list indices set in renderResponse.
        xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(3);

        // Four dashed limit lines are added to the left axis: 140 and 90 in blue, and a further 90
        // and 60 in the warning colour. Their labels are empty, so only the lines show. Because
        // both axes span 40–280, they also line up with the right-axis line.
        LimitLine u1 = new LimitLine(140f, "");
        u1.setLineColor(getResources().getColor(R.color.blue));
        u1.enableDashedLine(25f, 10f, 0f);
        u1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        u1.setLineWidth(1f);
        u1.setTextSize(10f);

        LimitLine l1 = new LimitLine(90f, "");
        u1.setLineColor(getResources().getColor(R.color.blue));
        l1.enableDashedLine(25f, 10f, 0f);
        l1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        l1.setLineWidth(1f);
        l1.setTextSize(10f);

        LimitLine u2 = new LimitLine(90f, "");
        u2.setLineColor(getResources().getColor(R.color.warning_line_color));
        u2.enableDashedLine(25f, 10f, 0f);
        u2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        u2.setLineWidth(1f);

        LimitLine l2 = new LimitLine(60f, "");
        l2.setLineColor(getResources().getColor(R.color.warning_line_color));
        l2.enableDashedLine(25f, 10f, 0f);
        l2.setLineWidth(1f);
        l2.setTextSize(10f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisLineColor(getResources().getColor(R.color.blue));
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawTopYLabelEntry(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.addLimitLine(u1);
        leftAxis.addLimitLine(l1);
        leftAxis.addLimitLine(u2);
        leftAxis.addLimitLine(l2);
        // A fixed 40–280 range on both axes turns off auto-scaling, so the y scale is the same for
        // every window.
        leftAxis.setAxisMaximum(280f);
        leftAxis.setAxisMinimum(40f);

        // The right axis matches the left axis range. It has no grid and no limit lines, so the
        // left axis supplies the only reference lines.
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setAxisLineColor(getResources().getColor(R.color.red));
        rightAxis.removeAllLimitLines();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawTopYLabelEntry(false);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setAxisMinimum(40f);
        rightAxis.setAxisMaximum(280f);

        lineChart.setNoDataText(getString(R.string.chart_no_data_text));
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setMarker(markerView);
        // Drag and scale are enabled but pinch zoom is off, so the axes can be scaled
        // independently. The legend is hidden, and colour alone separates the two lines.
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false); // disable the legend
    }
}
