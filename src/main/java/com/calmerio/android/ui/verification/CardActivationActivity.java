/*
 * Runs a two-page card activation flow in a non-swiping pager, with an entry form at position 0
 * and a success page at position 1. startActivity passes a pin-retrieval flag that onCreate reads
 * to set the title and the adapter uses when it builds the success page. The pages drive the
 * activity through the PINRetrievalCallback methods: showing or hiding the loading overlay, moving
 * to a page, or raising an error dialog. Back presses go to the current page first, and the
 * activity finishes only when that page cannot go back.
 */
package com.calmerio.android.ui.verification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.verification.fragments.ActivationSuccessPage;
import com.calmerio.android.ui.verification.fragments.CardActivationEntryForm;
import com.calmerio.android.ui.verification.fragments.PINRetrievalCallback;
import com.calmerio.android.ui.verification.fragments.VerificationFragmentBase;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;

public class CardActivationActivity extends BaseActivity implements PINRetrievalCallback {

    /**
     * Pager positions; they match the cases in SectionsPagerAdapter.getItem and the check in
     * moveTo.
     */
    public static final int CARD_ENTRY_FORM = 0;
    public static final int VERIFICATION_SUCCESS = 1;
    private static final String PIN_RETRIEVAL_MODE = "PinRetrieval";
    @Bind(R.id.loadingContainer)
    View mLoading;
    @Bind(R.id.container)
    NonSwipingViewPager mViewPager;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * One cached instance per page: getItem creates each on first request and returns the cached
     * one afterwards.
     */
    CardActivationEntryForm mCardActivationEntryForm;
    CardActivationActivity.SectionsPagerAdapter mAdapter;
    ActivationSuccessPage mActivationSuccessPage;
    VerificationFragmentBase mCurrentPage;
    private boolean pinRetrieval;

    /**
     * The flag travels as a boolean intent extra under PIN_RETRIEVAL_MODE, and onCreate reads
     * false when it is absent.
     */
    public static void startActivity(Context context, boolean pinRetrieval){
        Intent intent = new Intent(context, CardActivationActivity.class);
        intent.putExtra(PIN_RETRIEVAL_MODE, pinRetrieval);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_verification_activity);
        ButterKnife.bind(this);
        // A null bundle means a fresh start, so the VerifySelector state is reset; when the
        // activity is recreated from saved state it is left as it was.
        if (savedInstanceState == null) {
            VerifySelector.get().reset();
        }
        setSupportActionBar(mToolbar);
        setupDefaultActionBar();
        if(getIntent() != null ){
            pinRetrieval = getIntent().getBooleanExtra(PIN_RETRIEVAL_MODE, false);
            if(pinRetrieval){
                setTitle(R.string.pin_retrieval);
            }
        }
        mViewPager.addOnPageChangeListener(new OnSignUpPageListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                CardActivationActivity.this.onPageSelected(position);
                // instantiateItem returns the fragment the pager already holds for this position,
                // including one restored after recreation, and creates it on first use.
                mCurrentPage = (VerificationFragmentBase) mAdapter.instantiateItem(mViewPager, position);
                mCurrentPage.refresh();
            }

        });

        mAdapter = new CardActivationActivity.SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold the
     * fragment for a position, and getCount keeps positions to 0 and 1.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            VerificationFragmentBase fragment = null;

            switch (position){
                case CARD_ENTRY_FORM:
                    if(mCardActivationEntryForm == null){
                        mCardActivationEntryForm = new CardActivationEntryForm();
                    }
                    fragment = mCardActivationEntryForm;
                    break;
                case VERIFICATION_SUCCESS:
                    if(mActivationSuccessPage == null){
                        // The success page is built with the inverse of the pin-retrieval flag.
                        mActivationSuccessPage = ActivationSuccessPage.getActivationSuccessPage(!pinRetrieval);
                    }
                    fragment = mActivationSuccessPage;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    private void onPageSelected(int page) {
    }

    @Override
    public void showProgress() {
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void moveTo(int page) {
        // Pages at or beyond getCount are ignored: with two pages, moveTo(1) shows the success
        // page and moveTo(2) does nothing.
        if (mViewPager.getAdapter().getCount() > page) {
            mViewPager.setCurrentItem(page);
            if (page == CardActivationActivity.VERIFICATION_SUCCESS) {
                // setStatusBarColor exists from API 21 and takes effect only with
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; on older versions the success page keeps
                // the action bar and the default status bar.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getSupportActionBar().hide();
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.dcolor_teal1));
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the system back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // mCurrentPage is set only in the page-change listener, so until the first page change it
        // is null and back finishes the activity.
        if(mCurrentPage != null && mCurrentPage.canGoBack()){
            mCurrentPage.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void showErrorString(String error) {
        // Errors are shown through VerifyActivityBase's static dialog helper, with this activity
        // as the host.
        VerifyActivityBase.showErrorStringDialog(this, error);
    }
}
