/*
 * Hosts the create-swap flow as a five-page ViewPager that changes page through onMoveTo. onCreate
 * copies the launch intent's extras into fields. SectionsPagerAdapter builds each page fragment
 * once, hands it those values as arguments and caches it in a field. Each page change runs
 * onPageSelected, which refreshes the new page, tells the previous one it was left, and restyles
 * the toolbar and status bar for the new page. Back presses go to the current page first and close
 * the activity only when that page has no step of its own to go back to. The activity also serves
 * as the fragments' callback for progress display, the SmartSwap tutorial and completion, and the
 * live-rates shortcut.
 */
package com.calmerio.android.ui.swap;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.LiveRatesActivity;
import com.calmerio.android.ui.interstitial.fragments.SwapCallback;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.shared.dialog.SmartswapViewPagerDialogFragment;
import com.calmerio.android.ui.swap.fragments.CreateSmartSwapFragment;
import com.calmerio.android.ui.swap.fragments.CreateSwapFragment;
import com.calmerio.android.ui.swap.fragments.CreateSwapFragmentV1;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.ui.swap.fragments.FragmentSwapSummary;
import com.calmerio.android.ui.swap.fragments.IProgressListener;
import com.calmerio.android.ui.swap.fragments.TravelCashFragment;
import com.calmerio.android.ui.swap.fragments.TravelDetailsFragment;
import com.calmerio.android.ui.swap.swappattern.SwapStateMachine;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.helper.AppConstants;
import com.calmerio.android.ui.home.HomeActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * CreateSwapActivity home screen. This will contain the 5 pages for the create swap flow.
 */
@DeepLink({
        "http://links.example/{countryCode}/startswap",
        "http://links.example/startswap",
        "http://dev.links.example/{countryCode}/startswap",
        "http://dev.links.example/startswap",
        "http://links.example/{countryCode}/{swapRef}",
        "http://links.example/{swapRef}",
        "http://dev.links.example/{swapRef}",
        "http://dev.links.example/{countryCode}/{swapRef}",
})
public class CreateSwapActivity extends HasDeepLinkActivity implements SwapCallback, IProgressListener, CustomDialogFragment.ICustomDialogCallbackBasic, CreateSmartSwapFragment.SmartSwapPopupListener {

    // These page indices double as ViewPager positions. getItem, getPageTitle, setupHowPageLooks
    // and getCount's value of 5 all rely on them running 0 to 4 without gaps.
    public static final int PAGE_CREATE_SWAP = 0;
    public static final int PAGE_SUMMARY_PAGE = 1;
    public static final int PAGE_SMART_SWAP = 2;
    public static final int PAGE_ADD_TRAVEL_DETAILS = 3;
    public static final int PAGE_TRAVEL_CASH = 4;

    public static final int REQUEST_CURRENCY_SELECTION_FROM = 1;
    public static final int REQUEST_CURRENCY_SELECTION_TO = 2;

    // Intent extra read in onCreate into reference, which reaches the create-swap fragment as its
    // "reference" argument.
    public static final String KEY_SWAP_REF = "swapRef";

    // Static, so it is shared by all instances and keeps its value after this activity ends.
    // onCreate overwrites it from OPENED_FROM_LOAD_SUCCESS, defaulting to false.
    public static boolean openedFromLoadFlow = false;
    public static final String OPENED_FROM_LOAD_SUCCESS = "opened_from_load_success";

    // Serves both as the key of the seen-once feature flag and as the tutorial dialog's id.
    private static final int SMARTSWAP_TUTORIAL = 5;
    // Dialog id matched in onPrimaryBtnClick. Only this dialog's primary button closes the
    // activity there.
    private static final int SMARTSWAP_COMPLETED_POPUP = 1004;

    // Copied from the launch intent in onCreate and passed to page fragments as arguments in
    // getItem.
    private String fromCurrencyCode;
    private float fromCurrencyValue;
    private List<Wallet> activeWallets;
    private String reference;

