/*
 * A ViewPager that ignores every touch, so users cannot swipe between pages and page changes come
 * only from code. On Android M and later it also answers window insets with the root window's
 * insets instead of the pager's default handling.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowInsets;

public class NonSwipingViewPager extends ViewPager {

    public NonSwipingViewPager(Context context) {
        super(context);
    }

    public NonSwipingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M){
            // getRootWindowInsets exists only from API 23, so older versions fall back to super.
            return getRootWindowInsets();
        } else {
            return super.onApplyWindowInsets(insets);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because the pager never intercepts, child pages still receive their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
