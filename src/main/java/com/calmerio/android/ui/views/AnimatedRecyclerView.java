/*
 * Fades a SuperRecyclerView out and back in around a data reload, and sets its top margin inside a
 * CoordinatorLayout from two flags: whether the tab area is closed and whether a filter is on.
 * startAnimation fades alpha to 0 over 500 ms, asks the SmartAnimatorListener to load data, then
 * fades back to 1 over 500 ms. Each margin method works out a dp value from mClosed and mFilterOn,
 * converts it to pixels and writes it into the layout params, which must be
 * CoordinatorLayout.LayoutParams or the cast throws.
 */
package com.calmerio.android.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class AnimatedRecyclerView extends SuperRecyclerView implements Animator.AnimatorListener {


    /**
     * Base top margin in dp while mClosed is true; the expanded value below applies otherwise.
     */
    private static final int CLOSED_ACTIVITY_TAB_MARGIN = 50;
    private static final int EXPANDED_ACTIVITY_TAB_MARGIN = 82;
    /**
     * Extra dp added by applyTopMargin; equal to EXTRA_MARGIN_FOR_FILTER, so applyTopMargin and
     * updateTopMargin with the filter on give the same margin.
     */
    private static final int EXTRA_MARGIN = 38;
    /**
     * Set only by updateTopMargin and read by getMarginPerActivityTabState.
     */
    boolean mClosed = false;
    private static final int EXTRA_MARGIN_FOR_FILTER = 38;
    /**
     * Set true by applyTopMargin and false by removeMargin; updateTopMargin reads it to keep the
     * filter's extra space.
     */
    boolean mFilterOn = false;

    public AnimatedRecyclerView(Context context) {
        super(context);
        init();
    }

    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (mSmartAnimatorListener != null) {
            mSmartAnimatorListener.onLoadData(animator);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }


    public interface SmartAnimatorListener {
        public void onLoadData(Animator animator);
    }

    /**
     * Receiver for onLoadData; may be null.
     */
    SmartAnimatorListener mSmartAnimatorListener;

    public SmartAnimatorListener getSmartAnimatorListener() {
        return mSmartAnimatorListener;
    }

    public void setSmartAnimatorListener(SmartAnimatorListener r) {
        mSmartAnimatorListener = r;
    }

    public void startAnimation() {

        // The two fades take 1000 ms in all, and data is loaded at the midpoint while the list is
        // fully transparent.
        animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Passes null rather than an animator, unlike onAnimationStart.
                mSmartAnimatorListener.onLoadData(null);
                // Started inside the fade-out's end callback so the fade-in begins only after the
                // list has vanished and the load was requested.
                animate().alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        setVisibility(VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Example: expanded (82 dp) plus 38 dp gives 120 dp, which is 240 px at a display density of
     * 2.0; closed gives 50 + 38 = 88 dp.
     */
    public void applyTopMargin() {
        mFilterOn = true;
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        int dip = getMarginPerActivityTabState() + EXTRA_MARGIN;
        Resources r = getResources();
        // applyDimension returns a float; the cast drops any fraction of a pixel.
        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        lp.topMargin = dip;
        // Setting the params back is what makes the view lay out again with the new margin.
        setLayoutParams(lp);
    }

    public void removeMargin() {
        mFilterOn = false;
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        // No filter extra here, so the margin is back to 82 or 50 dp.
        int dip = getMarginPerActivityTabState();
        Resources r = getResources();
        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        lp.topMargin = dip;
        setLayoutParams(lp);
    }

    public void updateTopMargin(boolean closed) {
        mClosed = closed;
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        // Example: closed with the filter on gives 50 + 38 = 88 dp, and the same as applyTopMargin
        // would set.
        int dip = getMarginPerActivityTabState()+ (mFilterOn ? EXTRA_MARGIN_FOR_FILTER : 0);
        Resources r = getResources();
        dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        lp.topMargin = dip;
        setLayoutParams(lp);
    }
    private int getMarginPerActivityTabState() {
        return mClosed ? CLOSED_ACTIVITY_TAB_MARGIN : EXPANDED_ACTIVITY_TAB_MARGIN;
    }



}
