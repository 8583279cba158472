/*
 * Pages through the views already placed inside it, in child order, instead of views created by an
 * adapter. When attached to a window it counts its children, keeps all but one of them as
 * offscreen pages, and installs an adapter whose pages are those same children.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StaticViewPager extends ViewPager {
    public StaticViewPager(Context context) {
        super(context);
    }

    public StaticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int childrenCount = this.getChildCount();
        // With N children a limit of N-1 keeps every page alive; for example, 3 children give a
        // limit of 2.
        setOffscreenPageLimit(childrenCount-1);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return childrenCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                //nothing
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the existing child without adding it, because it already sits in the
                // container.
                return container.getChildAt(position);
            }
        });
    }
}
