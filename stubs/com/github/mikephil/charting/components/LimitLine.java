// Stand-in for MPAndroidChart's LimitLine (com.github.mikephil.charting.components), which no registry
// serves here. Keeps the settings it is given.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;
    private float[] dash;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[] {lineLength, spaceLength, phase};
    }
}
