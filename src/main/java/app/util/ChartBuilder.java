package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.SleepData;
import com.melvitro.myfamily.model.SleepingPadM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.xutils.x;

import e6.b_2;
import e6.c_2;
import e6.g_2;
import e6.h_2;
import e6.j_2;
import e6.k_2;
import e6.m_2;
import e6.o_2;

/**
 * Static helpers that build chart data for daily and weekly breath, heart, turnover and sleep
 * charts, and set chart viewports.
 */
public class ChartBuilder {


    /**
     * Shared formatters use a two-digit year. SimpleDateFormat is not thread-safe, which is why
     * the date helpers below are synchronized.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy.MM.dd HH:mm:ss");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");

    /**
     * Returns four percentage strings in the order deep sleep, sleep, awake, out of bed. The first
     * three are rounded on their own and the fourth gets what is left, so the four add up to 100.
     * For example, 1, 1, 1, 3 gives a total of 6, then 17%, 17%, 17% and 100 - 51 = 49%.
     */
    public static String[] toPercentages(float deepSleep, float sleep, float awake, float outOfBedTime) {
        float total = deepSleep + sleep + outOfBedTime + awake;
        String[] percentages = new String[4];
        float[] data = new float[4];
        data[0] = deepSleep;
        data[1] = sleep;
        data[2] = awake;
        data[3] = outOfBedTime;

        int temp = 0;
        for (int i = 0; i < data.length; i++) {
            if (i < data.length - 1) {
                // Zero inputs skip the division, so when all four are zero no NaN appears and
                // every entry is "0%".
                if (data[i] == 0) {
                    temp += 0;
                    percentages[i] = "0%";
                } else {
                    temp += Math.round(data[i] / total * 100f);
                    percentages[i] = Math.round(data[i] / total * 100f) + "%";
                }

            } else {
                if (temp == 0) {
                    percentages[i] = "0%";
                } else {
                    // The remainder is used instead of rounding the fourth value again. Rounding
                    // each one separately could give totals of 99 or 101.
                    percentages[i] = 100 - temp + "%";
                }
            }

        }

        return percentages;
    }

    /**
     * The index counts minutes from 12:00. For example, 780 gives 780 / 60 + 12 = 25, which wraps
     * to 01:00. The minutes part is always 00.
     */
    private static c_2 timeLabel(int index) {
        int hour = index / 60 + 12;

        // Equal to hour % 24 for non-negative hours, so the labels run 12:00 through 23:00 and
        // then 00:00 through 11:00.
        int i = hour - (hour / 24) * 24;

        int min = 0;
        String h = String.format("%1$02d:%2$02d", i, min);

        return new c_2(index, h.toCharArray());
    }

    /**
     * 解析时间
     */
    public static synchronized long parseDate(String date) {
        long timestamp = 0L;
        try {
            timestamp = dateFormat.parse(date).getTime();
        } catch (Exception e) {

        }

        return timestamp;
    }

    /**
     * 格式化日期
     */
    public static synchronized String formatDate(Date date) {
        String touchTime = formatMillis(date.getTime(), "yy.MM.dd");
        return touchTime;
    }

    /**
     * A new formatter is made on each call, so any pattern can be used. It formats in the default
     * locale and time zone.
     */
    public static synchronized String formatMillis(long millis, String formatPattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatPattern);
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    public static k_2 breathChart(Context context, String[] times, HashMap<String, Float> data, int color) {
        k_2 chartData = new k_2();
        List<j_2> lines = new ArrayList<j_2>();
        j_2 line = new j_2();
        List<m_2> pointValues = new ArrayList<m_2>();

        b_2 axisX = new b_2(); //X轴
        List<c_2> axisXs = new ArrayList<c_2>();
        b_2 axisY = new b_2();  //Y轴
        List<c_2> axisYs = new ArrayList<c_2>();

        for (int i = 0; i < times.length; i++) {//X轴
            // Labels every second point plus the last one, 1-based. With 6 times, the labels sit
            // at 0, 2, 4, 5 and read "1", "3", "5", "6".
            if (i % 2 == 0 || i == times.length - 1) {
                axisXs.add(new c_2(i, String.valueOf(i + 1).toCharArray()));
            }
        }

        // Y labels run 5 to 30 in steps of 5.
        for (int i = 0; i < 6; i++) {//Y轴
            axisYs.add(new c_2(i * 5 + 5, String.valueOf(i * 5 + 5).toCharArray()));
        }

        int lineColor;
        lineColor = context.getResources().getColor(R.color.day_breath_lineColor);

        for (int i = 0; i < times.length; i++) {

            String data_hmm = times[i];

            m_2 value = new m_2();
            // Times that have no entry in data are plotted as 0, so the point count always equals
            // times.length.
            if (data.get(data_hmm) != null) {
                value.e(i, data.get(data_hmm));
            } else {
                value.e(i, 0);
            }
            pointValues.add(value);

        }

        line.D(pointValues);
        line.t(color);
        line.C(2);
        line.u(true);
        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_breath);
        line.y(true);
        line.w(true);

