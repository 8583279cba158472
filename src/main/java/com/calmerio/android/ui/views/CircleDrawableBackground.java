/*
 * Drawable that fills a circle of one colour centred in its bounds. onBoundsChange sets the centre
 * and radius, and draw uses them.
 */
package com.calmerio.android.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleDrawableBackground extends Drawable {

    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawableBackground(int color) {
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(color);
    }

    int cx, cy;
    float mRadius;

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(cx, cy, mRadius, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        cx = bounds.centerX();
        cy = bounds.centerY();
        // Integer halving of the height: a height of 41 gives radius 20, and wide bounds still get
        // a circle sized to the height.
        mRadius = bounds.height() / 2;
        super.onBoundsChange(bounds);
    }

    /**
     * Alpha and colour filter requests are ignored; the paint keeps its construction colour.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
