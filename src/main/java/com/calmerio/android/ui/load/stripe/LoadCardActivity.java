/*
 * Hosts the card-load flow in a two-page pager that cannot be swiped, with amount entry first and
 * success second. onCreate reads the currency and balance extras, and on a fresh start resets the
 * shared LoadSelector and builds a LoadStateMachine. It then picks the original or the V2 fragment
 * pair from the isNewLoadFlowEnabled preference. The flow drives the screen through the
 * LoadCallback methods: progress overlays, moveTo for page changes, and error dialogs. Back
 * presses go to the current page, and activity results and keyboard hiding go to the amount
 * fragment of the active flow.
 */
package com.calmerio.android.ui.load.stripe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.ui.load.statemachine.LoadStateMachine;
import com.calmerio.android.ui.load.stripe.fragments.LoadAmountFragment;
import com.calmerio.android.ui.load.stripe.fragments.LoadAmountFragmentV2;
import com.calmerio.android.ui.load.stripe.fragments.LoadFragmentBase;
import com.calmerio.android.ui.load.stripe.fragments.LoadSuccessFragmentV2;
import com.calmerio.android.ui.load.stripe.fragments.SuccessFragment;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;

public class LoadCardActivity extends AndroidPayLightBase implements LoadCallback {

    /**
     * These values are the pager positions that SectionsPagerAdapter.getItem switches on, and
     * getCount returns 2 to match them.
     */
    public static final int PAGE_AMOUNT_ENTRY = 0;
    public static final int PAGE_SUCCESS = 1;

    private static final String EXTRA_CURRENCY_CODE = "EXTRA_CURRENCY_CODE";

    private static final String EXTRA_HOME_BALANCE = "EXTRA_HOME_BALANCE";

    @Bind(R.id.loadingContainer)
    View mLoading;

    @Bind(R.id.customLoadingContainer)
    View customCardLoadingScreen;

    @Bind(R.id.container)
    NonSwipingViewPager mViewPager;

    SectionsPagerAdapter mAdapter;

    public LoadAmountFragmentV2 mLoadAmountFragmentV2;

    LoadAmountFragment mLoadAmountFragment;

    SuccessFragment mSuccessFragment;

    LoadSuccessFragmentV2 mSuccessFragmentV2;

    LoadFragmentBase mCurrentPage;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Without a balance extra, onCreate leaves mBalance null, and the V2 amount fragment receives
     * null from setHomeBalance.
     */
    public static Intent getStartingIntent(Context context, final String currencyCode) {
        Intent intent = new Intent(context, LoadCardActivity.class);
        intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
        return intent;
    }

    public static Intent getStartingIntent(Context context, final String currencyCode, final String balance) {
        Intent intent = new Intent(context, LoadCardActivity.class);
        intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
        intent.putExtra(EXTRA_HOME_BALANCE, balance);
        return intent;
    }


