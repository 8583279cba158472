/*
 * Hosts a four-page trip-saver flow in a pager whose fragments reach the activity through the
 * SwapCallback interface, for example to move to another page with onMoveTo. onCreate binds the
 * views, installs the toolbar and attaches the adapter, whose getItem builds each page fragment
 * once and keeps it in a field. On each page selection the selected fragment is refreshed, and the
 * title is set when the adapter supplies one. An event is then pushed, the previous page gets
 * onPageExit, and the new fragment becomes the current page.
 */
package com.calmerio.android.ui.tripsaver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.ui.interstitial.fragments.SwapCallback;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.tripsaver.fragments.AverageSpendFragment;
import com.calmerio.android.ui.tripsaver.fragments.FragmentTripSaverBase;
import com.calmerio.android.ui.tripsaver.fragments.TripDetailsFragment;
import com.calmerio.android.ui.tripsaver.fragments.TripFullysetupFragment;
import com.calmerio.android.ui.tripsaver.fragments.TripTimingSetupFragment;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;

public class TripSaverActivity extends BaseActivity implements SwapCallback {

    /**
     * Pager positions; getItem maps each to its fragment, and getCount's 4 matches these four
     * indices.
     */
    public static final int INDEX_TRIP_DETAILS = 0;
    public static final int INDEX_AVERAGE_SPEND = 1;
    public static final int INDEX_SAVER_TIMINGS = 2;
    public static final int INDEX_FULLY_SETUP = 3;
    @Bind(R.id.viewpager)
    NonSwipingViewPager mViewPager;
    /**
     * Page fragments are cached here by getItem, so each is created at most once per activity
     * instance.
     */
    AverageSpendFragment mAverageSpendFragment;
    SectionsPagerAdapter mSectionsPagerAdapter;
    TripDetailsFragment mTripDetailsFragmentFragment;
    TripFullysetupFragment mTripFullysetupFragment;
    TripTimingSetupFragment mTripTimingSetupFragment;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The page selected last, null until the first selection; onPageSelected calls its onPageExit
     * before replacing it.
     */
    private FragmentTripSaverBase mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_saver);
        // Binding must follow setContentView so the ids resolve, and must precede the uses of
        // toolbar and mViewPager below.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        setupDefaultActionBar();

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The anonymous listener keeps the base listener's behavior through super, then forwards
        // the position to the activity's private onPageSelected.
        mViewPager.addOnPageChangeListener(new OnSignUpPageListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                TripSaverActivity.this.onPageSelected(position);

            }
        });
    }

    private void onPageSelected(int position) {
        // The cast holds only for positions 0 to 3, because getItem returns null for any other
        // position. instantiateItem returns the fragment the pager already holds, also after
        // recreation.
        FragmentTripSaverBase fragment = (FragmentTripSaverBase) mSectionsPagerAdapter.instantiateItem(mViewPager, position);
        fragment.refresh();
        CharSequence pageTitle = mSectionsPagerAdapter.getPageTitle(position);
        if (pageTitle != null) {
            setTitle(pageTitle);
        }

        pushEvent();

        //donot proppagate on page entry event.
        if (mCurrentPage != null) {
            mCurrentPage.onPageExit();
        }
        // The old page is told it was exited before the field switches, so at most one page is
        // current at a time.
        mCurrentPage = fragment;
    }

    /**
     * The load-money, swap-later and dashboard callbacks are left empty, so this activity takes no
     * action on them.
     */
    @Override
    public void onLoadMoney(float costPrice, Currency currencyDetails) {

    }

    @Override
    public void onSwapLater() {

    }

    @Override
    public void onMoveTo(int fragmentId) {
        // fragmentId is used directly as a pager position, so callers pass an INDEX_ constant;
        // AverageSpendFragment passes INDEX_SAVER_TIMINGS to go from page 1 to page 2.
        mViewPager.setCurrentItem(fragmentId);
    }

    @Override
    public int getCurrentPageId() {
        // Falls back to 0, the trip details page, when the views are not bound.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void gotoDashboard() {

    }

    /**
     * An inner class, so getItem can fill the activity's fragment fields; FragmentPagerAdapter
     * keeps created fragments in the fragment manager and calls getItem only for a position it
     * holds none for.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case INDEX_TRIP_DETAILS:
                    if (mTripDetailsFragmentFragment == null) {
                        mTripDetailsFragmentFragment = new TripDetailsFragment();
                    }
                    return mTripDetailsFragmentFragment;
                case INDEX_AVERAGE_SPEND:
                    if (mAverageSpendFragment == null) {
                        mAverageSpendFragment = new AverageSpendFragment();
                    }
                    return mAverageSpendFragment;
                case INDEX_SAVER_TIMINGS:
                    if (mTripTimingSetupFragment == null) {
                        mTripTimingSetupFragment = new TripTimingSetupFragment();
                    }
                    return mTripTimingSetupFragment;
                case INDEX_FULLY_SETUP:
                    if (mTripFullysetupFragment == null) {
                        mTripFullysetupFragment = new TripFullysetupFragment();
                    }
                    return mTripFullysetupFragment;
            }
            // Reached only for positions outside 0 to 3, which getCount's 4 keeps the pager from
            // asking for.
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
