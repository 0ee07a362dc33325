// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.1.0, not served): the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a line chart. */
public class LineData {

    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    public LineData(List<ILineDataSet> dataSets) {
        if (dataSets != null) {
            this.dataSets.addAll(dataSets);
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Data sets work out their ranges from their entries when asked, so nothing is cached here. */
    public void notifyDataChanged() {
    }
}