    /**
     * The {@link FragmentPagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    @SuppressWarnings("WeakerAccess")
    @Bind(R.id.container)
    NonSwipingViewPager mViewPager;
    @Bind(R.id.loadingContainer1)
    protected LoadingView loadingView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.textViewTitle)
    TextView title;
    @Bind(R.id.imageViewLiveRates)
    ImageView imageViewLiverates;
    // Last position given to onPageSelected. It stays 0 until the first page change.
    private int currentPosition;
    // Fragments cached by getItem, so each page is created at most once per activity instance.
    TravelCashFragment travelCashFragment;
    CreateSwapFragmentV1 mCreateSwapFragmentV1;
    CreateSwapFragment mCreateSwapFragment;
    FragmentSwapSummary mFragmentSwapSummary;
    TravelDetailsFragment mTravelDetailsFragment;
    CreateSmartSwapFragment mCreateSmartSwapFragment;

    // Starts the flow with no extras, so the fragments get no currency code, wallets or reference.
    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateSwapActivity.class));
    }

    public static final String KEY_CURRENCY_CODE = "CURRENCY_CODE";
    public static final String KEY_CURRENCY_VALUE = "CURRENCY_VALUE";
    public static final String KEY_ACTIVE_WALLETS = "ACTIVE_WALLETS";

    // The list is copied into an ArrayList because the Parcelable list extra needs one, and a null
    // list would throw in that copy. No currency value is set here, so onCreate reads 0.
    public static void start(Context context, String currencyCode, List<Wallet> wallets) {
        Intent intent = new Intent(context, CreateSwapActivity.class);
        intent.putExtra(KEY_CURRENCY_CODE, currencyCode);
        intent.putParcelableArrayListExtra(KEY_ACTIVE_WALLETS, new ArrayList<Wallet>(wallets));
        context.startActivity(intent);
    }

    @Override
    public void onPrimaryBtnClick(int dialogId) {
        if (dialogId == SMARTSWAP_COMPLETED_POPUP) {
            finish();
        }
    }

    @Override
    public void onLoadMoney(float amt, Currency currencyFrom) {

    }

    @Override
    public void gotoDashboard() {

    }

    @Override
    public void onSwapLater() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_swap);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        setHomeAsUpIndicator(R.drawable.close_blue);
        // Runs only when the activity is recreated from saved state; setup below continues either
        // way.
        if (savedInstanceState != null) {
            restartActivity();
        }
        // The selector is a shared singleton, and it is reset on every creation before the extras
        // are read.
        SwapSelector.get().reset();
        fromCurrencyCode = getIntent().getStringExtra(KEY_CURRENCY_CODE);
        activeWallets = getIntent().getParcelableArrayListExtra(KEY_ACTIVE_WALLETS);
        // Neither start method sets this extra, so it is 0 unless another launcher supplies it.
        // getItem forwards it only when it is above 0.
        fromCurrencyValue = getIntent().getFloatExtra(KEY_CURRENCY_VALUE, 0);
        openedFromLoadFlow = getIntent().getBooleanExtra(OPENED_FROM_LOAD_SUCCESS, false);
        reference = getIntent().getStringExtra(KEY_SWAP_REF);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 4 on each side keeps all five pages alive. From page 0, pages 1 to 4 all fall
        // within it, so no page is torn down and rebuilt when the user moves between pages.
        mViewPager.setOffscreenPageLimit(PAGE_TRAVEL_CASH);
        // The listener's own handling runs first, then the activity's onPageSelected does the
        // page-switch work.
        mViewPager.addOnPageChangeListener(new OnSignUpPageListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                CreateSwapActivity.this.onPageSelected(position);
            }
        });
        // Sets the title of the page shown at creation, since the page-change listener reacts only
        // to later changes.
        setTitle(mSectionsPagerAdapter.getPageTitle(mViewPager.getCurrentItem()));
    }

    // Shows the tutorial only while the SMARTSWAP_TUTORIAL feature is not marked seen, then marks
    // it. Repeated moves to the SmartSwap page therefore show it once.
    public void showSmartswapTutorialFirstTime() {
        if (!appPreferences.isFeatureSeen(SMARTSWAP_TUTORIAL)) {
            showSmartswapTutorial();
            appPreferences.setFeatureAsSeen(SMARTSWAP_TUTORIAL, true);
        }
    }

    @Override
    public void showSmartswapTutorial() {
        SmartswapViewPagerDialogFragment.SmartswapViewPagerDialogFragmentBuilder smartswapViewPagerDialogFragmentBuilder = new SmartswapViewPagerDialogFragment.SmartswapViewPagerDialogFragmentBuilder();
        smartswapViewPagerDialogFragmentBuilder.setDialogId(SMARTSWAP_TUTORIAL)
                .setTitle(R.string.smartswap_tutorial_title)
                .setTitleTextColor(R.color.dcolor_teal1)
                .setPrimaryBtnText(R.string.ok_got_it)
                .setPrimaryBtnBackgroundResource(R.drawable.button_background_dcolor_teal1_round)
                .build().show(getSupportFragmentManager(), CreateSwapActivity.class.getName());
        // Logged on every showing, including calls made through the popup listener interface.
        FirebaseManager.logEvent(AppConstants.FirebaseEventNames.Popups.SMARTSWAP_TUTORIAL_POPUP, null);
    }

    // Records the first SmartSwap and sets SMARTSWAP_FIRST_TIME_COMPLETE_RESULT as the activity
    // result only that first time. Later completions finish without setting a result here.
    @Override
    public void showSmartswapCompletedDialog() {
        if (!appPreferences.getHasMadeSmartSwap()) {
            appPreferences.setHasMadeSmartSwap(true);
            setResult(HomeActivity.SMARTSWAP_FIRST_TIME_COMPLETE_RESULT);
        }
        finish();
    }

    // Styles the toolbar, home icon, title, live-rates icon and status bar for a page. The
    // travel-details page only hides the toolbar and leaves everything else as the previous page
    // set it. Positions outside 0 to 4 change nothing.
    private void setupHowPageLooks(int position) {
        switch (position) {

            case PAGE_CREATE_SWAP:
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                setHomeAsUpIndicator(R.drawable.close_blue);
                title.setVisibility(View.VISIBLE);
                imageViewLiverates.setVisibility(View.VISIBLE);
                imageViewLiverates.setImageResource(R.drawable.live_rates_blue);
                changeStatusBarColor(getResources().getColor(R.color.white));
                break;
            case PAGE_SUMMARY_PAGE:
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                setHomeAsUpIndicator(R.drawable.backspace_icon);
                title.setVisibility(View.VISIBLE);
                imageViewLiverates.setVisibility(View.GONE);
                changeStatusBarColor(getResources().getColor(R.color.white));
                hideSoftKeyboard(getRootView());
                break;
            case PAGE_SMART_SWAP:
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(getResources().getColor(R.color.graph));
                setHomeAsUpIndicator(R.drawable.backspace_white);
                title.setVisibility(View.GONE);
                imageViewLiverates.setVisibility(View.VISIBLE);
                imageViewLiverates.setImageResource(R.drawable.live_rates_white);
                changeStatusBarColor(getResources().getColor(R.color.graph));
                break;
            case PAGE_ADD_TRAVEL_DETAILS:
                toolbar.setVisibility(View.GONE);
                break;
            case PAGE_TRAVEL_CASH:
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                setHomeAsUpIndicator(R.drawable.close_blue);
                // Travel cash shows no title; this overrides the travel-cash title that
                // onPageSelected set just before calling this method.
                setTitle("");
                imageViewLiverates.setVisibility(View.GONE);
                changeStatusBarColor(getResources().getColor(R.color.white));
                break;
        }
    }

    // Window.setStatusBarColor exists only from API 21, so older devices keep their status bar
    // colour. A NullPointerException from the call is ignored.
    private void changeStatusBarColor(int color) {
        // Needs API 21
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                getWindow().setStatusBarColor(color);
            } catch (NullPointerException e) {
            }
        }
    }

    // The order matters. The new page is refreshed before the old one gets onPageExit, and
    // mCurrentPage is replaced only after that, so onPageExit reaches the page being left.
    private void onPageSelected(int position) {
        currentPosition = position;
        // instantiateItem returns the fragment the pager already holds for this position, including
        // one restored after recreation, so refresh reaches the live fragment rather than a new one.
        FragmentSwapBase page = (FragmentSwapBase) mSectionsPagerAdapter.instantiateItem(mViewPager, position);
        page.refresh();
        pushEvent();
        if (mCurrentPage != null) {
            mCurrentPage.onPageExit();
        }
        mCurrentPage = page;
        setTitle(mSectionsPagerAdapter.getPageTitle(mViewPager.getCurrentItem()));
        setupHowPageLooks(position);
        // Posts the change on the default EventBus after the page's look has been updated, on
        // every page change.
        EventBus.getDefault().post(new SystemBusEvents.SwapPageChange());

    }

    // Page that receives back presses and forwarded activity results. getItem seeds it with the
    // create-swap fragment before any page change occurs.
    private FragmentSwapBase mCurrentPage;

    @Override
    public void onBackPressed() {
        // Leaving from travel cash stores today's date, whether the page handles the back press
        // itself or the activity closes.
        if (currentPosition == PAGE_TRAVEL_CASH) {
            appPreferences.setTravelCashPageHiddenDate(DateTimeUtil.getTodayDate());
        }
        // A page with its own back step consumes the press. Otherwise the keyboard is hidden and
        // the activity closes with a slide-down exit animation.
        if (mCurrentPage != null && mCurrentPage.canGoBack()) {
            mCurrentPage.goBack();
        } else {
            hideSoftKeyboard(mViewPager.findFocus());
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_down);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home icon behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMoveTo(int page) {
        // Jumps without a scroll animation. The pager change reaches onPageSelected through the
        // listener before the tutorial check below.
        mViewPager.setCurrentItem(page, false);
        if (page == PAGE_SMART_SWAP) {
            showSmartswapTutorialFirstTime();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the current page is the new-style create-swap fragment;
        // V1 and the later pages do not receive them here.
        if (mCurrentPage instanceof CreateSwapFragment)
            mCurrentPage.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getCurrentPageId() {
        // Reports page 0 when the pager field is not bound.
        if (mViewPager != null)
            return mViewPager.getCurrentItem();
        return 0;
    }

    @Override
    public void onShowProgress() {
        // Skipped while the activity is finishing, so the loading view is not touched during
        // teardown.
        if (!isFinishing())
            loadingView.show();
    }

    @Override
    public void onHideProgress() {
        if (!isFinishing()) {
            loadingView.hide();
            // Runs only if the new-style create fragment was built. With the V1 screen this field
            // stays null.
            if (mCreateSwapFragment != null) {
                mCreateSwapFragment.checkBounce();
            }
        }
    }

    @OnClick(R.id.imageViewLiveRates)
    void onAddLiveRates() {
        // Records the event, then opens live rates with the swap machine's current from and to
        // currencies, turned into text with String.valueOf.
        CalmeRioApp.getInstance().getAnalyticsManager().event(this, "LiveRatesFromSwap", null);

        Intent intent = new Intent(this, LiveRatesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CurrencyFrom", String.valueOf(SwapStateMachine.getSwapMachine().getFromCurrency()));
        bundle.putString("CurrencyTo", String.valueOf(SwapStateMachine.getSwapMachine().getToCurrency()));
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // checkItem is static on CreateSwapFragment, so it outlives this activity. Resetting it
        // here means the next flow starts from 0.
        CreateSwapFragment.checkItem = 0;
    }

    // A non-static inner class, so it can read the activity's intent values and cached fragment
    // fields.
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for the
         * position. The cached fields also make repeated calls return the same instance.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case PAGE_CREATE_SWAP:
                    // A preference picks between the new create screen and the V1 screen. Only the
                    // new screen receives the currency value and the goToSS flag.
                    if (getAppPreferences().isNewSwapScreenEnabled()) {
                        if (mCreateSwapFragment == null) {
                            mCreateSwapFragment = new CreateSwapFragment();
                            Bundle bundle = new Bundle();
                            // Null or empty strings are left out of the arguments rather than
                            // stored.
                            if (!TextUtils.isEmpty(fromCurrencyCode)) {
                                bundle.putString("fromCurrencyCode", fromCurrencyCode);
                            }
                            // Only positive amounts are passed, so the default of 0 means no
                            // amount reaches the fragment.
                            if (fromCurrencyValue > 0) {
                                bundle.putFloat(KEY_CURRENCY_VALUE, fromCurrencyValue);
                            }
                            bundle.putBoolean("goToSS", getIntent().getBooleanExtra("goToSS", false));
                            if (activeWallets != null) {
                                // Each fragment gets its own copy of the wallet list.
                                bundle.putParcelableArrayList("activeWallets", new ArrayList<>(activeWallets));
                            }
                            if (!TextUtils.isEmpty(reference)) {
                                bundle.putString("reference", reference);
                            }
                            mCreateSwapFragment.setArguments(bundle);
                            // Seeds mCurrentPage, so back presses and activity results reach the
                            // create page before any page change.
                            if (mCurrentPage == null) {
                                mCurrentPage = mCreateSwapFragment;
                            }
                        }

                        return mCreateSwapFragment;

                    } else {
                        if (mCreateSwapFragmentV1 == null) {
                            mCreateSwapFragmentV1 = new CreateSwapFragmentV1();

                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(fromCurrencyCode)) {
                                bundle.putString("fromCurrencyCode", fromCurrencyCode);
                            }
                            if (activeWallets != null) {
                                bundle.putParcelableArrayList("activeWallets", new ArrayList<>(activeWallets));
                            }
                            if (!TextUtils.isEmpty(reference)) {
                                bundle.putString("reference", reference);
                            }
                            mCreateSwapFragmentV1.setArguments(bundle);
                            if (mCurrentPage == null) {
                                mCurrentPage = mCreateSwapFragmentV1;
                            }
                        }

                        return mCreateSwapFragmentV1;
                    }

                case PAGE_SUMMARY_PAGE:
                    if (mFragmentSwapSummary == null) {
                        mFragmentSwapSummary = new FragmentSwapSummary();
                        Bundle bundle = new Bundle();
                        if (activeWallets != null) {
                            bundle.putParcelableArrayList("activeWallets", new ArrayList<>(activeWallets));
                        }
                        mFragmentSwapSummary.setArguments(bundle);
                    }

                    return mFragmentSwapSummary;

                case PAGE_SMART_SWAP:
                    if (mCreateSmartSwapFragment == null) {
                        mCreateSmartSwapFragment = new CreateSmartSwapFragment();
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(fromCurrencyCode)) {
                            bundle.putString("fromCurrencyCode", fromCurrencyCode);
                        }
                        if (activeWallets != null) {
                            bundle.putParcelableArrayList("activeWallets", new ArrayList<>(activeWallets));
                        }

                        mCreateSmartSwapFragment.setArguments(bundle);
                    }

                    return mCreateSmartSwapFragment;

                // The travel details and travel cash pages take no arguments.
                case PAGE_ADD_TRAVEL_DETAILS:
                    if (mTravelDetailsFragment == null) {
                        mTravelDetailsFragment = new TravelDetailsFragment();
                    }
                    return mTravelDetailsFragment;

                case PAGE_TRAVEL_CASH:
                    if (travelCashFragment == null) {
                        travelCashFragment = new TravelCashFragment();
                    }
                    return travelCashFragment;
                // While getCount returns 5, positions outside 0 to 4 are not requested.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of PAGE_ constants, 0 through 4.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The smart swap and travel details pages fall back to this swap title.
            String title = getString(R.string.swap_single);
            switch (position) {
                case PAGE_CREATE_SWAP:
                    title = getString(R.string.swap_single);
                    break;
                case PAGE_SUMMARY_PAGE:
                    title = getString(R.string.summary);
                    break;
                case PAGE_TRAVEL_CASH:
                    title = getString(R.string.travel_cash_page_title);
                    break;
            }
            return title;
        }
    }

}
