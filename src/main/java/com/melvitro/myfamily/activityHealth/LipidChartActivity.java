/*
 * Shows a device's blood lipid readings either as a paged list of records (day mode) or as a
 * four-line LDL/HDL/TC/TG chart over a week, a month or a picked period. The mode buttons, arrows,
 * date picker and pull-to-refresh all set dateType, rangeStartMillis and rangeEndMillis (plus
 * pageIndex for the list) and then call requestData. requestData sends a BloodFatRequest for the
 * device IMEI and passes the JSON to handleHealthData, which fills the list or the chart.
 * readIntentExtras must supply the device, and initData must create the adapter before initViews
 * starts the first load.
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
import com.melvitro.myfamily.view.HealthDataMarkerView;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.adapter.LipidsHolder;
import app.request.BaseRequest;
import app.request.BloodFatRequest;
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
 * 血脂
 */
@ContentView(R.layout.activity_health_recycle)
public class LipidChartActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnItemClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.easyrecyclerview)
    private EasyRecyclerView easyRecyclerView;
    @ViewInject(R.id.relativeLayout)
    private RelativeLayout chartLayout;

    /**
     * Rows are built by LipidsHolder; the list is only visible in day mode and grows page by page
     * as handleHealthData appends each response.
     */
    private RecyclerArrayAdapter<HealthData> adapter;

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
     * Decides both how requestData pages its request and whether handleHealthData fills the list
     * or the chart; PERIOD is set only by onDateSet.
     */
    private DateType dateType;

    /**
     * Taken from the intent extras; requestData dereferences it for the IMEI on every request, so
     * the extras must carry it.
     */
    private UserDevice device;

    /**
     * Page sent in day mode. It is reset to 0 for a new range and raised after each successful
     * response; the value 0 also makes requestData show the loading view and clear the list.
     */
    private int pageIndex = 0;

    /**
     * Rebuilt from scratch for every chart response and handed to the four chart data sets.
     */
    private List<Entry> ldlEntries, hdlEntries, tcEntries, tgEntries;
    /**
     * Passed unchanged into every BloodFatRequest.
     */
    private String deviceModel;

    /**
     * 当前选择的日期
     */
    private long dayMillis;

    /**
     * 数据范围时间
     */
    private long rangeStartMillis, rangeEndMillis;

    @Override
    protected void readIntentExtras(Bundle extras) {
        // The screen always opens in day (list) mode, and dayMillis starts at the beginning of
        // today as the anchor that lastClick steps back from.
        dateType = DateType.DAY;
        device = extras.getParcelable("device");
        dayMillis = DateUtil.startOfDayMillis();
        deviceModel = extras.getString("model");
    }

    @Override
    protected void initViews() {
        // The first load goes through onRefresh, which clears the adapter, so initData must
        // already have created it.
        onRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);

        initTexts();

        setupChart();

        adapter = new RecyclerArrayAdapter<HealthData>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new LipidsHolder(parent);
            }
        };

        easyRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // setMore registers this activity so that reaching the list footer calls onLoadMore for
        // the next page; setNoMore gives the footer shown once loading stops.
        easyRecyclerView.setAdapterWithProgress(adapter);
        adapter.setNoMore(R.layout.view_nomore);
        // Pull-to-refresh calls onRefresh, which reloads the list from page 0.
        easyRecyclerView.setRefreshListener(this);
        adapter.setMore(R.layout.view_more, this);

        // Starting layout matches the DAY type set in readIntentExtras: list shown, chart hidden.
        chartLayout.setVisibility(View.GONE);
        easyRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initTexts() {
        titleBar.setTitle(R.string.lipid);
        valueTitleText.setText(R.string.lipid_with_unit);
        avgTitleText.setText(R.string.avg_lipid);
        // Every lipid value on this screen is labelled in mmol/L.
        avgUnitText.setText("mmol/L");
        minUnitText.setText("mmol/L");
        maxUnitText.setText("mmol/L");
    }

    @SuppressLint("StringFormatInvalid")
    private void switchRange(int viewId) {
        if (viewId == R.id.rb_day) {
            chartLayout.setVisibility(View.GONE);
            easyRecyclerView.setVisibility(View.VISIBLE);
            dateType = DateType.DAY;
            dateText.setText(TimeUtils.millis2String(rangeEndMillis, DateUtil.yearMonthDayFormat()));
            // initViews runs onRefresh, which replaces the date text just set with today's date
            // and resets the range to the fixed full span and page 0.
            initViews();
        } else {
            chartLayout.setVisibility(View.VISIBLE);
            easyRecyclerView.setVisibility(View.GONE);
            if (viewId == R.id.rb_week) {
                dateType = DateType.WEEK;
                rangeStartMillis = DateUtil.weekBoundaryMillis(true);
                rangeEndMillis = DateUtil.weekBoundaryMillis(false);
                // The week label is built from the start date's year and its Joda week-of-weekyear
                // number.
                dateText.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(rangeStartMillis, DateUtil.yearFormat()), String.valueOf(new DateTime(rangeStartMillis).getWeekOfWeekyear())));
            } else if (viewId == R.id.rb_month) {
                dateType = DateType.MONTH;
                rangeStartMillis = DateUtil.monthStartMillis();
                rangeEndMillis = DateUtil.monthEndMillis();
                dateText.setText(TimeUtils.millis2String(rangeEndMillis, DateUtil.yearMonthFormat()));
            }
            // Chart modes ignore pageIndex in requestData, so the whole range arrives in one
            // response.
            requestData();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Event(R.id.ib_last)
    private void lastClick(View view) {
        // Steps the range back by one unit. Day and week move by fixed day counts, month goes
        // through DateUtil, and a picked period has no step, so the user only gets a toast.
        switch (dateType) {
            case DAY:
                dayRadioButton.setText(R.string.day_record);
                // Worked example: with dayMillis at 00:00 on the 10th, the range becomes the 9th
                // 00:00 to the 10th 00:00 and dayMillis moves to the 9th, so the next press gives
                // the 8th to the 9th.
                rangeEndMillis = dayMillis;
                rangeStartMillis = TimeUtils.getMillis(rangeEndMillis, -1, TimeConstants.DAY);
                dayMillis = rangeStartMillis;
                dateText.setText(TimeUtils.millis2String(rangeEndMillis, DateUtil.yearMonthDayFormat()));
                pageIndex = 0;
                requestData();
                break;
            case WEEK:
                // The previous week ends exactly where the current one began, so consecutive
                // presses tile the weeks with no gap.
                rangeEndMillis = rangeStartMillis;
                rangeStartMillis = TimeUtils.getMillis(rangeEndMillis, -7, TimeConstants.DAY);
                dateText.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(rangeStartMillis, DateUtil.yearFormat()), String.valueOf(new DateTime(rangeStartMillis).getWeekOfWeekyear())));
                requestData();
                break;
            case MONTH:
                rangeEndMillis = rangeStartMillis;
                // Likewise the previous month ends at the old start, and DateUtil supplies its
                // first moment.
                rangeStartMillis = DateUtil.previousMonthMillis(rangeEndMillis);
                dateText.setText(TimeUtils.millis2String(rangeEndMillis, DateUtil.yearMonthFormat()));
                requestData();
                break;
            case PERIOD:
                AppHelper.showShortToastRes(R.string.please_select);
                break;
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Event(R.id.ib_next)
    private void nextClick(View view) {
        // Stepping forward is refused once the range already ends after now; right after onRefresh
        // the end is the end of today, so next is refused immediately.
        if (rangeEndMillis > TimeUtils.getNowMills()) {
            AppHelper.showShortToastRes(R.string.no_more_data);
        } else {
            switch (dateType) {
                case DAY:
                    // The mirror of lastClick: the new day starts at the old end and lasts one
                    // day, and dayMillis follows the new start so a later back press continues
                    // from here.
                    rangeStartMillis = rangeEndMillis;
                    rangeEndMillis = TimeUtils.getMillis(rangeStartMillis, 1, TimeConstants.DAY);
                    dayMillis = rangeStartMillis;
                    dateText.setText(TimeUtils.millis2String(rangeEndMillis, DateUtil.yearMonthDayFormat()));
                    pageIndex = 0;
                    requestData();
                    break;
                case WEEK:
                    // The next week starts at the old end and spans seven days.
                    rangeStartMillis = rangeEndMillis;
                    rangeEndMillis = TimeUtils.getMillis(rangeStartMillis, 7, TimeConstants.DAY);
                    dateText.setText(String.format(getString(R.string.chart_week_desc), TimeUtils.millis2String(rangeStartMillis, DateUtil.yearFormat()), String.valueOf(new DateTime(rangeStartMillis).getWeekOfWeekyear())));
                    requestData();
                    break;
                case MONTH:
                    rangeStartMillis = rangeEndMillis;
                    rangeEndMillis = DateUtil.nextMonthMillis(rangeStartMillis);
                    dateText.setText(TimeUtils.millis2String(rangeEndMillis, DateUtil.yearMonthFormat()));
                    requestData();
                    break;
                case PERIOD:
                    AppHelper.showShortToastRes(R.string.please_select);
                    break;
            }
        }
    }

    /**
     * Fires on both check and uncheck, because a radio button change unchecks the old button and
     * checks the new one. Only the checked call switches the range; the unchecked one just turns
     * its text blue.
     */
    @Event(value = {R.id.rb_day, R.id.rb_week, R.id.rb_month}, type = CompoundButton.OnCheckedChangeListener.class)
    private void rbChecked(CompoundButton button, boolean isChecked) {
        dayRadioButton.setText(R.string.all);
        if (isChecked) {
            button.setTextColor(getResources().getColor(R.color.white));
            switchRange(button.getId());
        } else {
            button.setTextColor(getResources().getColor(R.color.blue));
        }
    }


    @Event(R.id.ib_date)
    private void dateSelect(View view) {
        // Both ends of the picker open on today, and setMaxDate blocks choosing a future date.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth);
        dpd.setMaxDate(Calendar.getInstance());
        dpd.setStartTitle(getString(R.string.start_date));
        dpd.setEndTitle(getString(R.string.end_date));
        dpd.show(getFragmentManager(), "DatePickerDialog");
    }


    /**
     * Empty JSON is ignored. Only a parsed response with status 200 reaches the list or the chart.
     */
    private void handleHealthData(String json) {
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            HealthDataLastResponse hdr = gson.fromJson(json, HealthDataLastResponse.class);
            if (ObjectUtils.isNotEmpty(hdr) && hdr.getStatus() == 200) {
                if (dateType == DateType.DAY) {
                    // Appending lets pages accumulate; requestData clears the adapter when a new
                    // range starts at page 0.
                    adapter.addAll(hdr.getData());
                } else {
                    final List<HealthData> data = hdr.getData();
                    if (ObjectUtils.isNotEmpty(data)) {
                        ldlEntries = new ArrayList<>();
                        hdlEntries = new ArrayList<>();
                        tcEntries = new ArrayList<>();
                        tgEntries = new ArrayList<>();
                        // X is the position in the response list, not the measurement time, so
                        // points are evenly spaced. The HealthData record is attached as each
                        // entry's data object. A record whose ldl, hdl, tc or tg is null or not
                        // numeric is skipped.
                        for (int i = 0; i < data.size(); i++) {
                            float ldl, hdl, tc, tg;
                            try {
                                ldl = Float.parseFloat(data.get(i).getLdl());
                                hdl = Float.parseFloat(data.get(i).getHdl());
                                tc = Float.parseFloat(data.get(i).getTc());
                                tg = Float.parseFloat(data.get(i).getTg());
                            } catch (NumberFormatException | NullPointerException e) {
                                continue;
                            }
                            ldlEntries.add(new Entry(i, ldl, data.get(i)));
                            hdlEntries.add(new Entry(i, hdl, data.get(i)));
                            tcEntries.add(new Entry(i, tc, data.get(i)));
                            tgEntries.add(new Entry(i, tg, data.get(i)));
                        }
                        // The in-place branch assumes the four sets sit at indexes 0 to 3 in the
                        // order LDL, HDL, TC, TG, which is the order the else branch adds them.
                        // notifyDataChanged recalculates the data bounds, and the chart's
                        // notifyDataSetChanged recalculates its axes.
                        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
                            //把新数据放入已有的折线
                            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(ldlEntries);
                            ((LineDataSet) lineChart.getData().getDataSetByIndex(1)).setValues(hdlEntries);
                            ((LineDataSet) lineChart.getData().getDataSetByIndex(2)).setValues(tcEntries);
                            ((LineDataSet) lineChart.getData().getDataSetByIndex(3)).setValues(tgEntries);
                            lineChart.getData().notifyDataChanged();
                            lineChart.notifyDataSetChanged();
                        } else {
                            LineDataSet ldlSet = new LineDataSet(ldlEntries, "LDL");
                            //不使用虚线
                            ldlSet.disableDashedLine();
                            //设置折线宽/粗细
                            ldlSet.setLineWidth(1f);
                            //不填充颜色
                            ldlSet.setDrawFilled(false);
                            //设置模式Linear(折线)、STEPPED(阶梯线)、CUBIC_BEZIER(平滑曲线)
                            ldlSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                            //设置集合的圆点图标，用图片代替
                            ldlSet.setDrawIcons(true);
                            //设置拐点/转折点的气泡文字不显示
                            ldlSet.setDrawValues(false);
                            ldlSet.setFormLineWidth(1f);
                            ldlSet.setFormSize(15.f);
                            // Fewer points get bigger dots. For example, 5 entries get radius 2
                            // and 30 entries get radius 1; each set decides from its own size.
                            if (ldlEntries.size() < 7) {
                                //设置拐点处小圆点的半径
                                ldlSet.setCircleRadius(2);
                            } else {
                                ldlSet.setCircleRadius(1);
                            }
                            //拐点不画内圈
                            ldlSet.setDrawCircleHole(false);
                            //设置折线颜色
                            int ldlColor = x.app().getResources().getColor(R.color.green_07bf69);
                            ldlSet.setColor(ldlColor);
                            ldlSet.setCircleColor(ldlColor);

                            LineDataSet hdlSet = new LineDataSet(hdlEntries, "HDL");
                            hdlSet.disableDashedLine();
                            hdlSet.setLineWidth(1f);
                            hdlSet.setDrawFilled(false);
                            hdlSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                            hdlSet.setDrawIcons(true);
                            hdlSet.setDrawValues(false);
                            hdlSet.setFormLineWidth(1f);
                            hdlSet.setFormSize(15.f);
                            if (hdlEntries.size() < 7) {
                                hdlSet.setCircleRadius(2);
                            } else {
                                hdlSet.setCircleRadius(1);
                            }
                            hdlSet.setDrawCircleHole(false);
                            hdlSet.setColor(x.app().getResources().getColor(R.color.yellow_e9d105));
                            hdlSet.setCircleColor(x.app().getResources().getColor(R.color.yellow_e9d105));

                            LineDataSet tcSet = new LineDataSet(tcEntries, "TC");
                            tcSet.disableDashedLine();
                            tcSet.setLineWidth(1f);
                            tcSet.setDrawFilled(false);
                            tcSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                            tcSet.setDrawIcons(true);
                            tcSet.setDrawValues(false);
                            tcSet.setFormLineWidth(1f);
                            tcSet.setFormSize(15.f);
                            if (tcEntries.size() < 7) {
                                tcSet.setCircleRadius(2);
                            } else {
                                tcSet.setCircleRadius(1);
                            }
                            tcSet.setDrawCircleHole(false);
                            tcSet.setColor(x.app().getResources().getColor(R.color.day_data_divider));
                            tcSet.setCircleColor(x.app().getResources().getColor(R.color.day_data_divider));

                            LineDataSet tgSet = new LineDataSet(tgEntries, "TG");
                            tgSet.disableDashedLine();
                            tgSet.setLineWidth(1f);
                            tgSet.setDrawFilled(false);
                            tgSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                            tgSet.setDrawIcons(true);
                            tgSet.setDrawValues(false);
                            tgSet.setFormLineWidth(1f);
                            tgSet.setFormSize(15.f);
                            if (tgEntries.size() < 7) {
                                tgSet.setCircleRadius(2);
                            } else {
                                tgSet.setCircleRadius(1);
                            }
                            tgSet.setDrawCircleHole(false);
                            tgSet.setColor(x.app().getResources().getColor(R.color.week_sleep_bad));
                            tgSet.setCircleColor(x.app().getResources().getColor(R.color.week_sleep_bad));


                            // The order of addition sets the index each series has when a later
                            // response refills the chart in place.
                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            dataSets.add(ldlSet);
                            dataSets.add(hdlSet);
                            dataSets.add(tcSet);
                            dataSets.add(tgSet);

                            LineData lineData = new LineData(dataSets);
                            lineChart.setData(lineData);
                        }
                        // invalidate redraws with the new values, and animateX then plays the
                        // lines in from left to right over 2500 ms.
                        lineChart.invalidate();
                        // No average, maximum or minimum is computed for lipids, so these fields
                        // are blanked after each chart load.
                        avgValueText.setText("");
                        maxValueText.setText("");
                        minValueText.setText("");
                        lineChart.animateX(2500);
                    } else {
                        // A status 200 response with no records clears the chart, which then shows
                        // the no-data text set in setupChart.
                        lineChart.clear();
                        avgValueText.setText("");
                        maxValueText.setText("");
                        minValueText.setText("");
                    }
                }
            } else {
                // Whatever the date type, a null response or a status other than 200 adds a single
                // null item to the list adapter.
                adapter.add(null);
            }
        }
    }

    /**
     * Builds and runs the request for the current dateType and range; every result comes back
     * through the callback below.
     */
    private void requestData() {
        x.task().post(new Runnable() {
            @Override
            public void run() {
                // The loading view appears only for the first page, so load-more pages do not
                // cover the list already shown.
                if (pageIndex == 0) {
                    showLoading();
                }
                BaseRequest r;
                switch (dateType) {
                    case DAY:
                        // Clearing only on page 0 means refresh and day navigation replace the
                        // list, while load-more appends to it.
                        if (pageIndex == 0) {
                            adapter.clear();
                        }
                        r = new BloodFatRequest(device.getImei(), rangeStartMillis, rangeEndMillis, pageIndex, 0, deviceModel);
                        break;
                    case WEEK:
                        // Week, month and the default (picked period) all request page 0 for the
                        // whole range.
                        r = new BloodFatRequest(device.getImei(), rangeStartMillis, rangeEndMillis, 0, 0, deviceModel);
                        break;
                    case MONTH:
                        r = new BloodFatRequest(device.getImei(), rangeStartMillis, rangeEndMillis, 0, 0, deviceModel);
                        break;
                    default:
                        r = new BloodFatRequest(device.getImei(), rangeStartMillis, rangeEndMillis, 0, 0, deviceModel);
                        break;
                }
                r.setCallback(new BaseRequest.ResultCallback() {
                    @Override
                    public void onSuccess2(String json) {
                        // pageIndex is raised before the response is handled, on every success. A
                        // failure leaves it unchanged, so the next load-more asks for the same
                        // page again.
                        pageIndex++;
                        handleHealthData(json);
                    }

                    @Override
                    public void onFailure(ApiResultType apiResultType) {
                        // A failure only hides the loading view; the list, the chart and the range
                        // stay as they were.
                        dismissLoading();
                    }
                });
                r.execute();
            }
        });
    }

    /**
     * Runs once from initData and styles only the chart, axes and interaction; handleHealthData
     * adds the data sets later.
     */
    private void setupChart() {
        Description description = lineChart.getDescription();
        int descColor = getResources().getColor(R.color.blue);
        description.setTextColor(descColor);
        description.setText(getString(R.string.time));
        description.setTextSize(14f);
        //高亮值气泡布局类
        HealthDataMarkerView healthDataMarkerView = new HealthDataMarkerView(this, 10);
        healthDataMarkerView.setChartView(lineChart);
        //X坐标轴样式
        XAxis xAxis = lineChart.getXAxis();
        //设置标签即坐标对应值显示类
        xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
        //设置X坐标轴显示位置，默认在上方。 这里设置的是在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        //设置标签数量
        xAxis.setLabelCount(3);
        //Y坐标轴左
        YAxis leftAxis = lineChart.getAxisLeft();
        //移除所有限制线
        leftAxis.removeAllLimitLines();
        //设置坐标虚线显示
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        //将坐标轴零由显示设置为不显示
        leftAxis.setDrawZeroLine(false);
        //最上面一条刻度标签不显示
        leftAxis.setDrawTopYLabelEntry(false);
        //限制线绘制在数据之上
        leftAxis.setDrawLimitLinesBehindData(false);
        //Y坐标轴右
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.removeAllLimitLines();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawTopYLabelEntry(false);
        rightAxis.setDrawLimitLinesBehindData(false);

        // This text appears after lineChart.clear() in handleHealthData, or before the first chart
        // load.
        lineChart.setNoDataText(getString(R.string.chart_no_data_text));
        //设置背景色
        int bgColor = Color.WHITE;
        lineChart.setBackgroundColor(bgColor);
        //设置marker
        lineChart.setMarker(healthDataMarkerView);
        //设置坐标是否支持x与y同时缩放
        lineChart.setPinchZoom(false);
        //允许拖动
        lineChart.setDragEnabled(true);
        //设置是否支持缩放
        lineChart.setScaleEnabled(true);
        //响应触摸事件
        lineChart.setTouchEnabled(true);
        //不绘制网格背景
        lineChart.setDrawGridBackground(false);

        // With the legend off, the four series are told apart only by the colours set in
        // handleHealthData.
        lineChart.getLegend().setEnabled(false);

    }


    @Override
    public void onDateSet(DatePickerDialog dpd, int syear, int smonth, int sdayOfMonth, int eyear, int emonth, int edayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, syear);
        calendar.set(Calendar.MONTH, smonth);
        calendar.set(Calendar.DAY_OF_MONTH, sdayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Worked example: a start of 3 March becomes 2 March 23:59:59, so the whole of 3 March
        // falls inside the range.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long pickedStart = calendar.getTimeInMillis();

        // Only the date fields change here, so the end keeps the 23:59:59 time. An end of 5 March
        // becomes 5 March 23:59:59, and picking the same day for both ends still passes the check
        // below.
        calendar.set(Calendar.YEAR, eyear);
        calendar.set(Calendar.MONTH, emonth);
        calendar.set(Calendar.DAY_OF_MONTH, edayOfMonth);

        long pickedEnd = calendar.getTimeInMillis();

        if (pickedStart >= pickedEnd) {
            AppHelper.showShortToastRes(R.string.err_select_time);
            return;
        }
        dateType = DateType.PERIOD;
        rangeStartMillis = pickedStart;
        rangeEndMillis = pickedEnd;

        chartLayout.setVisibility(View.VISIBLE);
        easyRecyclerView.setVisibility(View.GONE);

        // Calendar months start at 0, so one is added to each month for display.
        String desc = String.format("%s/%s/%s - %s/%s/%s", syear, smonth + 1, sdayOfMonth, eyear, emonth + 1, edayOfMonth);
        dateText.setText(desc);
        // clearCheck fires rbChecked with isChecked false for the checked button. That only
        // recolours it and never calls switchRange, so the PERIOD type set above is kept.
        segmentGroup.clearCheck();
        adapter.clear();
        requestData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate pairs with unregistering in onDestroy, so the bus delivers to
        // this activity only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void onRefresh() {
        // Resets day mode to its default: today as the anchor, a fixed 2010 start through the end
        // of today as the range, and page 0 with an empty list.
        dayMillis = DateUtil.startOfDayMillis();
        dateText.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
        dayRadioButton.setText(R.string.all);
        rangeStartMillis = DateUtil.dateMillis(2010, 1, 1);
        rangeEndMillis = DateUtil.endOfDayMillis();
        pageIndex = 0;
        adapter.clear();
        onLoadMore();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(News news) {
        news.getId();
    }
}
