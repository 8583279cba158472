// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components), which no registry
// serves here. Keeps the settings it is given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    protected float granularity;
    protected IAxisValueFormatter valueFormatter;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected Float axisMaximum;
    protected Float axisMinimum;
    protected final List<LimitLine> limitLines = new ArrayList<>();

    /**
     * Only stored; the library also turns granularity on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    /**
     * Stores any count as given, while the library clamps it to the range 2 to 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
