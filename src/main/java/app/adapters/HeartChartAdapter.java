/*
 * Shows each heart-rate record as its own line chart inside a recycler list. OnCreateViewHolder
 * builds a fresh, fully styled chart for each holder through createChart, and each bind calls
 * updateChart, which turns the record's readings into colored, icon-tagged points. The three icon
 * drawables are loaded once and shared by every entry of every chart. A chart keeps its data set
 * between binds, so updateChart either fills a new data set or swaps new values into the existing
 * one.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.RealHeart;
import com.melvitro.myfamily.view.MyMarkerView;

import org.xutils.x;

import java.util.ArrayList;

import app.util.DateUtil;

public class HeartChartAdapter extends RecyclerArrayAdapter<RealHeart> {
    /**
     * Icon for readings from 60 to 120 inclusive; highIcon marks values above 120 and lowIcon
     * values below 60.
     */
    private Drawable normalIcon;

    private Drawable highIcon;

    private Drawable lowIcon;

    public HeartChartAdapter(Context context) {
        super(context);

        highIcon = getContext().getResources().getDrawable(R.drawable.line_chart_icon_high);
        lowIcon = getContext().getResources().getDrawable(R.drawable.line_chart_icon_low);
        normalIcon = getContext().getResources().getDrawable(R.drawable.line_chart_icon_normal);
    }

    /**
     * Rebuilds the points for one record: x is the reading's index in getDatas(), y is the first
     * element of that reading's inner list, and the point's color and icon come from the band its
     * value falls in.
     */
    private void updateChart(LineChart chart, RealHeart realHeart) {
        Description description = chart.getDescription();
        // The description fills the format string with the record's start time as a relative
        // string and its period as plain text.
        description.setText(String.format(x.app().getString(R.string.x_time_and_period),
                DateUtil.formatTimeAgoString(realHeart.getStartAt()), String.valueOf(realHeart.getPeriod())));
        description.setTextSize(14.0f);
        description.setTextColor(getContext().getResources().getColor(R.color.red));

        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<>();

        for (int j = 0; j < realHeart.getDatas().size(); j++) {
            float val = realHeart.getDatas().get(j).get(0);

            // Thresholds are strict: 59.9 is low, 60 and 120 both fall through to normal, and
            // 120.1 is high. colors and values grow in step, so index j in one always matches
            // index j in the other.
            if (val < 60.0f) {
                colors.add(getContext().getResources().getColor(R.color.color_value_low));
                values.add(new Entry(j, val, lowIcon));
            } else if (val > 120.0f) {
                colors.add(getContext().getResources().getColor(R.color.color_value_high));
                values.add(new Entry(j, val, highIcon));
            } else {
                colors.add(getContext().getResources().getColor(R.color.color_value_normal));
                values.add(new Entry(j, val, normalIcon));
            }
        }

        // Holders reuse their chart, so on rebind only the values and colors are swapped. Other
        // styling keeps what was set when the data set was first created.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setColors(colors);
            // The data object is notified first so its min and max are recomputed from the new
            // values, then the chart so its axes and layout follow them.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            return;
        }

        LineDataSet heartDataSet = new LineDataSet(values, "");
        // Icons must be turned on for the data set, otherwise the per-entry drawables chosen in
        // the loop are never drawn; point values are hidden and the area under the line is left
        // unfilled.
        heartDataSet.setDrawIcons(true);
        heartDataSet.disableDashedLine();
        heartDataSet.setColors(colors);

        heartDataSet.setLineWidth(1.0f);
        heartDataSet.setDrawValues(false);
        heartDataSet.setDrawFilled(false);

        heartDataSet.setFormLineWidth(1.0f);
        heartDataSet.setFormSize(15.f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(heartDataSet);

        LineData heartData = new LineData(dataSets);

        // set data
        chart.setData(heartData);
    }

    /**
     * Builds a chart as wide as its parent and a quarter of the screen height, with a marker for
     * touched points, dashed limit lines at 60 and 100 on the left axis, and the right axis and
     * legend turned off. It holds no data; updateChart supplies that on bind.
     */
    private LineChart createChart() {
        LineChart chart = new LineChart(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() / 4);
        chart.setLayoutParams(params);
        chart.setNoDataText(getContext().getString(R.string.chart_no_data_text));

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);

        MarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelCount(3);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // Both limit lines have empty labels and share the same dash pattern of 25 drawn, 10 gap.
        LimitLine upper_limit = new LimitLine(100f, "");
        upper_limit.setLineWidth(1f);
        upper_limit.setTextSize(10f);
        upper_limit.enableDashedLine(25.0f, 10.0f, 0.0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        upper_limit.setLineColor(getContext().getResources().getColor(R.color.warning_line_color));

        LimitLine lower_limit = new LimitLine(60f, "");
        lower_limit.setLineWidth(1f);
        lower_limit.enableDashedLine(25.0f, 10.0f, 0.0f);
        lower_limit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lower_limit.setTextSize(10f);

        lower_limit.setLineColor(getContext().getResources().getColor(R.color.warning_line_color));

        YAxis leftAxis = chart.getAxisLeft();

        // Clearing first leaves the axis with exactly these two limit lines.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(upper_limit);
        leftAxis.addLimitLine(lower_limit);

        leftAxis.setDrawTopYLabelEntry(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawZeroLine(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        return chart;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder owns the chart it created, and setData hands that same chart back to
        // updateChart on every rebind.
        return new BaseViewHolder<RealHeart>(createChart()) {
            @Override
            public void setData(RealHeart realheart) {
                updateChart((LineChart) itemView, realheart);
            }
        };
    }
}
