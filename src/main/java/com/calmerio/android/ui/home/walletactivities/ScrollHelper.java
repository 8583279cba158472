/*
 * Couples a collapsing app bar to the views around it. setupAppBar registers two listeners. Each
 * app bar offset change then cross-fades the toolbar against the view pager and switches the page
 * dots on or off. Each change in the dots' visibility in turn updates the recycler view's top
 * margin. Offsets are measured against a collapsing height: the app bar height minus a fixed 86dp
 * and the status bar height.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.calmerio.android.ui.views.AnimatedRecyclerView;
import com.calmerio.android.ui.views.PageDotsIndicatorPlus;

public class ScrollHelper {

    /**
     * The context and views are set once by the constructor and never replaced; every one is
     * dereferenced by setupAppBar or the offset handler, so none may be null.
     */
    final Context mContext;

    final AppBarLayout mAppBarLayout;

    final Toolbar mToolbar;

    final ViewPager mViewPager;

    final PageDotsIndicatorPlus mPageDotsIndicator;

    final AnimatedRecyclerView mRecyclerView;

    public ScrollHelper(Context context, Toolbar toolbar, AnimatedRecyclerView recyclerView, ViewPager viewPager, PageDotsIndicatorPlus pageDotsIndicator, AppBarLayout appBarLayout) {
        mContext = context;
        mToolbar = toolbar;
        mViewPager = viewPager;
        mPageDotsIndicator = pageDotsIndicator;
        mAppBarLayout = appBarLayout;
        mRecyclerView = recyclerView;
    }

    void setupAppBar() {
        // Thresholds are converted to pixels so they compare directly with the pixel offsets; 66 /
        // 3f dp is 22dp.
        final float THRESHOLD_1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66 / 3f, mContext.getResources().getDisplayMetrics());
        final float THRESHOLD_2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66, mContext.getResources().getDisplayMetrics());

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ScrollHelper.this.onAppBarOffsetChange(verticalOffset, THRESHOLD_1, THRESHOLD_2);
            }
        });

        mPageDotsIndicator.setOnVisibilityChange(new PageDotsIndicatorPlus.OnVisibilityChange() {
            @Override
            public void onVisibilityChange(int visibility) {
                // The dots only switch between GONE and VISIBLE in onAppBarOffsetChange, so this
                // passes whether they are currently taking up space.
                mRecyclerView.updateTopMargin(visibility == View.VISIBLE);
            }
        });
    }

    private void onAppBarOffsetChange(int verticalOffset, float threshold1, float threshold2) {

        int collapsingHeight = getCollapsingHeight();

        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // offset is the expansion that remains. With a collapsing height of 300px, a
        // verticalOffset of 0 gives 300 (ratio 1: toolbar transparent, pager opaque). A
        // verticalOffset of -300 gives 0 (ratio 0: toolbar opaque, pager transparent).
        float offset = (verticalOffset + collapsingHeight);
        float ratio = Math.abs(offset) / collapsingHeight;
        mToolbar.setAlpha(1 - ratio);
        mViewPager.setAlpha(ratio);

        // The switch happens at threshold1 (22dp). At or below it the toolbar shows while the
        // pager and dots hide, so toolbar and pager are never visible together.
        mToolbar.setVisibility(offset <= threshold1 ? View.VISIBLE : View.INVISIBLE);
        mViewPager.setVisibility(offset <= threshold1 ? View.INVISIBLE : View.VISIBLE);

        mPageDotsIndicator.setVisibility(offset <= threshold1 ? View.GONE : View.VISIBLE);

        Log.d("mAppBarLayout", offset + "");
    }

    /**
     * Pixel distance over which the fade runs; it uses getHeight, so it only means something after
     * the app bar has been laid out.
     */
    public int getCollapsingHeight() {
        return mAppBarLayout.getHeight()
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, mContext.getResources().getDisplayMetrics())
                - getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when
        // none exists, and the height is then taken as 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
