/*
 * Shows one week of sleep data: a sleep-quality column chart, a sleep column chart, heart-rate and
 * breathing line charts, and average sleep and deep-sleep times. onActivityCreated binds the
 * views, sets the range to the current week, and wires the previous and next buttons. Each button
 * shifts startDate, endDate and weekDates by seven days and then calls loadWeekData. That posts a
 * WeekDataTask, whose WeekDataCallback refills the four maps held here and redraws the charts and
 * texts from them.
 */
package app.sleep.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.SleepData;

import app.util.ChartBuilder;
import app.util.DateUtil2;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.xutils.x;

/**
 * 周睡眠详情Fragment
 */
public class SleepWeekFragment extends Fragment {

    ColumnChartView weekTopChart;

    TextView sleepDurationText;

    TextView deepSleepText;

    ColumnChartView weekDataChart;

    LineChartView heartChart;

    LineChartView breathChart;

    private ImageView previousButton;
    private ImageView nextButton;
    private TextView dateText;

    public SleepWeekFragment() {
    }

    public static SleepWeekFragment newInstance() {
        Bundle fragmentArguments = new Bundle();
        SleepWeekFragment fragment = new SleepWeekFragment();
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    /**
     * Passed as the first argument of each SleepPadManyDaysRequest built by WeekDataTask.
     */
    String imei;

    /**
     * Week bounds as "yy.MM.dd" strings written by dateFormat in the default time zone. The
     * buttons move both by seven days, and the callback parses the start again to build its map
     * keys.
     */
    public String startDate;
    public String endDate;

    /**
     * Shifted by getAdjacentWeekDates separately from startDate. The callback reads it when the
     * reply arrives, not when the request was made.
     */
    String[] weekDates;// W0-W6
    String[] weekLabels = x.app().getResources().getStringArray(R.array.week_chart);

    /**
     * Per-day values keyed by "yy.MM.dd" strings from shortDateFormat. WeekDataCallback clears and
     * refills all four on each reply, then passes them to ChartBuilder.
     */
    HashMap<String, Integer> sleepQualityMap = new HashMap<>();
    HashMap<String, SleepData> sleepDataMap = new HashMap<>();
    HashMap<String, Float> heartRateMap = new HashMap<>();
    HashMap<String, Float> breathRateMap = new HashMap<>();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");
    SimpleDateFormat timeFormat = new SimpleDateFormat(x.app().getString(R.string.HHmm), Locale.getDefault());
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy.MM.dd", Locale.getDefault());


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already returned the inflated layout, so getView is set here.
        // requireNonNull turns a null view into an immediate failure.
        previousButton = Objects.requireNonNull(getView()).findViewById(R.id.imageView_previous);
        nextButton = Objects.requireNonNull(getView()).findViewById(R.id.imageView_next);
        dateText = Objects.requireNonNull(getView()).findViewById(R.id.textView_date);
        weekTopChart = Objects.requireNonNull(getView()).findViewById(R.id.ColumnChartView_week_top);
        sleepDurationText = Objects.requireNonNull(getView()).findViewById(R.id.tv_data_one_week1);
        deepSleepText = Objects.requireNonNull(getView()).findViewById(R.id.tv_data_one_week2);
        weekDataChart = Objects.requireNonNull(getView()).findViewById(R.id.ColumnChartView_data_week);
        heartChart = Objects.requireNonNull(getView()).findViewById(R.id.lineChartView_week_month_heart);
        breathChart = Objects.requireNonNull(getView()).findViewById(R.id.lineChartView_week_month_breath);


        // Recomputed on every call, so a recreated view goes back to the current week even though
        // the instance is retained.
        startDate = TimeUtils.millis2String(DateUtil2.getWeekStart(System.currentTimeMillis()), dateFormat);
        endDate = TimeUtils.millis2String(DateUtil2.getWeekEnd(System.currentTimeMillis()), dateFormat);
        dateText.setText(String.format("%s-%s", DateUtil2.formatSlashDate(TimeUtils.string2Millis(startDate + " 12:00:00", ChartBuilder.dateTimeFormat)), DateUtil2.formatSlashDate(TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat))));

        weekDates = DateUtils.getWeekDates(0L);

        ChartBuilder.setViewportWithScroll(weekDataChart, -0.1f, 12, 7, 0, 7);
        ChartBuilder.setViewportWithScroll(heartChart, -1, 105, 7, 40, 7);
        ChartBuilder.setViewportWithScroll(breathChart, -1, 32, 7, 5, 7);
        ChartBuilder.setViewportWithScroll(weekTopChart, -0.5f, 5f, 6.5f, 0, 7);

        heartChart.setZoomEnabled(false);
        breathChart.setZoomEnabled(false);
        weekDataChart.setZoomEnabled(false);
        weekTopChart.setZoomEnabled(false);

        // These formats are switched to UTC before the first loadWeekData below. This keeps the
        // callback's day-offset keys and formatted durations free of the local offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        fullDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses with dateFormat, adds -7 × TimeConstants.DAY and formats again. This
                // button has no lower bound, so any earlier week can be reached.
                startDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(startDate, dateFormat), -7, TimeConstants.DAY), dateFormat);
                endDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(endDate, dateFormat), -7, TimeConstants.DAY), dateFormat);
                // weekDates moves here from its first entry, apart from the string bounds. Both
                // must move together for the charts to match the date label.
                weekDates = DateUtils.getAdjacentWeekDates(weekDates[0], 396);

                dateText.setText(String.format("%s-%s", DateUtil2.formatSlashDate(TimeUtils.string2Millis(startDate + " 12:00:00", ChartBuilder.dateTimeFormat)), DateUtil2.formatSlashDate(TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat))));
                loadWeekData(startDate, endDate);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start plus 7 × 86,400,000 ms is compared with the current time. When that moment
                // is still ahead, a toast is shown and neither the bounds nor weekDates change.
                if (TimeUtils.getMillis(TimeUtils.string2Millis(startDate, dateFormat), 7, TimeConstants.DAY) > TimeUtils.getNowMills()) {
                    ToastUtils.showShort(R.string.no_more_data);
                } else {
                    startDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(startDate, dateFormat), 7, TimeConstants.DAY), dateFormat);
                    endDate = TimeUtils.millis2String(TimeUtils.getMillis(TimeUtils.string2Millis(endDate, dateFormat), 7, TimeConstants.DAY), dateFormat);
                    weekDates = DateUtils.getAdjacentWeekDates(weekDates[6], 326);
                    dateText.setText(String.format("%s-%s", DateUtil2.formatSlashDate(TimeUtils.string2Millis(startDate + " 12:00:00", ChartBuilder.dateTimeFormat)), DateUtil2.formatSlashDate(TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat))));
                    loadWeekData(startDate, endDate);
                }
            }
        });

        loadWeekData(startDate, endDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setRetainInstance(true);
        return inflater.inflate(R.layout.fragment_sleep_details_week, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so imei is set before the first task reads
        // it.
        imei = getActivity().getIntent().getExtras().getString("imei");
    }

    /**
     * The parameters shadow the fields, and WeekDataTask keeps them in final fields. A later
     * button press therefore does not change the range of a request already posted.
     */
    private void loadWeekData(String startDate, String endDate) {
        LogUtils.d(startDate, endDate, TimeUtils.string2Millis(startDate + " 12:00:00", ChartBuilder.dateTimeFormat), TimeUtils.string2Millis(endDate + " 12:00:00", ChartBuilder.dateTimeFormat));
        WeekDataTask dataTask = new WeekDataTask(this, startDate, endDate);
        x.task().post(dataTask);
    }
}
