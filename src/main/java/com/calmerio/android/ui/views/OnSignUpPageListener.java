/*
 * A page-change listener whose three callbacks do nothing, so attaching it has no effect unless a
 * subclass overrides them.
 */
package com.calmerio.android.ui.views;

import android.support.v4.view.ViewPager;

public class OnSignUpPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
