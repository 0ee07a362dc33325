/*
 * Shows one device's temperature and humidity readings, either as a paged list for the day view or
 * as a two-line chart for a week, a month or a picked date range. The range state (dateType,
 * startMillis, endMillis, dayMillis, pageIndex) is shared by every handler. The segment buttons,
 * the previous/next arrows and the date picker each change that state and then call loadData.
 * loadData sends a DeviceTempHumRequest whose success callback passes the JSON to handleResponse.
 * handleResponse either appends rows to the list adapter or builds or replaces the chart's
 * datasets, chosen by dateType.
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
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.TemHumResponse;
import com.melvitro.myfamily.model.TimeXAxisFormatter;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.HealthDataMarkerView;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.adapter.DeviceDataHolder;
import app.request.BaseRequest;
import app.request.DeviceTempHumRequest;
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
 * One screen holds both a list and a chart and switches between them by visibility. It implements
 * the date picker, swipe refresh, item click and load-more listeners so each can feed back into
 * the same range state.
 */
@ContentView(R.layout.activity_health_recycle)
public class TemHumChartActivity extends BaseActivity implements
        DatePickerDialog.OnDateSetListener,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnItemClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView recyclerView;
    @ViewInject(R.id.relativeLayout)
    private RelativeLayout dateLayout;
    /**
     * List rows shown in day mode. It is created in initData, cleared whenever a first page is
     * requested, and appended to by handleResponse.
     */
    private RecyclerArrayAdapter<TemHumResponse.DataDTO> adapter;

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
    @ViewInject(R.id.rb_day)
    private RadioButton dayButton;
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
     * Decides which branch loadData and handleResponse take and how the arrows step. It starts as
     * DAY in readIntentExtras and becomes PERIOD after a custom range is picked.
     */
    private DateType dateType;
    /**
     * Day-mode anchor, reset to the start of today by readIntentExtras and onRefresh; lastClick
     * and nextClick move it so consecutive day steps chain from it.
     */
    private long dayMillis;    //日期millis
    private long startMillis;  //开始日期millis
    private long endMillis;    //截止日期millis
    /**
     * Page number sent with day-mode requests. 0 means a first page, which clears the list and
     * shows the loading view; each successful day page increments it.
     */
    private int pageIndex = 0;
    /**
     * Taken from the intent extras; its IMEI goes into every request and it is handed to each list
     * row holder.
     */
    private UserDevice device;
    /**
     * Rebuilt from scratch on each non-empty chart response, with one entry per returned row.
     */
    private List<Entry> temperatureEntries;
    private List<Entry> humidityEntries;

    /**
     * Day mode hides the date bar, shows the list and goes through initViews, which calls
     * onRefresh and resets the range, label and list. Week and month compute the current period's
     * bounds from DateUtil, label them and load the chart data directly.
     */
    @SuppressLint("StringFormatInvalid")
    private void updateRange(int checkId) {
        if (checkId == R.id.rb_day) {
            dateLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;
            dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
            initViews();
        } else {
            dateLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (checkId == R.id.rb_week) {
                dateType = DateType.WEEK;
                startMillis = DateUtil.weekBoundaryMillis(true);
                endMillis = DateUtil.weekBoundaryMillis(false);
                // The week label combines the start's year with its Joda week-of-weekyear number,
                // both taken from startMillis.
                dateText.setText(String.format(getString(R.string.chart_week_desc),
                        TimeUtils.millis2String(startMillis, DateUtil.yearFormat()),
                        String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
            } else if (checkId == R.id.rb_month) {
                dateType = DateType.MONTH;
                startMillis = DateUtil.monthStartMillis();
                endMillis = DateUtil.monthEndMillis();
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
            }
            loadData();
        }
    }

    /**
     * Opens the range picker with both start and end preset to today and today as the latest
     * selectable day; the chosen range comes back through onDateSet.
     */
    @Event(R.id.relativeLayout)
    private void dateSelect(View v) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = DatePickerDialog
                .newInstance(this, mYear, mMonth, mDay, mYear, mMonth, mDay);
        dpd.setMaxDate(Calendar.getInstance());
        dpd.setStartTitle(this.getString(R.string.start_date));
        dpd.setEndTitle(this.getString(R.string.end_date));
        dpd.show(this.getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Steps the range back one unit. The new end is the old start (or dayMillis in day mode), so
     * the previous period joins the current one with no gap.
     */
    @Event(R.id.iv_last)
    @SuppressLint("StringFormatInvalid")
    private void lastClick(View v) {
        switch (dateType) {
            case DAY:   //上一天
                dayButton.setText(R.string.day_record);
                endMillis = dayMillis;
                // TimeUtils.getMillis adds span times unit, so -1 × 86400000 moves one day
                // earlier; for example, an end of 1,000,000,000 gives a start of 913,600,000.
                startMillis = TimeUtils.getMillis(endMillis, -1, 86400000);
                // dayMillis follows the new start, so a second click steps back another full day
                // from here.
                dayMillis = startMillis;
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
                // Resetting the page makes loadData clear the list and fetch the new day from its
                // first page.
                pageIndex = 0;
                loadData();
                break;
            case WEEK:  //上一周
                endMillis = startMillis;
                startMillis = TimeUtils.getMillis(endMillis, -7, 86400000);
                dateText.setText(String.format(getString(R.string.chart_week_desc),
                        TimeUtils.millis2String(startMillis, DateUtil.yearFormat()),
                        String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
                loadData();
                break;
            case MONTH: //上一月
                endMillis = startMillis;
                startMillis = DateUtil.previousMonthMillis(endMillis);
                dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                loadData();
                break;
            // A custom range has no fixed unit to step by, so the arrows only show a hint.
            case PERIOD:    //选定日期
                AppHelper.showShortToastRes(R.string.please_select);
                break;
            default:
                break;
        }
    }

    @Event(R.id.iv_next)
    @SuppressLint("StringFormatInvalid")
    private void nextClick(View v) {
        // Refuses to step forward once the current end is already past now. Right after onRefresh
        // the end is the end of today, so "next" is refused at once.
        if (endMillis > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
        } else {
            switch (dateType) {
                case DAY:   //下一天
                    // The new day starts where the old range ended and lasts 86400000 ms;
                    // dayMillis moves to that start so lastClick can step back from it.
                    startMillis = endMillis;
                    endMillis = TimeUtils.getMillis(startMillis, 1, 86400000);
                    dayMillis = startMillis;
                    dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
                    pageIndex = 0;
                    loadData();
                    break;
                case WEEK:  //下一周
                    startMillis = endMillis;
                    endMillis = TimeUtils.getMillis(startMillis, 7, 86400000);
                    dateText.setText(String.format(getString(R.string.chart_week_desc),
                            TimeUtils.millis2String(startMillis, DateUtil.yearFormat()),
                            String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
                    loadData();
                    break;
                case MONTH: //下一月
                    startMillis = endMillis;
                    endMillis = DateUtil.nextMonthMillis(startMillis);
                    dateText.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
                    loadData();
                    break;
                case PERIOD:
                    AppHelper.showShortToastRes(R.string.please_select);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound for both checking and unchecking. The newly checked button turns white and applies its
     * range; the button losing its check turns blue.
     */
    @Event(value = {R.id.rb_day, R.id.rb_week, R.id.rb_month}, type = CompoundButton.OnCheckedChangeListener.class)
    private void rbChecked(CompoundButton button, boolean checked) {
        // Every change puts the day button back to its general label; lastClick gives it the
        // per-day label again.
        dayButton.setText(R.string.all);
        if (checked) {
            button.setTextColor(getResources().getColor(R.color.white));
            updateRange(button.getId());
        } else {
            button.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    //处理服务器返回数据
    private void handleResponse(String responseString) {
        // An empty body is ignored. Otherwise Gson parses it, and only a non-null response with
        // status 200 is used.
        if (!TextUtils.isEmpty(responseString)) {
            Gson gson = new Gson();
            TemHumResponse response = gson.fromJson(responseString, TemHumResponse.class);
            if (ObjectUtils.isNotEmpty(response) && response.getStatus() == 200) {
                List<TemHumResponse.DataDTO> dataList;
                // In day mode the page is appended to the list. pageIndex advances so the next
                // onLoadMore requests the following page.
                if (dateType == DateType.DAY) {
                    //RecyclerView数据添加
                    dataList = response.getData();
                    adapter.addAll(dataList);
                    pageIndex ++;
                } else {
                    dataList = response.getData();
                    // Chart modes rebuild from a non-empty list; an empty list is handled in the
                    // else branch below.
                    if (ObjectUtils.isNotEmpty(dataList)) {
                        temperatureEntries = new ArrayList<>();       //用于存放图表数据
                        humidityEntries = new ArrayList<>();       //用于存放图表数据
                        for (int i = 0; i < dataList.size(); i++) {
                            // The x value is the row's position in the response, not its time. For
                            // example, three rows give x = 0, 1 and 2 on both lines. Each row
                            // object is attached as the entry's data.
                            float x = i;
                            temperatureEntries.add(new Entry(x, (float) dataList.get(i).getTemperature(), dataList.get(i)));
                            humidityEntries.add(new Entry(x, (float) dataList.get(i).getHumidity(), dataList.get(i)));
                        }
                        // If the chart already has datasets, their values are replaced in place,
                        // which keeps the styling set up below. Index 0 is temperature and index 1
                        // is humidity, following the order in which they were added.
                        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
                            //用新数据替换已有曲线的数据点
                            LineData lineData = lineChart.getData();
                            ((LineDataSet) lineData.getDataSetByIndex(0)).setValues(temperatureEntries);
                            if (lineData.getDataSetCount() > 1) {
                                ((LineDataSet) lineData.getDataSetByIndex(1)).setValues(humidityEntries);
                            }
                            // notifyDataChanged recomputes the LineData bounds, and
                            // notifyDataSetChanged lets the chart recompute its axes. Both have to
                            // run before the redraw, or the old ranges stay on screen.
                            lineData.notifyDataChanged();
                            lineChart.notifyDataSetChanged();
                        } else {
                            // First chart build: two identically styled Bezier lines, green for
                            // temperature and yellow for humidity. Neither shows values on its
                            // points.
                            LineDataSet temperatureDataSet;
                            temperatureDataSet = new LineDataSet(temperatureEntries, "");
                            temperatureDataSet.disableDashedLine();
                            temperatureDataSet.setLineWidth(1f);
                            temperatureDataSet.setDrawFilled(false);
                            temperatureDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);    //贝塞尔曲线
                            temperatureDataSet.setDrawIcons(true);
                            temperatureDataSet.setDrawValues(false);   //曲线点上是否显示具体值
                            temperatureDataSet.setFormLineWidth(1f);
                            temperatureDataSet.setFormSize(15f);
                            // Point dots shrink for denser data: 5 points get radius 2.0, while 30
                            // points get radius 1.0.
                            if (temperatureEntries.size() < 7) {
                                temperatureDataSet.setCircleRadius(2.0f);   //数据点的圆点的大小
                            } else {
                                temperatureDataSet.setCircleRadius(1.0f);   //数据点的圆点的大小
                            }
                            temperatureDataSet.setDrawCircleHole(false);    //数据点圆点中间点是否可见
                            temperatureDataSet.setColor(x.app().getResources().getColor(R.color.green_07bf69));     //曲线颜色
                            temperatureDataSet.setCircleColor(x.app().getResources().getColor(R.color.green_07bf69));

                            LineDataSet humidityDataSet;
                            humidityDataSet = new LineDataSet(humidityEntries, "");
                            humidityDataSet.disableDashedLine();
                            humidityDataSet.setLineWidth(1f);
                            humidityDataSet.setDrawFilled(false);
                            humidityDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);    //贝塞尔曲线
                            humidityDataSet.setDrawIcons(true);
                            humidityDataSet.setDrawValues(false);   //曲线点上是否显示具体值
                            humidityDataSet.setFormLineWidth(1f);
                            humidityDataSet.setFormSize(15f);
                            if (humidityEntries.size() < 7) {
                                humidityDataSet.setCircleRadius(2.0f);   //数据点的圆点的大小
                            } else {
                                humidityDataSet.setCircleRadius(1.0f);   //数据点的圆点的大小
                            }
                            humidityDataSet.setDrawCircleHole(false);    //数据点圆点中间点是否可见
                            humidityDataSet.setColor(x.app().getResources().getColor(R.color.yellow_e9d105));     //曲线颜色
                            humidityDataSet.setCircleColor(x.app().getResources().getColor(R.color.yellow_e9d105));

                            // The insertion order here fixes the dataset indexes that the replace
                            // branch above relies on.
                            ArrayList<ILineDataSet> temhumDataSets = new ArrayList<>();
                            temhumDataSets.add(temperatureDataSet);
                            temhumDataSets.add(humidityDataSet);
                            LineData lineData = new LineData(temhumDataSets);
                            lineChart.setData(lineData);
                        }
                        // Redraws the chart and blanks the average, maximum and minimum fields,
                        // since no statistics are computed here. Then the line is animated along x
                        // over 2500 ms.
                        lineChart.invalidate();
                        avgValue.setText("");
                        maxValue.setText("");
                        minValue.setText("");
                        lineChart.animateX(2500);
                    } else {
                        // Clearing the chart makes it show the no-data text set in setupChart.
                        lineChart.clear();
                        avgValue.setText("");
                        maxValue.setText("");
                        minValue.setText("");
                    }
                }
            } else {
                adapter.add(null);
            }
        }
    }

    /**
     * 请求服务器数据
     */
    private void loadData() {
        // Builds and sends the request as a task posted through the xUtils task controller. The
        // request reads the range fields when the task runs, not when loadData is called.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // The loading view appears only for a first page, so load-more does not cover the
                // existing list.
                if (pageIndex == 0) {
                    showLoading();
                }
                BaseRequest request;
                switch (dateType) {
                    case DAY:
                        // Only the day mode clears the list for a first page and uses the running
                        // pageIndex. The other modes always ask for page 0, with the same 2000
                        // argument.
                        if (pageIndex == 0) {
                            adapter.clear();
                        }
                        request = new DeviceTempHumRequest(device.getImei(), "", startMillis, endMillis, pageIndex, 2000);
                        break;
                    case WEEK:
                        request = new DeviceTempHumRequest(device.getImei(), "", startMillis, endMillis, 0, 2000);
                        break;
                    case MONTH:
                        request = new DeviceTempHumRequest(device.getImei(), "", startMillis, endMillis, 0, 2000);
                        break;
                    default:
                        request = new DeviceTempHumRequest(device.getImei(), "", startMillis, endMillis, 0, 2000);
                        break;
                }
                // On success the body goes to handleResponse; on failure the only step is
                // dismissing the loading view.
                request.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess2(String responseString) {
                        handleResponse(responseString);
                    }

                    @Override
                    public void onFailure(ApiResultType type) {
                        dismissLoading();
                    }
                });
                request.execute();
            }
        });
    }

    /**
     * 初始化并设置
     */
    private void setupChart() {
        // The chart description shows the time label in blue.
        lineChart.getDescription().setTextColor(getResources().getColor(R.color.blue));
        lineChart.getDescription().setText(getString(R.string.time));
        lineChart.getDescription().setTextSize(14f);
        //初始化数据标注label
        HealthDataMarkerView mdMarkerView = new HealthDataMarkerView(this, 10);
        mdMarkerView.setChartView(lineChart);
        //x轴设置
        XAxis xAxis = lineChart.getXAxis();
        // The x axis sits at the bottom, uses TimeXAxisFormatter built from this chart for its
        // labels, has no grid, and aims for three labels.
        xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(3);
        //y轴设置
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // Only the left axis draws a dashed grid: 10-pixel dashes with 10-pixel gaps and no phase
        // offset.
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
        lineChart.setMarker(mdMarkerView);
        // With pinch zoom off, dragging and scaling stay enabled, but x and y are scaled
        // separately. The legend is disabled because both datasets have empty labels.
        lineChart.setPinchZoom(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Fixed titles and units for the value panel; the strings are written inline rather than taken
     * from resources.
     */
    private void setupLabels() {
        titleBar.setTitle(R.string.temhum);
        valueTitle.setText("温湿度(℃)");
        avgTitle.setText("温湿度平均值");
        avgUnit.setText("℃");
        minUnit.setText("℃");
        maxUnit.setText("℃");

    }

    /**
     * The start becomes 23:59:59 on the day before the chosen start day, and the end 23:59:59 on
     * the chosen end day. The calendar is reused, so the end keeps the same time of day. For
     * example, start day 10 and end day 12 of one month give day 9 at 23:59:59 through day 12 at
     * 23:59:59. Picking the same day for both is accepted and covers that single day.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, yearStart);
        cal.set(Calendar.MONTH, monthStart);
        cal.set(Calendar.DAY_OF_MONTH, dayStart);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long pickedStart = cal.getTimeInMillis();
        cal.set(Calendar.YEAR, yearEnd);
        cal.set(Calendar.MONTH, monthEnd);
        cal.set(Calendar.DAY_OF_MONTH, dayEnd);
        long pickedEnd = cal.getTimeInMillis();
        // The range is rejected only when the end does not come after the start. For example, an
        // end day one day before the start day makes the two values equal.
        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        dateType = DateType.PERIOD;
        startMillis = pickedStart;
        endMillis = pickedEnd;
        dateLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Calendar months are zero-based, so one is added for display.
        String dateStr = String.format("%s/%s/%s - %s/%s/%s", yearStart, (monthStart + 1), dayStart, yearEnd, (monthEnd + 1), dayEnd);
        dateText.setText(dateStr);
        // The segment buttons are unchecked because a custom range matches no preset. The list is
        // cleared, and loadData then takes its default branch with page 0.
        segmentGroup.clearCheck();
        adapter.clear();
        loadData();
    }

    @Override
    protected void initViews() {
        onRefresh();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        dateType = DateType.DAY;
        device = bundle.getParcelable("device");
        dayMillis = DateUtil.startOfDayMillis();
        bundle.getString("model");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        setupLabels();
        setupChart();
        adapter = new RecyclerArrayAdapter<TemHumResponse.DataDTO>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row uses DeviceDataHolder, given the constant 7 and the current device.
                return new DeviceDataHolder(parent, 7, device);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        recyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);

        // default show list view
        dateLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method, which receiveNews provides; onDestroy
        // unregisters to balance it.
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

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        dayMillis = DateUtil.startOfDayMillis();
        dateText.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
        dayButton.setText(R.string.all);
        startMillis = DateUtil.dateMillis(2010, 1, 1);
        endMillis = DateUtil.endOfDayMillis();
        pageIndex = 0;
        adapter.clear();
        onLoadMore();
    }

    /**
     * for event bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News events) {
        events.getId();
    }
}