        lines.add(line);
        axisY.q(axisYs);         //设置Y轴

        chartData.m(axisX);
        chartData.n(axisY);
        chartData.o(false);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_breath);
        chartData.s(lines);

        return chartData;
    }

    /**
     * 曲线
     */
    public static k_2 heartChart(Context context, String[] times, HashMap<String, Float> data, int color) {
        k_2 chartData = new k_2();

        List<j_2> lines = new ArrayList();
        j_2 line = new j_2();
        List<m_2> pointValues = new ArrayList();

        b_2 axisX = new b_2(); //X轴
        List axisXs = new ArrayList();
        b_2 axisY = new b_2();  //Y轴
        List axisYs = new ArrayList();

        for (int i = 0; i < times.length; i++) {//X轴
            if (i % 2 == 0 || i == times.length - 1) {
                axisXs.add(new c_2(i, String.valueOf(i + 1).toCharArray()));
            }
        }


        int lineColor = context.getResources().getColor(R.color.day_breath_lineColor);

        // Y labels run 40 to 100 in steps of 10.
        for (int i = 0; i < 7; i++) {
            axisYs.add(new c_2(i * 10 + 40, String.valueOf(i * 10 + 40).toCharArray()));
        }


        for (int i = 0; i < times.length; i++) {

            String data_hmm = times[i];

            m_2 value = new m_2();

            if (data.get(data_hmm) != null) {
                value.e(i, data.get(data_hmm));

            } else {
                value.e(i, 0);
            }
            pointValues.add(value);

        }

        line.D(pointValues);
        line.t(color);
        line.C(2);
        line.u(true);
        line.y(true);
        line.w(true);

        lines.add(line);

        axisX.q(axisXs);         //设置X轴
        axisY.q(axisYs);         //设置Y轴

        chartData.m(axisX);
        chartData.n(axisY);
        chartData.o(false);
        chartData.s(lines);

        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_heart);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_heart);

        return chartData;
    }

    /**
     * 周睡眠状态图表
     */
    public static k_2 sleepStageChart(Context context, String[] weekday, HashMap<String, SleepData> data) {

        int deepColor = context.getResources().getColor(R.color.week_deep_Sleep_color);
        int color = context.getResources().getColor(R.color.week_Sleep_color);

        k_2 chartData = new k_2();

        List<j_2> lines = new ArrayList();
        j_2 line_deep = new j_2();
        j_2 line = new j_2();
        List<m_2> pointValues_deep = new ArrayList();
        List<m_2> pointValues = new ArrayList();


        b_2 axisX = new b_2(); //X轴
        List<c_2> axisXs = new ArrayList();
        b_2 axisY = new b_2();  //Y轴
        List axisYs = new ArrayList();

        for (int i = 0; i < weekday.length; i++) {//X轴
            if (i % 2 == 0 || i == weekday.length - 1) {
                axisXs.add(new c_2(i, String.valueOf(i + 1).toCharArray()));
            }
        }


        // Y labels 0, 2, ... 12, in hours.
        for (int i = 0; i < 7; i++) {//Y轴
            axisYs.add(new c_2(i * 2).c(("" + i * 2).toCharArray()));
        }

        for (int i = 0; i < weekday.length; i++) {


            String data_hmm = weekday[i];

            m_2 deepValue = new m_2();
            m_2 sleepValue = new m_2();


            // A day with no SleepData gets 0 on both lines, so both lists stay the same length as
            // weekday.
            if (data.get(data_hmm) != null) {

                SleepData sleepData = data.get(weekday[i]);

                float deepsleep = DateUtils.minutesToHours(sleepData.getDeepSleepTime());
                float sleep = DateUtils.minutesToHours(sleepData.getSleepTime());

                deepValue.e(i, deepsleep);
                sleepValue.e(i, sleep);
            } else {
                deepValue.e(i, 0);
                sleepValue.e(i, 0);
            }

            pointValues_deep.add(deepValue);
            pointValues.add(sleepValue);

        }

        line_deep.D(pointValues_deep);
        line_deep.t(deepColor);
        line_deep.u(true);
        line_deep.C(2);
        line_deep.A(3);
        line_deep.z(deepColor);
        line_deep.y(true);


        line.D(pointValues);
        line.t(color);
        line.u(true);
        line.C(2);
        line.A(3);
        line.z(color);
        line.y(true);

        // Deep sleep is added before total sleep, which fixes the order the two lines are drawn
        // in.
        lines.add(line_deep);
        lines.add(line);


        axisX.q(axisXs);         //设置X轴
        axisY.q(axisYs);         //设置Y轴

        chartData.m(axisX);
        chartData.n(axisY);

        chartData.o(false);
        chartData.s(lines);

        return chartData;
    }


    public static String nextDay(String date) {

        Calendar calendar = Calendar.getInstance();
        long day = parseDate(date);
        // Adds 86,400,000 ms to local midnight of the parsed day. Input that fails to parse starts
        // from 0, so the result is the day after the epoch.
        long next = day + 1000 * 60 * 60 * 24;
        calendar.setTimeInMillis(next);
        return formatDate(calendar.getTime());
    }

    /**
     * Builds one column per minute over 24 hours, starting at 12:00 on the day given in times.
     */
    public static h_2 turnoverChart(List<SleepingPadM> records, String times, int color) {

        b_2 axisX = new b_2();
        axisX.p(10);
        b_2 axisY = new b_2();
        axisY.p(10);

        List axisYs = new ArrayList();
        for (int i = 0; i < 4; i++) {
            axisYs.add(new c_2(i * 5).c(("" + i * 5).toCharArray()));
        }
        axisY.q(axisYs);

        List<c_2> axisXs = new ArrayList<c_2>();
        List<g_2> columns = new ArrayList<g_2>();
        // Slot k holds the turnover count for minute k after 12:00. 1440 slots cover noon to the
        // next noon.
        float[] oneDayTurnOverNums = new float[24 * 60];

        long currentTimeStamp = DateUtils.parseTimestamp(times + " 12:00:00");
        LogUtils.d("qwertyu", records);
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                SleepingPadM turnover = records.get(i);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                // Record start times are read as UTC "yyyyMMddHHmmss", whatever the device time
                // zone.
                format.setTimeZone(TimeZone.getTimeZone("UTC"));

                long startTimeStamp = TimeUtils.string2Millis(turnover.getStartTime(), format);
                // Minutes after noon. Integer division truncates toward zero, so a start less than
                // one minute before noon still lands in slot 0.
                int position = (int) ((startTimeStamp - currentTimeStamp) / (1000 * 60));

                // Records outside the 24-hour window are dropped. A later record in the same
                // minute overwrites an earlier one.
                if (position >= 0 && position <= 1439) {
                    float turnOverTimes = turnover.getTurnOverTimes();
                    // Counts are capped at 20 to match the Y labels 0, 5, 10, 15.
                    if (turnOverTimes > 20) {
                        turnOverTimes = 20;
                    }
                    oneDayTurnOverNums[position] = turnOverTimes;
                }
            }
        }

        // Every minute gets a column, zero ones included, so a column's index is always its minute
        // offset.
        for (int k = 0; k < 24 * 60; k++) {
            List<o_2> column = new ArrayList<>();

            // A label every 180 minutes gives eight labels: 12:00, 15:00 ... 09:00.
            if (k % 180 == 0) {
                c_2 h = timeLabel(k);
                axisXs.add(h);
            }

            if (oneDayTurnOverNums[k] != 0) {
                column.add(new o_2(oneDayTurnOverNums[k] > 20 ? 20 : oneDayTurnOverNums[k], color));
                columns.add(new g_2(column));
            } else {
                column.add(new o_2(0, color));
                columns.add(new g_2(column));
            }
        }
        axisX.q(axisXs);

        h_2 columnChartData = new h_2(columns);
        columnChartData.m(axisX); //X轴
        columnChartData.n(axisY); //Y轴

        return columnChartData;
    }


    /**
     * 曲线
     */
    public static k_2 breathChartByDate(Context context, String[] weekday, String[] times, HashMap<String, Float> data, int color) {
        k_2 chartData = new k_2();
        List<j_2> lines = new ArrayList<j_2>();
        j_2 line = new j_2();
        List<m_2> pointValues = new ArrayList<m_2>();

        b_2 axisX = new b_2(); //X轴
        List<c_2> axisXs = new ArrayList();
        b_2 axisY = new b_2();  //Y轴
        List<c_2> axisYs = new ArrayList();

        // weekday must have at least 7 entries, and times at least weekday.length entries, or this
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 7; i++) {//X轴
            axisXs.add(new c_2(i, weekday[i].toCharArray()));
        }


        for (int i = 0; i < 6; i++) {//Y轴
            axisYs.add(new c_2(i * 5 + 5, String.valueOf(i * 5 + 5).toCharArray()));
        }


        for (int i = 0; i < weekday.length; i++) {

            String data_hmm = times[i];

            m_2 value = new m_2();
            if (data.get(data_hmm) != null) {
                value.e(i, data.get(data_hmm));
            } else {
                // Days with no data are plotted at 10 instead of 0.
                value.e(i, 10);
            }
            pointValues.add(value);

        }

        line.D(pointValues);
        line.t(color);
        line.C(2);
        line.u(true);
        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_breath);
        line.y(true);
        line.w(true);

        lines.add(line);
        axisY.q(axisYs);         //设置Y轴

        chartData.m(axisX);
        chartData.n(axisY);
        chartData.o(false);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_breath);
        chartData.s(lines);

        return chartData;
    }


    public static h_2 weekSleepColumnChart(Context context, String[] weekArr, HashMap<String, SleepData> data) {

        b_2 axisX = new b_2();
        b_2 axisY = new b_2();
        axisY.p(10);

        int deepSleepColor = context.getResources().getColor(R.color.week_deep_Sleep_color);
        int sleepColor = context.getResources().getColor(R.color.week_Sleep_color);


        int[] color = {deepSleepColor, sleepColor,};
        String[] weekday = context.getResources().getStringArray(R.array.week_chart);
        List<c_2> axisXValues = new ArrayList<c_2>();
        List axisYs = new ArrayList();

        // R.array.week_chart must hold at least 7 names. Y labels are 0, 2 ... 10, since 12 is
        // skipped.
        for (int i = 0; i < 7; i++) {
            axisXValues.add(new c_2(i).c(weekday[i].toCharArray()));
            if (i != 6) {
                int n = i * 2;
                axisYs.add(new c_2(n).c(("" + n).toCharArray()));
            }
        }

        axisY.q(axisYs);
        axisY.n(true);
        axisX.q(axisXValues);


        List<g_2> columns = new ArrayList<g_2>();
        List<o_2> values;
        List<c_2> axisValues = new ArrayList<c_2>();

        // Runs 1 to 7 and reads weekArr[i - 1], so weekArr needs 7 entries.
        for (int i = 1; i < 8; i++) {
            values = new ArrayList<o_2>();
            SleepData sleepData = data.get(weekArr[i - 1]);

            if (sleepData != null) {
                float deepsleep = DateUtils.minutesToHours(sleepData.getDeepSleepTime());
                float sleep = DateUtils.minutesToHours(sleepData.getSleepTime());

                LogUtils.d("asdfghjk", "getMonthColumnChart: " + deepsleep + " " + sleep);

                // Sleep is added before deep sleep, and each value takes its color from color[1]
                // and color[0]. Keep the order and the indices paired.
                values.add(new o_2(sleep, color[1]));
                values.add(new o_2(deepsleep, color[0]));
            } else {

                values.add(new o_2(0, color[1]));
                values.add(new o_2(0, color[0]));
            }

            columns.add(new g_2(values));
        }

        h_2 columnChartData = new h_2(columns);


        columnChartData.v(0.2f);
        columnChartData.m(axisX); //X轴
        columnChartData.n(axisY); //Y轴

        return columnChartData;
    }

    /**
     * 曲线
     */
    public static k_2 heartChartByDate(Context context, String[] weekday, String[] times, HashMap<String, Float> data, int color) {
        k_2 chartData = new k_2();
        List<j_2> lines = new ArrayList<j_2>();
        j_2 line = new j_2();
        List<m_2> pointValues = new ArrayList<m_2>();

        b_2 axisX = new b_2(); //X轴
        List<c_2> axisXs = new ArrayList<>();
        b_2 axisY = new b_2();  //Y轴
        List<c_2> axisYs = new ArrayList<>();


        for (int i = 0; i < 7; i++) {//X轴
            axisXs.add(new c_2(i, weekday[i].toCharArray()));
        }


        for (int i = 0; i < 7; i++) {//Y轴
            axisYs.add(new c_2(i * 10 + 40, String.valueOf(i * 10 + 40).toCharArray()));
        }

        for (int i = 0; i < weekday.length; i++) {

            String data_hmm = times[i];

            m_2 value = new m_2();
            if (data.get(data_hmm) != null) {
                value.e(i, data.get(data_hmm));
            } else {
                // Days with no data are plotted at 40, the lowest Y label.
                value.e(i, 40);
            }
            pointValues.add(value);

        }

        line.D(pointValues);

        line.t(color);
        line.C(2);
        line.u(true);

        line.y(true);
        line.w(true);

        lines.add(line);


        axisX.q(axisXs);         //设置X轴
        axisY.q(axisYs);         //设置Y轴

        chartData.m(axisX);
        chartData.n(axisY);
        chartData.o(false);
        chartData.s(lines);

        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_heart);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_heart);

        return chartData;
    }


    /**
     * start_yyyyMMdd needs 7 keys. R.array.week_sleep needs 4 labels, placed at 1.2, 2.3, 3.4 and
     * 4.6 so that quality values 1 to 4 sit just below them.
     */
    public static h_2 weekSleepQualityChart(Context context, String[] start_yyyyMMdd, HashMap<String, Integer> data) {

        b_2 axisX = new b_2();
        b_2 axisY = new b_2();
        axisY.p(10);

        int poorSleep = context.getResources().getColor(R.color.week_sleep_bad);
        int normalSleep = context.getResources().getColor(R.color.week_sleep_mid);
        int lightSleep = context.getResources().getColor(R.color.week_sleep_normal);
        int goodSleep = context.getResources().getColor(R.color.week_sleep_good);

        int[] sleepColor = {poorSleep, normalSleep, lightSleep, goodSleep,};

        String[] weekday = context.getResources().getStringArray(R.array.week_chart);
        String[] weekSleep = context.getResources().getStringArray(R.array.week_sleep);

        List<c_2> axisXValues = new ArrayList<c_2>();
        List axisYs = new ArrayList();


        for (int i = 0; i < 7; i++) {
            axisXValues.add(new c_2(i).c(weekday[i].toCharArray()));
        }

        axisYs.add(new c_2(1.2f).c(weekSleep[0].toCharArray()));
        axisYs.add(new c_2(2.3f).c(weekSleep[1].toCharArray()));
        axisYs.add(new c_2(3.4f).c(weekSleep[2].toCharArray()));
        axisYs.add(new c_2(4.6f).c(weekSleep[3].toCharArray()));


        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_axis_week);
        axisX.q(axisXValues);


        List<g_2> columns = new ArrayList<g_2>();
        List<o_2> values;
        List<c_2> axisValues = new ArrayList<c_2>();

        for (int i = 0; i < 7; i++) {
            values = new ArrayList<o_2>();
            Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_empty);

            // The null check comes before unboxing, so a missing day becomes a zero-height column
            // instead of a NullPointerException.
            if (data.get(start_yyyyMMdd[i]) != null) {
                int quality = data.get(start_yyyyMMdd[i]);
                // Every column uses sleepColor[0] whatever the quality.
                values.add(new o_2(quality, sleepColor[0]));

                if (quality == 4)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_3);
                else if (quality == 3)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_2);
                else if (quality == 2)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_1);
                else if (quality == 1)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_0);
            } else
                values.add(new o_2(0, sleepColor[0]));


            columns.add(new g_2(values));


        }

        h_2 data2 = new h_2(columns);
        data2.v(0.2f);
        axisY.o(8);
        axisX.p(11);

        return data2;
    }

    /**
     * Parameters are in top, bottom, left, right order, unlike the two methods below, which take
     * left, top, right, bottom.
     */
    public static void setViewport(AbstractChartView lineChartView, float top, float bottom, float left, float right) {
        Viewport v = lineChartView.getCurrentViewport();
        v.b = top;
        v.d = bottom;
        v.a = left;
        v.c = right;
        lineChartView.f(true, ContainerScrollType.HORIZONTAL);
        // Automatic viewport calculation is turned off so the bounds set here are kept when the
        // data changes.
        lineChartView.setViewportCalculationEnabled(false);
        lineChartView.setMaximumViewport(v);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setCurrentViewport(v);
    }


    /*设置viewport*/
    public static void setViewportWithScroll(AbstractChartView lineChartView, float left, float top, float right, float bottom, float newright) {
        Viewport v = lineChartView.getCurrentViewport();
        v.b = top;
        v.d = bottom;
        v.a = left;
        v.c = right;
        lineChartView.setScrollEnabled(true);//可以左右滑动

        lineChartView.f(true, ContainerScrollType.HORIZONTAL);
        lineChartView.setViewportCalculationEnabled(false);
        // The maximum viewport is set while the right edge is still right. Only then is it moved
        // to newright for the current view. For example, right 1440 with newright 360 first shows
        // a quarter of the range and leaves the rest to scroll to.
        lineChartView.setMaximumViewport(v);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        v.c = newright;
        lineChartView.setCurrentViewport(v);
    }

    /*设置viewport*/
    public static void setLineViewport(LineChartView chartView, float left, float top, float right, float bottom) {
        Viewport v = chartView.getCurrentViewport();
        v.b = top;
        v.d = bottom;
        v.a = left;
        v.c = right;

        chartView.f(true, ContainerScrollType.HORIZONTAL);
        chartView.setViewportCalculationEnabled(false);
        chartView.setMaximumViewport(v);
        // Shows the first third of the range at the start. For example, right 1440 shows 0 to 480.
        v.c = right / 3;
        chartView.setCurrentViewport(v);
        chartView.setZoomType(ZoomType.HORIZONTAL);

    }

    /**
     * For type 2, one_minute_data must hold at least 480 values, and for any other type at least
     * 1440. Null returns without touching the chart.
     */
    public static void setSleepChartData(final LineChartView sleepChart, float[] one_minute_data, int type) {

        if (one_minute_data == null)
            return;

        k_2 lineData = new k_2();

        List<j_2> lines = new ArrayList();
        j_2 line = new j_2();
        List<m_2> pointValues_sleep = new ArrayList();

        b_2 axisX = new b_2(); //X轴
        axisX.p(10);
        int axis_num = 6;

        String language = x.app().getResources().getConfiguration().locale.getLanguage();

        if (language.equals("zh")) {
            axis_num = 4;
        }

        axisX.o(axis_num);


        List<c_2> axisXs = new ArrayList<>();
        b_2 timeAxis = new b_2();
        List<c_2> timeValues = new ArrayList<>();


        b_2 axisY_aux = new b_2();
        List<c_2> axisYs_aux = new ArrayList<>();


        // Type 2 plots 8 hours, one value per minute.
        if (type == 2) {
            //设置小时分钟
            for (int i = 0; i < 60 * 8; i++) {
                m_2 value = new m_2();
                float data = one_minute_data[i];

                // Values are clamped to 8 through 25, the range the fixed labels below are laid
                // out in.
                if (data > 25) {
                    data = 25;
                } else if (data <= 8) {
                    data = 8;
                }

                value.e(i, data);
                pointValues_sleep.add(value);

                // one label every 20 points, counted as hours from 12:00
                if (i % 20 == 0) {
                    int hour = i / 20 + 12;
                    hour = hour - (hour / 24) * 24;
                    timeValues.add(new c_2(i, String.format("%1$02d:%2$02d", hour, 0).toCharArray()));
                }
            }


            // These label positions are fixed numbers inside the 8 to 25 clamp range, so clamped
            // points always fall within the labelled band.
            axisXs.add(new c_2(22.5f, "".toCharArray()));
            axisXs.add(new c_2(20f, "REM".toCharArray()));
            axisXs.add(new c_2(17.25f, x.app().getString(R.string.Deep_Sleep).toCharArray()));
            axisXs.add(new c_2(14.5f, x.app().getString(R.string.Light_Sleep).toCharArray()));
            axisXs.add(new c_2(11f, x.app().getString(R.string.Awake).toCharArray()));
            axisXs.add(new c_2(8.25f, x.app().getString(R.string.Off_Bed).toCharArray()));


            axisYs_aux.add(new c_2(22.5f, "".toCharArray()));
            axisYs_aux.add(new c_2(19.0f, "".toCharArray()));
            axisYs_aux.add(new c_2(16.5f, "".toCharArray()));
            axisYs_aux.add(new c_2(13.0f, "".toCharArray()));
            axisYs_aux.add(new c_2(10.0f, "".toCharArray()));
            axisYs_aux.add(new c_2(7.5f, "".toCharArray()));
            line.s(255);
            line.v(true);

            axisX.q(axisXs);         //设置X轴

        } else {

            // All other types plot 24 hours with one label per hour from 12:00, through timeLabel.
            for (int i = 0; i < 60 * 24; i++) {
                m_2 value = new m_2();
                value.e(i, one_minute_data[i]);
                pointValues_sleep.add(value);

                if (i % 60 == 0) {
                    c_2 h = timeLabel(i);
                    timeValues.add(h);
                }
            }

            int heartLine, heartButton, heartBackground;
            Bitmap heartImageBottom, heartImageTop;

            heartLine = Color.parseColor("#fc5f02");
            heartButton = Color.parseColor("#1ff792");
            heartBackground = Color.parseColor("#f88f3d");

            int lineColor;

            // Type 1 uses breath labels and type 0 uses heart labels. Any other type gets line
            // color 0, which is fully transparent in Android color ints.
            switch (type) {

                case 1:
                    heartImageBottom = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.breath_min);
                    heartImageTop = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.breath_max);

                    lineColor = x.app().getResources().getColor(R.color.day_breath_buttonColor);
                    axisXs.add(new c_2(2).c(x.app().getString(R.string.Off_Bed).toCharArray()));

                    axisYs_aux.add(new c_2(5f, x.app().getString(R.string.low).toCharArray()));
                    axisYs_aux.add(new c_2(14.25f, x.app().getString(R.string.normal).toCharArray()));
                    axisYs_aux.add(new c_2(24.25f, x.app().getString(R.string.high).toCharArray()));

                    for (int i = 1; i < 6; i++) {
                        axisXs.add(new c_2(i * 10));
                    }
                    break;
                case 0:
                    lineColor = x.app().getResources().getColor(R.color.day_heart_lineColor);

                    heartImageBottom = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.heartrate_min);
                    heartImageTop = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.heartrate_max);
                    axisXs.add(new c_2(32).c(x.app().getResources().getString(R.string.Off_Bed).toCharArray()));

                    for (int i = 2; i < 6; i++) {
                        axisXs.add(new c_2(i * 20));
                    }

                    axisYs_aux.add(new c_2(47.5f, x.app().getString(R.string.low).toCharArray()));
                    axisYs_aux.add(new c_2(67.5f, x.app().getString(R.string.normal).toCharArray()));
                    axisYs_aux.add(new c_2(87.5f, x.app().getString(R.string.high).toCharArray()));

                    break;
                default:
                    lineColor = 0;
                    break;
            }

            line.t(lineColor);
            axisY_aux.q(axisYs_aux);
        }

        timeAxis.q(timeValues);


        line.D(pointValues_sleep);
        line.u(true);
        line.C(1);
        line.x(true);

        line.y(false);

        lines.add(line);
        lineData.s(lines);

        sleepChart.setLineChartData(lineData);

    }
}
