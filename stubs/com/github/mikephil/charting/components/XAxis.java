// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which no registry serves
// here.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    protected boolean avoidFirstLastClipping;
    /**
     * Defaults to BOTTOM; the library's default is TOP.
     */
    protected XAxisPosition position = XAxisPosition.BOTTOM;

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
