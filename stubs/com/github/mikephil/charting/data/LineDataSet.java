// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data), which no registry serves
// here. Keeps the entries and settings it is given.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    public enum Mode {
        CUBIC_BEZIER
    }

    private final List<Entry> values;
    private final String label;
    /**
     * Null at first; the library starts with LINEAR.
     */
    private Mode mode;
    private float cubicIntensity;
    private boolean drawCircles = true;
    private float lineWidth = 1f;
    private float valueTextSize;
    private int[] colors;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Stores any value; the library clamps it to 0.05 to 1.
     */
    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }
}
