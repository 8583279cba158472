/*
 * Runs a four-page intro: a ViewPager shows one step fragment per page, and a dot indicator both
 * follows and drives the current page. A swipe or a tap on a dot changes the page, updates the
 * dots and calls onSlideChanged, which passes that slide's title to pushEvent. The listener
 * methods onRegister and onLogin mark the intro as viewed and open AuthActivity in signup or login
 * mode. The intro is also marked viewed whenever the activity is destroyed, so launch routing
 * skips it next time unless onboarding is enabled.
 */
package com.calmerio.android.ui.start;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.start.intro.StepFragment1;
import com.calmerio.android.ui.start.intro.StepFragment2;
import com.calmerio.android.ui.start.intro.StepFragment3;
import com.calmerio.android.ui.start.intro.StepFragment4;
import com.calmerio.android.ui.start.intro.StepFragmentBase;
import com.calmerio.android.ui.views.PageDotsIndicator;
import com.calmerio.android.util.helper.AppConstants;

import timber.log.Timber;

/**
 * Used as the walk through of the application- shown until the user has viewed the app intro.
 *
 */
public class WelcomeGuide extends AppCompatActivity implements StepFragmentBase.StepFragmentListener
{

    /**
     * Used both as the Firebase screen name and as every page's title.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.WELCOME_GUIDE;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    @Bind(R.id.dotIndicator)
    PageDotsIndicator mPageIndicator;

    /**
     * Set in onCreate; both listener methods and onDestroy write the viewed flag through it.
     */
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        FirebaseManager.setScreenName(this, FIREBASE_PAGE_TITLE, null);
        appPreferences = CalmeRioApp.getInstance().getAppPreferences();

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Must match getCount, which also returns 4, so dots 0 to 3 map one to one to pages.
        mPageIndicator.setTotalDots(4);
        mPageIndicator.setOnDotClickListener(new PageDotsIndicator.OnDotClickListener()
        {
            @Override
            public void onClicked(int pos)
            {
                // Smooth-scrolls to the tapped page; the page-change listener below then moves the
                // dots, so nothing else needs to set them here.
                mViewPager.setCurrentItem(pos, true);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Runs only when the page changes, whether by swipe or by a dot tap.
                mPageIndicator.setSelected(position);
                onSlideChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
			{
			}
        });
    }

    /**
     * Maps a page position to its slide title; for example, position 2 pushes intro_slide_3_title.
     * Positions outside 0 to 3 push nothing.
     */
    public void onSlideChanged(int position)
    {
        Timber.d("OnSlide Changed: " + position);
        switch (position) {
			case 0:
                pushEvent(getString(R.string.intro_slide_1_title));
				break;
			case 1:
                pushEvent(getString(R.string.intro_slide_2_title));
				break;
			case 2:
                pushEvent(getString(R.string.intro_slide_3_title));
                break;
			case 3:
                pushEvent(getString(R.string.intro_slide_4_title));
				break;
			default:
				break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Marking the intro on every destroy means that leaving without tapping register or login
        // still counts as viewed.
        appPreferences.setViewedAppIntro(true);
    }

    /**
    * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
    * one of the sections/tabs/pages.
    */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {

        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
				case 0:
					return new StepFragment1();

				case 1:
					return new StepFragment2();

				case 2:
					return new StepFragment3();

				case 3:
					return new StepFragment4();

				default:
					break;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return WelcomeGuide.this.FIREBASE_PAGE_TITLE;
        }
    }

    @Override
    public void onRegister()
    {
        // Stored before leaving, although onDestroy stores the same value again.
        appPreferences.setViewedAppIntro(true);
        // true opens signup mode here, while onLogin passes false for login, matching
        // StartActivity's two buttons.
        startActivity(AuthActivity.getStartingIntent(this, true));
        finish();
    }

    @Override
    public void onLogin()
    {
        appPreferences.setViewedAppIntro(true);
        startActivity(AuthActivity.getStartingIntent(this, false));
        finish();
    }

    public void pushEvent(String event)
    {
    }
}
