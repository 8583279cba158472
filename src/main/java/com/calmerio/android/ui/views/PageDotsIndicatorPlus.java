/*
 * Draws a horizontally centered row of mTotalDots positions and reports taps on them to an
 * OnDotClickListener. Every position but the last is a filled circle, and the last is one of the
 * dot_plus drawables. onDraw, getRequiredWidth and getClickedPosition each work out the same
 * geometry from the current view height and a 20dp gap, so the spot where a position is drawn is
 * also the spot that is hit-tested. The selected field picks which paint or drawable is used.
 * setSelected both redraws the view and fires the same listener that a tap fires. Visibility
 * changes reach OnVisibilityChange two seconds late.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.calmerio.android.R;

public class PageDotsIndicatorPlus extends View {

    private OnDotClickListener mOnDotClickListener;

    private int mTotalDots;
    /**
     * Index of the highlighted position. It is not range-checked, so a value outside
     * 0..mTotalDots-1 leaves every position in its unselected look.
     */
    private int selected;
    /**
     * Used only for the last position: mDrawable when that position is not selected,
     * mDrawableSelected when it is.
     */
    Drawable mDrawable;
    Drawable mDrawableSelected;
    Paint selectedPaint;
    Paint unSelectedPaint;

    private OnVisibilityChange mOnVisibilityChange;

    public OnVisibilityChange getOnVisibilityChange() {
        return mOnVisibilityChange;
    }

    public void setOnVisibilityChange(OnVisibilityChange mOnVisibilityChange) {
        this.mOnVisibilityChange = mOnVisibilityChange;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * A programmatic selection also calls onClicked with the new index, so the listener cannot
     * tell it apart from a tap.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        invalidate();
        if (mOnDotClickListener != null) {
            mOnDotClickListener.onClicked(selected);
        }
    }

    public PageDotsIndicatorPlus(Context context) {
        super(context);
        initialize();
    }

    public PageDotsIndicatorPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();

    }

    public PageDotsIndicatorPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    void initialize() {
        // The view starts with three positions until setTotalDots changes the count.
        setTotalDots(3);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(getResources().getColor(R.color.selected_dot_plus));
        // 20dp is converted to pixels for the current display, for example 40px at density 2.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        selectedPaint.setTextSize(textSize);

        unSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unSelectedPaint.setColor(getResources().getColor(R.color.unselected_dot_plus));
        unSelectedPaint.setTextSize(textSize);


        mDrawable = getResources().getDrawable(R.drawable.dot_plus);
        mDrawableSelected = getResources().getDrawable(R.drawable.dot_plus_selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the finger lift is hit-tested, so a press and release both count at the lift point.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            int position = getClickedPosition(x, y);
            if (position > -1) {
                if (mOnDotClickListener != null) {
                    mOnDotClickListener.onClicked(position);
                }
            }
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture,
        // and so its ACTION_UP, coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int vCenter = height / 2;
        // Sizes follow the height with integer division. At height 40px and density 1: vCenter 20,
        // radius 10, textViewWidth 20, and w = 10*2 + 20 = 40.
        int radius = height / 4;
        int textViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int textViewWidthDrawable = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        int strokeWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        int width = getWidth();

        int w = radius * 2 + textViewWidth;
        int totalWidth = getRequiredWidth();
        // Centers the row. With 3 positions, getRequiredWidth is 80, so a 200px-wide view gives
        // startOffSet (200 - 80) / 2 = 60.
        int startOffSet = (width - totalWidth) / 2;
        for (int i = 0; i < getTotalDots(); i++) {
            // Centers step by w/2. With w 40 and offset 60 the centers are 80, 100 and 120.
            int x = (w / 2 + (w / 2 * i)) + startOffSet;
            // the last position is drawn as a "plus" drawable instead of a dot
            if (getTotalDots() - 1 == i) {
                // Shifts the drawable box up and left by radius plus a 1dp stroke, rounded up. For
                // a center of (120, 20) at density 1 this gives a 9px box from (109, 9) to (118,
                // 18).
                int xx = x - radius - strokeWidth;
                int yy = vCenter - radius - strokeWidth;
                if (i == selected) {
                    mDrawableSelected.setBounds(xx, yy, xx + textViewWidthDrawable, yy + textViewWidthDrawable);
                    mDrawableSelected.draw(canvas);
                } else {
                    mDrawable.setBounds(xx, yy, xx + textViewWidthDrawable, yy + textViewWidthDrawable);
                    mDrawable.draw(canvas);
                }
            } else {
                if (i == selected) {
                    canvas.drawCircle(x, vCenter, radius, selectedPaint);
                } else {
                    canvas.drawCircle(x, vCenter, radius, unSelectedPaint);
                }
            }
        }
    }

    int getRequiredWidth() {
        int textViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        int height = getHeight();
        int vCenter = height / 2;
        int radius = height / 4;

        int width = getWidth();

        int w = radius * 2 + textViewWidth;
        // Adds the steps between centers, plus w/2 before the first center and the rounded-up half
        // of w after the last. With w 40 and 3 positions: 20*2 + 20 + 20 = 80.
        int totalWidth = (w / 2 * (getTotalDots() - 1)) + w / 2 + (w - w / 2);
        return totalWidth;
    }

    /**
     * Hit-tests a 2*radius square at each drawn dot center, placed as in onDraw, and returns -1
     * when no square holds the point. With no dots it returns -1.
     */
    public int getClickedPosition(int x, int y) {

        int height = getHeight();
        int vCenter = height / 2;
        int radius = height / 4;

        int width = getWidth();
        int w = radius * 2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int startOffSet = (width - getRequiredWidth()) / 2;

        for (int i = 0; i < getTotalDots(); i++) {
            int xx = (w / 2 + (w / 2 * i)) + startOffSet;
            // Rect.contains includes the left and top edges and excludes the right and bottom
            // edges. A height under 4 gives radius 0 and an empty rect, so every tap returns -1.
            Rect rect = new Rect(xx - radius, vCenter - radius, xx + radius, vCenter + radius);
            if (rect.contains(x, y)) {
                return i;
            }
        }

        return -1;

    }

    public int getTotalDots() {
        return mTotalDots;
    }

    /**
     * Does not request a redraw, so a new count shows on the next draw.
     */
    public void setTotalDots(int totalDots) {
        this.mTotalDots = totalDots;
    }

    public OnDotClickListener getOnDotClickListener() {
        return mOnDotClickListener;
    }

    public void setOnDotClickListener(OnDotClickListener onDotClickListener) {
        this.mOnDotClickListener = onDotClickListener;
    }

    public interface OnDotClickListener {
        void onClicked(int position);
    }

    public interface OnVisibilityChange {
        void onVisibilityChange(int visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        int old = getVisibility();
        super.setVisibility(visibility);
        // Fires only when the visibility actually changed, not when the same value is set again.
        if (old != getVisibility()) {
            if (mOnVisibilityChange != null) {
                // The Handler is bound to the Looper of the thread that calls setVisibility.
                new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        super.handleMessage(message);
                        // Reports the visibility at the moment of delivery, two seconds later,
                        // which can differ from the value that was set.
                        mOnVisibilityChange.onVisibilityChange(getVisibility());
                    }
                }.sendEmptyMessageDelayed(0,2*1000);
            }
        }
    }
}
