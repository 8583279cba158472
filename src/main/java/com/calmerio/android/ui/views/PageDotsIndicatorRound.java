/*
 * Draws a horizontally centered row of mTotalDots circles and reports taps on them to an
 * OnDotClickListener. The selected position is filled with selectedPaint and the others with
 * unSelectedPaint. Both colors can be changed from resource ids at run time. onDraw,
 * getRequiredWidth and getClickedPosition each work out the same geometry from the current view
 * height and a 20dp gap, so the spot where a circle is drawn is also the spot that is hit-tested.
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

public class PageDotsIndicatorRound extends View {

    private OnDotClickListener mOnDotClickListener;

    private int mTotalDots;
    /**
     * Index of the highlighted circle. It is not range-checked, so a value outside 0..mTotalDots-1
     * leaves all circles in the unselected color.
     */
    private int selected;
    Drawable drawable;
    Drawable drawableSelected;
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
     * A programmatic selection also calls onClicked with the new index, the same call a tap makes.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        invalidate();
        if (mOnDotClickListener != null) {
            mOnDotClickListener.onClicked(selected);
        }
    }

    public PageDotsIndicatorRound(Context context) {
        super(context);
        initialize();
    }

    public PageDotsIndicatorRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();

    }

    public PageDotsIndicatorRound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    void initialize() {
        // The view starts with three circles until setTotalDots changes the count.
        setTotalDots(3);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(getResources().getColor(R.color.selected_dot_plus));
        // 20dp is converted to pixels for the current display, for example 60px at density 3.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        selectedPaint.setTextSize(textSize);

        unSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unSelectedPaint.setColor(getResources().getColor(R.color.unselected_dot_plus));
        unSelectedPaint.setTextSize(textSize);


        drawable = getResources().getDrawable(R.drawable.dot_plus);
        drawableSelected = getResources().getDrawable(R.drawable.dot_plus_selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the finger lift is hit-tested, at the point where it happens.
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
        // radius 10, and w = 10*2 + 20 = 40.
        int radius = height / 4;
        int textViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int textViewWidthDrawable = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        int strokeWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        int width = getWidth();

        int w = radius * 2 + textViewWidth;
        int totalWidth = getRequiredWidth();
        // Centers the row. With 3 circles, getRequiredWidth is 80, so a 200px-wide view gives
        // startOffSet (200 - 80) / 2 = 60.
        int startOffSet = (width - totalWidth) / 2;
        for (int i = 0; i < getTotalDots(); i++) {
            // Centers step by w/2. With w 40 and offset 60 the centers are 80, 100 and 120. A view
            // narrower than the row gives a negative offset and the row is clipped at both sides.
            int x = (w / 2 + (w / 2 * i)) + startOffSet;
            if (getTotalDots() == i) {
                int xx = x - radius - strokeWidth;
                int yy = vCenter - radius - strokeWidth;
                if (i == selected) {
                    drawableSelected.setBounds(xx, yy, xx + textViewWidthDrawable, yy + textViewWidthDrawable);
                    drawableSelected.draw(canvas);
                } else {
                    drawable.setBounds(xx, yy, xx + textViewWidthDrawable, yy + textViewWidthDrawable);
                    drawable.draw(canvas);
                }
            } else {
                // A circle is drawn in selectedPaint when its index equals selected.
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
        // of w after the last. With w 41 (half 20) and 3 circles: 40 + 20 + 21 = 81.
        int totalWidth = (w / 2 * (getTotalDots() - 1)) + w / 2 + (w - w / 2);
        return totalWidth;
    }

    /**
     * Uses the same centered dot positions as onDraw, each with a 2*radius square at its center,
     * and returns -1 on a miss.
     */
    public int getClickedPosition(int x, int y) {

        int height = getHeight();
        int vCenter = height / 2;
        int radius = height / 4;

        int width = getWidth();
        int textViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int w = radius * 2 + textViewWidth;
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

    public void setTotalDots(int totalDots) {
        // Does not request a redraw, so a new count shows on the next draw.
        this.mTotalDots = totalDots;
    }

    public OnDotClickListener getOnDotClickListener() {
        return mOnDotClickListener;
    }

    public void setOnDotClickListener(OnDotClickListener onDotClickListener) {
        this.mOnDotClickListener = onDotClickListener;
    }


    /**
     * @param color color resource id
     */
    public void setSelectedColor(int color){
        if (selectedPaint!=null){
            // Changes only the paint. The new color shows on the next draw, because no redraw is
            // requested here.
            selectedPaint.setColor(getResources().getColor(color));
        }
    }

    /**
     * @param color color resource id
     */
    public void setUnSelectedColor(int color){
        if (unSelectedPaint!=null){
            unSelectedPaint.setColor(getResources().getColor(color));
        }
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
        // Fires only when the visibility actually changed.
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
