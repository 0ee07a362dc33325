/*
 * Builds hellocharts line and column chart data for sleep, heart and breath readings, sets chart
 * viewports, and offers a few date-string helpers. Most line builders take an array of keys (time
 * or date strings) and a map from key to value; each key's array index becomes its x position. A
 * key missing from the map gets a fallback y of 0, 10 or 40, depending on the method. The column
 * builders either bucket records into 1440 minute slots starting at noon, or make one column per
 * day of a seven-day week. The viewport helpers and setSleepChartData act on a chart view
 * directly, while the other builders return data for the caller to assign.
 */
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

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;

public class ChartBuilder {


    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy.MM.dd HH:mm:ss");
    /**
     * Shared by parseDate. SimpleDateFormat keeps mutable state while parsing, which is why
     * parseDate is synchronized on the class.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");

    /**
     * Returns four strings in the order deep, sleep, awake, out of bed. The first three are
     * rounded on their own and the fourth is whatever remains up to 100, so the four always sum to
     * 100%. Example: 1,1,1,3 gives total 6; each of the first three is 16.67 and rounds to 17, so
     * temp is 51 and the last is 100-51 = 49%.
     */
    public static String[] toPercentages(float deepSleep, float sleep, float awake, float outOfBedTime) {
        float total = deepSleep + sleep + outOfBedTime + awake;
        String[] percentages = new String[4];
        float[] data = new float[4];
        data[0] = deepSleep;
        data[1] = sleep;
        data[2] = awake;
        data[3] = outOfBedTime;

        // Running sum of the rounded percentages of the first three entries, used to derive the
        // last one.
        int temp = 0;
        for (int i = 0; i < data.length; i++) {
            // Only indices 0 to 2 are computed from their own share; index 3 is taken as the
            // remainder.
            if (i < data.length - 1) {
                // A zero entry skips the division, so an all-zero input with total 0 never divides
                // zero by zero here.
                if (data[i] == 0) {
                    temp += 0;
                    percentages[i] = "0%";
                } else {
                    // The same rounded value is computed twice, once for the sum and once for the
                    // label, so the two always agree.
                    temp += Math.round(data[i] / total * 100f);
                    percentages[i] = Math.round(data[i] / total * 100f) + "%";
                }

            } else {
                // An all-zero input reaches this branch and yields 0% rather than 100%.
                if (temp == 0) {
                    percentages[i] = "0%";
                } else {
                    // Remainder example: 3,3,3,1 gives 30,30,30, temp 90, so the last entry is
                    // 100-90 = 10%.
                    percentages[i] = 100 - temp + "%";
                }
            }

        }

        return percentages;
    }

    /**
     * Turns a minute offset from noon into an "HH:00" label placed at x = index. Example: index
     * 180 gives 180/60+12 = 15, so the label is "15:00"; index 720 gives 24, which wraps to
     * "00:00".
     */
    private static AxisValue timeLabel(int index) {
        int hour = index / 60 + 12;

        // Equivalent to hour % 24 for non-negative hours, keeping the label in 0 to 23.
        int i = hour - (hour / 24) * 24;

        int min = 0;
        String h = String.format("%1$02d:%2$02d", i, min);

        return new AxisValue(index, h.toCharArray());
    }

    /**
     * 解析时间
     */
    public static synchronized long parseDate(String date) {
        // If parsing fails for any reason, the exception is swallowed and 0 is returned, so
        // callers get the epoch instead of an error.
        long timestamp = 0L;
        try {
            // The pattern is two-digit year, month and day separated by dots. Parsing uses the
            // default time zone, giving local midnight of that day.
            timestamp = dateFormat.parse(date).getTime();
        } catch (Exception e) {

        }

        return timestamp;
    }

    /**
     * 格式化日期
     */
    public static synchronized String formatDate(Date date) {
        // Uses the same pattern as dateFormat, so its output can be fed back into parseDate.
        String touchTime = formatMillis(date.getTime(), "yy.MM.dd");
        return touchTime;
    }

