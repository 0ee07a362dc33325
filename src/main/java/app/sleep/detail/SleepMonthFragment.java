/*
 * Shows one calendar month of a device's sleep data: a calendar with per-day marks, sleep stage,
 * heart rate and breathing charts, and two summary texts. Once the activity is created it binds
 * the views, sizes the chart viewports from the month's date labels, computes the current month's
 * first and last day and posts a LoadRangeTask; the previous and next buttons shift those days by
 * a month and post again. The task's ResponseHandler writes this fragment's package-visible maps,
 * formats and views directly, so they must be set up before the first load is posted.
 */
package app.sleep.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.SleepData;
import com.melvitro.myfamily.view.KCalendar;

import app.util.ChartBuilder;
import app.util.DateUtil2;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import lecho.lib.hellocharts.view.LineChartView;

import org.xutils.x;

public class SleepMonthFragment extends Fragment {

    private ImageView previousButton;

    private ImageView nextButton;

    private TextView dateText;

    KCalendar calendar;

    TextView weekOneText;

    TextView weekTwoText;

    LineChartView monthChart;

    LineChartView heartChart;

    LineChartView breathChart;

    /**
     * 开始日期和结束日期
     */
    public String startDate, endDate;
    /**
     * Device id read from the host activity's intent extras; LoadRangeTask sends it with every
     * request.
     */
    String imei;

    /**
     * Per-day labels passed with the maps to ChartBuilder; their count also sizes each chart's
     * viewport.
     */
    String[] dateLabels;

    {
        // the week labels are loaded but not kept
        x.app().getResources().getStringArray(R.array.week_chart);
    }

    /**
     * Filled and cleared by ResponseHandler: calendarMarks holds drawable ids keyed by yyyy.MM.dd
     * day, the other three are keyed by yy.MM.dd day.
     */
    HashMap<String, Integer> calendarMarks = new HashMap<>();
    HashMap<String, SleepData> sleepDataByDate = new HashMap<>();
    HashMap<String, Float> heartRateByDate = new HashMap<>();
    HashMap<String, Float> breathByDate = new HashMap<>();

    /**
     * The pattern comes from a string resource; this and the next two formats are switched to UTC
     * in onActivityCreated, which the whole-day arithmetic in ResponseHandler relies on.
     */
    SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(x.app().getString(R.string.HHmm), Locale.getDefault());

    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy.MM.dd", Locale.getDefault());

    /**
     * Used by the month buttons to parse and print startDate and endDate; it keeps the default
     * time zone.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yy.MM.dd");

    public static SleepMonthFragment newInstance() {
        Bundle args = new Bundle();
        SleepMonthFragment fragment = new SleepMonthFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        this.setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_sleep_details_month, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity must start with extras holding imei; with no extras getExtras returns null
        // and this line throws.
        imei = getActivity().getIntent().getExtras().getString("imei");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        previousButton = Objects.requireNonNull(getView()).findViewById(R.id.imageView_previous);
        nextButton = Objects.requireNonNull(getView()).findViewById(R.id.imageView_next);
        dateText = Objects.requireNonNull(getView()).findViewById(R.id.textView_date);
        calendar = Objects.requireNonNull(getView()).findViewById(R.id.calendar_sleep_month);
        weekOneText = Objects.requireNonNull(getView()).findViewById(R.id.tv_data_one_week1);
        weekTwoText = Objects.requireNonNull(getView()).findViewById(R.id.tv_data_one_week2);
        monthChart = Objects.requireNonNull(getView()).findViewById(R.id.ColumnChartView_month);
        heartChart = Objects.requireNonNull(getView()).findViewById(R.id.lineChartView_week_month_heart);
        breathChart = Objects.requireNonNull(getView()).findViewById(R.id.lineChartView_week_month_breath);
        calendar.init();

        dateLabels = DateUtils.getMonthDates();
        ChartBuilder.setViewportWithScroll(monthChart, -1, 12, dateLabels.length, 0, dateLabels.length);
        ChartBuilder.setViewportWithScroll(heartChart, -1, 105, dateLabels.length, 40, dateLabels.length);
        ChartBuilder.setViewportWithScroll(breathChart, -1, 32, dateLabels.length, 5, dateLabels.length);


        // Both bounds come from the current time, so the first screen always shows the present
        // month.
        startDate = TimeUtils.millis2String(DateUtil2.getMonthStart(System.currentTimeMillis()), ChartBuilder.dateTimeFormat);
        endDate = TimeUtils.millis2String(DateUtil2.getMonthEnd(System.currentTimeMillis()), ChartBuilder.dateTimeFormat);

        // Appending noon to the last day lets the full date-time format parse it; the title shows
        // that month's year and month.
        dateText.setText(DateUtil2.formatYearMonth(TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat)));

        hourMinuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));  // zero time zone
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));  // zero time zone
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));  // zero time zone

        // Moving back has no lower bound: each click moves both bounds one month earlier, steps
        // the calendar, retitles and reloads.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //向左
                startDate = TimeUtils.millis2String(DateUtil2.getMonthStart(DateUtil2.getLastMonth(TimeUtils.string2Millis(startDate, compactDateFormat))), compactDateFormat);
                endDate = TimeUtils.millis2String(DateUtil2.getMonthEnd(DateUtil2.getLastMonth(TimeUtils.string2Millis(endDate, compactDateFormat))), compactDateFormat);
                calendar.lastMonth();
                dateText.setText(DateUtil2.formatYearMonth(TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
                loadRange(startDate, endDate);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //向右
                long nextMonthStart = DateUtil2.getMonthStart(DateUtil2.getNextMonth(TimeUtils.string2Millis(endDate, compactDateFormat)));
                // Moving forward stops when the next month would start after now, so no future
                // month is ever requested.
                if (nextMonthStart > TimeUtils.getNowMills()) {
                    ToastUtils.showShort(R.string.no_more_data);
                    return;
                }
                // Both bounds change only after the check passes, so a refused click leaves the
                // shown month as it was.
                startDate = TimeUtils.millis2String(DateUtil2.getMonthStart(DateUtil2.getNextMonth(TimeUtils.string2Millis(startDate, compactDateFormat))), compactDateFormat);
                endDate = TimeUtils.millis2String(DateUtil2.getMonthEnd(DateUtil2.getNextMonth(TimeUtils.string2Millis(endDate, compactDateFormat))), compactDateFormat);
                calendar.nextMonth();
                dateText.setText(DateUtil2.formatYearMonth(TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat)));
                loadRange(startDate, endDate);
            }
        });

        // The first load is posted last, after the formats are in UTC and every view the handler
        // writes has been found.
        loadRange(startDate, endDate);

    }

    /**
     * Logs the bounds and posts a new LoadRangeTask through x.task(), so the request is built when
     * that task runs rather than inside this call.
     */
    private void loadRange(String startDate, String endDate) {
        LogUtils.d(startDate, endDate, TimeUtils.string2Millis(startDate + " 12:00:00", ChartBuilder.dateTimeFormat), TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat));
        x.task().post(new LoadRangeTask(this, startDate, endDate));
    }
}
