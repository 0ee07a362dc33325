/*
 * Shows one device's weight records, either as a paged list of all records (the day mode) or as a
 * line chart of weight and fat for a week, a month or a picked date range. readIntentExtras takes
 * the device, initData builds the title, the chart and the list adapter, and initViews starts the
 * first load through onRefresh. The radio buttons (through rbChecked and switchRange), the back
 * and next arrows, and the range picker all rewrite dateType and the startMillis/endMillis range
 * before calling loadData. loadData's callback hands the JSON to showChart, which adds the records
 * to the list, redraws the chart and fills the average, maximum and minimum texts. The fields
 * pageIndex and dayMillis carry paging and day-stepping state between these calls.
 */
package com.melvitro.myfamily.activityHealth;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.melvitro.myfamily.model.BodyData;
import com.melvitro.myfamily.model.BodyDataResponse;
import com.melvitro.myfamily.model.DateType;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.TimeXAxisFormatter;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.view.BodyDataMarkerView;
import com.melvitro.myfamily.view.TitleBar;
import com.s.datepickerdialog.date.DatePickerDialog;

import app.adapter.WeightHolder;
import app.request.BaseRequest;
import app.request.BodyDataRequest;
import app.util.AppHelper;
import app.util.DateUtil;
import app.util.DateUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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

