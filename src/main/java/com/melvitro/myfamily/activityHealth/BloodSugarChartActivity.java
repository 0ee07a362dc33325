/*
 * Shows one device's blood sugar readings, either as a paged list (day mode) or as a line chart
 * with average, maximum and minimum (week, month or a picked range). The fields dateType,
 * beginDate, endDate, dayStartMillis and pageIndex hold the current time window. The segment
 * buttons, the previous/next buttons and the range picker each move that window and then call
 * loadData. loadData's request callback passes the JSON to handleResponse. handleResponse appends
 * the rows to the list adapter and rebuilds the chart's single data set from the same rows.
 * Requests need the device read in readIntentExtras.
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
import com.github.mikephil.charting.components.Legend;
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
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Acts as the listener for pull-to-refresh, the two-date range picker, list item clicks and the
 * list's load-more footer, so those views route their events back into this class.
 */
@ContentView(R.layout.activity_health_recycle)
public class BloodSugarChartActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        DatePickerDialog.OnDateSetListener,
        RecyclerArrayAdapter.OnItemClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.relativeLayout)
    private RelativeLayout relativeLayout;
    /**
     * Backs the day-mode list; handleResponse appends each fetched page to it, and refreshes and
     * reload requests clear it first.
     */
    private RecyclerArrayAdapter<HealthData> adapter;

    @ViewInject(R.id.line_chart)
    private LineChart mChart;
    @ViewInject(R.id.text_value_avg)
    private TextView valueAvg;
    @ViewInject(R.id.text_value_max)
    private TextView valueMax;
    @ViewInject(R.id.text_value_min)
    private TextView valueMin;
    @ViewInject(R.id.text_date)
    private TextView dateText;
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
    private RadioGroup segmentGroup;

    /**
     * Read from the "device" parcelable extra; its IMEI goes into each DataRequest and each list
     * row holder receives it.
     */
    private UserDevice device;

    /**
     * Selects how lastClick and nextClick step the window; only onDateSet sets PERIOD, and in that
     * mode both buttons just show a toast.
     */
    private DateType dateType;

    /**
     * Start of the day being stepped through in day mode; onRefresh resets it to today's start,
     * and lastClick and nextClick move it.
     */
    private long dayStartMillis;

    /**
     * Lower bound of the requested window in epoch millis, passed to each DataRequest.
     */
    private long beginDate;

    /**
     * Upper bound of the requested window in epoch millis; nextClick compares it with the current
     * time.
     */
    private long endDate;

    /**
     * Page number sent with load-more requests; while it is zero loadData shows the loading
     * indicator. Every parsed response increments it, and only onRefresh resets it.
     */
    private int pageIndex = 0;

    /**
     * Opens a range picker with start and end both preset to today and capped at the current date;
     * the chosen range arrives in onDateSet.
     */
    @Event(R.id.ibtn_date_select)
    private void dateSelect(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = DatePickerDialog.newInstance(
                this,
                year,
                month,
                day,
                year,
                month,
                day);
        dialog.setMaxDate(Calendar.getInstance());
        dialog.setStartTitle(getString(R.string.start_date));
        dialog.setEndTitle(getString(R.string.end_date));
        dialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Steps the window one unit back. In week and month mode the old beginDate becomes the new
     * endDate. In day mode the new endDate is the previous dayStartMillis and beginDate is one day
     * earlier, for example today's midnight and yesterday's midnight.
     */
    @Event(R.id.ibtn_last)
    @SuppressLint("StringFormatInvalid")
    private void lastClick(View view) {
        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            case DAY:
                rbDay.setText(R.string.day_record);
                endDate = dayStartMillis;
                // Subtracts one unit of 86400000 ms, the length of one day.
                beginDate = TimeUtils.getMillis(endDate, -1, 86400000);
                dayStartMillis = beginDate;
                dateText.setText(TimeUtils.millis2String(endDate, DateUtil.yearMonthDayFormat()));
                // Day steps ask for descending order, while week and month steps ask for ascending
                // order for the chart; see loadData.
                loadData(true, false);
                break;
            case WEEK:
                endDate = beginDate;
                beginDate = TimeUtils.getMillis(beginDate, -7, 86400000);
                String dateStr = TimeUtils.millis2String(endDate, DateUtil.yearMonthFormat());
                DateTime dateTime = new DateTime(beginDate);
                // The week number comes from the new beginDate, while the month in the label comes
                // from endDate.
                int weekOfYear = dateTime.getWeekOfWeekyear();
                dateText.setText(String.format(getString(R.string.chart_week_desc), dateStr, String.valueOf(weekOfYear)));
                loadData(true, true);
                break;
            case MONTH:
                endDate = beginDate;
                beginDate = DateUtil.previousMonthMillis(endDate);
                dateText.setText(TimeUtils.millis2String(endDate, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
        }
    }

    /**
     * Steps the window one unit forward, mirroring lastClick: the old endDate becomes the new
     * beginDate.
     */
    @Event(R.id.ibtn_next)
    @SuppressLint("StringFormatInvalid")
    private void nextClick(View view) {
        // This runs before the switch, so in PERIOD mode with an end in the future the
        // no-more-data toast appears instead of the please-select toast.
        if(endDate > TimeUtils.getNowMills()){
            AppHelper.showShortToastRes(R.string.no_more_data);
            return;
        }
        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            case DAY:
                beginDate = endDate;
                // Adds one day in millis, so a window from midnight to midnight moves by exactly
                // 24 hours.
                endDate = TimeUtils.getMillis(beginDate, 1, 86400000);
                dayStartMillis = beginDate;
                dateText.setText(TimeUtils.millis2String(endDate, DateUtil.yearMonthDayFormat()));
                loadData(true, false);
                break;
            case WEEK:
                beginDate = endDate;
                endDate = TimeUtils.getMillis(beginDate, 7, 86400000);
                String weeksNum = TimeUtils.millis2String(endDate, DateUtil.yearMonthFormat());
                DateTime dateTime = new DateTime(beginDate);
                int weekOfYear = dateTime.getWeekOfWeekyear();
                dateText.setText(String.format(getString(R.string.chart_week_desc), weeksNum, String.valueOf(weekOfYear)));
                loadData(true, true);
                break;
            case MONTH:
                beginDate = endDate;
                endDate = DateUtil.nextMonthMillis(beginDate);
                dateText.setText(TimeUtils.millis2String(endDate, DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
        }

    }

    /**
     * Builds and runs one DataRequest over beginDate..endDate. When reload is true it clears the
     * list and sends no page number, and overall picks ascending start time for the charts or
     * descending for the day list. When reload is false it sends pageIndex with descending order,
     * which is how the list pages in more rows.
     */
    private void loadData(boolean reload, boolean overall) {
        if (pageIndex == 0) {
            // The loading indicator appears only for the first page; the failure callback
            // dismisses it.
            showLoading();
        }
        BaseRequest request;
        if (reload) {
            // The list is cleared before the request, so it stays empty until the response
            // arrives.
            adapter.clear();
            if (overall) {
                request = new DataRequest(device.getImei(), "1001",
                        beginDate, endDate, "startAt,asc");
            } else {
                request = new DataRequest(device.getImei(), "1001",
                        beginDate, endDate, "startAt,DESC");
            }
        } else {
            request = new DataRequest(device.getImei(), "1001",
                    beginDate, endDate, pageIndex, "startAt,DESC");
        }
        // On success the raw JSON goes to handleResponse; on failure only the loading indicator is
        // dismissed, and the list and chart keep their old content.
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String json) {
                handleResponse(json);
            }

            @Override
            public void onFailure(ApiResultType errCode) {
                dismissLoading();
            }

        });
        request.execute();
    }

    /**
     * Parses the JSON with Gson, appends the rows to the list, advances pageIndex, then turns the
     * same rows into chart points. Empty JSON is ignored. A parsed response with no rows clears
     * the chart and the three summary texts.
     */
    private void handleResponse(String json) {
        if (TextUtils.isEmpty(json))
            return;
        Gson gson = new Gson();
        HealthDataLastResponse response = gson.fromJson(json, HealthDataLastResponse.class);
        if (ObjectUtils.isNotEmpty(response)) {
            List<HealthData> mData = response.getData();
            // Rows are appended even in week, month and period mode, where the list is hidden.
            adapter.addAll(response.getData());
            // Reload responses increment it too, so a later load-more continues from the number of
            // responses received.
            pageIndex++;
            if (ObjectUtils.isNotEmpty(mData)) {
                float sum = 0;
                LineDataSet set1;
                ArrayList<Entry> values = new ArrayList<>();
                ArrayList<Integer> colors = new ArrayList<>();
                // Each row becomes one entry: x is the row's index within this response, y is the
                // max of its first item, and the row is attached as the entry's data. Each row
                // therefore needs a non-empty items list.
                for (int i = 0; i < mData.size(); i++) {
                    HealthData healthData = mData.get(i);
                    float val = (float) healthData.getItems().get(0).getMax();
                    // state "2" is low, "1" is high, anything else is normal
                    if (ObjectUtils.isNotEmpty(healthData.getItems().get(0).getState())) {
                        if (healthData.getItems().get(0).getState().equals("2")) {
                            colors.add(x.app().getResources().getColor(R.color.color_value_low));
                            values.add(new Entry(i, val,
                                    x.app().getResources().getDrawable(R.drawable.line_chart_icon_low), healthData));
                        } else if (healthData.getItems().get(0).getState().equals("1")) {
                            colors.add(x.app().getResources().getColor(R.color.color_value_high));
                            values.add(new Entry(i, val,
                                    x.app().getResources().getDrawable(R.drawable.line_chart_icon_high), healthData));
                        } else {
                            colors.add(x.app().getResources().getColor(R.color.color_value_normal));
                            values.add(new Entry(i, val,
                                    x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal), healthData));
                        }
                    } else {
                        colors.add(x.app().getResources().getColor(R.color.color_value_normal));
                        values.add(new Entry(i, val,
                                x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal), healthData));
                    }

                    // Summed for the average; for example, values 5.0, 6.5 and 7.1 give a sum of
                    // 18.6, which is shown as 6.2.
                    sum = sum + val;

                }

                // If the chart already has a data set, its values and colors are replaced and the
                // chart is notified. Otherwise a new set is built with the styling below, which is
                // applied only at that creation.
                if (mChart.getData() != null &&
                        mChart.getData().getDataSetCount() > 0) {
                    set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                    set1.setValues(values);
                    set1.setColors(colors);
                    mChart.getData().notifyDataChanged();
                    mChart.notifyDataSetChanged();
                } else {
                    // create a dataset
                    set1 = new LineDataSet(values, "DataSet");

                    set1.setDrawIcons(true);

                    set1.disableDashedLine();
                    // One color per entry, in entry order, matching the state chosen for each
                    // point.
                    set1.setColors(colors);
                    set1.setLineWidth(1f);
                    set1.setDrawValues(false);
                    set1.setDrawFilled(false);
                    set1.setFormLineWidth(1f);
                    set1.setFormSize(15.f);

                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1); // add the datasets
                    // create a data object with the datasets
                    LineData data = new LineData(dataSets);
                    mChart.setData(data);
                }
                // The divisor is the row count, which is non-zero in this branch; max and min come
                // from the data set's y range after setValues or construction.
                valueAvg.setText(String.format(Locale.getDefault(), "%.1f", sum / mData.size()));
                valueMax.setText(String.format(Locale.getDefault(), "%.1f", set1.getYMax()));
                valueMin.setText(String.format(Locale.getDefault(), "%.1f", set1.getYMin()));

                // Replays the chart with a 2500 ms horizontal animation on each non-empty
                // response.
                mChart.animateX(2500);
            } else {
                // clear() drops the chart data, so the next non-empty response takes the branch
                // that creates a new data set.
                mChart.clear();
                valueAvg.setText("");
                valueMax.setText("");
                valueMin.setText("");
            }
        }
    }

    /**
     * Day mode shows the list, hides the chart panel and reruns the refresh path through
     * initViews. Week and month show the chart panel, set the window to the current week or month
     * and reload in ascending order.
     */
    @SuppressLint("StringFormatInvalid")
    private void onPeriodChecked(int id) {
        if (id == R.id.rb_day) {
            relativeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;
            // onRefresh, reached through initViews, then sets this label to today's date.
            dateText.setText(TimeUtils.millis2String(endDate, DateUtil.yearMonthDayFormat()));
            initViews();
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (id == R.id.rb_week) {
                dateType = DateType.WEEK;
                beginDate = DateUtil.getWeekStart();
                endDate = DateUtil.getWeekEnd();
                String dateStr = TimeUtils.millis2String(endDate, DateUtil.yearMonthFormat());
                DateTime dateTime = new DateTime(beginDate);
                int weekOfYear = dateTime.getWeekOfWeekyear();
                dateText.setText(String.format(getString(R.string.chart_week_desc), dateStr, String.valueOf(weekOfYear)));

            } else if (id == R.id.rb_month) {
                dateType = DateType.MONTH;
                beginDate = DateUtil.monthStartMillis();
                endDate = DateUtil.monthEndMillis();
                dateText.setText(TimeUtils.millis2String(endDate, DateUtil.yearMonthFormat()));
            }
            loadData(true, true);
        }
    }

    /**
     * Builds the custom range from the picker's two dates; Calendar months are zero-based, hence
     * the +1 in the label.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayOfMonthStart, int yearEnd, int monthEnd, int dayOfMonthEnd) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, yearStart);
        start.set(Calendar.MONTH, monthStart);
        start.set(Calendar.DAY_OF_MONTH, dayOfMonthStart);
        // the range begins at 23:59:59 of the day before the chosen start day
        start.set(Calendar.HOUR_OF_DAY, 23);
        start.set(Calendar.MINUTE, 59);
        start.set(Calendar.SECOND, 59);
        start.add(Calendar.DAY_OF_YEAR, -1);
        // The same Calendar is reused for the end, which keeps the 23:59:59 time. For example,
        // picking days 3 to 5 of a month gives a start on day 2 at 23:59:59 and an end on day 5 at
        // 23:59:59.
        long pickedStart = start.getTimeInMillis();
        start.set(Calendar.YEAR, yearEnd);
        start.set(Calendar.MONTH, monthEnd);
        start.set(Calendar.DAY_OF_MONTH, dayOfMonthEnd);
        long pickedEnd = start.getTimeInMillis();

        // Rejects equal or reversed ranges; a single-day pick still passes because the start falls
        // on the previous day.
        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        dateType = DateType.PERIOD;
        beginDate = pickedStart;
        endDate = pickedEnd;

        String periodStr = String.format("%s/%s/%s - %s/%s/%s",
                yearStart,
                monthStart + 1,
                dayOfMonthStart,
                yearEnd,
                monthEnd + 1,
                dayOfMonthEnd);
        dateText.setText(periodStr);
        // Unchecking the segment only recolors the previously checked button in rbChecked, so no
        // day, week or month load is triggered.
        segmentGroup.clearCheck();
        adapter.clear();
        loadData(true, true);
    }

    /**
     * The first load goes through onRefresh.
     */
    @Override
    protected void initViews() {
        onRefresh();
    }

    /**
     * Puts the screen in day mode anchored at today's start before any view setup uses these
     * fields.
     */
    @Override
    protected void readIntentExtras(Bundle bundle) {
        dateType = DateType.DAY;
        device = bundle.getParcelable("device");
        dayStartMillis = DateUtil.startOfDayMillis();
    }

    /**
     * Sets up the title, chart and list. Refresh and load-more on the list call back into this
     * activity, and the list starts visible with the chart panel hidden, matching the DAY default.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        initTitleBar();
        initChart();
        adapter = new RecyclerArrayAdapter<HealthData>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is bound by DeviceDataHolder with the current device.
                return new DeviceDataHolder(parent, 0, device);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setRefreshListener(this);
        // When the list reaches the more footer it calls onLoadMore, which requests the next page.
        adapter.setMore(R.layout.view_more, this);
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; EventBus needs a @Subscribe method on a registered
        // object, which receiveNews provides.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Requests the next page with the current pageIndex, in descending order.
     */
    @Override
    public void onLoadMore() {
        loadData(false, true);
    }

    /**
     * Resets to the whole history: from the fixed start passed to DateUtil.dateMillis up to the
     * end of today. It then sets page zero, empties the list and fetches the first descending page
     * through onLoadMore.
     */
    @Override
    public void onRefresh() {
        dayStartMillis = DateUtil.startOfDayMillis();
        dateText.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
        rbDay.setText(R.string.all);
        beginDate = DateUtil.dateMillis(2010, 1, 1);
        endDate = DateUtil.endOfDayMillis();
        pageIndex = 0;
        adapter.clear();
        onLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {
    }

    /**
     * Handles check changes on all three segment buttons: the checked button turns white and
     * drives onPeriodChecked, the unchecked one turns blue. Any change resets the day button's
     * text to the all label, replacing the day-record label set by lastClick.
     */
    @Event(value = {R.id.rb_day, R.id.rb_week, R.id.rb_month},
            type = CompoundButton.OnCheckedChangeListener.class)
    private void rbChecked(CompoundButton btn, boolean checked) {
        rbDay.setText(R.string.all);
        if (checked) {
            btn.setTextColor(getResources().getColor(R.color.white));
            onPeriodChecked(btn.getId());
        } else {
            btn.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Configures the chart: marker view, time-formatted bottom x axis with three labels, two
     * dashed limit lines on the left axis, touch and drag enabled, and no legend.
     */
    private void initChart() {
        Description description = mChart.getDescription();
        description.setTextColor(getResources().getColor(R.color.blue));
        description.setText(getString(R.string.time));
        description.setTextSize(14f);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        // set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new TimeXAxisFormatter(mChart));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(3);

        // Horizontal dashed limit lines with empty labels are drawn at these two y values.
        float warningLineHigh = 6.1f;
        float warningLineLow = 3.9f;

        LimitLine ll1 = new LimitLine(warningLineHigh, "");
        ll1.setLineColor(getResources().getColor(R.color.warning_line_color));
        ll1.enableDashedLine(25f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setLineWidth(1f);
        ll1.setTextSize(10f);

        LimitLine ll2 = new LimitLine(warningLineLow, "");
        ll2.setLineColor(getResources().getColor(R.color.warning_line_color));
        ll2.enableDashedLine(25f, 10f, 0f);
        ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll2.setLineWidth(1f);
        ll2.setTextSize(10f);

        YAxis leftAxis = mChart.getAxisLeft();
        // Existing limit lines are removed first, so lines from an earlier call are not drawn
        // twice.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
        // overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawTopYLabelEntry(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.removeAllLimitLines(); // reset all limit lines to avoid
        // overlapping lines
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawTopYLabelEntry(false);
        rightAxis.setDrawLimitLinesBehindData(false);

        mChart.setNoDataText(getString(R.string.chart_no_data_text));
        mChart.setBackgroundColor(Color.WHITE);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setTouchEnabled(true);

        Legend l = mChart.getLegend();
        mChart.setDrawGridBackground(false);
        l.setEnabled(false);
    }

    /**
     * Fills the title and the shared summary headings and unit labels with the blood sugar
     * strings.
     */
    private void initTitleBar() {
        titleBar.setTitle(R.string.blood_sugar);
        textValueTitle.setText(R.string.blood_sugar_with_unit);
        textAvgTitle.setText(R.string.avg_blood_sugar);
        textValueAvgUnit.setText(R.string.blood_sugar_unit);
        textValueMinUnit.setText(R.string.blood_sugar_unit);
        textValueMaxUnit.setText(R.string.blood_sugar_unit);

    }
}
