package com.calmerio.android.ui.accountsetup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down. Pages are moved vertically by a transformer, and touches
 * reach ViewPager with x and y swapped. The swipe direction limits which way the user may drag.
 */
public class VerticalViewPager extends ViewPager {

    /**
     * ALL allows both directions; LEFT allows only going back to the previous page.
     */
    public enum SwipeDirection {
        ALL,
        LEFT
    }

    private SwipeDirection swipeDirection = SwipeDirection.ALL;
    private float downY;

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page by its height instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSwipeDirection(SwipeDirection direction) {
        swipeDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed(ev)) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Gives the children the event as it came.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed(ev)) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * With LEFT, a drag is allowed only downwards, which brings back the previous page.
     */
    private boolean isSwipeAllowed(MotionEvent ev) {
        if (swipeDirection == SwipeDirection.ALL) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > 0;
        }
        return true;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }
}
