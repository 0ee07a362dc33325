/*
 * Shows a device's body temperature records in two ways: a day mode that pages records into a
 * list, and week, month or picked-range modes that plot them on a line chart with average, maximum
 * and minimum. All modes share one request window (startMillis, endMillis) and dateType. The
 * segment buttons, the back and forward buttons and the date picker rewrite these fields and then
 * call loadData. loadData sends a DataRequest for the window, and its callback passes the JSON to
 * handleResponse, which reads dateType to decide whether records go to the list adapter or to the
 * chart. The adapter is created in initData, so onRefresh and loadData must run after it.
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
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BodyTemperature;
import com.melvitro.myfamily.model.DateType;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_health_recycle)
public class BodyTemperatureChartActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        DatePickerDialog.OnDateSetListener, RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView recyclerView;

    @ViewInject(R.id.relativeLayout)
    private RelativeLayout chartContainer;

    /**
     * Holds day-mode records; loadData clears it for chart modes, but only day mode adds fetched
     * records to it.
     */
    private RecyclerArrayAdapter<BodyTemperature> adapter;

    // chart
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
     * Controls how handleResponse treats a result and how the back and forward buttons move the
     * window; it only becomes PERIOD through onDateSet.
     */
    private DateType dateType;

    private UserDevice device;

    /**
     * Midnight that opens the day shown in day mode; lastClick steps back from it and nextClick
     * moves it to the new start.
     */
    private long dayStartMillis;
    /**
     * Request window bounds in milliseconds, shared by every mode and read by loadData on each
     * request.
     */
    private long startMillis;
    private long endMillis;
    /**
     * Copied from the intent extra into every DataRequest.
     */
    private String model;

    /**
     * Next page of day-mode records; handleResponse raises it after each non-empty day page, and
     * loadData shows the spinner only while it is 0.
     */
    private int pageIndex = 0;

    @Override
    protected void readIntentExtras(Bundle extras) {
        // Opens in day mode; startMillis and endMillis are left for onRefresh to set.
        dateType = DateType.DAY;
        device = extras.getParcelable("device");
        // 默认显示今天数据
        dayStartMillis = DateUtil.startOfDayMillis();
        model = extras.getString("model");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        setupTitle();
        setupChart();

        adapter = new RecyclerArrayAdapter<BodyTemperature>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses a DeviceDataHolder bound to this device, whatever the view type.
                return new DeviceDataHolder(parent, 6, device);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapterWithProgress(adapter);
        // The footers drive paging: reaching the more footer calls onLoadMore, and pull-to-refresh
        // calls onRefresh.
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);

        // Starts with the list showing, matching the initial day mode.
        chartContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Event(R.id.text_date)
    private void dateSelect(View view) {
        // Opens a range picker with both ends set to today and no later date selectable; the
        // chosen range comes back through onDateSet.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = DatePickerDialog.newInstance(this, year,
                month, day,  year, month, day);
        datePicker.setMaxDate(Calendar.getInstance());
        datePicker.setStartTitle(getString(R.string.start_date));
        datePicker.setEndTitle(getString(R.string.end_date));
        datePicker.show(getFragmentManager(), "DatePickerDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus drops its reference to this
        // activity when it is destroyed.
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

    @Override
    public void onLoadMore() {
        // Appends the next day-mode page: with the first flag false, loadData keeps the list and
        // asks for pageIndex with no sort string, and the second flag is not read.
        loadData(false, true);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int startYear,int startMonth, int startDay,
                          int endYear,int endMonth, int endDay) {
        // The start is set to 23:59:59 on the picked start day and then moved back one day, so the
        // window opens at the last second of the day before and the start day is fully covered.
        // Milliseconds keep their value from the current time. Example: picking day D to day D
        // gives D-1 23:59:59 to D 23:59:59, a one-day window that passes the check below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth);
        calendar.set(Calendar.DAY_OF_MONTH, startDay);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long pickedStart = calendar.getTimeInMillis();

        // the end date keeps the 23:59:59 time of day set above
        calendar.set(Calendar.YEAR, endYear);
        calendar.set(Calendar.MONTH, endMonth);
        calendar.set(Calendar.DAY_OF_MONTH, endDay);
        long pickedEnd = calendar.getTimeInMillis();
        // A reversed range stops here with a toast, before dateType or the window change, and
        // nothing is loaded.
        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        // 选择日期浏览模式
        this.dateType = DateType.PERIOD;
        startMillis = pickedStart;
        endMillis = pickedEnd;

        // Calendar months are zero-based, so 1 is added to each for display.
        String datePeriod = String.format("%s/%s/%s - %s/%s/%s", startYear,
                startMonth + 1, startDay, endYear, endMonth + 1, endDay);
        dateText.setText(datePeriod);

        // Clearing the segment reaches rbChecked only with isChecked false, which recolours the
        // button without calling switchPeriod, so dateType stays PERIOD.
        segmentGroup.clearCheck();
        adapter.clear();
        // Asks for page 0 in ascending id order; loadData clears the list again.
        loadData(true, true);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Event(R.id.btnBack)
    @SuppressLint("StringFormatInvalid")
    private void lastClick(View view) {
        // 上次
        switch (dateType) {
            case DAY:
                pageIndex = 0;
                dayRadioButton.setText(R.string.day_record);
                // Java assigns endMillis before getMillis runs, so the new window runs from one
                // day before the old dayStartMillis up to it, and dayStartMillis moves back with
                // startMillis. Example: from the midnight that opens day D, the window becomes D-1
                // 00:00 to D 00:00.
                dayStartMillis = startMillis = TimeUtils.getMillis(endMillis = dayStartMillis,
                        -1, TimeConstants.DAY);
                dateText.setText(TimeUtils.millis2String(endMillis,
                        DateUtil.yearMonthDayFormat()));
                // Clears the list and asks for page 0 in descending id order.
                loadData(true, false);
                break;
            case WEEK:
                // The window slides back seven days and ends at the old start.
                startMillis = TimeUtils.getMillis(endMillis = startMillis,
                        -7, TimeConstants.DAY);
                String selectDateDesc = TimeUtils.millis2String(endMillis,
                        DateUtil.yearMonthFormat());
                // The label pairs the year and month of the window end with the ISO week number of
                // its start, taken from Joda's getWeekOfWeekyear.
                dateText.setText(String.format(
                        getString(R.string.chart_week_desc), selectDateDesc,
                        String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
                loadData(true, true);
                break;
            case MONTH:
                // The old start becomes the end, and DateUtil.previousMonthMillis derives the new
                // start from it.
                startMillis = DateUtil.previousMonthMillis(endMillis = startMillis);
                dateText.setText(TimeUtils.millis2String(endMillis,
                        DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case PERIOD:
                // A picked range has no previous step, so only a toast is shown.
                AppHelper.showShortToastRes(R.string.please_select);
                return;
        }
    }

    @Event(R.id.btnRemind)
    @SuppressLint("StringFormatInvalid")
    private void nextClick(View view) {
        // Blocks forward moves once the window already ends after now; after onRefresh endMillis
        // is the end of today, so day mode cannot step past today.
        if (endMillis > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
            return;
        }

        switch (dateType) {
            case DAY:
                pageIndex = 0;
                // The window advances one day from the old end, and the label shows the new end.
                // dayStartMillis follows the new start, so lastClick steps back from here.
                dateText.setText(TimeUtils.millis2String(
                        endMillis = TimeUtils.getMillis(startMillis = endMillis, 1, TimeConstants.DAY),
                        DateUtil.yearMonthDayFormat()));
                dayStartMillis = startMillis;
                loadData(true, false);
                break;
            case WEEK:
                // Seven-day step forward from the old end; the label uses the same year-month and
                // week-number format as lastClick.
                String selectDateDesc = TimeUtils.millis2String(
                        endMillis = TimeUtils.getMillis(startMillis = endMillis, 7, TimeConstants.DAY),
                        DateUtil.yearMonthFormat());
                dateText.setText(String.format(getString(R.string.chart_week_desc),
                        selectDateDesc, String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
                loadData(true, true);
                break;
            case MONTH:
                // The old end becomes the start, and DateUtil.nextMonthMillis gives the new end.
                dateText.setText(TimeUtils.millis2String(
                        endMillis = DateUtil.nextMonthMillis(startMillis = endMillis),
                        DateUtil.yearMonthFormat()));
                loadData(true, true);
                break;
            case PERIOD:
                // Reached only when the range ends before now, since the guard above shows its own
                // toast otherwise.
                AppHelper.showShortToastRes(R.string.please_select);
                return;
        }

    }

    /**
     * Parses the response's data array into BodyTemperature objects and routes them by dateType.
     * An empty string does nothing, and unparsable JSON or a missing data array falls into the
     * JSONException catch, which leaves the list and chart untouched.
     */
    private void handleResponse(String rawData) {
        try {
            if (!TextUtils.isEmpty(rawData)) {
                JSONObject jsonObject = new JSONObject(rawData);

                JSONArray array = jsonObject.getJSONArray("data");

                List<BodyTemperature> dataList = new Gson().fromJson(array.toString(),
                        new TypeToken<ArrayList<BodyTemperature>>() {
                        }.getType());

                if (dataList.size() > 0) {

                    // Day mode appends the page to the list and advances pageIndex for the next
                    // onLoadMore.
                    if (dateType == DateType.DAY) {
                        adapter.addAll(dataList);
                        pageIndex++;

                    } else {

                        // Chart modes plot each point at x = list index, not at the record time,
                        // and each entry carries its BodyTemperature as data.
                        ArrayList<Entry> values = new ArrayList<>();
                        ArrayList<Integer> colors = new ArrayList<>();

                        float sum = 0;
                        for (int i = 0; i < dataList.size(); i++) {
                            BodyTemperature item = dataList.get(i);
                            float val = (float) item.getTemperatureData();

                            // 显示不同的颜色
                            // 不同的图标
                            if (ObjectUtils.isNotEmpty(item.getTemperatureStatus())) {
                                if (item.getTemperatureStatus() == 3) {
                                    colors.add(x.app().getResources().getColor
                                            (R.color.color_value_low));
                                    values.add(new Entry(i, val,
                                            x.app().getResources().getDrawable
                                                    (R.drawable.line_chart_icon_low), item));
                                } else if (item.getTemperatureStatus() == 2) {
                                    colors.add(x.app().getResources().getColor
                                            (R.color.color_value_low));
                                    values.add(new Entry(i, val,
                                            x.app().getResources().getDrawable
                                                    (R.drawable.line_chart_icon_low), item));
                                } else if (item.getTemperatureStatus() == 1) {
                                    colors.add(x.app().getResources().getColor
                                            (R.color.color_value_high));
                                    values.add(new Entry(i, val,
                                            x.app().getResources().getDrawable
                                                    (R.drawable.line_chart_icon_high), item));
                                } else {
                                    colors.add(x.app().getResources().getColor
                                            (R.color.color_value_normal));
                                    values.add(new Entry(i, val,
                                            x.app().getResources().getDrawable
                                                    (R.drawable.line_chart_icon_normal), item));
                                }
                            } else {
                                colors.add(x.app().getResources().getColor
                                        (R.color.color_value_normal));
                                values.add(new Entry(i, val,
                                        x.app().getResources().getDrawable
                                                (R.drawable.line_chart_icon_normal), item));
                            }

                            sum += val;
                        }

                        LineDataSet set;

                        // An existing first data set is refilled in place and the chart is told
                        // its data changed; otherwise a new set with the same styling is built.
                        // Icons are attached to each entry, but icon, value and circle drawing are
                        // all off, so only the coloured line shows.
                        if (lineChart.getData() != null &&
                                ((LineData) lineChart.getData()).getDataSetCount() > 0) {
                            set = (LineDataSet) ((LineData) lineChart.getData()).getDataSetByIndex(0);
                            set.setValues(values);
                            set.setColors(colors);
                            set.setDrawIcons(false);
                            set.setDrawValues(false);
                            set.setDrawCircles(false);
                            set.setDrawFilled(false);
                            set.disableDashedLine();
                            ((LineData) lineChart.getData()).notifyDataChanged();
                            lineChart.notifyDataSetChanged();
                        } else {
                            set = new LineDataSet(values, "DataSet");
                            set.setColors(colors);
                            set.setDrawIcons(false);
                            set.setDrawValues(false);
                            set.setDrawCircles(false);
                            set.setDrawFilled(false);
                            set.disableDashedLine();

                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set);

                            LineData data = new LineData(dataSets);
                            lineChart.setData(data);
                        }

                        // Example: values 38.5, 36.6 and 35.0 give a sum of 110.1 and an average
                        // of 36.7, a maximum of 38.5 and a minimum of 35.0.
                        avgValueText.setText(String.format(Locale.getDefault(), "%.1f", sum / dataList.size()));
                        // The data set recomputes its maximum and minimum from the values just
                        // set, in both branches above.
                        maxValueText.setText(String.format(Locale.getDefault(), "%.1f", set.getYMax()));
                        minValueText.setText(String.format(Locale.getDefault(), "%.1f", set.getYMin()));

                        // Replays the left-to-right draw animation over 2.5 seconds on every load.
                        lineChart.animateX(2500);
                    }
                } else {
                    adapter.add(null);
                    // An empty page clears the chart and the three summary values.
                    lineChart.clear();
                    avgValueText.setText("");
                    maxValueText.setText("");
                    minValueText.setText("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a DataRequest for the current window and device, sends it, and hands the response to
     * handleResponse. When startEndFlag is true, the list is cleared and showLoading picks the
     * query: true asks for page 0 sorted ascending by id, false asks for pageIndex sorted
     * descending. When startEndFlag is false, the list is kept and pageIndex is requested with no
     * sort string. The spinner depends only on pageIndex being 0, never on showLoading.
     */
    private void loadData(boolean startEndFlag, boolean showLoading) {
        if (pageIndex == 0) {
            showLoading();
        }

        BaseRequest request;
        if (startEndFlag) {
            adapter.clear();
            if (showLoading) {
                request = new DataRequest(device.getImei(), startMillis, endMillis, 0, "id,asc", model);
            } else {
                request = new DataRequest(device.getImei(), startMillis, endMillis, pageIndex, "id,DESC",model);
            }
        } else {
            request = new DataRequest(device.getImei(), startMillis, endMillis, pageIndex,model);
        }
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String responseString) {
                handleResponse(responseString);
            }

            @Override
            public void onFailure(ApiResultType type) {
                // Called after every request, a successful one too, so the spinner always closes.
                dismissLoading();
            }
        });
        request.execute();
    }

    @Event(type = CompoundButton.OnCheckedChangeListener.class,
            value = {R.id.rb_day, R.id.rb_week, R.id.rb_month})
    private void rbChecked(CompoundButton buttonView,
                           boolean isChecked) {
        // Every change resets the day button's text to the all label, replacing the day_record
        // text that lastClick sets.
        dayRadioButton.setText(R.string.all);
        // Checking another button fires once for the button being unchecked and once for the newly
        // checked one; only the checked call switches mode.
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.white));
            switchPeriod(buttonView.getId());
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * 设置Chart样式
     */
    private void setupChart() {
        Description description = lineChart.getDescription();
        description.setTextColor(getResources().getColor(R.color.blue));
        description.setText(getString(R.string.time));
        description.setTextSize(14);

        // 点击显示图标
        MarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = lineChart.getXAxis();
        // Labels come from TimeXAxisFormatter, which receives the chart itself.
        xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(3); // 最多设置3个

        float lowVal = 6.1F, highVal = 3.9F;

        // Two dashed limit lines with empty labels, placed at lowVal and highVal, with label
        // anchors at opposite corners.
        LimitLine lowLine = new LimitLine(lowVal, "");
        lowLine.setLineColor(getResources().getColor(R.color.warning_line_color));
        lowLine.enableDashedLine(25f, 10f, 0f);
        lowLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        lowLine.setLineWidth(1f);
        lowLine.setTextSize(10f);

        LimitLine highLine = new LimitLine(highVal, "");
        highLine.setLineColor(getResources().getColor(R.color.warning_line_color));
        highLine.enableDashedLine(25f, 10f, 0f);
        highLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        highLine.setLineWidth(1f);
        highLine.setTextSize(10f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawTopYLabelEntry(false);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.addLimitLine(lowLine);
        leftAxis.addLimitLine(highLine);
        // Both axes are pinned to 24–46, so the scale stays the same from load to load whatever
        // the data range.
        leftAxis.setAxisMinimum(24f);
        leftAxis.setAxisMaximum(46f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawTopYLabelEntry(false);
        rightAxis.setDrawLimitLinesBehindData(false);
        rightAxis.setAxisMinimum(24f);
        rightAxis.setAxisMaximum(46f);

        lineChart.setNoDataText(getString(R.string.chart_no_data_text));
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);

        Legend legend = lineChart.getLegend();
        // Only one unnamed data set is drawn, so the legend is hidden.
        legend.setEnabled(false);
    }

    /**
     * 初始化标题
     */
    private void setupTitle() {
        titleBar.setTitle(R.string.body_temperature);
        valueTitleText.setText(R.string.body_temperature_with_unit);
        avgTitleText.setText(R.string.avg_body_temperature);

        // All three summary values share the Celsius unit.
        avgUnitText.setText("℃");
        minUnitText.setText("℃");
        maxUnitText.setText("℃");
    }

    @SuppressLint("StringFormatInvalid")
    private void switchPeriod(int checkedId) {
        // Day mode swaps the list back in and hands off to initViews, whose onRefresh resets the
        // window and overwrites the date label set here.
        if (checkedId == R.id.rb_day) {
            pageIndex = 0;
            chartContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;
            dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
            initViews();
        } else {
            // Week and month take the current calendar week or month from DateUtil, then load page
            // 0 in ascending order; pageIndex is left unchanged.
            chartContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (checkedId == R.id.rb_week) {
                dateType = DateType.WEEK;
                startMillis = DateUtil.getWeekStart();
                endMillis = DateUtil.getWeekEnd();

                String selectDateDesc = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
                dateText.setText(String.format(getString(R.string.chart_week_desc), selectDateDesc,
                        String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
            } else if (checkedId == R.id.rb_month) {
                dateType = DateType.MONTH;
                startMillis = DateUtil.monthStartMillis();
                endMillis = DateUtil.monthEndMillis();
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
            }

            loadData(true, true);
        }

    }

    @Override
    protected void initViews() {
        // First display and pull-to-refresh both go through onRefresh, so they load the same way.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // 当天
        dayStartMillis = DateUtil.startOfDayMillis();
        dateText.setText(
                TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
        dayRadioButton.setText(R.string.all);

        startMillis = DateUtil.dateMillis(2010, 1, 1);
        endMillis = DateUtil.endOfDayMillis();
        pageIndex = 0;

        // onLoadMore keeps existing rows, so the list is cleared here before the first page is
        // requested.
        adapter.clear();
        onLoadMore();
    }
}