/** 体重图表 */
@ContentView(R.layout.activity_health_recycle)
public class WeightChartActivity extends BaseActivity
    implements DatePickerDialog.OnDateSetListener,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnItemClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

  @ViewInject(R.id.titleBar)
  private TitleBar titleBar;

  @ViewInject(R.id.easyrecyclerview)
  private EasyRecyclerView recyclerView;

  @ViewInject(R.id.relativeLayout)
  private RelativeLayout relativeLayout;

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

  @ViewInject(R.id.warn)
  private LinearLayout warn;

  /**
   * Selects how the arrows move the range; PERIOD is set only by the range picker, and in that
   * mode both arrows just show a prompt.
   */
  private DateType dateType;

  private UserDevice userDevice;

  /**
   * Start of the day that DAY stepping moves from; readIntentExtras and onRefresh reset it to the
   * start of today, and each DAY arrow step moves it by one day.
   */
  private long dayMillis;

  /**
   * Lower and upper bound sent with every request; the arrows, the radio buttons, the picker and
   * onRefresh each rewrite this pair before loading.
   */
  private long startMillis;

  private long endMillis;

  private RecyclerArrayAdapter<BodyData> adapter;

  /**
   * Page number for the next paged request; clearing loads and onRefresh reset it to 0, and each
   * response that parses to a non-empty object raises it by one.
   */
  private int pageIndex = 0;

  /**
   * Opens a two-date range picker with both ends preset to today and no later date selectable; the
   * chosen range arrives in onDateSet.
   */
  @Event(value = R.id.tv_date_select)
  private void dateSelect(View view) {
    Calendar calendar = Calendar.getInstance();
    int y = calendar.get(Calendar.YEAR);
    int m = calendar.get(Calendar.MONTH);
    int d = calendar.get(Calendar.DAY_OF_MONTH);
    com.s.datepickerdialog.date.DatePickerDialog datePickerDialog =
        com.s.datepickerdialog.date.DatePickerDialog.newInstance(this, y, m, d, y, m, d);
    datePickerDialog.setMaxDate(Calendar.getInstance());
    datePickerDialog.setStartTitle(getString(R.string.start_date));
    datePickerDialog.setEndTitle(getString(R.string.end_date));
    datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
  }

  @Event(value = R.id.tv_last)
  @SuppressLint("StringFormatInvalid")
  private void lastClick(View view) {
    switch (dateType) {
      case DAY:
        {
          rbDay.setText(R.string.day_record);
          endMillis = dayMillis;
          // TimeUtils.getMillis adds timeSpan times unit, so this is one day (86400000 ms)
          // earlier. The old day start becomes the end, and dayMillis follows the new start so the
          // next back step continues from it; from today's start the range becomes yesterday's
          // start to today's start.
          dayMillis = startMillis = TimeUtils.getMillis(endMillis, -1, 86400000);
          textDate.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
          loadData(true, false);
          break;
        }
      case WEEK:
        {
          endMillis = startMillis;
          // Moves the week back seven days; the label combines the year and month of the end with
          // the Joda week-of-weekyear of the new start.
          startMillis = TimeUtils.getMillis(endMillis, -7, 86400000);
          String yearMonth = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
          textDate.setText(
              String.format(
                  getString(R.string.chart_week_desc),
                  yearMonth,
                  String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
          loadData(true, true);
          break;
        }
      case MONTH:
        {
          // Both bounds come from the month before the current end, so the range always covers one
          // whole calendar month.
          startMillis = DateUtil2.getMonthStart(DateUtil2.getLastMonth(endMillis));
          endMillis = DateUtil2.getMonthEnd(DateUtil2.getLastMonth(endMillis));
          textDate.setText(DateUtil2.formatYearMonth(endMillis));
          loadData(true, true);
          break;
        }
      case PERIOD:
        AppHelper.showShortToastRes(R.string.please_select);
        break;
    }
  }

  @Event(value = R.id.tv_next)
  @SuppressLint("StringFormatInvalid")
  private void nextClick(View view) {
    // Forward steps are refused once the range end lies after the current time, as after
    // onRefresh, whose end is the end of today.
    if (endMillis > TimeUtils.getNowMills()) {
      AppHelper.showShortToastRes(R.string.no_more_data);
      return;
    }
    switch (dateType) {
      case DAY:
        {
          // The old end becomes the new start and the end moves one day later; dayMillis tracks
          // the new start so that a later back step begins from it.
          startMillis = endMillis;
          endMillis = TimeUtils.getMillis(startMillis, 1, 86400000);
          dayMillis = startMillis;
          textDate.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
          loadData(true, false);
          break;
        }
      case WEEK:
        {
          startMillis = endMillis;
          endMillis = TimeUtils.getMillis(startMillis, 7, 86400000);
          String yearMonth = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
          textDate.setText(
              String.format(
                  getString(R.string.chart_week_desc),
                  yearMonth,
                  String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
          loadData(true, true);
          break;
        }
      case MONTH:
        {
          // Both bounds come from the month after the current end, mirroring the back step.
          startMillis = DateUtil2.getMonthStart(DateUtil2.getNextMonth(endMillis));
          endMillis = DateUtil2.getMonthEnd(DateUtil2.getNextMonth(endMillis));
          textDate.setText(DateUtil2.formatYearMonth(endMillis));
          loadData(true, true);
          break;
        }
      case PERIOD:
        AppHelper.showShortToastRes(R.string.please_select);
        break;
    }
  }

  /**
   * @param clearList 是否清空之前数据
   * @param formatMillis 两种取值发出相同的请求
   */
  private void loadData(boolean clearList, boolean formatMillis) {
    // The spinner check reads pageIndex before clearList resets it, so the spinner shows only
    // while no page has been loaded yet.
    if (pageIndex == 0) {
      showLoading();
    }
    BaseRequest request;
    // A clearing load empties the list, restarts at page 0 and sends the range without a page
    // number; otherwise the current pageIndex asks for the next page.
    if (clearList) {
      adapter.clear();
      pageIndex = 0;
      if (formatMillis) {
        request = new BodyDataRequest(userDevice.getImei(), startMillis, endMillis);
      } else {
        request = new BodyDataRequest(userDevice.getImei(), startMillis, endMillis);
      }
    } else {
      request = new BodyDataRequest(userDevice.getImei(), startMillis, endMillis, pageIndex);
    }
    // Success passes the raw JSON to showChart; failure only hides the loading indicator.
    request.setCallback(
        new BaseRequest.ResultCallback() {

          @Override
          public void onSuccess2(String result) {
            showChart(result);
          }

          @Override
          public void onFailure(ApiResultType result) {
            dismissLoading();
          }
        });
    request.execute();
  }

  /**
   * Appends the parsed records to the list, then plots only this response's records, because
   * setData replaces the whole chart. A blank result returns at once and changes nothing.
   */
  private void showChart(String result) {
    if (TextUtils.isEmpty(result)) {
      return;
    }
    BodyDataResponse response = new Gson().fromJson(result, BodyDataResponse.class);
    if (ObjectUtils.isNotEmpty(response)) {
      adapter.addAll(response.getData());
      pageIndex++;
      List<BodyData> listBodyData = response.getData();
      // The list is reversed in place after being given to the adapter, so the chart's x order is
      // the reverse of the response order.
      Collections.reverse(listBodyData);
      if (ObjectUtils.isNotEmpty(listBodyData)) {
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        double avgWeight = 0;
        for (int i = 0; i < listBodyData.size(); i++) {
          BodyData data = listBodyData.get(i);
          avgWeight += data.getWeight();
          // x is the position in the reversed list, not a time; each Entry carries its BodyData as
          // payload.
          float xValue = i;
          values1.add(new Entry(xValue, (float) data.getWeight(), data));
          values2.add(new Entry(xValue, (float) data.getFat(), data));
        }
        LineDataSet weightDataSet, fatValueDataSet;
        List<ILineDataSet> sets = new ArrayList<>();
        weightDataSet = new LineDataSet(values1, getString(R.string.weight));
        weightDataSet.disableDashedLine();
        weightDataSet.setLineWidth(1f);
        weightDataSet.setDrawFilled(false);
        weightDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        weightDataSet.setDrawIcons(true);
        weightDataSet.setDrawValues(false);
        weightDataSet.setFormLineWidth(1f);
        weightDataSet.setFormSize(15.f);
        // Points are drawn larger for short series: 5 records give radius 2, while 10 records give
        // radius 1.
        if (values1.size() < 7) {
          weightDataSet.setCircleRadius(2f);
        } else {
          weightDataSet.setCircleRadius(1f);
        }
        weightDataSet.setDrawCircleHole(false);
        weightDataSet.setColor(x.app().getResources().getColor(R.color.color36D98D));
        weightDataSet.setCircleColor(x.app().getResources().getColor(R.color.color36D98D));

        fatValueDataSet = new LineDataSet(values2, "脂肪值");
        fatValueDataSet.disableDashedLine();
        fatValueDataSet.setLineWidth(1f);
        fatValueDataSet.setDrawFilled(false);
        fatValueDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        fatValueDataSet.setDrawIcons(true);
        fatValueDataSet.setDrawValues(false);
        fatValueDataSet.setFormLineWidth(1f);
        fatValueDataSet.setFormSize(15.f);
        if (values2.size() < 7) {
          fatValueDataSet.setCircleRadius(2f);
        } else {
          fatValueDataSet.setCircleRadius(1f);
        }
        fatValueDataSet.setDrawCircleHole(false);
        fatValueDataSet.setColor(x.app().getResources().getColor(R.color.yellow_dabd48));
        fatValueDataSet.setCircleColor(x.app().getResources().getColor(R.color.yellow_dabd48));

        sets.add(weightDataSet);
        sets.add(fatValueDataSet);
        LineData data = new LineData(sets);
        lineChart.setData(data);
        // The average is the weight sum divided by the count: weights 60, 62 and 64 give 62.0. The
        // maximum and minimum come from the weight set only, so fat is never summarised.
        textValueAvg.setText(String.format(Locale.getDefault(), "%.1f",avgWeight / listBodyData.size()));
        textValueMax.setText(String.format(Locale.getDefault(), "%.1f",weightDataSet.getYMax()));
        textValueMin.setText(String.format(Locale.getDefault(), "%.1f",weightDataSet.getYMin()));
        lineChart.animateX(1000);
      } else {
        // A response without records clears the chart and blanks the three summary texts.
        lineChart.clear();
        textValueAvg.setText("");
        textValueMax.setText("");
        textValueMin.setText("");
      }
    }
  }

  /**
   * Any change of check resets the day button's label. The newly checked button turns white and
   * loads its range, while the button losing the check turns blue; clearCheck in onDateSet also
   * ends up here for the button being unchecked.
   */
  @Event(
      type = CompoundButton.OnCheckedChangeListener.class,
      value = {R.id.rb_day, R.id.rb_week, R.id.rb_month})
  private void rbChecked(CompoundButton button, boolean checked) {
    rbDay.setText(R.string.all);
    if (checked) {
      button.setTextColor(getResources().getColor(R.color.white));
      switchRange(button.getId());
    } else {
      button.setTextColor(getResources().getColor(R.color.blue));
    }
  }

  /**
   * One-time chart styling: only the right Y axis is shown, x labels come from TimeXAxisFormatter,
   * and a BodyDataMarkerView is attached as the touch marker.
   */
  private void setupChart() {
    Description desc = lineChart.getDescription();
    desc.setTextColor(getResources().getColor(R.color.blue));
    desc.setText(getString(R.string.time));
    desc.setTextSize(14f);
    MarkerView mMarkerView = new BodyDataMarkerView(this, 0);
    mMarkerView.setChartView(lineChart);
    XAxis xAxis = lineChart.getXAxis();
    xAxis.setValueFormatter(new TimeXAxisFormatter(lineChart));
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawAxisLine(true);
    xAxis.setDrawGridLines(false);
    xAxis.setLabelCount(3);

    YAxis rightYAxis = lineChart.getAxisRight();
    rightYAxis.setDrawLabels(true);
    rightYAxis.setDrawAxisLine(false);
    rightYAxis.removeAllLimitLines();
    rightYAxis.setDrawTopYLabelEntry(true);
    // A dash length of 10 with a zero gap draws the grid lines solid.
    rightYAxis.enableGridDashedLine(10f, 0f, 0f);
    rightYAxis.setDrawZeroLine(false);
    rightYAxis.setDrawLimitLinesBehindData(false);
    rightYAxis.setTextSize(18f);
    rightYAxis.setEnabled(true);

    lineChart.setNoDataText(getString(R.string.chart_no_data_text));
    lineChart.setBackgroundColor(Color.WHITE);
    lineChart.setMarker(mMarkerView);
    lineChart.setPinchZoom(false);
    lineChart.setDragEnabled(true);
    lineChart.setScaleEnabled(true);
    lineChart.setTouchEnabled(true);
    lineChart.setDrawGridBackground(false);
    lineChart.getAxisLeft().setEnabled(false);
    Legend legend = lineChart.getLegend();
    legend.setForm(Legend.LegendForm.CIRCLE);
    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
  }

  private void setupTexts() {
    titleBar.setTitle(R.string.weight);
    textValueTitle.setText(R.string.weight_with_unit);
    textAvgTitle.setText(R.string.avg_weight);
    textValueAvgUnit.setText(R.string.weight_unit);
    textValueMinUnit.setText(R.string.weight_unit);
    textValueMaxUnit.setText(R.string.weight_unit);
  }

  /**
   * Day shows the list and reloads all history through initViews and onRefresh. Week and month
   * hide the list, show the chart, and load the current week or month as one unpaged request.
   */
  @SuppressLint("StringFormatInvalid")
  private void switchRange(int checkId) {
    if (checkId == R.id.rb_day) {
      relativeLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      dateType = DateType.DAY;
      textDate.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthDayFormat()));
      initViews();
    } else {
      relativeLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
      if (checkId == R.id.rb_week) {
        dateType = DateType.WEEK;
        startMillis = DateUtil.getWeekStart();
        endMillis = DateUtil.getWeekEnd();
        String yearMonth = TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat());
        textDate.setText(
            String.format(
                getString(R.string.chart_week_desc),
                yearMonth,
                String.valueOf(new DateTime(startMillis).getWeekOfWeekyear())));
      } else if (checkId == R.id.rb_month) {
        dateType = DateType.MONTH;
        startMillis = DateUtil.monthStartMillis();
        endMillis = DateUtil.monthEndMillis();
        textDate.setText(TimeUtils.millis2String(endMillis, DateUtil.yearMonthFormat()));
      }
      loadData(true, true);
    }
  }

  @Override
  public void onDateSet(
      com.s.datepickerdialog.date.DatePickerDialog datePickerDialog,
      int startYear,
      int startMonthOfYear,
      int startDayOfMonth,
      int endYear,
      int endMonthOfYear,
      int endDayOfMonth) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, startYear);
    calendar.set(Calendar.MONTH, startMonthOfYear);
    calendar.set(Calendar.DATE, startDayOfMonth);
    // The start becomes 23:59:59, then moves back one day to the last second before the chosen
    // start day, so that whole day is covered. The end keeps this time of day on the chosen end
    // date, so picking the same day for both gives a 24-hour range that passes the check below.
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    calendar.add(Calendar.DAY_OF_YEAR, -1);
    long pickedStart = calendar.getTimeInMillis();
    calendar.set(Calendar.YEAR, endYear);
    calendar.set(Calendar.MONTH, endMonthOfYear);
    calendar.set(Calendar.DATE, endDayOfMonth);
    long pickedEnd = calendar.getTimeInMillis();
    // A start after the end keeps the previous range and only shows an error.
    if (pickedStart >= pickedEnd) {
      AppHelper.showShortToastRes(R.string.err_select_time);
      return;
    }
    dateType = DateType.PERIOD;
    startMillis = pickedStart;
    endMillis = pickedEnd;
    // Calendar months are zero-based, hence the +1 in the label.
    String date =
        String.format(
            "%s/%s/%s - %s/%s/%s",
            startYear,
            (startMonthOfYear + 1),
            startDayOfMonth,
            endYear,
            (endMonthOfYear + 1),
            endDayOfMonth);
    textDate.setText(date);
    // Unchecking the presets marks the custom range as active; the button losing its check still
    // runs rbChecked.
    rgSegment.clearCheck();
    adapter.clear();
    loadData(true, true);
  }

  /**
   * Sends initViews to onRefresh, so the Day button and any initViews caller both get the full
   * reset.
   */
  @Override
  protected void initViews() {
    onRefresh();
  }

  @Override
  protected void readIntentExtras(Bundle bundle) {
    dateType = DateType.DAY;
    userDevice = bundle.getParcelable("device");
    dayMillis = DateUtil.startOfDayMillis();
    warn.setVisibility(View.GONE);
  }

    @Override
  protected void initData(Bundle savedInstanceState) {
    setupTitleBar(titleBar);
    setupTexts();
    setupChart();
    adapter=new RecyclerArrayAdapter<BodyData>(this) {
      @Override
      public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeightHolder(parent,0,userDevice);
      }
    };
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapterWithProgress(adapter);
    adapter.setNoMore(R.layout.view_nomore);
    recyclerView.setRefreshListener(this);
    adapter.setMore(R.layout.view_more, this);

    relativeLayout.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration is paired with unregister in onDestroy, so the bus holds no reference to the
    // activity after it is destroyed.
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
    loadData(false, true);
  }

  @Override
  public void onRefresh() {
    dayMillis = DateUtil.startOfDayMillis();
    textDate.setText(TimeUtils.date2String(TimeUtils.getNowDate(), DateUtil.yearMonthDayFormat()));
    rbDay.setText(R.string.all);
    startMillis = DateUtil.dateMillis(2010, 1, 1);
    endMillis = DateUtil.endOfDayMillis();
    pageIndex = 0;
    adapter.clear();
    onLoadMore();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveNews(News news) {
    news.getId();
  }
}