    /**
     * getItem reads this field, so onCreate sets it before the adapter is attached to the pager.
     */
    boolean isNewFlow = false;
    String mCurrencyCode;
    String mBalance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_card);
        ButterKnife.bind(this);

        // On recreation from saved state, restartActivity is called, and the savedInstanceState ==
        // null block below then skips the selector reset and the state machine setup.
        if (savedInstanceState != null) {
            restartActivity();
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_CURRENCY_CODE)) {
            mCurrencyCode = getIntent().getStringExtra(EXTRA_CURRENCY_CODE);
        }

        if (getIntent() != null && getIntent().hasExtra(EXTRA_HOME_BALANCE)) {
            mBalance = getIntent().getStringExtra(EXTRA_HOME_BALANCE);
        }

        if (savedInstanceState == null) {
            // LoadSelector is a process-wide singleton, so it is cleared before a new state
            // machine starts, leaving no values from an earlier load behind. The state machine
            // instance is not stored in a field here.
            LoadSelector.get().reset();
            new LoadStateMachine(CalmeRioApp.getInstance(), mCurrencyCode, null, getGoogleApiClient());
        }

        setSupportActionBar(mToolbar);
        setupDefaultActionBar();

        // Every page change updates mCurrentPage through onPageSelected and hides the toolbar only
        // on PAGE_SUCCESS. For example, moveTo(1) hides it and moveTo(0) shows it again.
        mViewPager.addOnPageChangeListener(new OnSignUpPageListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LoadCardActivity.this.onPageSelected(position);
                mToolbar.setVisibility(position == PAGE_SUCCESS ? View.GONE : View.VISIBLE);
            }
        });

        isNewFlow = getAppPreferences().isNewLoadFlowEnabled();
        mAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The starting page is the amount fragment field for the chosen flow. If that field is
        // still null, onBackPressed sees no page and finishes the activity.
        mCurrentPage = isNewFlow ? mLoadAmountFragmentV2 : mLoadAmountFragment;
    }

    private void onPageSelected(int position) {
        // getItem hands back the fragment stored in the activity field for this position, creating
        // it first if the field is null. Any exception from refresh or onPageChange is caught and
        // ignored, so the page switch itself still completes.
        mCurrentPage = (LoadFragmentBase)mAdapter.getItem(position);
        try {
            mCurrentPage.refresh();
            mCurrentPage.onPageChange();
        } catch (Exception ex){}
    }

    @Override
    public void showProgress() {

        // Once the activity is finishing, the callback changes no views.
        if(isFinishing()) {
            return;
        }

        mLoading.setVisibility(View.VISIBLE);
        // Keyboard hiding only reaches a fragment while the amount page is showing, as described
        // at hideSoftKeyboard.
        hideSoftKeyboard();
    }

    @Override
    public void hideProgress() {
        if(isFinishing()) {
            return;
        }

        mLoading.setVisibility(View.GONE);
    }


    @Override
    public void showCardLoadingProgress(boolean visibility) {
        if(isFinishing()) {
            return;
        }

        hideSoftKeyboard();
        // true shows the custom card overlay and false removes it from layout with GONE.
        customCardLoadingScreen.setVisibility(visibility? View.VISIBLE : View.GONE);
    }

    @Override
    public void moveTo(int page) {
        // The smooth scroll fires the pager listener, which in turn updates mCurrentPage and the
        // toolbar.
        mViewPager.setCurrentItem(page, true);
    }

    @Override
    public void showErrorString(int errorcode, String statusMessage) {
        StripeActivityBase.showErrorStringDialog(this, statusMessage);
    }

    @Override
    public void onLoadLimitError(float minLoad, String currency, String statusMessage) {
        StripeActivityBase.onLoadLimitsMessage(this, minLoad, currency, statusMessage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow follows the same path as the hardware back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The page can handle back itself while canGoBack is true. Otherwise the activity
        // finishes.
        if(mCurrentPage != null && mCurrentPage.canGoBack()){
            mCurrentPage.goBack();
        } else {
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results only reach the amount fragment while page 0 is showing. A result that arrives
        // while the success page is showing is not forwarded.
        if(mViewPager.getCurrentItem() == PAGE_AMOUNT_ENTRY){

            if(isNewFlow){
                mLoadAmountFragmentV2.onActivityResult(requestCode, resultCode, data);
            } else {
                mLoadAmountFragment.onActivityResult(requestCode, resultCode, data);
            }

        }

    }


    /**
     * Forwards to the amount fragment of the active flow, only when page 0 is current. Any
     * exception, such as the fragment field still being null, is caught and ignored.
     */
    protected void hideSoftKeyboard() {
        try{
            if(mViewPager.getCurrentItem() == PAGE_AMOUNT_ENTRY){
                if(isNewFlow){
                    mLoadAmountFragmentV2.hideSoftKeyboard();
                } else {
                    mLoadAmountFragment.hideSoftKeyboard();
                }
            }
        } catch (Exception ex){}
    }

    /**
     * Keeps each page's fragment in the activity's fields, so repeated getItem calls for a
     * position return the same instance within the chosen flow.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment f = null;
            switch (position) {
                case PAGE_AMOUNT_ENTRY: {
                    if(isNewFlow){
                        if(mLoadAmountFragmentV2 == null){
                            mLoadAmountFragmentV2 = new LoadAmountFragmentV2();
                        }
                        // In the V2 flow, every call for position 0 also sets the title and pushes
                        // the currency, the balance and the current Google Pay readiness. Because
                        // onPageSelected calls getItem, these are pushed again each time that page
                        // is selected.
                        setTitle(R.string.load);
                        mLoadAmountFragmentV2.setHomeCurrency(mCurrencyCode);
                        mLoadAmountFragmentV2.setHomeBalance(mBalance);
                        mLoadAmountFragmentV2.setGooglePay(isAndroidPayReady());
                        f = mLoadAmountFragmentV2;
                    } else {
                        if(mLoadAmountFragment == null){
                            mLoadAmountFragment = new LoadAmountFragment();
                        }
                        f = mLoadAmountFragment;
                    }

                    break;
                }
                case PAGE_SUCCESS: {
                    if(isNewFlow){
                        if(mSuccessFragmentV2 == null){
                            mSuccessFragmentV2 = new LoadSuccessFragmentV2();
                        }
                        f = mSuccessFragmentV2;
                    } else {
                        if(mSuccessFragment == null){
                            mSuccessFragment = new SuccessFragment();
                        }
                        f = mSuccessFragment;
                    }

                    break;
                }
            }

            // f stays null for any position other than 0 or 1.
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }


}
