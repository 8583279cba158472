// Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting.listener), which no
// registry serves here; only its gesture type is used.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE
    }
}
