/*
 * Progress ring drawable: a full circle outline in one colour, with a second-colour arc drawn over
 * it from the top, clockwise, covering a percentage of the circle. onBoundsChange computes the
 * geometry that draw uses, so the arc appears only once bounds are set. The percentage and colours
 * are fixed at construction.
 */
package com.calmerio.android.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    Path.Direction mDirection = Path.Direction.CW;

    Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mStrokePaintArc;

    float mPercentage;
    int mStrokeWidth;


    public CircleDrawable(float percentage, int strokeWidth, int color, int colorArc) {
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokePaint.setColor(color);

        mStrokePaintArc = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaintArc.setStyle(Paint.Style.STROKE);
        mStrokePaintArc.setStrokeWidth(strokeWidth);
        mStrokePaintArc.setColor(colorArc);

        mPercentage = percentage;
        mStrokeWidth = strokeWidth;
    }

    int cx, cy;
    float mRadius;

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
        // The sweep is that percentage of 360 degrees: 25 gives 90, running from the top (270
        // degrees) to the right side, and 100 gives a full ring.
        float sweepAngle = mPercentage/100.0f * 360.0f;
        // The arc rectangle exists only after onBoundsChange; before that, only the circle is
        // drawn, using the zero centre and radius.
        if (mRectF != null)
            canvas.drawArc(mRectF, 270.0f, sweepAngle, false, mStrokePaintArc);
    }

    RectF mRectF;
    @Override
    protected void onBoundsChange(Rect bounds) {
        cx = bounds.centerX();
        cy = bounds.centerY();
        // The radius comes from the height alone, halved as an integer: bounds of 100 by 100 with
        // stroke 4 give 46.
        mRadius = (bounds.height() / 2) - mStrokeWidth;
        // The bounds are inset by the stroke width on every side, so for square bounds the arc's
        // half-width matches mRadius: 100 by 100 with stroke 4 spans 4..96.
        mRectF = new RectF(bounds);
        mRectF.left += mStrokeWidth;
        mRectF.right -= mStrokeWidth;
        mRectF.top += mStrokeWidth;
        mRectF.bottom -= mStrokeWidth;
        super.onBoundsChange(bounds);
    }

    /**
     * Alpha and colour filter requests are ignored; both paints keep their construction colours.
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
