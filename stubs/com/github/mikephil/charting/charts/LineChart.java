// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.0, not served): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

/**
 * A line chart drawn plainly from what was set: the x range and each y axis range come from the
 * entries (or the axis minimum/maximum set), each data set is a polyline in its colour with its
 * circles, icons and values as enabled, limit lines are horizontal lines, labels go through the
 * axis value formatter. A tap shows the marker at the nearest entry. Zoom, drag and animation
 * are stored only: the chart always shows the whole range at once.
 */
public class LineChart extends ViewGroup {

    private LineData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private String noDataText = "No chart data available.";
    private IMarker marker;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private int animationMillis;

    private Highlight highlight;
    private Entry highlightedEntry;

    // The transform of the last drawing, used by taps as well.
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        highlightedEntry = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void clear() {
        data = null;
        highlight = null;
        highlightedEntry = null;
        invalidate();
    }

    public void fitScreen() {
        invalidate();
    }

    public void animateX(int durationMillis) {
        animationMillis = durationMillis;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (data.getDataSetByIndex(i).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private LineDataSet set(int index) {
        return (LineDataSet) data.getDataSetByIndex(index);
    }

    // Works out the x range and the range of one y axis (its own data sets, else all of them).
    private void computeRanges() {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = set(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                minX = Math.min(minX, set.getEntryForIndex(j).getX());
                maxX = Math.max(maxX, set.getEntryForIndex(j).getX());
            }
        }
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : minX;
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : maxX;
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax = xMin + 1f;
        }
        yRange(axisLeft, leftRange);
        yRange(axisRight, rightRange);
    }

