// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.0, not served): the members the app calls.
package com.github.mikephil.charting.components;

/** A y axis on the left or right side of the chart. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency side;
    private boolean drawTopYLabelEntry = true;
    private boolean drawZeroLine;
    private boolean startAtZero;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }
}
