// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), which no registry serves
// here. Keeps the data sets it is given.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;
    private boolean drawValues = true;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