    private void yRange(YAxis axis, float[] range) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        boolean own = false;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            own |= set(i).getAxisDependency() == axis.getAxisDependency() && set(i).getEntryCount() > 0;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = set(i);
            if (set.getEntryCount() > 0 && (!own || set.getAxisDependency() == axis.getAxisDependency())) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (axis.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
        }
        float space = (max - min) * 0.1f;
        if (space == 0f) {
            space = Math.max(1f, Math.abs(max) * 0.1f);
        }
        range[0] = axis.isAxisMinCustom() ? axis.getAxisMinimum() : (axis.isStartAtZeroEnabled() && min >= 0 ? min : min - space);
        range[1] = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : max + space;
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1f;
        }
    }

    private float pixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float pixelY(float y, YAxis.AxisDependency dependency) {
        float[] range = dependency == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    private String label(AxisBase axis, float value, float step) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        int digits = step >= 1f || step <= 0f ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder pattern = new StringBuilder("0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private boolean hasLegend() {
        if (!legend.isEnabled() || legend.getForm() == Legend.LegendForm.NONE) {
            return false;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            String label = set(i).getLabel();
            if (label != null && label.length() > 0) {
                return true;
            }
        }
        return false;
    }

    private float yLabelsWidth(YAxis axis, float[] range) {
        paint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        int count = axis.getLabelCount();
        float step = (range[1] - range[0]) / (count - 1);
        for (int i = 0; i < count; i++) {
            width = Math.max(width, paint.measureText(label(axis, range[0] + i * step, step)));
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        if (!hasEntries()) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(dp(12));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        computeRanges();

        // Room for labels and legend around the plot area.
        float left = dp(10);
        float right = dp(10);
        float top = dp(10);
        float bottom = dp(10);
        if (showsLabels(axisLeft)) {
            left += yLabelsWidth(axisLeft, leftRange);
        }
        if (showsLabels(axisRight)) {
            right += yLabelsWidth(axisRight, rightRange);
        }
        XAxis.XAxisPosition position = xAxis.getPosition();
        boolean xLabelsTop = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE
                || position == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xLabelsBottom = position != XAxis.XAxisPosition.TOP && position != XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelHeight = dp(xAxis.getTextSize()) + dp(4);
        if (showsLabels(xAxis)) {
            top += xLabelsTop ? xLabelHeight : 0;
            bottom += xLabelsBottom ? xLabelHeight : 0;
        }
        boolean legendShown = hasLegend();
        float legendHeight = dp(legend.getTextSize()) + dp(6);
        if (legendShown) {
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                top += legendHeight;
            } else {
                bottom += legendHeight;
            }
        }
        content.set(left, top, getWidth() - right, getHeight() - bottom);

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas);
        if (axisLeft.isEnabled()) {
            drawLimitLines(canvas, axisLeft, true);
        }
        if (axisRight.isEnabled()) {
            drawLimitLines(canvas, axisRight, true);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, set(i));
        }
        if (axisLeft.isEnabled()) {
            drawLimitLines(canvas, axisLeft, false);
        }
        if (axisRight.isEnabled()) {
            drawLimitLines(canvas, axisRight, false);
        }
        drawAxes(canvas, xLabelsTop, xLabelsBottom);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        if (description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(10), getHeight() - dp(10), paint);
        }
        if (legendShown) {
            drawLegend(canvas, legendHeight);
        }
        if (marker != null && highlightedEntry != null) {
            LineDataSet set = highlight.getDataSetIndex() < data.getDataSetCount() ? set(highlight.getDataSetIndex()) : null;
            if (set != null) {
                marker.draw(canvas, pixelX(highlightedEntry.getX()),
                        pixelY(highlightedEntry.getY(), set.getAxisDependency()));
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.LTGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            int count = xAxis.getLabelCount();
            for (int i = 0; i < count; i++) {
                float x = pixelX(xMin + i * (xMax - xMin) / (count - 1));
                line(canvas, x, content.top, x, content.bottom);
            }
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) {
                continue;
            }
            float[] range = axis == axisLeft ? leftRange : rightRange;
            if (axis.isDrawGridLinesEnabled()) {
                paint.setPathEffect(axis.getGridDashPathEffect());
                int count = axis.getLabelCount();
                for (int i = 0; i < count; i++) {
                    float y = pixelY(range[0] + i * (range[1] - range[0]) / (count - 1), axis.getAxisDependency());
                    line(canvas, content.left, y, content.right, y);
                }
            }
            if (axis.isDrawZeroLineEnabled() && range[0] < 0 && range[1] > 0) {
                paint.setPathEffect(null);
                paint.setColor(Color.GRAY);
                float y = pixelY(0, axis.getAxisDependency());
                line(canvas, content.left, y, content.right, y);
                paint.setColor(Color.LTGRAY);
            }
        }
        paint.setPathEffect(null);
    }

    // A path, so that dash effects apply.
    private void line(Canvas canvas, float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
    }

    private void drawLimitLines(Canvas canvas, YAxis axis, boolean behindPass) {
        if (axis.isDrawLimitLinesBehindDataEnabled() != behindPass) {
            return;
        }
        for (LimitLine limitLine : axis.getLimitLines()) {
            if (!limitLine.isEnabled()) {
                continue;
            }
            float y = pixelY(limitLine.getLimit(), axis.getAxisDependency());
            if (y < content.top || y > content.bottom) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(limitLine.getLineWidth()));
            paint.setColor(limitLine.getLineColor());
            paint.setPathEffect(limitLine.getDashPathEffect());
            line(canvas, content.left, y, content.right, y);
            paint.setPathEffect(null);
            String text = limitLine.getLabel();
            if (text != null && text.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(limitLine.getTextColor());
                paint.setTextSize(dp(limitLine.getTextSize()));
                LimitLine.LimitLabelPosition labelPosition = limitLine.getLabelPosition();
                boolean atRight = labelPosition == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || labelPosition == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean onTop = labelPosition == LimitLine.LimitLabelPosition.LEFT_TOP
                        || labelPosition == LimitLine.LimitLabelPosition.RIGHT_TOP;
                paint.setTextAlign(atRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = atRight ? content.right - dp(4) : content.left + dp(4);
                float textY = onTop ? y - dp(4) : y + dp(limitLine.getTextSize()) + dp(2);
                canvas.drawText(text, x, textY, paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        YAxis.AxisDependency dependency = set.getAxisDependency();
        canvas.save();
        canvas.clipRect(content.left - dp(set.getCircleRadius()), content.top - dp(set.getCircleRadius()),
                content.right + dp(set.getCircleRadius()), content.bottom + dp(set.getCircleRadius()));
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path();
            fill.moveTo(pixelX(set.getEntryForIndex(0).getX()), content.bottom);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                fill.lineTo(pixelX(e.getX()), pixelY(e.getY(), dependency));
            }
            fill.lineTo(pixelX(set.getEntryForIndex(count - 1).getX()), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(0));
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        for (int i = 1; i < count; i++) {
            Entry a = set.getEntryForIndex(i - 1);
            Entry b = set.getEntryForIndex(i);
            paint.setColor(set.getColor(i - 1));
            canvas.drawLine(pixelX(a.getX()), pixelY(a.getY(), dependency),
                    pixelX(b.getX()), pixelY(b.getY(), dependency), paint);
        }
        float radius = dp(set.getCircleRadius());
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX());
            float y = pixelY(e.getY(), dependency);
            if (set.isDrawCirclesEnabled() && radius > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, paint);
                }
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(12);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(12);
                icon.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
                icon.draw(canvas);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setTextSize(dp(9));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label(axisLeft, e.getY(), 0.1f), x, y - radius - dp(3), paint);
            }
        }
        canvas.restore();
    }

    private void drawAxes(Canvas canvas, boolean xLabelsTop, boolean xLabelsBottom) {
        if (xAxis.isEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(xAxis.getAxisLineColor());
            if (xAxis.isDrawAxisLineEnabled()) {
                if (xLabelsTop) {
                    canvas.drawLine(content.left, content.top, content.right, content.top, paint);
                }
                if (xLabelsBottom) {
                    canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
                }
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(dp(xAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                int count = xAxis.getLabelCount();
                float step = (xMax - xMin) / (count - 1);
                for (int i = 0; i < count; i++) {
                    float value = xMin + i * step;
                    String text = label(xAxis, value, step);
                    float half = paint.measureText(text) / 2f;
                    float x = pixelX(value);
                    if (xAxis.isAvoidFirstLastClippingEnabled() || x - half < 0 || x + half > getWidth()) {
                        x = Math.max(half, Math.min(getWidth() - half, x));
                    }
                    if (xLabelsTop) {
                        canvas.drawText(text, x, content.top - dp(4), paint);
                    }
                    if (xLabelsBottom) {
                        canvas.drawText(text, x, content.bottom + dp(xAxis.getTextSize()) + dp(2), paint);
                    }
                }
            }
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean leftSide = axis == axisLeft;
            float[] range = leftSide ? leftRange : rightRange;
            float x = leftSide ? content.left : content.right;
            if (axis.isDrawAxisLineEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1));
                paint.setColor(axis.getAxisLineColor());
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                paint.setTextSize(dp(axis.getTextSize()));
                paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
                int count = axis.getLabelCount();
                float step = (range[1] - range[0]) / (count - 1);
                int last = axis.isDrawTopYLabelEntryEnabled() ? count : count - 1;
                for (int i = 0; i < last; i++) {
                    float value = range[0] + i * step;
                    float y = pixelY(value, axis.getAxisDependency()) + dp(axis.getTextSize()) / 3f;
                    canvas.drawText(label(axis, value, step), leftSide ? x - dp(5) : x + dp(5), y, paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas, float legendHeight) {
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float formSize = dp(8);
        float gap = dp(6);
        float total = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            String label = set(i).getLabel();
            if (label != null && label.length() > 0) {
                total += formSize + dp(3) + paint.measureText(label) + gap;
            }
        }
        float x;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = (getWidth() - total) / 2f;
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = getWidth() - total - dp(10);
        } else {
            x = dp(10);
        }
        float baseline = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? dp(10) + legendHeight - dp(6) : getHeight() - dp(10);
        float middle = baseline - dp(legend.getTextSize()) / 3f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = set(i);
            String label = set.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            paint.setColor(set.getColor(0));
            Legend.LegendForm form = legend.getForm();
            if (form == Legend.LegendForm.CIRCLE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x + formSize / 2f, middle, formSize / 2f, paint);
            } else if (form == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(set.getFormLineWidth()));
                canvas.drawLine(x, middle, x + formSize, middle, paint);
            } else if (form != Legend.LegendForm.EMPTY) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, middle - formSize / 2f, x + formSize, middle + formSize / 2f, paint);
            }
            x += formSize + dp(3);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + gap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries() || content.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // Highlights the entry nearest to a tap (by x, then y); tapping it again takes the marker off.
    private void tapAt(float px, float py) {
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = set(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(pixelX(e.getX()) - px);
                float dy = Math.abs(pixelY(e.getY(), set.getAxisDependency()) - py);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        if (best == null || best == highlightedEntry) {
            highlight = null;
            highlightedEntry = null;
        } else {
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            highlightedEntry = best;
            if (marker != null) {
                marker.refreshContent(best, highlight);
            }
        }
        invalidate();
    }
}
