/*
 * Draws a four-sided shape whose top and bottom lines slant toward one side, filled with one
 * colour and outlined with another. The constructor fixes the angles, paints, padding and
 * direction. onBoundsChange turns the angles into pixel offsets and rebuilds the path, and draw
 * only paints the stored path. The path stays empty until the bounds are set to a new size,
 * because Drawable calls onBoundsChange only when the bounds actually change.
 */
package com.calmerio.android.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TiltDrawable extends Drawable {

    Paint mFillPaint;
    Paint mStrokePaint;
    Path mPath;
    double mAngle1;
    double mAngle2;
    int mStrokeWidth = 0;
    int mPaddingLeft = 0;
    int mPaddingTop = 0;
    int mPaddingRight = 0;
    int mPaddingBottom = 0;
    /**
     * CW puts the slant offsets on the left corners, and CCW puts them on the right corners.
     */
    Path.Direction mDirection = Path.Direction.CW;

    public TiltDrawable(double angle1,
                        double angle2,
                        int strokeWidth,
                        int strokeColor,
                        int fillColor,
                        int paddingLeft,
                        int paddingTop,
                        int paddingRight,
                        int paddingBottom,
                        Path.Direction direction
    ) {
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setStrokeWidth(strokeWidth);
        mFillPaint.setColor(fillColor);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokePaint.setColor(strokeColor);

        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);

        mAngle1 = angle1;
        mAngle2 = angle2;
        mStrokeWidth = strokeWidth;
        mPaddingLeft = paddingLeft;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingRight;
        mPaddingBottom = paddingBottom;
        mDirection = direction;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(mPath, mFillPaint);
        // The stroke is drawn after the fill, so the outline sits on top of it.
        canvas.drawPath(mPath, mStrokePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mStrokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mStrokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the alpha of the colours.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {

        int topOffset = getTopOffset(bounds, mAngle1);
        // Uses the same helper for the bottom edge, with the second angle.
        int bottomOffset = getTopOffset(bounds, mAngle2);
        createPath(mPath, bounds, topOffset, bottomOffset);
        super.onBoundsChange(bounds);
    }

    private int getTopOffset(Rect bounds, double angle1) {

        int width = bounds.right - bounds.left;
        // The offset is the rise of the slant across the full width. For example, width 200 at 10
        // degrees gives 0.176 × 200 ≈ 35 px, truncated to int. Negative angles give negative
        // offsets.
        int topOffset = (int) (Math.tan(Math.toRadians(angle1)) * width);
        return topOffset;
    }

    private void createPath(Path path, Rect bounds, int topOffset, int bottomOffset) {
        path.reset();

        if (mDirection == Path.Direction.CW) {
            // Clockwise case: the top-left corner is lowered by topOffset and the bottom-left
            // corner raised by bottomOffset. The right corners stay at the padded bounds.
            path.moveTo(bounds.left + mPaddingLeft, bounds.top + topOffset + mPaddingTop);
            path.lineTo(bounds.right - mPaddingRight, bounds.top + mPaddingTop);
            path.lineTo(bounds.right - mPaddingRight, bounds.bottom - mPaddingBottom);
            path.lineTo(bounds.left + mPaddingLeft, bounds.bottom - bottomOffset - mPaddingBottom);
        } else {
            // Mirror case: the right corners take the offsets, and the left corners stay at the
            // padded bounds.
            path.moveTo(bounds.left + mPaddingLeft, bounds.top + mPaddingTop);
            path.lineTo(bounds.right - mPaddingRight, bounds.top + mPaddingTop + topOffset);
            path.lineTo(bounds.right - mPaddingRight, bounds.bottom - mPaddingBottom - bottomOffset);
            path.lineTo(bounds.left + mPaddingLeft, bounds.bottom - mPaddingBottom);
        }

        path.close();
    }
}
