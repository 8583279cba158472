/*
 * Relative layout that paints a TiltDrawable behind its children. The drawable is configured from
 * XML attributes for two angles, fill and stroke colours, stroke width, a single padding and a
 * direction. init and every setter rebuild the drawable through invalidateView, while
 * onSizeChanged only resizes the current one. applyBackground also hands the freshly built
 * drawable to the view as its background.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calmerio.android.R;

public class TiltRelativeLayout extends RelativeLayout {

    private float mAngle1 = 0;
    private float mAngle2 = 0;


    private int mFillColor;
    private int mStrokeWidth;
    /**
     * Overwritten in init by the stroke attribute, which falls back to 0 when absent.
     */
    private int mStrokeColor = Color.RED;
    private Path.Direction mDirection;

    TiltDrawable mDrawable;

    int mPadding = 0;

    public TiltRelativeLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public TiltRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TiltRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TiltRelativeLayout, defStyle, 0);

        // Attributes are read by position in R.styleable.TiltRelativeLayout, so the indices must
        // match that array's order.
        mAngle1 = a.getFloat(0,0);
        mAngle2 = a.getFloat(1,0);

        mStrokeColor = a.getColor(6, 0);
        mFillColor = a.getColor(3, 0);
        mStrokeWidth = (int) (a.getDimension(7, 0));
        // This single padding value is later applied to all four sides of the shape.
        mPadding = (int)(a.getDimension(4, 0));

        String strDirection = a.getString(2);
        mDirection = Path.Direction.CW;
        if (!TextUtils.isEmpty(strDirection)) {
            // Only the exact string "right" selects CCW, which slants the right side. Any other
            // value, including a missing one, keeps CW.
            if ("right".equals(strDirection)) {
                mDirection = Path.Direction.CCW;
            }
        }

        a.recycle();

        invalidateView();
    }

    private void invalidateView() {

        // Every call builds a new drawable sized to the view's current bounds; before layout these
        // are empty, and onSizeChanged sets them later.
        mDrawable = new TiltDrawable(mAngle1, mAngle2, mStrokeWidth, mStrokeColor, mFillColor, mPadding, mPadding, mPadding, mPadding, mDirection);
        mDrawable.setBounds(0, 0, getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Resizes the existing drawable so its path is rebuilt for the new size. No new drawable
        // is created here.
        mDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after the superclass's own drawing and below the child views.
        mDrawable.draw(canvas);
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidateView();
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        invalidateView();
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        invalidateView();
    }

    public void applyBackground()
    {
        invalidateView();
        // Later setters build a new mDrawable, but the background keeps this instance.
        setBackground(mDrawable);
    }
}
