/*
 * An AppBarLayout that reports the end of nested scrolling to a listener. The annotation makes
 * CoordinatorLayout use SmartBehavior by default. Its onStopNestedScroll runs the standard
 * behavior first, then calls onStopNestedScrollParent on the bar, which notifies the listener if
 * one is set.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

@CoordinatorLayout.DefaultBehavior(SmartAppBar.SmartBehavior.class)
public class SmartAppBar extends AppBarLayout {

    public interface OnStopScrollListener{
        public void onStopScroll();
    }
    OnStopScrollListener mOnStopScrollListener;

    public void setOnStopScrollListener(OnStopScrollListener onStopScrollListener) {
        mOnStopScrollListener = onStopScrollListener;
    }

    public SmartAppBar(Context context) {
        super(context);
    }

    public SmartAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStopNestedScrollParent() {
        if(mOnStopScrollListener!=null) {
            mOnStopScrollListener.onStopScroll();
        }
    }
    public static class SmartBehavior extends AppBarLayout.Behavior {

        @Override
        public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout abl, View target) {
            super.onStopNestedScroll(parent, abl, target);
            // The instanceof check lets this behavior sit on a plain AppBarLayout, where it acts
            // like the standard behavior.
            if(abl instanceof SmartAppBar) {
                ((SmartAppBar) abl).onStopNestedScrollParent();
            }
        }
    }

}
