/*
 * Shows one device's heart-rate records, either as a paged list (day tab) or as a line chart with
 * average, maximum and minimum (week tab, month tab, or a picked date range). The query window
 * lives in startMillis and endMillis, and dateType says how that window moves. The arrow buttons,
 * tab changes, the date picker and pull-to-refresh all reshape the window and then call loadData.
 * loadData sends a HeartRequest for the device's IMEI, and onDataLoaded adds the parsed records to
 * the list and redraws the chart and statistics from the same response. initData must run before
 * initViews, because onRefresh clears the adapter that initData creates.
 */
package com.melvitro.myfamily.activityHealth;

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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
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
import com.melvitro.myfamily.model.HeartRate;
import com.melvitro.myfamily.model.HeartRateGetResponse;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.TimeXAxisFormatter;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.MyMarkerView;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.adapter.HeartRateHolder;
import app.request.BaseRequest;
import app.request.HeartRequest;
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
 * 心率详情 带日/周/月选择的
 */
@ContentView(R.layout.activity_health_recycle)
public class HeartRateChartActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        DatePickerDialog.OnDateSetListener, RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView recyclerView;
    /**
     * Holds the records for the day-mode list. Every successful response is appended here, even
     * while the list is hidden in chart mode. Fresh loads and refreshes clear it.
     */
    private RecyclerArrayAdapter<HeartRate> adapter;
    /**
     * Holds the chart and its statistics. Only selectRange and initData change its visibility;
     * picking a date range leaves it as it was.
     */
    @ViewInject(R.id.relativeLayout)
    private RelativeLayout chartContainer;

    @ViewInject(R.id.line_chart)
    private LineChart lineChart;
    @ViewInject(R.id.text_value_avg)
    private TextView avgValueText;//平均值
    @ViewInject(R.id.text_value_max)
    private TextView maxValueText;//最大值
    @ViewInject(R.id.text_value_min)
    private TextView minValueText;//最小值
    @ViewInject(R.id.text_date)
    private TextView dateText;

    @ViewInject(R.id.rb_day)
    private RadioButton dayRadioButton;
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

    /**
     * Page number sent with non-fresh requests. It is reset to 0 by onRefresh and by fresh loads,
     * and goes up by one after each parsed response. A value of 0 also makes loadData show the
     * loading indicator.
     */
    private int pageIndex = 0;
    /**
     * startMillis and endMillis bound every request. The arrow handlers slide them by a day, a
     * week or a month, depending on dateType.
     */
    private long startMillis;
    private long endMillis;
    /**
     * Start of the day that day-mode backward steps count from. It is kept apart from startMillis
     * because onRefresh sets startMillis to a far-earlier date.
     */
    private long dayStartMillis;

    private UserDevice device;
    /**
     * Picks the branch the arrow buttons take. PERIOD (a picked range) makes both arrows show a
     * prompt instead of moving.
     */
    private DateType dateType;
    @Override
    protected void initViews() {
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        dateType = DateType.DAY;
        // The extras must hold a "device" parcelable, because every request in loadData reads its
        // IMEI.
        device = extras.getParcelable("device");
        dayStartMillis = DateUtil.startOfDayMillis();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        initTitles();
        initChart();
        adapter = new RecyclerArrayAdapter<HeartRate>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row holder also gets the device, so rows can be drawn with the device's
                // details.
                return new HeartRateHolder(parent, 0, device);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        // Pull-to-refresh calls onRefresh. Reaching the footer set by setMore calls onLoadMore for
        // the next page.
        recyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);

        // Starts in list mode, which matches the DAY dateType set in readIntentExtras.
        chartContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Not fresh, so the ascending flag is ignored. This asks for page pageIndex, sorted newest
        // first, and appends it to the list.
        loadData(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//声明一个接收事件的方法。
    public void receiveNews(News news) {
    }

    @Override
    public void onRefresh() {
        // Resets day navigation to today and widens the window to run from the 2010 start up to
        // the end of today. The first page of that whole history is then loaded.
        dayStartMillis = DateUtil.startOfDayMillis();
        dateText.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
        dayRadioButton.setText(R.string.all);

        startMillis = DateUtil.dateMillis(2010, 1, 1);
        endMillis = DateUtil.endOfDayMillis();

        // Both resets must come before onLoadMore, so the first page is requested and the old rows
        // do not stay above it.
        pageIndex = 0;
        adapter.clear();
        onLoadMore();
    }

    @Override
    public void onItemClick(int position) {
    }

    @Event(R.id.tv_date)
    private void dateSelect(View v) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int year_earlier = year;
        int month_earlier = month;
        int day_earlier = day;

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                year, month, day,
                year_earlier, month_earlier, day_earlier);
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.setStartTitle(getString(R.string.start_date));
        datePickerDialog.setEndTitle(getString(R.string.end_date));
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    @Event(R.id.iv_last)
    private void lastClick(View v) {
        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            case MONTH:
                endMillis = startMillis;
                startMillis = DateUtil.previousMonthMillis(startMillis);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case WEEK:
                endMillis = startMillis;
                // Example: a window from Monday the 8th to Monday the 15th becomes the 1st to the
                // 8th.
                startMillis = TimeUtils.getMillis(startMillis, -7, TimeConstants.DAY);
                String yearMonthStr = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                DateTime dateTime = new DateTime(startMillis);
                // The week number is Joda's ISO week-of-weekyear of the new start.
                dateText.setText(String.format(getString(R.string.chart_week_desc), yearMonthStr, String.valueOf(dateTime.getWeekOfWeekyear())));
                loadData(true, true);
                break;
            case DAY:
                dayRadioButton.setText(R.string.day_record);
                // Counts from dayStartMillis rather than startMillis. Example: with today starting
                // at T, the first press gives the window [T−1 day, T] and sets dayStartMillis to
                // T−1 day, ready for the next press.
                endMillis = dayStartMillis;
                dayStartMillis = startMillis = TimeUtils.getMillis(endMillis, -1, TimeConstants.DAY);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
                // Day windows load newest first; week and month windows load oldest first, so the
                // chart runs left to right in time.
                loadData(true, false);
                break;
        }
    }

    @Event(R.id.iv_next)
    private void nextClick(View v) {
        if (endMillis > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
            return;
        }

        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            case MONTH:
                startMillis = endMillis;
                endMillis = DateUtil.nextMonthMillis(endMillis);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case WEEK:
                startMillis = endMillis;
                endMillis = TimeUtils.getMillis(endMillis, 7, TimeConstants.DAY);
                String yearMonthStr = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                DateTime dateTime = new DateTime(startMillis);
                dateText.setText(String.format(getString(R.string.chart_week_desc), yearMonthStr, String.valueOf(dateTime.getWeekOfWeekyear())));
                loadData(true, true);
                break;
            case DAY:
                // The old end becomes the new start, and the end moves one day later.
                // dayStartMillis follows the start so that a later backward step lines up with
                // this window.
                startMillis = endMillis;
                endMillis = TimeUtils.getMillis(endMillis, 1, TimeConstants.DAY);
                dayStartMillis = startMillis;
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
                loadData(true, false);
                break;
        }
    }

    /**
     * Fresh loads clear the list, reset pageIndex and ask for the whole window with no page,
     * sorted by startAt in the requested direction. Non-fresh loads ask for page pageIndex, sorted
     * newest first.
     */
    private void loadData(boolean isFresh, boolean ascending) {
        // Checked before the reset below. A fresh load made after paging therefore does not show
        // the loading indicator.
        if (pageIndex == 0) {
            showLoading();
        }

        BaseRequest heartRequest;
        if (isFresh) {
            pageIndex = 0;
            adapter.clear();
            if (ascending) {
                heartRequest = new HeartRequest(device.getImei(), startMillis, endMillis, "startAt,asc");
            } else {
                heartRequest = new HeartRequest(device.getImei(), startMillis, endMillis, "startAt,DESC");
            }
        } else {
            heartRequest = new HeartRequest(device.getImei(), startMillis, endMillis, pageIndex, "startAt,DESC");
        }
        heartRequest.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                onDataLoaded(result);
            }

            @Override
            public void onError(ApiResultType apiResult) {
                // On error the list and chart keep their previous content.
                dismissLoading();
            }
        });
        heartRequest.execute();
    }

    /**
     * An empty result or a null parse changes nothing. Otherwise the records are appended to the
     * list, and the chart and statistics are rebuilt from this response alone, not from all loaded
     * pages.
     */
    private void onDataLoaded(String result) {
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            HeartRateGetResponse response = gson.fromJson(result, HeartRateGetResponse.class);
            if (ObjectUtils.isNotEmpty(response)) {
                adapter.addAll(response.getData());
                pageIndex++;
                List<HeartRate> data = response.getData();
                if (ObjectUtils.isNotEmpty(data)) {
                    int total = 0;
                    ArrayList<Entry> values = new ArrayList<>();
                    ArrayList<Integer> values_colors = new ArrayList<>();
                    // One entry per record: x is the record's index in this response, y is its
                    // heart rate, and the record itself is attached so the marker can read it.
                    for (int i = 0; i < data.size(); i++) {
                        HeartRate heartRate = data.get(i);
                        int value = heartRate.getHeartRate();
                        // heartstate 2 is drawn in the low colour and 1 in the high colour; any
                        // other value, or no value, is drawn as normal. Each colour is added in
                        // step with its entry, so the colour list lines up with the entries by
                        // index.
                        if (ObjectUtils.isNotEmpty(heartRate.getHeartstate())) {
                            int heartState = heartRate.getHeartstate();
                            if (heartState == 2) {//低
                                values_colors.add(x.app().getResources().getColor(R.color.color_value_low));
                                values.add(new Entry(i, value, x.app().getResources().getDrawable(R.drawable.line_chart_icon_low), heartRate));
                            } else if (heartState == 1) {//高
                                values_colors.add(x.app().getResources().getColor(R.color.color_value_high));
                                values.add(new Entry(i, value, x.app().getResources().getDrawable(R.drawable.line_chart_icon_high), heartRate));
                            } else {//正常
                                values_colors.add(x.app().getResources().getColor(R.color.color_value_normal));
                                values.add(new Entry(i, value, x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal), heartRate));
                            }
                        } else {
                            values_colors.add(x.app().getResources().getColor(R.color.color_value_normal));
                            values.add(new Entry(i, value, x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal), heartRate));
                        }
                        total += value;
                    }

                    LineDataSet set1;
                    // Reuses the chart's first data set if one exists, swapping in the new values
                    // and colours. The chart must then be told its data changed. Otherwise a new
                    // data set is built.
                    if (lineChart.getData() != null &&
                            ((LineData) lineChart.getData()).getDataSetCount() > 0) {
                        set1 = (LineDataSet) ((LineData) lineChart.getData())
                                .getDataSetByIndex(0);
                        set1.setValues(values);
                        set1.setColors(values_colors);
                        set1.setDrawIcons(false);
                        set1.setDrawValues(false);
                        set1.setDrawCircles(false);
                        set1.setDrawFilled(false);
                        set1.disableDashedLine();
                        ((LineData) lineChart.getData()).notifyDataChanged();
                        lineChart.notifyDataSetChanged();
                    } else {
                        set1 = new LineDataSet(values, "DataSet");

                        set1.setColors(values_colors);
                        set1.setDrawIcons(false);
                        set1.setDrawValues(false);
                        set1.setDrawCircles(false);
                        set1.setDrawFilled(false);
                        set1.disableDashedLine();

                        // create a data object with the data sets
                        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                        dataSets.add(set1); // add the data sets

                        LineData lineData = new LineData(dataSets);
                        // set data
                        lineChart.setData(lineData);
                    }

                    // Integer division truncates the average: readings of 70, 71 and 73 sum to
                    // 214, and 214 / 3 gives 71. The list size is never zero here because of the
                    // isNotEmpty check above.
                    avgValueText.setText(String.valueOf(total / data.size()));
                    // Maximum and minimum come from the data set's y range, cut to whole numbers.
                    maxValueText.setText(String.valueOf((int) set1.getYMax()));
                    minValueText.setText(String.valueOf((int) set1.getYMin()));

                    lineChart.animateX(2500);
                } else {
                    // A response with no records clears the chart and blanks the three statistics.
                    lineChart.clear();
                    avgValueText.setText("");
                    maxValueText.setText("");
                    minValueText.setText("");
                }
            }
        }
    }

    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.rb_month, R.id.rb_week, R.id.rb_day})
    private void rbChecked(CompoundButton buttonView, boolean isChecked) {
        dayRadioButton.setText(R.string.all);
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.white));
            selectRange(buttonView.getId());
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Sets up the chart's look once. The data itself is supplied later by onDataLoaded.
     */
    private void initChart() {
        Description description = lineChart.getDescription();
        description.setTextColor(getResources().getColor(R.color.blue));
        description.setText(getString(R.string.time));
        description.setTextSize(14);
        // The marker pops up for a touched entry. setChartView lets it keep itself inside the
        // chart's bounds.
        MarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view, 0);
        mv.setChartView(lineChart); // For bounds control
        XAxis xAxis = lineChart.getXAxis();
        // X values are the per-response indices from onDataLoaded. This formatter turns them into
        // the axis labels.
        xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(3);//折线图x轴显示数量

        // Two dashed reference lines are drawn on the left axis, at y = 100 and y = 60.
        LimitLine ll1 = new LimitLine(100f, "");
        ll1.setLineColor(getResources().getColor(R.color.warning_line_color));
        ll1.enableDashedLine(25f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setLineWidth(1f);
        ll1.setTextSize(10f);

        LimitLine ll2 = new LimitLine(60f, "");
        ll2.setLineColor(getResources().getColor(R.color.warning_line_color));
        ll2.enableDashedLine(25f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll2.setLineWidth(1f);
        ll2.setTextSize(10f);

        YAxis leftAxis = lineChart.getAxisLeft();
        // Clearing first means a second call does not stack duplicate limit lines.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);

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
        // enable touch gestures
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
    }

    private void initTitles() {
        titleBar.setTitle(R.string.heart_rate);
        valueTitleText.setText(R.string.heart_rate_with_unit);
        avgTitleText.setText(R.string.avg_heart_rate);

        avgUnitText.setText(R.string.heart_rate_unit);
        minUnitText.setText(R.string.heart_rate_unit);
        maxUnitText.setText(R.string.heart_rate_unit);
    }

    /**
     * The day tab shows the list and reloads the full history through initViews. The week and
     * month tabs show the chart and set the window to the current week or month before a fresh,
     * oldest-first load.
     */
    private void selectRange(int id) {
        if (id == R.id.rb_day) {//日
            chartContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;
            // onRefresh, reached through initViews, then replaces this label with today's date.
            dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
            initViews();
        } else {
            chartContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (id == R.id.rb_week) {//周
                dateType = DateType.WEEK;
                startMillis = DateUtil.getWeekStart();
                endMillis = DateUtil.getWeekEnd();

                String yearMonthStr = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                DateTime dateTime = new DateTime(startMillis);
                dateText.setText(String.format(getString(R.string.chart_week_desc), yearMonthStr, String.valueOf(dateTime.getWeekOfWeekyear())));
            } else if (id == R.id.rb_month) {//月
                dateType = DateType.MONTH;
                startMillis = DateUtil.monthStartMillis();
                endMillis = DateUtil.monthEndMillis();
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
            }
            //加载图表数据
            loadData(true, true);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int startYear, int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, startDayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long pickedStart = calendar.getTimeInMillis();

        // the end date keeps the time of day set above
        calendar.set(Calendar.YEAR, endYear);
        calendar.set(Calendar.MONTH, endMonthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, endDayOfMonth);
        long pickedEnd = calendar.getTimeInMillis();

        // Picking the same day for both is accepted, because the start has already moved back one
        // day. Only a start day later than the end day fails this check.
        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        dateType = DateType.PERIOD;
        startMillis = pickedStart;
        endMillis = pickedEnd;

        // Calendar months start at 0, so one is added to each for display.
        String dateStr = String.format("%s/%s/%s - %s/%s/%s", startYear, startMonthOfYear + 1, startDayOfMonth, endYear, endMonthOfYear + 1, endDayOfMonth);
        dateText.setText(dateStr);

        // Unchecks the tabs; the resulting rbChecked calls only recolour them and do not call
        // selectRange. The PERIOD window set above therefore stays in place, and the chart or list
        // stays as it was.
        segmentGroup.clearCheck();

        adapter.clear();
        loadData(true, true);
    }
}
