/*
 * Produces the x-axis labels of a line chart. For each axis position it fetches the entry at that
 * index in the chart's first data set, then formats a time taken from the object attached to that
 * entry. Which time field is read depends on that object's runtime type, and any case with no
 * match yields an empty label.
 */
package com.melvitro.myfamily.model;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeXAxisFormatter implements IAxisValueFormatter {

    /**
     * Read afresh on every label request, so labels follow whatever data the chart currently
     * holds.
     */
    private LineChart mLineChart;

    public TimeXAxisFormatter(LineChart lineChart) {
        mLineChart = lineChart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if(mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0){
            LineDataSet lineDataSet = (LineDataSet) mLineChart.getData().getDataSetByIndex(0);
            // The float is compared before truncation: with three entries, 2.5 passes and (int)
            // 2.5 selects index 2, while 3.0 fails.
            if(lineDataSet.getEntryCount() > 0 && lineDataSet.getEntryCount() > value) {
                Entry enry = lineDataSet.getEntryForIndex((int) value);
                Object object = enry.getData();
                if (object instanceof HeartRate) {
                    return DateUtil.formatWithDateFormatter(((HeartRate) object).getStopAt());
                } else if (object instanceof HealthData) {
                    HealthData data = (HealthData) object;
                    if (data.getItems() != null) {
                        // Returns at the first item whose type is one of the eight listed codes,
                        // and each of them yields the stop time. An empty list, or a list with no
                        // matching item, falls through to the empty label.
                        for (HealthDataItem healthDataItem : data.getItems()) {
                            if(healthDataItem.getType().equals("1001")){
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            } else if(healthDataItem.getType().equals("1002")) {
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            } else if(healthDataItem.getType().equals("1003")) {
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            } else if(healthDataItem.getType().equals("1004")) {
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            } else if(healthDataItem.getType().equals("1005")) {
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            } else if(healthDataItem.getType().equals("1006")) {
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            } else if(healthDataItem.getType().equals("1007")) {
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            } else if(healthDataItem.getType().equals("1008")) {
                                return DateUtil.formatWithDateFormatter(data.getStopAt());
                            }
                        }
                    } else {
                        // Only a null item list switches to the creation time.
                        return DateUtil.formatWithDateFormatter(data.getCreateAt());
                    }
                } else if (object instanceof Sport) {
                    return DateUtil.formatWithDateFormatter(((Sport) object).getStopAt());
                } else if (object instanceof BodyTemperature) {
                    return DateUtil.formatWithDateFormatter(((BodyTemperature) object).getCreateAt());
                } else if (object instanceof BodyData) {
                    // Both formats use UTC, so the parsed instant prints back with no zone shift.
                    // A yyyyMMddHHmmss creation string becomes its own MM-dd digits.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return TimeUtils.millis2String(TimeUtils.string2Millis(((BodyData) object).getCreateAt(), format), sdf);
                }
            }
        }
        // Reached when there is no data, the position is past the last entry, the attached object
        // is of no handled type, or no item code matched.
        return "";
    }
}
