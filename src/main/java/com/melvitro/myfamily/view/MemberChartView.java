/*
 * Displays one titled card holding a value label and a small static line chart of a family
 * member's health readings. The constructor inflates the card's layout and configures the chart
 * once. After that, callers pass a list of readings to one of the four data setters. Each setter
 * turns every reading into a chart point whose x is its list position, and gives the point an icon
 * and colour for low, high or normal. It then either refills the chart's existing data sets in
 * place or builds new ones. The text setters update only the two labels and never touch the chart.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.UserDevice;

import java.util.ArrayList;
import java.util.List;

public class MemberChartView extends ConstraintLayout {
    /**
     * These three drawables are loaded once per view and shared by every entry the setters create.
     * Each entry keeps a reference to one of them, so redrawing a chart always shows the same icon
     * objects.
     */
    private Drawable highIcon = getResources().getDrawable(R.drawable.line_chart_icon_high);
    private Drawable lowIcon = getResources().getDrawable(R.drawable.line_chart_icon_low);
    private Drawable normalIcon = getResources().getDrawable(R.drawable.line_chart_icon_normal);

    private TextView titleView;
    private TextView valueView;
    private LineChart chart;

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, which is
     * why findViewById on this view can find the title, value and chart. setupChart must run after
     * the chart is looked up.
     */
    public MemberChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.member_chart_view_layout, this, true);

        titleView = (TextView) findViewById(R.id.text_title);
        valueView = (TextView) findViewById(R.id.text_value);
        chart = findViewById(R.id.line_chart);

        setupChart();
    }

    /**
     * Turns the chart into a plain, non-interactive sparkline. Touch, drag, scaling, both Y axes,
     * the X axis, the legend and the description are all switched off, so only the line and its
     * point icons are drawn. The no-data text is what appears after a setter calls clear() on an
     * empty list.
     */
    private void setupChart() {
        chart.setNoDataText(getResources().getString(R.string.no_data));
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawBorders(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    private void handleImei(String imei) {
    }

    /**
     * Plots heart rate readings as one coloured line. A null or empty list clears the chart, so it
     * falls back to its no-data text. Otherwise the result is one entry and one colour per
     * reading, in list order. The state value picks the entry's icon and colour: 2 means low, 1
     * means high, and anything else or a missing state means normal.
     */
    public void setHeartRateData(List<UserDevice.HeartRatesBean> data) {
        if (ObjectUtils.isEmpty(data)) {
            chart.clear();
            return;
        }
        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<>();
        // The x value is the index, not a time, so points are evenly spaced whatever the readings'
        // timestamps are. For example, three readings become x = 0, 1 and 2.
        for (int i = 0; i < data.size(); i++) {
            float val = data.get(i).getHeartRate();
            // A reading with no state is treated as normal, the same as an unknown state code.
            if (ObjectUtils.isNotEmpty(data.get(i).getHeartstate())) {
                if (data.get(i).getHeartstate() == 2) {
                    colors.add(getResources().getColor(R.color.color_value_low));
                    values.add(new Entry(i, val, lowIcon));
                } else if (data.get(i).getHeartstate() == 1) {
                    colors.add(getResources().getColor(R.color.color_value_high));
                    values.add(new Entry(i, val, highIcon));
                } else {
                    colors.add(getResources().getColor(R.color.color_value_normal));
                    values.add(new Entry(i, val, normalIcon));
                }
            } else {
                colors.add(getResources().getColor(R.color.color_value_normal));
                values.add(new Entry(i, val, normalIcon));
            }
        }
        // When a single data set already exists, only its values and colours are swapped. Both LineData and the chart
        // must be notified so the value range is recomputed before the next draw.
        if (chart.getData() != null && ((LineData)chart.getData()).getDataSetCount() == 1) {
            LineDataSet set = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set.setValues(values);
            set.setColors(colors);
            ((LineData)chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // This path runs on the first call, or when the chart holds a number of data sets
            // other than one, such as the two left by setBloodPressureData. The label is empty
            // because the legend is disabled. Icons are drawn, but value text and area fill are
            // not.
            LineDataSet set = new LineDataSet(values, "");
            set.setDrawIcons(true);
            set.disableDashedLine();
            // The colour list holds one colour per entry, in the same order as values.
            set.setColors(colors);
            set.setLineWidth(1f);
            set.setDrawValues(false);
            set.setDrawFilled(false);
            set.setFormLineWidth(1f);
            set.setFormSize(15.f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set);
            LineData data1 = new LineData(dataSets);
            chart.setData(data1);
        }
    }

    /**
     * Plots blood oxygen readings the same way setHeartRateData plots heart rate. It reads
     * getBloodOxygen and getBloodstate from the same bean type and uses the same state codes: 2 is
     * low, 1 is high, and anything else is normal.
     */
    public void setBloodOxData(List<UserDevice.HeartRatesBean> data) {
        if (ObjectUtils.isEmpty(data)) {
            chart.clear();
            return;
        }
        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            float val = data.get(i).getBloodOxygen();
            if (ObjectUtils.isNotEmpty(data.get(i).getBloodstate())) {
                if (data.get(i).getBloodstate() == 2) {
                    colors.add(getResources().getColor(R.color.color_value_low));
                    values.add(new Entry(i, val, lowIcon));
                } else if (data.get(i).getBloodstate() == 1) {
                    colors.add(getResources().getColor(R.color.color_value_high));
                    values.add(new Entry(i, val, highIcon));
                } else {
                    colors.add(getResources().getColor(R.color.color_value_normal));
                    values.add(new Entry(i, val, normalIcon));
                }
            } else {
                colors.add(getResources().getColor(R.color.color_value_normal));
                values.add(new Entry(i, val, normalIcon));
            }
        }
        // This reuses the single existing data set even when another single-line setter created
        // it. Styling such as line width and icon drawing is therefore kept from the first
        // creation, and only the values and colours change.
        if (chart.getData() != null && ((LineData)chart.getData()).getDataSetCount() == 1) {
            LineDataSet set = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set.setValues(values);
            set.setColors(colors);
            ((LineData)chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(values, "");
            set.setDrawIcons(true);
            set.disableDashedLine();
            set.setColors(colors);
            set.setLineWidth(1f);
            set.setDrawValues(false);
            set.setDrawFilled(false);
            set.setFormLineWidth(1f);
            set.setFormSize(15.f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set);
            LineData data1 = new LineData(dataSets);
            chart.setData(data1);
        }
    }

    /**
     * Plots blood sugar readings as one line. The plotted value is getMin cast to float. Unlike
     * the other single-line setters, this one compares the state as a string.
     */
    public void setBloodSugarData(List<UserDevice.BloodSugarsBean> data) {
        if (ObjectUtils.isEmpty(data)) {
            chart.clear();
            return;
        }
        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            float val = (float) data.get(i).getMin();
            if (ObjectUtils.isNotEmpty(data.get(i).getState())) {
                // This is an exact string match, so only "2" counts as low and only "1" as high. A
                // value such as "02" falls through to normal.
                if (data.get(i).getState().equals("2")) {
                    colors.add(getResources().getColor(R.color.color_value_low));
                    values.add(new Entry(i, val, lowIcon));
                } else if (data.get(i).getState().equals("1")) {
                    colors.add(getResources().getColor(R.color.color_value_high));
                    values.add(new Entry(i, val, highIcon));
                } else {
                    colors.add(getResources().getColor(R.color.color_value_normal));
                    values.add(new Entry(i, val, normalIcon));
                }
            } else {
                colors.add(getResources().getColor(R.color.color_value_normal));
                values.add(new Entry(i, val, normalIcon));
            }
        }
        if (chart.getData() != null && ((LineData)chart.getData()).getDataSetCount() == 1) {
            LineDataSet set = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set.setValues(values);
            set.setColors(colors);
            ((LineData)chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set = new LineDataSet(values, "");
            set.setDrawIcons(true);
            set.disableDashedLine();
            set.setColors(colors);
            set.setLineWidth(1f);
            set.setDrawValues(false);
            set.setDrawFilled(false);
            set.setFormLineWidth(1f);
            set.setFormSize(15.f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set);
            LineData data1 = new LineData(dataSets);
            chart.setData(data1);
        }
    }

    /**
     * Plots blood pressure as two lines that share the left axis. The first line holds each
     * reading's min value and the second its max value. Both lines use the reading's index as x. A
     * null or empty list clears the chart.
     */
    public void setBloodPressureData(List<UserDevice.BloodPressuresBean> data) {
        if (ObjectUtils.isEmpty(data)) {
            chart.clear();
            return;
        }

        ArrayList<Entry> lowValues = new ArrayList<Entry>();
        ArrayList<Entry> highValues = new ArrayList<Entry>();
        for (int i = 0; i < data.size(); i++) {
            // The casts to int drop any fraction, so a min of 80.9 is plotted as 80.
            int minVal = (int)data.get(i).getMin();
            int maxVal = (int)data.get(i).getMax();
            // The check type decides the icons for both points. Only type 0 looks at the state
            // string. Types 1, 2, 3, 4, 5, 6, 9 and 10 each have a fixed icon, and any other type
            // shows normal.
            int bloodPressCheckType = data.get(i).getBloodPressCheckType();
            if (bloodPressCheckType == 0) {
                if (ObjectUtils.isNotEmpty(data.get(i).getState())) {
                    // In the state string, the part before the dash sets the min point's icon and
                    // the part after it sets the max point's icon. For example, "2-1" contains
                    // "2-", so the min point gets the low icon. It does not contain "-2" but does
                    // contain "-1", so the max point gets the high icon.
                    if (data.get(i).getState().contains("2-")) {
                        lowValues.add(new Entry(i, minVal, lowIcon));
                    } else if (data.get(i).getState().contains("1-")) {
                        lowValues.add(new Entry(i, minVal, highIcon));
                    } else {
                        lowValues.add(new Entry(i, minVal, normalIcon));
                    }
                    if (data.get(i).getState().contains("-2")) {
                        highValues.add(new Entry(i, maxVal, lowIcon));
                    } else if (data.get(i).getState().contains("-1")) {
                        highValues.add(new Entry(i, maxVal, highIcon));
                    } else {
                        highValues.add(new Entry(i, maxVal, normalIcon));
                    }
                } else {
                    lowValues.add(new Entry(i, minVal, normalIcon));
                    highValues.add(new Entry(i, maxVal, normalIcon));
                }
            } else if (bloodPressCheckType == 9) {
                lowValues.add(new Entry(i, minVal, normalIcon));
                highValues.add(new Entry(i, maxVal, normalIcon));
            } else if (bloodPressCheckType == 1) {
                lowValues.add(new Entry(i, minVal, lowIcon));
                highValues.add(new Entry(i, maxVal, lowIcon));
            } else if (bloodPressCheckType == 2) {
                lowValues.add(new Entry(i, minVal, normalIcon));
                highValues.add(new Entry(i, maxVal, normalIcon));
            } else if (bloodPressCheckType == 3) {
                lowValues.add(new Entry(i, minVal, highIcon));
                highValues.add(new Entry(i, maxVal, highIcon));
            } else if (bloodPressCheckType == 4) {
                lowValues.add(new Entry(i, minVal, highIcon));
                highValues.add(new Entry(i, maxVal, highIcon));
            } else if (bloodPressCheckType == 5) {
                lowValues.add(new Entry(i, minVal, highIcon));
                highValues.add(new Entry(i, maxVal, highIcon));
            } else if (bloodPressCheckType == 6) {
                lowValues.add(new Entry(i, minVal, highIcon));
                highValues.add(new Entry(i, maxVal, highIcon));
            } else if (bloodPressCheckType == 10) {
                lowValues.add(new Entry(i, minVal, highIcon));
                highValues.add(new Entry(i, maxVal, highIcon));
            } else {
                lowValues.add(new Entry(i, minVal, normalIcon));
                highValues.add(new Entry(i, maxVal, normalIcon));
            }
        }

        // In-place reuse needs exactly two data sets. A chart left with one set by another setter
        // is rebuilt through the else branch. Each set gets a single line colour rather than a
        // colour per point, and both colours are reapplied on reuse.
        if (chart.getData() != null && ((LineData)chart.getData()).getDataSetCount() == 2) {
            LineDataSet setLow = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            LineDataSet setHight = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(1);
            setLow.setValues(lowValues);
            setLow.setColor(getResources().getColor(R.color.red));
            setHight.setValues(highValues);
            setHight.setColor(getResources().getColor(R.color.blue));
            ((LineData)chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Set order matters: the min values go first in red and the max values second in blue.
            // The reuse branch above reads index 0 as the min line and index 1 as the max line.
            LineDataSet set1 = new LineDataSet(lowValues, "DataSet1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawIcons(true);
            set1.disableDashedLine();
            set1.setColors(new int[]{getResources().getColor(R.color.red)});
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);

            LineDataSet set2 = new LineDataSet(highValues, "DataSet2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setDrawIcons(true);
            set2.disableDashedLine();
            set2.setColors(new int[]{getResources().getColor(R.color.blue)});
            set2.setLineWidth(1f);
            set2.setDrawValues(false);
            set2.setFormLineWidth(1f);
            set2.setFormSize(15.f);
            set2.setDrawFilled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            LineData data1 = new LineData(dataSets);
            chart.setData(data1);
        }
    }
    public void setImei(String imei) {
        handleImei(imei);
    }

    /**
     * Sets only the title label. The chart and its data are unchanged.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setValueText(String value) {
        valueView.setText(value);
    }

    /**
     * TextView.setTextSize with a single argument treats the number as scaled pixels (sp), so 24
     * means 24sp.
     */
    public void setValueTextSize(int spSize) {
        valueView.setTextSize(spSize);
    }

    /**
     * Takes a string resource id rather than literal text.
     */
    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setValueText(int resId) {
        valueView.setText(resId);
    }
}
