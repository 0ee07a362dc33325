/*
 * Renders one MemberHealth item as a card with a titled icon, a latest-value text, and a small
 * read-only line chart of past records, and makes the card open a detail screen when tapped.
 * setData is the entry point: it installs the click handler, picks a background from the item's
 * position code, then branches on the type code to fill the title, icon and value text and hand
 * the record list to one bind* method. Every bind* method shares the single lineChart: it clears
 * the chart, builds Entry lists indexed by record order, and installs fresh data sets. The three
 * state icons and all views are looked up once in the constructor and reused as the holder is
 * recycled for other items.
 */
package app.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.activityHealth.BloodOxChartActivity;
import com.melvitro.myfamily.activityHealth.BloodPressureChartActivity;
import com.melvitro.myfamily.activityHealth.BloodSugarChartActivity;
import com.melvitro.myfamily.activityHealth.BodyTemperatureChartActivity;
import com.melvitro.myfamily.activityHealth.HeartRateChartActivity;
import com.melvitro.myfamily.activityHealth.LipidChartActivity;
import com.melvitro.myfamily.activityHealth.TemHumChartActivity;
import com.melvitro.myfamily.activityHealth.UricAcidChartActivity;
import com.melvitro.myfamily.activityHealth.WeightChartActivity;
import com.melvitro.myfamily.model.MemberHealth;
import com.melvitro.myfamily.model.TemHumResponse;
import com.melvitro.myfamily.model.UserDevice;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class MemberHealthViewHolder extends BaseViewHolder<MemberHealth> {

    /**
     * Shared state markers attached to chart entries; the same Drawable instance is attached to
     * every entry with that state, and each is drawn at its point because the data sets enable
     * icon drawing.
     */
    private Drawable highIcon, lowIcon, normalIcon;
    private LineChart lineChart;
    private TextView titleView, valueView;
    private View dataBackground;

    /**
     * The layout passed as resId must contain text_title, text_value, data_bg and line_chart,
     * since each is looked up here and used without a null check in the bind methods.
     */
    public MemberHealthViewHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        // Icons are loaded once per holder so each rebind reuses them instead of reading resources
        // for every point.
        highIcon = getContext().getResources().getDrawable(R.drawable.line_chart_icon_high);
        lowIcon = getContext().getResources().getDrawable(R.drawable.line_chart_icon_low);
        normalIcon = getContext().getResources().getDrawable(R.drawable.line_chart_icon_normal);
        titleView = $(R.id.text_title);
        valueView = $(R.id.text_value);
        dataBackground = $(R.id.data_bg);
        lineChart = (LineChart) $(R.id.line_chart);
        // Must run after lineChart is assigned; the settings it applies stay on the chart across
        // the clear() calls made by every bind method, because clear() drops only the data.
        initChart();
    }

    //初始化图表
    private void initChart() {
        // This text appears whenever the chart has no data, which is the state each bind* method
        // leaves after its early return on an empty or null list.
        lineChart.setNoDataText(getContext().getString(R.string.no_data));
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        // Touch, drag, scale and pinch are all off, and axes, legend and description are hidden,
        // so the chart acts as a static sparkline inside the list row.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawBorders(false);
        lineChart.getXAxis().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Plots getBloodOxygen of each record at x equal to its list index, coloring and marking each
     * point by bloodstate: 2 is low, 1 is high, and any other value or a missing state is normal.
     * Example: states 1, null, 2 give the icons high, normal, low and three colors in the same
     * order.
     */
    public void bindBloodOxygen(List<UserDevice.HeartRatesBean> bloodOxygenRecords) {
        // ObjectUtils.isEmpty is true for both null and an empty list, so either case leaves the
        // chart empty and showing the no-data text.
        if (ObjectUtils.isEmpty(bloodOxygenRecords)) {
            lineChart.clear();
            return;
        }
        // Clearing first means getData() below is always null, so a fresh data set is built on
        // every call rather than reusing the previous item's data.
        lineChart.clear();
        // colorList runs parallel to yValues, one color per record; with a color list, the line
        // segment starting at each entry takes the color at that entry's index.
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < bloodOxygenRecords.size(); i++) {
            float val = bloodOxygenRecords.get(i).getBloodOxygen();
            // A missing state falls through to the normal color and icon rather than failing the
            // comparison below.
            if (ObjectUtils.isNotEmpty(bloodOxygenRecords.get(i).getBloodstate())) {
                if (bloodOxygenRecords.get(i).getBloodstate() == 2) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_low));
                    yValues.add(new Entry(i, val, lowIcon));
                } else if (bloodOxygenRecords.get(i).getBloodstate() == 1) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_high));
                    yValues.add(new Entry(i, val, highIcon));
                } else {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                    yValues.add(new Entry(i, val, normalIcon));
                }
            } else {
                colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                yValues.add(new Entry(i, val, normalIcon));
            }
        }

        // Always true here because clear() just ran; the null and count checks only matter if the
        // clear above is removed.
        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {

            LineDataSet set1;
            // An empty label is enough because the legend is disabled in initChart.
            set1 = new LineDataSet(yValues, "");
            set1.setDrawIcons(true);
            set1.disableDashedLine();
            set1.setColors(colorList);
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }

    }

    /**
     * Builds two series from the same records, one from getMin (red) and one from getMax (blue),
     * each point carrying a state icon. The icon comes from bloodPressCheckType; only check type 0
     * reads the state string.
     */
    public void bindBloodPressure(List<UserDevice.BloodPressuresBean> bloodPressureRecords) {
        if (ObjectUtils.isEmpty(bloodPressureRecords)) {
            lineChart.clear();
            return;
        }
        lineChart.clear();
        ArrayList<Entry> minYValues = new ArrayList<>();
        ArrayList<Entry> maxYValues = new ArrayList<>();
        for (int i = 0; i < bloodPressureRecords.size(); i++) {
            // Casting to int truncates, so 128.9 plots as 128.
            int min = (int) bloodPressureRecords.get(i).getMin();
            int max = (int) bloodPressureRecords.get(i).getMax();
            int bloodPressCheckType = bloodPressureRecords.get(i).getBloodPressCheckType();

            // For check type 0 the state string is searched for substrings: "2-" or "1-" sets the
            // min icon to low or high, and "-2" or "-1" sets the max icon the same way. Example:
            // "1-2" contains "1-" and "-2", so min is high and max is low; "2-1" gives min low and
            // max high.
            if (bloodPressCheckType == 0) {
                if (ObjectUtils.isNotEmpty(bloodPressureRecords.get(i).getState())) {
                    if (bloodPressureRecords.get(i).getState().contains("2-")) {
                        minYValues.add(new Entry(i, min, lowIcon));
                    } else if (bloodPressureRecords.get(i).getState().contains("1-")) {
                        minYValues.add(new Entry(i, min, highIcon));
                    } else {
                        minYValues.add(new Entry(i, min, normalIcon));
                    }
                    if (bloodPressureRecords.get(i).getState().contains("-2")) {
                        maxYValues.add(new Entry(i, max, lowIcon));
                    } else if (bloodPressureRecords.get(i).getState().contains("-1")) {
                        maxYValues.add(new Entry(i, max, highIcon));
                    } else {
                        maxYValues.add(new Entry(i, max, normalIcon));
                    }
                } else {
                    minYValues.add(new Entry(i, min, normalIcon));
                    maxYValues.add(new Entry(i, max, normalIcon));
                }

            } else if (bloodPressCheckType == 9) {
                minYValues.add(new Entry(i, min, normalIcon));
                maxYValues.add(new Entry(i, max, normalIcon));
            } else if (bloodPressCheckType == 1) {
                minYValues.add(new Entry(i, min, lowIcon));
                maxYValues.add(new Entry(i, max, lowIcon));
            } else if (bloodPressCheckType == 2) {
                minYValues.add(new Entry(i, min, normalIcon));
                maxYValues.add(new Entry(i, max, normalIcon));
            } else if (bloodPressCheckType == 3) {
                minYValues.add(new Entry(i, min, highIcon));
                maxYValues.add(new Entry(i, max, highIcon));
            } else if (bloodPressCheckType == 4) {
                minYValues.add(new Entry(i, min, highIcon));
                maxYValues.add(new Entry(i, max, highIcon));
            } else if (bloodPressCheckType == 5) {
                minYValues.add(new Entry(i, min, highIcon));
                maxYValues.add(new Entry(i, max, highIcon));
            } else if (bloodPressCheckType == 10) {
                minYValues.add(new Entry(i, min, highIcon));
                maxYValues.add(new Entry(i, max, highIcon));
            }
        }
        // Always true after the clear() at the top of this method.
        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {
            LineDataSet set1;
            // Both series depend on the left axis, which is hidden but still sets the scale, so
            // min and max share one y range and are drawn against each other.
            set1 = new LineDataSet(minYValues, "DataSet1");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawIcons(true);
            set1.disableDashedLine();
            set1.setColors(getContext().getResources().getColor(R.color.red));
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);

            LineDataSet set2;
            set2 = new LineDataSet(maxYValues, "DataSet2");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setDrawIcons(true);
            set2.disableDashedLine();
            set2.setColors(getContext().getResources().getColor(R.color.blue));
            set2.setLineWidth(1f);
            set2.setDrawValues(false);
            set2.setDrawFilled(false);
            set2.setFormLineWidth(1f);
            set2.setFormSize(15.f);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }

    /**
     * Plots getMin of each blood sugar record; the state string "2" is low, "1" is high, and
     * anything else or a missing state is normal.
     */
    public void bindBloodSugar(List<UserDevice.BloodSugarsBean> bloodSugarRecords) {
        if (ObjectUtils.isEmpty(bloodSugarRecords)) {
            lineChart.clear();
            return;
        }
        lineChart.clear();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<
                Entry>();

        for (int i = 0; i < bloodSugarRecords.size(); i++) {
            // The value is narrowed to float for the chart entry.
            float val = (float) bloodSugarRecords.get(i).getMin();
            if (ObjectUtils.isNotEmpty(bloodSugarRecords.get(i).getState())) {
                // equals is an exact match, so a state such as " 1" or "01" is treated as normal.
                if (bloodSugarRecords.get(i).getState().equals("2")) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_low));
                    yValues.add(new Entry(i, val, lowIcon));
                } else if (bloodSugarRecords.get(i).getState().equals("1")) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_high));
                    yValues.add(new Entry(i, val, highIcon));
                } else {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                    yValues.add(new Entry(i, val, normalIcon));
                }
            } else {
                colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                yValues.add(new Entry(i, val, normalIcon));
            }
        }

        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {

            LineDataSet set1;

            set1 = new LineDataSet(yValues, "");


            set1.setDrawIcons(true);

            set1.disableDashedLine();

            set1.setColors(colorList);
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }
    }

    /**
     * Type codes select the content: 0 heart rate, 1 blood oxygen, 2 blood sugar, 3 blood
     * pressure, 4 weight, 5 uric acid, 6 body temperature, 7 lipid, 8 temperature and humidity.
     * Each code drives both the click target and the card contents below.
     */
    @Override
    public void setData(MemberHealth data) {

        // A new listener is installed on every bind, replacing the one from the item this recycled
        // holder showed before, so taps always use the current data.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The device model and, further down, the whole device travel as extras; the type
                // checks below are mutually exclusive because the type is a single value, so
                // exactly one target class is set for codes 0 to 8.
                intent.putExtra("model", data.getDevice().getModel());
                if (data.getType() == 2) {
                    intent.setClass(getContext(), BloodSugarChartActivity.class);
                } else if (data.getType() == 0) {
                    intent.setClass(getContext(), HeartRateChartActivity.class);
                }
                if (data.getType() == 3) {
                    intent.setClass(getContext(), BloodPressureChartActivity.class);
                }
                if (data.getType() == 1) {
                    intent.setClass(getContext(), BloodOxChartActivity.class);
                }

                if (data.getType() == 4) {
                    intent.setClass(getContext(), WeightChartActivity.class);
                }
                if (data.getType() == 5) {
                    intent.setClass(getContext(), UricAcidChartActivity.class);
                }
                if (data.getType() == 6) {
                    intent.setClass(getContext(), BodyTemperatureChartActivity.class);
                }
                if (data.getType() == 7) {
                    intent.setClass(getContext(), LipidChartActivity.class);
                }
                if (data.getType() == 8) {
                    intent.setClass(getContext(), TemHumChartActivity.class);
                }

                // putExtra only accepts an object that is Serializable or Parcelable, so
                // UserDevice must stay one of these for this line to compile.
                intent.putExtra("device", data.getDevice());
                ActivityUtils.startActivity(intent);
            }
        });
        // The position codes 112, 199, 149 and 169 pick the top, bottom, plain white and
        // top-and-bottom backgrounds. Any other code leaves whatever background this recycled view
        // had from its previous item.
        switch (data.getPosition()) {
            case 112:
                dataBackground.setBackgroundResource(R.drawable.single_member_data_bg_top);
                break;
            case 199:
                dataBackground.setBackgroundResource(R.drawable.single_member_data_bg_bottom);
                break;
            case 149:
                dataBackground.setBackgroundColor(Color.WHITE);
                break;
            case 169:
                dataBackground.setBackgroundResource(R.drawable.single_member_data_bg_top_bottom);
                break;
        }
        // Filled by the branch for the matching type and attached to the left of the title after
        // the branches.
        Drawable icon = null;
        if (data.getType() == 2) {
            titleView.setText(R.string.blood_sugar);
            icon = getContext().getResources().getDrawable(R.mipmap.icon_member_data_blood_sugar);
            double abc = data.getDevice().getLastBloodSugar();
            // %s formats the double with Double.toString, so 5.6 shows "5.6 mmol/L" and 6 shows
            // "6.0 mmol/L".
            valueView.setText(String.format("%s mmol/L", abc));
            bindBloodSugar(data.getDevice().getBloodSugars());
        } else if (data.getType() == 3) {
            titleView.setText(R.string.blood_pressure);
            icon = getContext().getResources().getDrawable(R.mipmap.icon_member_data_blood_pressure);

            // Builds one styled line: an up arrow in the high color, the last max value truncated
            // to int, a down arrow in the low color, the last min value, a 20-pixel space and the
            // unit. Each setFontSize and setForegroundColor styles the segment appended just
            // before it, and true makes the size dp. Example: 128.7 and 82.2 show as "↑128↓82"
            // then "mmHg".
            valueView.setText(new SpanUtils()
                    .append("↑")
                    .setFontSize(20, true)
                    .setForegroundColor(getContext().getResources().getColor(R.color.color_value_high))
                    .append(String.valueOf((int) data.getDevice().getLastBloodPressure()))
                    .setFontSize(18, true)
                    .setForegroundColor(getContext().getResources().getColor(R.color.darkBlack))
                    .append("↓")
                    .setFontSize(20, true)
                    .setForegroundColor(getContext().getResources().getColor(R.color.color_value_low))
                    .append(String.valueOf((int) data.getDevice().getLastBloodPressuremin()))
                    .setFontSize(18, true)
                    .setForegroundColor(getContext().getResources().getColor(R.color.darkBlack))
                    .appendSpace(20)
                    .append("mmHg")
                    .setFontSize(14, true)
                    .setForegroundColor(getContext().getResources().getColor(R.color.darkBlack))
                    .create());

            bindBloodPressure(data.getDevice().getBloodPressures());
        } else if (data.getType() == 0) {
            titleView.setText(R.string.heart_rate);
            icon = getContext().getResources().getDrawable(R.mipmap.icon_member_data_heart_rate);
            // The last heart rate is printed as is, for example 72 as "72 bpm".
            valueView.setText(String.format("%s bpm", String.valueOf(data.getDevice().getLastHeartRate())));
            bindHeartRate(data.getDevice().getLiHeartRateRecords());
        } else if (data.getType() == 1) {
            titleView.setText(R.string.blood_ox);
            icon = getContext().getResources().getDrawable(R.mipmap.icon_member_data_blood_ox);
            // The doubled percent sign prints a literal percent, so 98 shows "98%".
            valueView.setText(String.format("%s%%", String.valueOf(data.getDevice().getLastBloodOxygen())));
            // Blood oxygen reads the same record list as heart rate and plots the getBloodOxygen
            // field of each record instead.
            bindBloodOxygen(data.getDevice().getLiHeartRateRecords());
        } else if (data.getType() == 4) {
            titleView.setText(R.string.weight);
            icon = getContext().getResources().getDrawable(R.mipmap.icon_member_data_weight);
            double val = data.getDevice().getLastWeight();
            // The unit string is joined into the format pattern itself, so it must not contain a
            // bare percent sign or String.format would treat it as a conversion.
            valueView.setText(String.format("%s " + x.app().getString(R.string.weight_unit), val));
            bindWeight(data.getDevice().getWeight());

        } else if (data.getType() == 5) {
            titleView.setText(R.string.uric_acid);
            icon = getContext().getResources().getDrawable(R.mipmap.icon_uric_acid);
            double val = data.getDevice().getLastUricAcidMin();
            // Shows the last uric acid min value, for example 420.0 as "420.0 μmol/L".
            valueView.setText(String.format("%s μmol/L", val));
            bindUricAcid(data.getDevice().getUricAcid());
        } else if (data.getType() == 6) {
            titleView.setText(R.string.body_temperature);
            icon = getContext().getResources().getDrawable(R.mipmap.ic_home_temperature);
            double temp = data.getDevice().getLastTemperatureData();
            valueView.setText(String.format("%s ℃", temp));
            bindTemperature(data.getDevice().getTemperatureData());
        } else if (data.getType() == 7) {
            titleView.setText(R.string.lipid);
            icon = getContext().getResources().getDrawable(R.mipmap.ic_home_lipids);
            // Lipid cards show no latest-value text, only the four-line chart.
            valueView.setText("");
            bindLipid(data.getDevice().getBloodFatDatas());
        } else if (data.getType() == 8) {
            titleView.setText(R.string.temhum);
            icon = getContext().getResources().getDrawable(R.mipmap.ic_home_temperature);

            // isEmpty covers both null and an empty string, so neither reaches split.
            if (ObjectUtils.isEmpty(data.getDevice().getLastTemperatureHumidity())) {
                valueView.setText("");

            } else {
                String[] val = data.getDevice().getLastTemperatureHumidity().split(",");
                // Each comma-separated part is cut to at most five characters, and a missing
                // second part shows as blank. For
                // "23.456,45.678" the text is "23.45℃/45.67%", cut rather than rounded.
                valueView.setText(String.format("%s℃/%s%%", val[0].substring(0, Math.min(5, val[0].length())),
                        val.length > 1 ? val[1].substring(0, Math.min(5, val[1].length())) : ""));
            }
            // The temperature and humidity chart takes its records from the MemberHealth item
            // itself, not from the device like every other type.
            bindTemHum(data.getTemHums());
        }

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the
        // minimum size first; without them the icon would draw at zero size.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        titleView.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Same pattern as blood oxygen but plotting getHeartRate, with heartstate 2 as low, 1 as high,
     * and any other or missing state as normal.
     */
    public void bindHeartRate(List<UserDevice.HeartRatesBean> heartRateRecords) {
        if (ObjectUtils.isEmpty(heartRateRecords)) {
            lineChart.clear();
            return;
        }
        lineChart.clear();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<
                Entry>();

        for (int i = 0; i < heartRateRecords.size(); i++) {
            float val = heartRateRecords.get(i).getHeartRate();
            if (ObjectUtils.isNotEmpty(heartRateRecords.get(i).getHeartstate())) {
                if (heartRateRecords.get(i).getHeartstate() == 2) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_low));
                    yValues.add(new Entry(i, val, lowIcon));
                } else if (heartRateRecords.get(i).getHeartstate() == 1) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_high));
                    yValues.add(new Entry(i, val, highIcon));
                } else {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                    yValues.add(new Entry(i, val, normalIcon));
                }
            } else {
                colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                yValues.add(new Entry(i, val, normalIcon));
            }
        }

        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {

            LineDataSet set1;

            set1 = new LineDataSet(yValues, "");


            set1.setDrawIcons(true);

            set1.disableDashedLine();

            set1.setColors(colorList);
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }

    }


    /**
     * 血脂绑定
     */

    public void bindLipid(List<UserDevice.BloodFatDatas> data) {
        // Draws four series from each record's LDL, HDL, TC and TG strings, each at x equal to the
        // record index.
        if (ObjectUtils.isEmpty(data)) {
            LogUtils.d("no datas");
            lineChart.clear();
            return;
        }
        lineChart.clear();

        ArrayList<Entry> ldlYValues = new ArrayList<Entry>();
        ArrayList<Entry> hdlYValues = new ArrayList<Entry>();
        ArrayList<Entry> tcYValues = new ArrayList<Entry>();
        ArrayList<Entry> tgYValues = new ArrayList<Entry>();

        for (int i = 0; i < data.size(); i++) {

            LogUtils.d("getLdl",data.get(i).getLdl());
            // Float.parseFloat throws on a null or non-numeric string and nothing here catches it,
            // so one bad field stops the whole bind. These entries carry no icon, so no state
            // markers appear on lipid lines.
            ldlYValues.add(new Entry(i, Float.parseFloat(data.get(i).getLdl())));

            //HDL
            hdlYValues.add(new Entry(i, Float.parseFloat(data.get(i).getHdl())));

            //TC
            tcYValues.add(new Entry(i, Float.parseFloat(data.get(i).getTc())));

            //TG
            tgYValues.add(new Entry(i, Float.parseFloat(data.get(i).getTg())));

        }

        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {

            LineDataSet ldlSet;

            ldlSet = new LineDataSet(ldlYValues, "");
            ldlSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            ldlSet.setDrawIcons(true);
            ldlSet.disableDashedLine();
            ldlSet.setLineWidth(1f);
            ldlSet.setDrawValues(false);
            ldlSet.setDrawFilled(false);
            ldlSet.setFormLineWidth(1f);
            ldlSet.setFormSize(15.f);
            // Points are drawn larger on short series: fewer than 7 records gives radius 2, so 6
            // records give 2f and 7 give 1f.
            if (ldlYValues.size() < 7) {
                ldlSet.setCircleRadius(2.0f);
            } else {
                ldlSet.setCircleRadius(1.0f);
            }
            // Horizontal bezier smooths the line between points; the filled circle without a hole
            // marks each actual reading.
            ldlSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            ldlSet.setDrawCircleHole(false);
            // Colors are read through the xUtils application context rather than the item context;
            // each series has its own color, with the circle matching the line.
            ldlSet.setColors(x.app().getResources().getColor(R.color.green_07bf69));
            ldlSet.setCircleColor(x.app().getResources().getColor(R.color.green_07bf69));


            LineDataSet hdlSet;
            hdlSet = new LineDataSet(hdlYValues, "");
            hdlSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            hdlSet.setDrawIcons(true);
            hdlSet.disableDashedLine();
            hdlSet.setLineWidth(1f);
            hdlSet.setDrawValues(false);
            hdlSet.setDrawFilled(false);
            hdlSet.setFormLineWidth(1f);
            hdlSet.setFormSize(15.f);
            if (hdlYValues.size() < 7) {
                hdlSet.setCircleRadius(2.0f);
            } else {
                hdlSet.setCircleRadius(1.0f);
            }
            hdlSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            hdlSet.setDrawCircleHole(false);
            hdlSet.setColors(x.app().getResources().getColor(R.color.yellow_e9d105));
            hdlSet.setCircleColor(x.app().getResources().getColor(R.color.yellow_e9d105));


            LineDataSet tcSet;
            tcSet = new LineDataSet(tcYValues, "");
            tcSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            tcSet.setDrawIcons(true);
            tcSet.disableDashedLine();
            tcSet.setLineWidth(1f);
            tcSet.setDrawValues(false);
            tcSet.setDrawFilled(false);
            tcSet.setFormLineWidth(1f);
            tcSet.setFormSize(15.f);
            if (tcYValues.size() < 7) {
                tcSet.setCircleRadius(2.0f);
            } else {
                tcSet.setCircleRadius(1.0f);
            }
            tcSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            tcSet.setDrawCircleHole(false);
            tcSet.setColors(x.app().getResources().getColor(R.color.day_data_divider));
            tcSet.setCircleColor(x.app().getResources().getColor(R.color.day_data_divider));

            LineDataSet tgSet;
            tgSet = new LineDataSet(tgYValues, "");
            tgSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            tgSet.setDrawIcons(true);
            tgSet.disableDashedLine();
            tgSet.setLineWidth(1f);
            tgSet.setDrawValues(false);
            tgSet.setDrawFilled(false);
            tgSet.setFormLineWidth(1f);
            tgSet.setFormSize(15.f);
            if (tgYValues.size() < 7) {
                tgSet.setCircleRadius(2.0f);
            } else {
                tgSet.setCircleRadius(1.0f);
            }
            tgSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            tgSet.setDrawCircleHole(false);
            tgSet.setColors(x.app().getResources().getColor(R.color.week_sleep_bad));
            tgSet.setCircleColor(x.app().getResources().getColor(R.color.week_sleep_bad));

            // Sets are drawn in list order, so TG, added last, draws over the other three where
            // they overlap.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            dataSets.add(ldlSet);
            dataSets.add(hdlSet);
            dataSets.add(tcSet);
            dataSets.add(tgSet);

            LineData lineData= new LineData(dataSets);

            lineChart.setData(lineData);
        }


    }

    /**
     * 温湿度绑定
     */

    public void bindTemHum(List<TemHumResponse.DataDTO> data) {
        // Draws temperature and humidity as two series from the item's records, logging the list
        // size first; a null list logs a size of 0.
        if (ObjectUtils.isEmpty(data)) {
            LogUtils.d("datas.get(i).getTemperature()datas", data == null ? 0 : data.size());
            lineChart.clear();
            return;
        }
        LogUtils.d("datas.get(i).getTemperature()data",data.size());
        lineChart.clear();

        ArrayList<Entry> temperatureYValues = new ArrayList<Entry>();
        ArrayList<Entry> humidityYValues = new ArrayList<Entry>();


        for (int i = 0; i < data.size(); i++) {

            LogUtils.d("datas.get(i).getTemperature()",data.get(i).getTemperature());
            // Each temperature and humidity value is narrowed to float and placed at x equal to
            // its record index.
            temperatureYValues.add(new Entry(i, (float) data.get(i).getTemperature()));

            humidityYValues.add(new Entry(i, (float) data.get(i).getHumidity()));

        }

        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {

            // ldlSet here holds the temperature series and hdlSet the humidity series.
            LineDataSet ldlSet;

            ldlSet = new LineDataSet(temperatureYValues, "");
            ldlSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            ldlSet.setDrawIcons(true);
            ldlSet.disableDashedLine();
            ldlSet.setLineWidth(1f);
            ldlSet.setDrawValues(false);
            ldlSet.setDrawFilled(false);
            ldlSet.setFormLineWidth(1f);
            ldlSet.setFormSize(15.f);
            // Same sizing rule as the lipid chart: fewer than 7 points gives radius 2, otherwise
            // 1.
            if (temperatureYValues.size() < 7) {
                ldlSet.setCircleRadius(2.0f);
            } else {
                ldlSet.setCircleRadius(1.0f);
            }
            ldlSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            ldlSet.setDrawCircleHole(false);
            ldlSet.setColors(x.app().getResources().getColor(R.color.green_07bf69));
            ldlSet.setCircleColor(x.app().getResources().getColor(R.color.green_07bf69));


            LineDataSet hdlSet;
            hdlSet = new LineDataSet(humidityYValues, "");
            // Both series use the left axis, so temperature and humidity share one y scale; values
            // on very different ranges flatten the smaller one.
            hdlSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            hdlSet.setDrawIcons(true);
            hdlSet.disableDashedLine();
            hdlSet.setLineWidth(1f);
            hdlSet.setDrawValues(false);
            hdlSet.setDrawFilled(false);
            hdlSet.setFormLineWidth(1f);
            hdlSet.setFormSize(15.f);
            if (humidityYValues.size() < 7) {
                hdlSet.setCircleRadius(2.0f);
            } else {
                hdlSet.setCircleRadius(1.0f);
            }
            hdlSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            hdlSet.setDrawCircleHole(false);
            hdlSet.setColors(x.app().getResources().getColor(R.color.yellow_e9d105));
            hdlSet.setCircleColor(x.app().getResources().getColor(R.color.yellow_e9d105));



            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // Humidity is added second and so draws over temperature where the lines cross.
            dataSets.add(ldlSet);
            dataSets.add(hdlSet);

            LineData lineData= new LineData(dataSets);

            lineChart.setData(lineData);
        }


    }

    /**
     * Plots body temperature values directly from a list of doubles; there is no state, so every
     * point gets the normal color and icon.
     */
    public void bindTemperature(List<Double> temperatureRecords) {
        if (ObjectUtils.isEmpty(temperatureRecords)) {
            lineChart.clear();
            return;
        }
        lineChart.clear();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<
                Entry>();

        for (int i = 0; i < temperatureRecords.size(); i++) {
            double val = temperatureRecords.get(i);

            // colorList still holds one entry per point, all the same normal color.
            colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
            yValues.add(new Entry(i, (float) val, normalIcon));
        }

        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {

            LineDataSet set1;

            set1 = new LineDataSet(yValues, "");


            set1.setDrawIcons(true);

            set1.disableDashedLine();

            set1.setColors(colorList);
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);


            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }

    }

    /**
     * Same pattern as blood sugar for uric acid records: getMin is plotted, with state "2" low,
     * "1" high and anything else or missing normal.
     */
    public void bindUricAcid(List<UserDevice.UricAcidBean> uricAcidRecords) {
        if (ObjectUtils.isEmpty(uricAcidRecords)) {
            lineChart.clear();
            return;
        }
        lineChart.clear();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < uricAcidRecords.size(); i++) {
            float val = (float) uricAcidRecords.get(i).getMin();
            if (ObjectUtils.isNotEmpty(uricAcidRecords.get(i).getState())) {
                // Exact string match, so only "2" and "1" select low or high.
                if (uricAcidRecords.get(i).getState().equals("2")) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_low));
                    yValues.add(new Entry(i, val, lowIcon));
                } else if (uricAcidRecords.get(i).getState().equals("1")) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_high));
                    yValues.add(new Entry(i, val, highIcon));
                } else {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                    yValues.add(new Entry(i, val, normalIcon));
                }
            } else {
                colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                yValues.add(new Entry(i, val, normalIcon));
            }
        }

        // Always true after the clear() at the top; a new single-series data set replaces any
        // earlier one.
        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {
            LineDataSet set1;
            set1 = new LineDataSet(yValues, "");
            set1.setDrawIcons(true);
            set1.disableDashedLine();
            set1.setColors(colorList);
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }

    /**
     * Same pattern as blood sugar for weight records: getMin is plotted, with state "2" low, "1"
     * high and anything else or missing normal.
     */
    public void bindWeight(List<UserDevice.WeightsBean> weightRecords) {
        if (ObjectUtils.isEmpty(weightRecords)) {
            lineChart.clear();
            return;
        }
        lineChart.clear();
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < weightRecords.size(); i++) {
            float val = (float) weightRecords.get(i).getMin();
            // A missing state skips the comparisons and uses the normal color and icon.
            if (ObjectUtils.isNotEmpty(weightRecords.get(i).getState())) {
                if (weightRecords.get(i).getState().equals("2")) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_low));
                    yValues.add(new Entry(i, val, lowIcon));
                } else if (weightRecords.get(i).getState().equals("1")) {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_high));
                    yValues.add(new Entry(i, val, highIcon));
                } else {
                    colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                    yValues.add(new Entry(i, val, normalIcon));
                }
            } else {
                colorList.add(getContext().getResources().getColor(R.color.color_value_normal));
                yValues.add(new Entry(i, val, normalIcon));
            }
        }

        // Always true after the clear() at the top; builds one series colored per point from
        // colorList.
        if (lineChart.getData() == null || ((LineData) lineChart.getData()).getDataSetCount() <= 0) {
            LineDataSet set1;
            set1 = new LineDataSet(yValues, "");
            set1.setDrawIcons(true);
            set1.disableDashedLine();
            set1.setColors(colorList);
            set1.setLineWidth(1f);
            set1.setDrawValues(false);
            set1.setDrawFilled(false);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }


}
