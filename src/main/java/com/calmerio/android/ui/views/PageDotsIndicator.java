/*
 * Draws a row of evenly spaced page dots on a canvas, with one dot painted in the selected color.
 * onDraw and getClickedPosition share the same geometry: the view width is split into one equal
 * cell per dot. Each dot is centered in its cell, with a radius of a quarter of the height. A tap
 * only reports the touched dot to the OnDotClickListener. The highlighted dot changes only through
 * setSelected, which redraws and notifies the same listener.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calmerio.android.R;

public class PageDotsIndicator extends View {

    Paint selectedPaint;
    Paint unSelectedPaint;
    private int selected;
    private int mTotalDots;
    private PageDotsIndicator.OnDotClickListener mOnDotClickListener;

    public int getSelected() {
        return selected;
    }

    /**
     * Any int is accepted; a value outside 0 to totalDots-1 leaves every dot unselected.
     */
    public void setSelected(int selected) {
        this.selected = selected;

        invalidate();

        // Uses the same callback as a tap, so the listener cannot tell a tap from a change made in
        // code.
        if (mOnDotClickListener != null)
            mOnDotClickListener.onClicked(this.selected);
    }

    public PageDotsIndicator(Context context) {
        super(context);
        initialize();
    }

    public PageDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PageDotsIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    void initialize() {

        // There are three dots until setTotalDots changes the count. The count must stay above
        // zero, because drawing and hit testing divide the width by it.
        setTotalDots(3);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(getResources().getColor(R.color.selected_dot));

        unSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unSelectedPaint.setColor(getResources().getColor(R.color.unselected_dot));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true below keeps the gesture coming to this view, so ACTION_UP arrives. Taps
        // outside every dot are ignored.
        if (event.getAction()==MotionEvent.ACTION_UP) {
            int clicked = getClickedPosition((int)event.getX(), (int)event.getY());
            if (clicked>-1 && mOnDotClickListener != null)
                mOnDotClickListener.onClicked(clicked);
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = getHeight();
        int cy = h/2;
        int r = h/4;
        // Example: a width of 300, a height of 40 and three dots give cells of 100 and a radius of
        // 10, so the centers sit at x 50, 150 and 250 with y 20.
        int w = getWidth()/getTotalDots();

        for (int i=0;i<getTotalDots();i++) {

            // Integer division drops any leftover width, which stays empty at the right edge.
            int cx = (w/2)+(w * i);

            if (i==selected) {
                canvas.drawCircle(cx, cy, r, selectedPaint);
            }
            else  {
                canvas.drawCircle(cx, cy, r, unSelectedPaint);
            }

        }

    }

    public int getClickedPosition( int x, int y ) {

        int h = getHeight();
        int cy = h/2;
        int r = h/4;
        int w = getWidth()/getTotalDots();

        for (int i=0;i<getTotalDots();i++) {

            int cx = (w/2)+(w * i);

            // The hit area is the dot's square bounding box, so taps just outside the circle near
            // its corners still count. With the example above, a tap at (145, 15) returns 1.
            if ( new Rect(cx-r, cy-r, cx+r, cy+r).contains(x,y) ) {
                return i;
            }

        }

        return -1;

    }

    public int getTotalDots() {
        return mTotalDots;
    }

    /**
     * Only stores the count; the dots change on the next draw.
     */
    public void setTotalDots(int totalDots) {
        this.mTotalDots = totalDots;
    }

    public PageDotsIndicator.OnDotClickListener getOnDotClickListener() {
        return mOnDotClickListener;
    }

    public void setOnDotClickListener(PageDotsIndicator.OnDotClickListener onDotClickListener) {
        this.mOnDotClickListener = onDotClickListener;
    }

    public interface OnDotClickListener {
        void onClicked(int position);
    }
}
