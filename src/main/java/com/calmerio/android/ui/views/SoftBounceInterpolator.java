/*
 * getInterpolation only delegates, so the curve is exactly BounceInterpolator's.
 */
package com.calmerio.android.ui.views;

import android.view.animation.BounceInterpolator;

public class SoftBounceInterpolator extends BounceInterpolator {
    @Override
    public float getInterpolation(float input) {
        return super.getInterpolation(input);
    }
}