    public static synchronized String formatMillis(long millis, String formatPattern) {
        // A fresh formatter per call, in the default time zone, so this method shares no formatter
        // state with the static fields.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatPattern);
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    /**
     * One point per entry of times, with x = index and y = the mapped value, or 0 when the key is
     * absent.
     */
    public static LineChartData breathChart(Context context, String[] times, HashMap<String, Float> data, int color) {
        LineChartData chartData = new LineChartData();
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line();
        List<PointValue> pointValues = new ArrayList<PointValue>();

        Axis axisX = new Axis(); //X轴
        List<AxisValue> axisXs = new ArrayList<AxisValue>();
        Axis axisY = new Axis();  //Y轴
        List<AxisValue> axisYs = new ArrayList<AxisValue>();

        // X labels go at even indices plus the last index, numbered from 1. With 6 entries, labels
        // land at indices 0, 2, 4, 5 and read "1", "3", "5", "6".
        for (int i = 0; i < times.length; i++) {//X轴
            if (i % 2 == 0 || i == times.length - 1) {
                axisXs.add(new AxisValue(i, String.valueOf(i + 1).toCharArray()));
            }
        }

        // Six Y labels: 5, 10, 15, 20, 25, 30.
        for (int i = 0; i < 6; i++) {//Y轴
            axisYs.add(new AxisValue(i * 5 + 5, String.valueOf(i * 5 + 5).toCharArray()));
        }

        int lineColor;
        lineColor = context.getResources().getColor(R.color.day_breath_lineColor);

        for (int i = 0; i < times.length; i++) {

            String data_hmm = times[i];

            PointValue value = new PointValue();
            // A missing key plots at y = 0, so gaps drop to the baseline instead of breaking the
            // line.
            if (data.get(data_hmm) != null) {
                value.set(i, data.get(data_hmm));
            } else {
                value.set(i, 0);
            }
            pointValues.add(value);

        }

        line.setValues(pointValues);
        line.setColor(color);
        line.setStrokeWidth(2);
        // Cubic smoothing is on, and setHasLabels prints each point's value above it.
        line.setCubic(true);
        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_breath);
        line.setHasPoints(true);
        line.setHasLabels(true);

        lines.add(line);
        axisY.setValues(axisYs);         //设置Y轴

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);
        // Value labels are drawn without a background box.
        chartData.setValueLabelBackgroundEnabled(false);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_breath);
        chartData.setLines(lines);

        return chartData;
    }

    /**
     * 曲线
     */
    public static LineChartData heartChart(Context context, String[] times, HashMap<String, Float> data, int color) {
        // Same shape as breathChart, but on a heart-rate scale, and here the X labels are attached
        // to the bottom axis.
        LineChartData chartData = new LineChartData();

        List<Line> lines = new ArrayList();
        Line line = new Line();
        List<PointValue> pointValues = new ArrayList();

        Axis axisX = new Axis(); //X轴
        List axisXs = new ArrayList();
        Axis axisY = new Axis();  //Y轴
        List axisYs = new ArrayList();

        // Labels at even indices and the last one, numbered from 1, as in breathChart.
        for (int i = 0; i < times.length; i++) {//X轴
            if (i % 2 == 0 || i == times.length - 1) {
                axisXs.add(new AxisValue(i, String.valueOf(i + 1).toCharArray()));
            }
        }


        int lineColor = context.getResources().getColor(R.color.day_breath_lineColor);

        // Seven Y labels: 40, 50, …, 100.
        for (int i = 0; i < 7; i++) {
            axisYs.add(new AxisValue(i * 10 + 40, String.valueOf(i * 10 + 40).toCharArray()));
        }


        for (int i = 0; i < times.length; i++) {

            String data_hmm = times[i];

            PointValue value = new PointValue();

            // An absent key gives y = 0, which lies below the lowest Y label of 40.
            if (data.get(data_hmm) != null) {
                value.set(i, data.get(data_hmm));

            } else {
                value.set(i, 0);
            }
            pointValues.add(value);

        }

        line.setValues(pointValues);
        line.setColor(color);
        line.setStrokeWidth(2);
        line.setCubic(true);
        line.setHasPoints(true);
        line.setHasLabels(true);

        lines.add(line);

        // Without this call, the bottom axis would have no custom labels.
        axisX.setValues(axisXs);         //设置X轴
        axisY.setValues(axisYs);         //设置Y轴

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);
        chartData.setValueLabelBackgroundEnabled(false);
        chartData.setLines(lines);

        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_heart);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_heart);

        return chartData;
    }

    /**
     * 周睡眠状态图表
     */
    public static LineChartData sleepStageChart(Context context, String[] weekday, HashMap<String, SleepData> data) {

        int deepColor = context.getResources().getColor(R.color.week_deep_Sleep_color);
        int color = context.getResources().getColor(R.color.week_Sleep_color);

        // Two lines share the same x positions: one for deep sleep and one for sleep, each with
        // one point per key in weekday.
        LineChartData chartData = new LineChartData();

        List<Line> lines = new ArrayList();
        Line line_deep = new Line();
        Line line = new Line();
        List<PointValue> pointValues_deep = new ArrayList();
        List<PointValue> pointValues = new ArrayList();


        Axis axisX = new Axis(); //X轴
        List<AxisValue> axisXs = new ArrayList();
        Axis axisY = new Axis();  //Y轴
        List axisYs = new ArrayList();

        // Labels at even indices plus the last, numbered from 1. For seven keys they read 1, 3, 5,
        // 7.
        for (int i = 0; i < weekday.length; i++) {//X轴
            if (i % 2 == 0 || i == weekday.length - 1) {
                axisXs.add(new AxisValue(i, String.valueOf(i + 1).toCharArray()));
            }
        }


        // Y labels 0 to 12 in steps of 2.
        for (int i = 0; i < 7; i++) {//Y轴
            axisYs.add(new AxisValue(i * 2).setLabel(("" + i * 2).toCharArray()));
        }

        for (int i = 0; i < weekday.length; i++) {


            String data_hmm = weekday[i];

            PointValue deepValue = new PointValue();
            PointValue sleepValue = new PointValue();


            // Both values come from the same SleepData and pass through DateUtils.minutesToHours
            // before plotting.
            if (data.get(data_hmm) != null) {

                SleepData sleepData = data.get(weekday[i]);

                float deepsleep = DateUtils.minutesToHours(sleepData.getDeepSleepTime());
                float sleep = DateUtils.minutesToHours(sleepData.getSleepTime());

                deepValue.set(i, deepsleep);
                sleepValue.set(i, sleep);
            } else {
                // A day with no record puts both lines at 0.
                deepValue.set(i, 0);
                sleepValue.set(i, 0);
            }

            // Each key adds exactly one point to each list, so the two lines stay aligned index
            // for index.
            pointValues_deep.add(deepValue);
            pointValues.add(sleepValue);

        }

        line_deep.setValues(pointValues_deep);
        line_deep.setColor(deepColor);
        line_deep.setCubic(true);
        line_deep.setStrokeWidth(2);
        line_deep.setPointRadius(3);
        line_deep.setPointColor(deepColor);
        line_deep.setHasPoints(true);


        line.setValues(pointValues);
        line.setColor(color);
        line.setCubic(true);
        line.setStrokeWidth(2);
        line.setPointRadius(3);
        line.setPointColor(color);
        line.setHasPoints(true);

        // Deep sleep is added first; the list order is the order the chart receives the lines.
        lines.add(line_deep);
        lines.add(line);


        axisX.setValues(axisXs);         //设置X轴
        axisY.setValues(axisYs);         //设置Y轴

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartData.setValueLabelBackgroundEnabled(false);
        chartData.setLines(lines);

        return chartData;
    }


    /**
     * Moves a date string forward by exactly 86,400,000 ms (1000*60*60*24, which fits in an int)
     * and formats the result with the same pattern. An unparseable input becomes epoch 0, so the
     * result is the formatted day after the epoch.
     */
    public static String nextDay(String date) {

        Calendar calendar = Calendar.getInstance();
        long day = parseDate(date);
        long next = day + 1000 * 60 * 60 * 24;
        calendar.setTimeInMillis(next);
        return formatDate(calendar.getTime());
    }

    /**
     * Builds 1440 one-minute columns starting at noon of the day in times. Each record's turn-over
     * count, capped at 20, goes into the minute its start time falls in.
     */
    public static ColumnChartData turnoverChart(List<SleepingPadM> records, String times, int color) {

        Axis axisX = new Axis();
        axisX.setTextSize(10);
        Axis axisY = new Axis();
        axisY.setTextSize(10);

        List axisYs = new ArrayList();
        // Y labels 0, 5, 10, 15.
        for (int i = 0; i < 4; i++) {
            axisYs.add(new AxisValue(i * 5).setLabel(("" + i * 5).toCharArray()));
        }
        axisY.setValues(axisYs);

        List<AxisValue> axisXs = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();
        // One slot per minute of a 24-hour window; unset slots stay 0.
        float[] oneDayTurnOverNums = new float[24 * 60];

        // Noon of the given day is the origin, and minute 0 of the array corresponds to it.
        long currentTimeStamp = DateUtils.parseTimestamp(times + " 12:00:00");
        LogUtils.d("qwertyu", records);
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                SleepingPadM turnover = records.get(i);
                // Record start times are read as yyyyMMddHHmmss in UTC, while the origin comes
                // from DateUtils.parseTimestamp.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));

                long startTimeStamp = TimeUtils.string2Millis(turnover.getStartTime(), format);
                // Integer division truncates toward zero. A start 90 s after noon lands in slot 1,
                // and one 30 s before noon also lands in slot 0.
                int position = (int) ((startTimeStamp - currentTimeStamp) / (1000 * 60));

                // Records outside the 0 to 1439 window are dropped, which also keeps the array
                // index in range.
                if (position >= 0 && position <= 1439) {
                    float turnOverTimes = turnover.getTurnOverTimes();
                    // Counts above 20 are capped at 20, matching the Y scale that tops out near
                    // 20.
                    if (turnOverTimes > 20) {
                        turnOverTimes = 20;
                    }
                    // A later record in the same minute overwrites an earlier one rather than
                    // adding to it.
                    oneDayTurnOverNums[position] = turnOverTimes;
                }
            }
        }

        for (int k = 0; k < 24 * 60; k++) {
            List<SubcolumnValue> column = new ArrayList<>();

            // A label every 180 minutes gives 8 labels, 12:00, 15:00, … 09:00, through timeLabel.
            if (k % 180 == 0) {
                AxisValue h = timeLabel(k);
                axisXs.add(h);
            }

            // Empty minutes still get a zero-height column, so column index k always equals minute
            // k.
            if (oneDayTurnOverNums[k] != 0) {
                column.add(new SubcolumnValue(oneDayTurnOverNums[k] > 20 ? 20 : oneDayTurnOverNums[k], color));
                columns.add(new Column(column));
            } else {
                column.add(new SubcolumnValue(0, color));
                columns.add(new Column(column));
            }
        }
        axisX.setValues(axisXs);

        ColumnChartData columnChartData = new ColumnChartData(columns);
        columnChartData.setAxisXBottom(axisX); //X轴
        columnChartData.setAxisYLeft(axisY); //Y轴

        return columnChartData;
    }


    /**
     * 曲线
     */
    public static LineChartData breathChartByDate(Context context, String[] weekday, String[] times, HashMap<String, Float> data, int color) {
        // X labels come from the first seven weekday strings, so weekday needs at least 7 entries.
        // Points are looked up by times[i], so times must be at least as long as weekday.
        LineChartData chartData = new LineChartData();
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line();
        List<PointValue> pointValues = new ArrayList<PointValue>();

        Axis axisX = new Axis(); //X轴
        List<AxisValue> axisXs = new ArrayList();
        Axis axisY = new Axis();  //Y轴
        List<AxisValue> axisYs = new ArrayList();

        // Labels use the weekday strings themselves, not index numbers.
        for (int i = 0; i < 7; i++) {//X轴
            axisXs.add(new AxisValue(i, weekday[i].toCharArray()));
        }


        // Y labels 5 to 30 in steps of 5, as in breathChart.
        for (int i = 0; i < 6; i++) {//Y轴
            axisYs.add(new AxisValue(i * 5 + 5, String.valueOf(i * 5 + 5).toCharArray()));
        }


        for (int i = 0; i < weekday.length; i++) {

            // The key is taken from times, not weekday; weekday only fixes the count and the
            // labels.
            String data_hmm = times[i];

            PointValue value = new PointValue();
            if (data.get(data_hmm) != null) {
                value.set(i, data.get(data_hmm));
            } else {
                // A missing value plots at 10 here, not 0.
                value.set(i, 10);
            }
            pointValues.add(value);

        }

        line.setValues(pointValues);
        line.setColor(color);
        line.setStrokeWidth(2);
        line.setCubic(true);
        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_breath);
        line.setHasPoints(true);
        line.setHasLabels(true);

        lines.add(line);
        axisX.setValues(axisXs);         //设置X轴
        axisY.setValues(axisYs);         //设置Y轴

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);
        chartData.setValueLabelBackgroundEnabled(false);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_breath);
        chartData.setLines(lines);

        return chartData;
    }


    /**
     * One column per day for weekArr[0] to weekArr[6], each holding a sleep and a deep-sleep
     * subcolumn. Day labels come from the week_chart string array.
     */
    public static ColumnChartData weekSleepColumnChart(Context context, String[] weekArr, HashMap<String, SleepData> data) {

        Axis axisX = new Axis();
        Axis axisY = new Axis();
        axisY.setTextSize(10);

        int deepSleepColor = context.getResources().getColor(R.color.week_deep_Sleep_color);
        int sleepColor = context.getResources().getColor(R.color.week_Sleep_color);


        int[] color = {deepSleepColor, sleepColor,};
        String[] weekday = context.getResources().getStringArray(R.array.week_chart);
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        List axisYs = new ArrayList();

        // Seven day labels. The i != 6 check limits the Y labels to six: 0, 2, 4, 6, 8, 10.
        for (int i = 0; i < 7; i++) {
            axisXValues.add(new AxisValue(i).setLabel(weekday[i].toCharArray()));
            if (i != 6) {
                int n = i * 2;
                axisYs.add(new AxisValue(n).setLabel(("" + n).toCharArray()));
            }
        }

        axisY.setValues(axisYs);
        axisY.setHasLines(true);
        axisX.setValues(axisXValues);


        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        // Runs i from 1 to 7 and reads weekArr[i - 1], so weekArr needs at least 7 entries.
        for (int i = 1; i < 8; i++) {
            values = new ArrayList<SubcolumnValue>();
            SleepData sleepData = data.get(weekArr[i - 1]);

            if (sleepData != null) {
                // Both durations pass through DateUtils.minutesToHours, as in sleepStageChart.
                float deepsleep = DateUtils.minutesToHours(sleepData.getDeepSleepTime());
                float sleep = DateUtils.minutesToHours(sleepData.getSleepTime());

                LogUtils.d("asdfghjk", "getMonthColumnChart: " + deepsleep + " " + sleep);

                // Sleep is added before deep sleep; this order fixes each subcolumn's place within
                // the column.
                values.add(new SubcolumnValue(sleep, color[1]));
                values.add(new SubcolumnValue(deepsleep, color[0]));
            } else {

                // A day without data still gets two zero subcolumns, so every column has the same
                // layout.
                values.add(new SubcolumnValue(0, color[1]));
                values.add(new SubcolumnValue(0, color[0]));
            }

            columns.add(new Column(values));
        }

        ColumnChartData columnChartData = new ColumnChartData(columns);


        // A fill ratio of 0.2 makes each column take a fifth of its slot width.
        columnChartData.setFillRatio(0.2f);
        columnChartData.setAxisXBottom(axisX); //X轴
        columnChartData.setAxisYLeft(axisY); //Y轴

        return columnChartData;
    }

    /**
     * 曲线
     */
    public static LineChartData heartChartByDate(Context context, String[] weekday, String[] times, HashMap<String, Float> data, int color) {
        // Same shape as breathChartByDate, with a 40 to 100 Y scale and 40 as the value for
        // missing keys.
        LineChartData chartData = new LineChartData();
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line();
        List<PointValue> pointValues = new ArrayList<PointValue>();

        Axis axisX = new Axis(); //X轴
        List<AxisValue> axisXs = new ArrayList<>();
        Axis axisY = new Axis();  //Y轴
        List<AxisValue> axisYs = new ArrayList<>();


        for (int i = 0; i < 7; i++) {//X轴
            axisXs.add(new AxisValue(i, weekday[i].toCharArray()));
        }


        // Seven Y labels: 40, 50, …, 100.
        for (int i = 0; i < 7; i++) {//Y轴
            axisYs.add(new AxisValue(i * 10 + 40, String.valueOf(i * 10 + 40).toCharArray()));
        }

        for (int i = 0; i < weekday.length; i++) {

            String data_hmm = times[i];

            PointValue value = new PointValue();
            if (data.get(data_hmm) != null) {
                value.set(i, data.get(data_hmm));
            } else {
                // A missing value sits at 40, the lowest Y label, so it rests on the bottom of the
                // scale.
                value.set(i, 40);
            }
            pointValues.add(value);

        }

        line.setValues(pointValues);

        line.setColor(color);
        line.setStrokeWidth(2);
        line.setCubic(true);

        line.setHasPoints(true);
        line.setHasLabels(true);

        lines.add(line);


        axisX.setValues(axisXs);         //设置X轴
        axisY.setValues(axisYs);         //设置Y轴

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);
        chartData.setValueLabelBackgroundEnabled(false);
        chartData.setLines(lines);

        Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_heart);
        customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_heart);

        return chartData;
    }


    /**
     * One column per day whose height is the integer quality for key start_yyyyMMdd[i], or 0 when
     * absent. start_yyyyMMdd needs at least 7 entries.
     */
    public static ColumnChartData weekSleepQualityChart(Context context, String[] start_yyyyMMdd, HashMap<String, Integer> data) {

        Axis axisX = new Axis();
        Axis axisY = new Axis();
        axisY.setTextSize(10);

        int poorSleep = context.getResources().getColor(R.color.week_sleep_bad);
        int normalSleep = context.getResources().getColor(R.color.week_sleep_mid);
        int lightSleep = context.getResources().getColor(R.color.week_sleep_normal);
        int goodSleep = context.getResources().getColor(R.color.week_sleep_good);

        int[] sleepColor = {poorSleep, normalSleep, lightSleep, goodSleep,};

        String[] weekday = context.getResources().getStringArray(R.array.week_chart);
        String[] weekSleep = context.getResources().getStringArray(R.array.week_sleep);

        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        List axisYs = new ArrayList();


        for (int i = 0; i < 7; i++) {
            axisXValues.add(new AxisValue(i).setLabel(weekday[i].toCharArray()));
        }

        // Four Y labels from the week_sleep array, placed at 1.2, 2.3, 3.4 and 4.6 rather than on
        // whole numbers.
        axisYs.add(new AxisValue(1.2f).setLabel(weekSleep[0].toCharArray()));
        axisYs.add(new AxisValue(2.3f).setLabel(weekSleep[1].toCharArray()));
        axisYs.add(new AxisValue(3.4f).setLabel(weekSleep[2].toCharArray()));
        axisYs.add(new AxisValue(4.6f).setLabel(weekSleep[3].toCharArray()));


        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_axis_week);
        axisX.setValues(axisXValues);


        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < 7; i++) {
            values = new ArrayList<SubcolumnValue>();
            Bitmap customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_empty);

            // Every column uses sleepColor[0], whatever its quality value.
            if (data.get(start_yyyyMMdd[i]) != null) {
                int quality = data.get(start_yyyyMMdd[i]);
                values.add(new SubcolumnValue(quality, sleepColor[0]));

                if (quality == 4)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_3);
                else if (quality == 3)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_2);
                else if (quality == 2)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_1);
                else if (quality == 1)
                    customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.week_0);
            } else
                values.add(new SubcolumnValue(0, sleepColor[0]));


            columns.add(new Column(values));


        }

        // The Y values are set on axisY after the chart data is built; the axis object is the same
        // one attached just below.
        ColumnChartData data2 = new ColumnChartData(columns);
        data2.setFillRatio(0.2f);
        axisY.setValues(axisYs);
        data2.setAxisXBottom(axisX); //X轴
        data2.setAxisYLeft(axisY); //Y轴
        // Allows Y labels up to 8 characters, so the text labels from week_sleep get enough width.
        axisY.setMaxLabelChars(8);
        axisX.setTextSize(11);

        return data2;
    }

    /**
     * Argument order here is top, bottom, left, right, unlike setViewportWithScroll and
     * setLineViewport, which take left, top, right, bottom.
     */
    public static void setViewport(AbstractChartView lineChartView, float top, float bottom, float left, float right) {
        // The chart's current viewport object is changed in place and then passed back as both the
        // maximum and the current viewport.
        Viewport v = lineChartView.getCurrentViewport();
        v.top = top;
        v.bottom = bottom;
        v.left = left;
        v.right = right;
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        // With calculation off, the library keeps these bounds instead of recomputing them from
        // the data.
        lineChartView.setViewportCalculationEnabled(false);
        lineChartView.setMaximumViewport(v);
        // Zoom is horizontal only, so the Y range set here stays fixed.
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setCurrentViewport(v);
    }


    /*设置viewport*/
    public static void setViewportWithScroll(AbstractChartView lineChartView, float left, float top, float right, float bottom, float newright) {
        // The maximum viewport spans left to right, and the visible window spans left to newright.
        // For example, left 0, right 1440 and newright 360 show the first quarter and let the user
        // scroll to the rest.
        Viewport v = lineChartView.getCurrentViewport();
        v.top = top;
        v.bottom = bottom;
        v.left = left;
        v.right = right;
        lineChartView.setScrollEnabled(true);//可以左右滑动

        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChartView.setViewportCalculationEnabled(false);
        // The maximum is set while v.right still equals right.
        lineChartView.setMaximumViewport(v);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        // Only after the maximum is set does the right edge move to newright for the current
        // window.
        v.right = newright;
        lineChartView.setCurrentViewport(v);
    }

    /*设置viewport*/
    public static void setLineViewport(LineChartView chartView, float left, float top, float right, float bottom) {
        // The current window is the first third of the maximum width. Example: right 1440 gives a
        // visible right edge of 480, with the full 0 to 1440 range reachable by scrolling.
        Viewport v = chartView.getCurrentViewport();
        v.top = top;
        v.bottom = bottom;
        v.left = left;
        v.right = right;

        chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartView.setViewportCalculationEnabled(false);
        chartView.setMaximumViewport(v);
        // This divides right itself, not right minus left, so the window is a third of the range
        // only when left is 0.
        v.right = right / 3;
        chartView.setCurrentViewport(v);
        chartView.setZoomType(ZoomType.HORIZONTAL);

    }

    /**
     * Builds and assigns a one-line chart from per-minute values. Type 2 reads 480 values and
     * clamps them; other types read 1440 values. The array must be at least that long.
     */
    public static void setSleepChartData(final LineChartView sleepChart, float[] one_minute_data, int type) {

        // A null array returns before anything is built, leaving the chart's current data
        // unchanged.
        if (one_minute_data == null)
            return;

        LineChartData lineData = new LineChartData();

        List<Line> lines = new ArrayList();
        Line line = new Line();
        List<PointValue> pointValues_sleep = new ArrayList();

        Axis axisX = new Axis(); //X轴
        axisX.setTextSize(10);
        int axis_num = 6;

        // The locale's language comes from the xUtils application context, not from the chart
        // view.
        String language = x.app().getResources().getConfiguration().locale.getLanguage();

        // For Chinese, the left axis reserves width for 4 label characters instead of 6.
        if (language.equals("zh")) {
            axis_num = 4;
        }

        axisX.setMaxLabelChars(axis_num);


        List<AxisValue> axisXs = new ArrayList<>();
        Axis timeAxis = new Axis();
        List<AxisValue> timeValues = new ArrayList<>();


        Axis axisY_aux = new Axis();
        List<AxisValue> axisYs_aux = new ArrayList<>();


        if (type == 2) {
            //设置小时分钟
            for (int i = 0; i < 60 * 8; i++) {
                PointValue value = new PointValue();
                float data = one_minute_data[i];

                // Clamps to the 8 to 25 range. Example: 30 becomes 25, 5 becomes 8, 8 stays 8, and
                // 8.5 is kept.
                if (data > 25) {
                    data = 25;
                } else if (data <= 8) {
                    data = 8;
                }

                value.set(i, data);
                pointValues_sleep.add(value);

                // one label every 20 points, counted as hours from 12:00
                if (i % 20 == 0) {
                    // Example: i = 240 gives 24, which wraps to 00:00, and i = 460 gives 35, which
                    // wraps to 11:00.
                    int hour = i / 20 + 12;
                    hour = hour - (hour / 24) * 24;
                    timeValues.add(new AxisValue(i, String.format("%1$02d:%2$02d", hour, 0).toCharArray()));
                }
            }


            // Stage names are placed at fixed y values inside the clamped 8 to 25 range, on the
            // left axis.
            axisXs.add(new AxisValue(22.5f, "".toCharArray()));
            axisXs.add(new AxisValue(20f, "REM".toCharArray()));
            axisXs.add(new AxisValue(17.25f, x.app().getString(R.string.Deep_Sleep).toCharArray()));
            axisXs.add(new AxisValue(14.5f, x.app().getString(R.string.Light_Sleep).toCharArray()));
            axisXs.add(new AxisValue(11f, x.app().getString(R.string.Awake).toCharArray()));
            axisXs.add(new AxisValue(8.25f, x.app().getString(R.string.Off_Bed).toCharArray()));


            // Unlabeled positions on the right axis that give the stage bands their reference
            // marks.
            axisYs_aux.add(new AxisValue(22.5f, "".toCharArray()));
            axisYs_aux.add(new AxisValue(19.0f, "".toCharArray()));
            axisYs_aux.add(new AxisValue(16.5f, "".toCharArray()));
            axisYs_aux.add(new AxisValue(13.0f, "".toCharArray()));
            axisYs_aux.add(new AxisValue(10.0f, "".toCharArray()));
            axisYs_aux.add(new AxisValue(7.5f, "".toCharArray()));
            // An opaque fill under the line turns the curve into a solid area chart.
            line.setAreaTransparency(255);
            line.setFilled(true);

        } else {

            // Other types read 1440 values with no clamping and put an hourly time label every 60
            // points through timeLabel.
            for (int i = 0; i < 60 * 24; i++) {
                PointValue value = new PointValue();
                value.set(i, one_minute_data[i]);
                pointValues_sleep.add(value);

                if (i % 60 == 0) {
                    AxisValue h = timeLabel(i);
                    timeValues.add(h);
                }
            }

            int heartLine, heartButton, heartBackground;
            Bitmap heartImageBottom, heartImageTop;

            heartLine = Color.parseColor("#fc5f02");
            heartButton = Color.parseColor("#1ff792");
            heartBackground = Color.parseColor("#f88f3d");

            int lineColor;

            switch (type) {

                // Type 1 uses a breath scale: "off bed" at y = 2, unlabeled ticks at 10 to 50, and
                // low, normal and high marks on the right axis.
                case 1:
                    heartImageBottom = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.breath_min);
                    heartImageTop = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.breath_max);

                    lineColor = x.app().getResources().getColor(R.color.day_breath_buttonColor);
                    axisXs.add(new AxisValue(2).setLabel(x.app().getString(R.string.Off_Bed).toCharArray()));

                    axisYs_aux.add(new AxisValue(5f, x.app().getString(R.string.low).toCharArray()));
                    axisYs_aux.add(new AxisValue(14.25f, x.app().getString(R.string.normal).toCharArray()));
                    axisYs_aux.add(new AxisValue(24.25f, x.app().getString(R.string.high).toCharArray()));

                    for (int i = 1; i < 6; i++) {
                        axisXs.add(new AxisValue(i * 10));
                    }
                    break;
                // Type 0 uses a heart scale: "off bed" at y = 32, unlabeled ticks at 40, 60, 80,
                // 100, and low, normal and high at 47.5, 67.5 and 87.5.
                case 0:
                    lineColor = x.app().getResources().getColor(R.color.day_heart_lineColor);

                    heartImageBottom = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.heartrate_min);
                    heartImageTop = BitmapFactory.decodeResource(x.app().getResources(), R.drawable.heartrate_max);
                    axisXs.add(new AxisValue(32).setLabel(x.app().getResources().getString(R.string.Off_Bed).toCharArray()));

                    for (int i = 2; i < 6; i++) {
                        axisXs.add(new AxisValue(i * 20));
                    }

                    axisYs_aux.add(new AxisValue(47.5f, x.app().getString(R.string.low).toCharArray()));
                    axisYs_aux.add(new AxisValue(67.5f, x.app().getString(R.string.normal).toCharArray()));
                    axisYs_aux.add(new AxisValue(87.5f, x.app().getString(R.string.high).toCharArray()));

                    break;
                default:
                    // Any other type gets color 0, which is fully transparent in Android's ARGB
                    // colors.
                    lineColor = 0;
                    break;
            }

            line.setColor(lineColor);
        }

        // The axis named axisX holds the y-value labels and is placed on the left; timeAxis
        // carries the clock labels along the bottom.
        axisX.setValues(axisXs);         //设置X轴
        axisY_aux.setValues(axisYs_aux);
        timeAxis.setValues(timeValues);
        lineData.setAxisXBottom(timeAxis);
        lineData.setAxisYLeft(axisX);
        lineData.setAxisYRight(axisY_aux);


        line.setValues(pointValues_sleep);
        line.setCubic(true);
        line.setStrokeWidth(1);
        // Values show only for a selected point, since labeling 480 or 1440 points would crowd the
        // chart.
        line.setHasLabelsOnlyForSelected(true);

        // Points are hidden, so only the smooth line (and the fill, for type 2) is drawn.
        line.setHasPoints(false);

        lines.add(line);
        lineData.setLines(lines);

        // Replaces whatever data the chart view held before.
        sleepChart.setLineChartData(lineData);

    }
}
