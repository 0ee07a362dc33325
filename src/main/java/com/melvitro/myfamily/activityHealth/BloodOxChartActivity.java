/*
 * Shows one device's blood-oxygen readings for a time window: a paged list in day mode, and a line
 * chart in week and month mode. Mode changes, arrow presses, date picks, pull-to-refresh and
 * scroll-to-end all set rangeStart and rangeEnd and then call loadRecords. loadRecords sends a
 * HeartRequest and hands the JSON result to onRecordsLoaded, which appends rows to the shared
 * adapter, increments pageCount and redraws the chart. onRefresh clears the adapter and requests
 * with the device IMEI, so setupListView and readDevice must run before it.
 */
package com.melvitro.myfamily.activityHealth;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * The xUtils annotations name the layout and the views this class works with. The activity is its
 * own listener for refresh, date-range picks, item clicks and load-more.
 */
@ContentView(R.layout.activity_health_recycle)
public class BloodOxChartActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DatePickerDialog.OnDateSetListener, RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    /**** recyclerview ****/
    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView recyclerView;

    @ViewInject(R.id.relativeLayout)
    private RelativeLayout chartContainer;

    @ViewInject(R.id.text_high)
    private TextView highText;

    /**
     * Holds the rows of every page loaded since the last fresh load or refresh. It is created in
     * setupListView, and every loader path touches it.
     */
    private RecyclerArrayAdapter<HeartRate> adapter;

    /**** chart ****/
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

    @ViewInject(R.id.rb_day)
    private RadioButton dayButton;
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


    /************/
    private DateType dateType;

    /**
     * Supplies the IMEI for each request and is handed to every list row holder.
     */
    private UserDevice device;
    /**
     * Anchor for day-by-day stepping. After each day step it equals rangeStart.
     */
    private long dayTimestamp;
    /**
     * The query window in milliseconds, sent with every request. Each navigation path rewrites
     * both ends before loading.
     */
    private long rangeStart, rangeEnd;

    /**
     * Next page index for paged loads. It also decides whether loadRecords shows the spinner.
     */
    private int pageCount = 0;


    /**
     * The bundle must carry a UserDevice under "device". Without it, device stays null and the
     * first request dereferences it.
     */
    @Override
    protected void readIntentExtras(Bundle bundle) {
        readDevice(bundle);
    }

    /**
     * First load of the screen. selectSegment also calls this when day mode is picked, so picking
     * day mode resets everything that onRefresh resets.
     */
    @Override
    protected void initViews() {
        // Loading...
        onRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setupListView creates the adapter and sets dateType to DAY. Both initViews and the arrow
        // handlers depend on that state.
        setupTitleBar();
        setupListView("bloodOxygen");
        setupChart("bloodOxygen");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus refuses to register a class without an @Subscribe method;
        // receiveNews provides one. onDestroy unregisters, so the bus drops its reference to the
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the date range picker, starting and ending at today.
     */
    @Event(R.id.llContainer)
    private void dateSelect(View view) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        // The same year, month and day are passed for both ends of the range. The max date blocks
        // picking days after today.
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, year, month, day, year, month, day);
        dialog.setMaxDate(Calendar.getInstance());
        dialog.setStartTitle(getString(R.string.start_date));
        dialog.setEndTitle(getString(R.string.end_date));
        dialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * last
     */
    @Event(R.id.imgLast)
    @SuppressLint("StringFormatInvalid")
    private void lastClick(View view) {
        // Each case moves the window one step back and reloads. Week and month charts load oldest
        // first, and day lists load newest first.
        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            case MONTH:
                // The new month ends where the old one began. previousMonthMillis computes the new
                // start from that end.
                rangeEnd = rangeStart;
                rangeStart = DateUtil.previousMonthMillis(rangeEnd);
                dateText.setText(TimeUtils.millis2String(rangeEnd, DateUtil.yearMonthFormat()));
                loadRecords(true, true);
                break;
            case WEEK:
                // getMillis adds timeSpan × unit, so -7 × 86400000 moves both ends back 604800000
                // ms, which is one week.
                rangeStart = TimeUtils.getMillis(rangeStart, -7, 86400000);
                rangeEnd = TimeUtils.getMillis(rangeEnd, -7, 86400000);
                dateText.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(rangeStart, DateUtil.yearFormat()), String.valueOf(new DateTime(rangeStart).getWeekOfWeekyear())));
                loadRecords(true, true);
                break;
            case DAY:
                // In day mode this button reads day_record. rbChecked and onRefresh set it back to
                // all.
                dayButton.setText(R.string.day_record);
                // Day steps start from dayTimestamp. After onRefresh it holds the start of today,
                // T. The first press then loads T−86400000..T and leaves dayTimestamp at
                // T−86400000, ready for the next press.
                rangeEnd = dayTimestamp;
                rangeStart = TimeUtils.getMillis(rangeEnd, -1, 86400000);
                dayTimestamp = rangeStart;
                dateText.setText(TimeUtils.millis2String(rangeEnd, DateUtil.yearMonthDayFormat()));
                loadRecords(true, false);
                break;
        }
    }

    /**
     * next
     */
    @Event(R.id.imgNext)
    @SuppressLint("StringFormatInvalid")
    private void nextClick(View view) {
        // This check runs before any shift. A window that ends later than now cannot move forward,
        // and a PERIOD window reaches its own toast only when its end has passed.
        if (rangeEnd > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
            return;
        }

        switch (dateType) {
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            case MONTH:
                // The next month begins where the current one ended.
                rangeStart = rangeEnd;
                rangeEnd = DateUtil.nextMonthMillis(rangeStart);
                dateText.setText(TimeUtils.millis2String(rangeEnd, DateUtil.yearMonthFormat()));
                loadRecords(true, true);
                break;
            case WEEK:
                rangeStart = TimeUtils.getMillis(rangeStart, 7, 86400000);
                rangeEnd = TimeUtils.getMillis(rangeEnd, 7, 86400000);
                dateText.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(rangeStart, DateUtil.yearFormat()), String.valueOf(new DateTime(rangeStart).getWeekOfWeekyear())));
                loadRecords(true, true);
                break;
            case DAY:
                // The next day begins where the current one ended. dayTimestamp follows
                // rangeStart, so lastClick can step back from here.
                rangeStart = rangeEnd;
                rangeEnd = TimeUtils.getMillis(rangeStart, 1, 86400000);
                dayTimestamp = rangeStart;
                dateText.setText(TimeUtils.millis2String(rangeEnd, DateUtil.yearMonthDayFormat()));
                loadRecords(true, false);
                break;
        }
    }

    /*******************************************************/

    private void loadRecords(boolean fresh, boolean ascOrder) {
        // The spinner shows only while pageCount is 0. Fresh loads reset pageCount only after
        // this check, so after any successful load, later fresh loads run without the spinner.
        if (pageCount == 0) {
            showLoading();
        }
        BaseRequest request;
        // Fresh loads drop the existing rows and query the whole window without a page number.
        // Paged loads ignore ascOrder and always ask for newest first, at index pageCount.
        if (fresh) {
            adapter.clear();
            pageCount = 0;
            if (ascOrder) {
                request = new HeartRequest(device.getImei(), rangeStart, rangeEnd, "startAt,asc");
            } else {
                request = new HeartRequest(device.getImei(), rangeStart, rangeEnd, "startAt,DESC");
            }
        } else {
            // pageCount counts successfully parsed responses, so it is the index of the next page.
            // onRefresh and fresh loads set it back to 0.
            request = new HeartRequest(device.getImei(), rangeStart, rangeEnd, pageCount, "startAt,DESC");
        }

        // Success parses and displays the result. Failure only dismisses the loading indicator and
        // leaves pageCount unchanged, so the next paged load asks for the same page again.
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                onRecordsLoaded(result);
            }

            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /*******************************************************/

    // read device
    private void readDevice(Bundle args) {
        // getParcelable returns null when the key is absent. device would then stay null.
        device = args.getParcelable("device");
    }

    /*******************************************************/

    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.rb_day, R.id.rb_week, R.id.rb_month})
    private void rbChecked(CompoundButton button, boolean isChecked) {
        // This runs for the button that loses the check and for the one that gains it, so one
        // switch gives two calls. Only the gaining button calls selectSegment. Every call resets
        // the day button label.
        dayButton.setText(R.string.all);
        if (isChecked) {
            button.setTextColor(getResources().getColor(R.color.white));
            selectSegment(button.getId());
        } else {
            button.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    // receive news
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {

    }

    // setup title bar
    private void setupTitleBar() {
        // Hands the injected bar to BaseActivity's overload of the same name.
        setupTitleBar(titleBar);
    }

    private void onRecordsLoaded(String result) {
        // An empty body, or JSON that parses to null, returns before pageCount increments. The
        // next paged load then repeats the same page index.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        HeartRateGetResponse response = new Gson().fromJson(result, HeartRateGetResponse.class);
        if (ObjectUtils.isEmpty(response)) {
            return;
        }
        adapter.addAll(response.getData());
        // Counted only after the rows are added, so pageCount equals the number of responses
        // parsed since the last reset.
        pageCount++;

        //for chart
        List<HeartRate> recordChartList = response.getData();
        // The chart is rebuilt from this response alone, while the adapter keeps every page. After
        // a paged load, the chart therefore shows only the latest page.
        if (ObjectUtils.isNotEmpty(recordChartList)) {
            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            Drawable drawable;
            int avgValue = 0;
            HeartRate heartRate;
            int value;
            // Each x value is the reading's index within this response, not a time. The record
            // rides along as entry data. bloodstate 2 chooses the low color and icon, 1 the high
            // ones, and any other value or none the normal ones.
            for (int i = 0; i < recordChartList.size(); i++) {
                heartRate = recordChartList.get(i);
                value = heartRate.getBloodOxygen();
                if (ObjectUtils.isNotEmpty(heartRate.getBloodstate())) {
                    if (heartRate.getBloodstate() == 2) {
                        colors.add(x.app().getResources().getColor(R.color.color_value_low));
                        drawable = x.app().getResources().getDrawable(R.drawable.line_chart_icon_low);
                        values.add(new Entry(i, value, drawable, heartRate));
                    } else if (heartRate.getBloodstate() == 1) {
                        colors.add(x.app().getResources().getColor(R.color.color_value_high));
                        drawable = x.app().getResources().getDrawable(R.drawable.line_chart_icon_high);
                        values.add(new Entry(i, value, drawable, heartRate));
                    } else {
                        colors.add(x.app().getResources().getColor(R.color.color_value_normal));
                        drawable = x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal);
                        values.add(new Entry(i, value, drawable, heartRate));
                    }
                } else {
                    colors.add(x.app().getResources().getColor(R.color.color_value_normal));
                    drawable = x.app().getResources().getDrawable(R.drawable.line_chart_icon_normal);
                    values.add(new Entry(i, value, drawable, heartRate));
                }


                // Kept as an int sum so the integer average can be taken after the loop.
                avgValue = avgValue + value;
            }

            LineDataSet set1;
            // The existing dataset is reused when the chart already has one. Its values and colors
            // are replaced, and both the data and the chart are notified so they recompute their
            // bounds.
            if (lineChart.getData() != null &&
                    lineChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
                set1.setValues(values);
                set1.setColors(colors);
                // Icons, value labels, circles and fill are all off. The per-entry drawables are
                // therefore not drawn; only the line segment colors vary.
                set1.setDrawIcons(false);
                set1.setDrawValues(false);
                set1.setDrawCircles(false);
                set1.setDrawFilled(false);
                set1.disableDashedLine();
                lineChart.getData().notifyDataChanged();
                lineChart.notifyDataSetChanged();

            } else {
                set1 = new LineDataSet(values, "");

                set1.setColors(colors);
                set1.setDrawIcons(false);
                set1.setDrawValues(false);
                set1.setDrawCircles(false);
                set1.setDrawFilled(false);
                set1.disableDashedLine();
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                LineData data = new LineData(dataSets);
                lineChart.setData(data);
            }
            // Integer division truncates: readings 97, 98 and 98 sum to 293 and show 97. The list
            // size is nonzero inside this branch. Max and min come from the dataset's computed
            // y-range, cast to int.
            avgValueText.setText(String.valueOf(avgValue / recordChartList.size()));
            maxValueText.setText(String.valueOf((int) set1.getYMax()));
            minValueText.setText(String.valueOf((int) set1.getYMin()));
            lineChart.animateX(2500);
        } else {
            // No rows in this response clears the chart and blanks all three summary values.
            lineChart.clear();
            avgValueText.setText("");
            maxValueText.setText("");
            minValueText.setText("");
        }
    }

    private void setChartVisible(DateType dateType) {
        // Day mode shows only the list. Every other mode shows only the chart.
        if (dateType == DateType.DAY) {
            chartContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            chartContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setupChart(String dataType) {
        // Only "bloodOxygen" configures the chart. Any other value leaves the chart at its library
        // defaults.
        if (!dataType.equals("bloodOxygen")) {
            // no impl
            return;
        }

        // chart setting
        {
            MarkerView mv;
            // set description & marker
            {
                Description description = lineChart.getDescription();
                description.setTextColor(getResources().getColor(R.color.blue));
                description.setText(getString(R.string.time));
                description.setTextSize(14f);

                // setChartView lets the marker keep itself inside the chart's bounds when a point
                // is tapped.
                mv = new MyMarkerView(this, R.layout.custom_marker_view, 1);
                mv.setChartView(lineChart);// For bounds control
            }
            // set XAxis
            {
                XAxis xAxis = lineChart.getXAxis();
                xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawAxisLine(true);
                xAxis.setDrawGridLines(false);
                // Asks the axis for about three labels, each text built by TimeXAxisFormatter from
                // the x value.
                xAxis.setLabelCount(3);
            }
            // set left YAxis
            {
                // Dashed reference line at 95: 25 px dashes with 10 px gaps, drawn over the data.
                LimitLine limitLine = new LimitLine(95f, "");
                limitLine.setLineColor(getResources().getColor(R.color.warning_line_color));
                limitLine.enableDashedLine(25f, 10F, 0f);
                limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
                limitLine.setLineWidth(1f);
                limitLine.setTextSize(10f);

                YAxis leftAxis = lineChart.getAxisLeft();
                // Removing first means a second call to setupChart does not stack duplicate limit
                // lines.
                leftAxis.removeAllLimitLines();
                leftAxis.enableGridDashedLine(10f, 10f, 0f);
                leftAxis.setDrawZeroLine(false);
                leftAxis.setDrawTopYLabelEntry(false);
                leftAxis.setDrawLimitLinesBehindData(false);
                leftAxis.addLimitLine(limitLine);
                // Both axes are fixed to 89..101, so the two sides share one scale. The 95 line
                // sits at the midpoint, since (95−89)/(101−89) = 0.5.
                leftAxis.setAxisMinimum(89f);
                leftAxis.setAxisMaximum(101f);
            }
            // set right YAxis
            {
                YAxis rightAxis = lineChart.getAxisRight();
                rightAxis.removeAllLimitLines();
                rightAxis.setDrawZeroLine(false);
                rightAxis.setDrawGridLines(false);
                rightAxis.setDrawTopYLabelEntry(false);
                rightAxis.setDrawLimitLinesBehindData(false);
                rightAxis.setAxisMinimum(89f);
                rightAxis.setAxisMaximum(101f);
            }

            lineChart.setNoDataText(getString(R.string.chart_no_data_text));
            lineChart.setBackgroundColor(Color.WHITE);
            lineChart.setMarker(mv);
            // With pinch zoom off, the x and y axes scale separately.
            lineChart.setPinchZoom(false);
            lineChart.setTouchEnabled(true);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setDrawGridBackground(false);
            lineChart.getLegend().setEnabled(false);

        }
    }

    //* day:List       week/month:chart
    @SuppressLint("StringFormatInvalid")
    private void selectSegment(int rbId) {
        // Day mode ends in initViews, so onRefresh resets the window, dayTimestamp and pageCount.
        // It also replaces the label set here with today's date.
        if (rbId == R.id.rb_day) {// view
            chartContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;

            dateText.setText(TimeUtils.millis2String(rangeEnd, DateUtil.yearMonthDayFormat()));
            initViews();
        } else {
            chartContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            if (rbId == R.id.rb_week) {
                dateType = DateType.WEEK;
                // Week and month modes take both ends of the window from DateUtil. The shared
                // fresh, oldest-first load follows.
                rangeStart = DateUtil.weekBoundaryMillis(Boolean.TRUE);
                rangeEnd = DateUtil.weekBoundaryMillis(Boolean.FALSE);
                dateText.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(rangeStart, DateUtil.yearFormat()), String.valueOf(new DateTime(rangeStart).getWeekOfWeekyear())));
            } else if (rbId == R.id.rb_month) {
                dateType = DateType.MONTH;
                rangeStart = DateUtil.monthStartMillis();
                rangeEnd = DateUtil.monthEndMillis();
                dateText.setText(TimeUtils.millis2String(rangeEnd, DateUtil.yearMonthFormat()));
            }
            loadRecords(true, true);
        }
    }


    /**
     * list initial setting and setting chart visible
     *
     * @param dataType only "bloodOxygen" is handled
     */
    private void setupListView(String dataType) {
        if (!dataType.equals("bloodOxygen")) {
            // no impl
            return;
        }
        // Titles and units are set once here. The three unit labels all share blood_ox_unit.
        titleBar.setTitle(R.string.blood_ox);
        valueTitleText.setText(R.string.blood_ox_with_unit);
        avgTitleText.setText(R.string.avg_blood_ox);
        avgUnitText.setText(R.string.blood_ox_unit);
        minUnitText.setText(R.string.blood_ox_unit);
        maxUnitText.setText(R.string.blood_ox_unit);


        // Each row view holder is built with type 1 and the current device, so device must be set
        // before the first row appears.
        adapter = new RecyclerArrayAdapter<HeartRate>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HeartRateHolder(parent, 1, device);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        // Pull-to-refresh calls onRefresh, and reaching the footer calls onLoadMore. Together
        // these drive paging in day mode.
        recyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);
        highText.setVisibility(View.GONE);

        // The screen starts in day mode with the list visible. The arrow handlers read dateType,
        // so it must be set before any click.
        setChartVisible(DateType.DAY);
        dateType = DateType.DAY;
    }

    /**
     * DateRangePicker
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int startYear, int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth) {
        // For start day D, the calendar is set to 23:59:59 and moved back one day. That gives
        // 23:59:59 on D−1, so the window includes the whole of D. The millisecond field keeps the
        // value Calendar.getInstance() gave it.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, startYear);
        c.set(Calendar.MONTH, startMonthOfYear);
        c.set(Calendar.DAY_OF_MONTH, startDayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.add(Calendar.DAY_OF_YEAR, -1);
        long pickedStart = c.getTimeInMillis();

        // The same calendar keeps its 23:59:59 time, so the end becomes 23:59:59 on the end day.
        // The earlier one-day subtraction is overwritten by these fields.
        c.set(Calendar.YEAR, endYear);
        c.set(Calendar.MONTH, endMonthOfYear);
        c.set(Calendar.DAY_OF_MONTH, endDayOfMonth);
        long pickedEnd = c.getTimeInMillis();
        // When this returns early, dateType and both range fields keep what they held.
        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        dateType = DateType.PERIOD;
        rangeStart = pickedStart;
        rangeEnd = pickedEnd;

        // Calendar months are zero-based, hence the +1 before display.
        String range = String.format("%s/%s/%s - %s/%s/%s", startYear, (startMonthOfYear + 1), startDayOfMonth, endYear, (endMonthOfYear + 1), endDayOfMonth);
        dateText.setText(range);
        // clearCheck fires rbChecked for the checked button with isChecked false. That turns its
        // text blue and resets the day button label.
        segmentGroup.clearCheck();
        adapter.clear();
        loadRecords(true, true);
    }

    /*****************************************************************************/

    @Override
    public void onItemClick(final int i) {

    }

    @Override
    public void onLoadMore() {
        // This is the paged path: it requests page pageCount, newest first.
        loadRecords(false, true);
    }

    @Override
    public void onRefresh() {
        // Resets the day anchor to the start of today and the window to the span from the fixed
        // 2010 start up to DateUtil's end-of-day value.
        dayTimestamp = DateUtil.startOfDayMillis();
        dateText.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
        dayButton.setText(R.string.all);
        rangeStart = DateUtil.dateMillis(2010, 1, 1);
        rangeEnd = DateUtil.endOfDayMillis();

        // Setting pageCount to 0 before onLoadMore makes the request ask for page 0 and shows the
        // spinner. The adapter is emptied so the new pages do not append to old rows.
        pageCount = 0;
        adapter.clear();
        onLoadMore();
    }
}
