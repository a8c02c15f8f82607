// Stand-in for MPAndroidChart 3.0.x: the data sets of a line chart.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The stand-in's chart draws no value labels, so there is nothing to switch. */
    public void setDrawValues(boolean enabled) {
    }
}
