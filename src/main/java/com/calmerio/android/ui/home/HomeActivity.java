/*
 * Runs the main tabbed home screen: a five-page pager with a tab bar, a toolbar whose title and
 * add-wallet/live-rates buttons follow the selected page, and one-time feature popups. onCreate
 * binds views, builds the pager, restores the saved page and routes to pending PIN setup or a deep
 * link. onStart registers for bus events and refreshes the user from the server, and onStop
 * unregisters. Page switches run through onPageChange, including those from back presses and card
 * banners. Popup buttons report back by numeric dialog id to the callback methods, which start
 * other activities or forward to the card page.
 */
package com.calmerio.android.ui.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.firebase.crash.FirebaseCrash;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.databinding.ActivityHomeBinding;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivity;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.viewmodel.HomeActivityModel;
import com.calmerio.android.ui.home.walletactivities.ActivitiesFragment;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.WebViewFragmentBuilder;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.shared.dialog.ExpiryCardDialog;
import com.calmerio.android.ui.shared.dialog.WonkyDialogFragment;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.transfers.TransfersActivity;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.TabbarView;
import com.calmerio.android.util.AppRaterManager;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Makes the activity a deep-link target for the startload path, with or without a leading
 * country-code segment, on both link hosts.
 */
@DeepLink({
        "http://dev.links.example/{contryCode}/startload",
        "http://dev.links.example/startload",
        "http://links.example/{contryCode}/startload",
        "http://links.example/startload"
})
public class HomeActivity extends BaseActivity implements
        TabbarView.OnMoreListener, DrawerLayout.DrawerListener,
        WonkyDialogFragment.IWonkyDialogCallback, AlertDialogFragment.AlertDialogCallbacks,
        CustomDialogFragment.ICustomDialogCallbackBasic, ExpiryCardDialog.ExpiryCardDialogCallback {


    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.WALLETS_MAIN_SCREEN;

    // Bundle key under which onSaveInstanceState stores mCurrentPage, read back in onCreate and
    // onRestoreInstanceState.
    private static final String KEY_CURRENT_PAGE = "CURRENT_PAGE";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.homePager)
    NonSwipingViewPager mHomePager;

    @Bind(R.id.homeTabs)
    TabbarView mHomeTabs;

    @Bind(R.id.create_password_container)
    View mCreatePasswordContainer;
    @Bind(R.id.imageViewAddWallet)
    View mAddWalletButton;
    @Bind(R.id.imageViewLiveRates)
    View mAddLiveratesButton;

    private HomePagerAdapter mHomePagerAdapter;
    private ActivitiesFragment mActivitiesFragment;

    // Index of the shown page, 0 to 4. It is kept by onPageChange, saved across recreation, and
    // read by getScreenName and by the pager adapter when it creates the card page.
    private int mCurrentPage = 0;


    // These feature numbers serve both as keys for appPreferences' feature-seen flags and as
    // dialog ids that onPrimaryBtnClick switches on.
    private final int TRANSFERS_FEATURE = 2;
    private final int SMARTSWAP_FEATURE = 4;
    private final int SMARTSWAP_FEATURE_ALTERNATE = 5;
    // Used both as the activity result code that triggers the first-time SmartSwap popup and as
    // that popup's dialog id.
    public static final int SMARTSWAP_FIRST_TIME_COMPLETE_RESULT = 76278;
    static final int PIN_SETUP_DIALOG = 100;
    public static int EXPIRY_DIALOG_ID = 432;

    private MyCardFragment mMyCardFragment;
    private MenuOptionsFragment mMenuOptionsFragment;

    // These three names map the rating dialog's DialogInterface button codes for the switch in
    // showAppRatingPoppup.
    private final int RATE_NOW_BTN = DialogInterface.BUTTON_POSITIVE;
    private final int DONT_SHOW_AGAIN_BTN = DialogInterface.BUTTON_NEGATIVE;
    private final int REMIND_LATER_BTN = DialogInterface.BUTTON_NEUTRAL;

    private AppRaterManager appRaterManager;
    public static final String EXTRA_STARTLOAD = "startload";
    public static int SMARTSWAP_ACTIVITY_REQUEST_CODE = 7887;

    /**
     * False between onPause and onPostResume, while showing a DialogFragment
     * from an async callback is not safe.
     */
    private boolean isPopupDialogTransactionSafe = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding call sets the content view. This must happen before ButterKnife.bind,
        // which looks the bound views up in that content.
        ActivityHomeBinding binder = DataBindingUtil.setContentView(this, R.layout.activity_home);
        HomeActivityModel vm = new HomeActivityModel(this);
        binder.setVm(vm);

        // initViews uses mToolbar, mHomePager and mHomeTabs, so binding has to come first.
        ButterKnife.bind(this);

        initViews();

        FirebaseManager.setScreenName(this, FIREBASE_PAGE_TITLE, null);

        // Restores the page before setCurrentItem below. Without a saved state the pager opens on
        // page 0.
        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE, 0);
        }

        mHomePager.setCurrentItem(mCurrentPage);

        mHomeTabs.setOnMoreListener(this);

        handleUserStatuses();

        appRaterManager = new AppRaterManager();

        // Raises the app-bar menu above its siblings so it draws over them and receives touches
        // first.
        findViewById(R.id.appBarMenu).bringToFront();

        // The extra defaults to true, so the popups show unless the launching intent explicitly
        // passes false.
        if (getIntent().getBooleanExtra("ShouldShowNewFeaturePopups",true)) {

            showNewFeatureDialog(getAppPreferences());
        }





        FirebaseCrash.log("Activity created");
    }

    // Only one popup family is offered per call. SmartSwap wins when both features are enabled,
    // and transfers are considered only when SmartSwap is off.
    private void showNewFeatureDialog(AppPreferences preferences) {

        if (preferences.isSmartSwapEnabled()){
            displaySmartSwapNewFeatureDialog();
        } else if (preferences.isTransferToggleEnabled()){

            displayTransfersNewFeatureDialog();
        }


    }

    private void displaySmartSwapNewFeatureDialog() {


        // The seen flag is set after either branch below, so each user gets at most one SmartSwap
        // introduction, whichever variant it is.
        if (!appPreferences.isFeatureSeen(SMARTSWAP_FEATURE)){

            // The full popup, whose primary button opens the swap screen, needs a user who can
            // swap and whose user record reports hasLoaded.
            if (getAppPreferences().canDoSwap() && getAppPreferences().getUser().hasLoaded){

                new CustomDialogFragment.CustomDialogFragmentBuilder()
                        .setDialogId(SMARTSWAP_FEATURE)
                        .setTitle(R.string.introducing_smartswap)
                        .setTitleTextColor(R.color.dcolor_teal1)
                        .setContent(R.layout.smart_swap_popup_swipe_layout)
                        .setPrimaryBtnText(R.string.find_out_more)
                        .setPrimaryBtnBackgroundResource(R.drawable.button_background_dcolor_teal1_round)
                        .setSecondaryBtnText(R.string.new_transfers_feature_secondary_btn)
                        .removeSecondaryBtnBackground()
                        .setSecondaryBtnTextColor(R.color.dcolor_teal1)
                        .build()
                        .show(getSupportFragmentManager(), HomeActivity.class.getName());






                FirebaseManager.logEvent(AppConstants.FirebaseEventNames.Popups.NEW_FEATURE_POPUP, null);

            } else {



                // Popup for a user who can't swap yet or hasn't loaded.

                new CustomDialogFragment.CustomDialogFragmentBuilder()
                        .setDialogId(SMARTSWAP_FEATURE_ALTERNATE)
                        .setTitle(R.string.introducing_smartswap)
                        .setTitleTextColor(R.color.dcolor_teal1)
                        .setContent(R.layout.smart_swap_popup_swipe_layout)
                        .setPrimaryBtnText(R.string.ok_got_it)
                        .setPrimaryBtnBackgroundResource(R.drawable.button_background_dcolor_teal1_round)
                        .build()
                        .show(getSupportFragmentManager(), HomeActivity.class.getName());


                FirebaseManager.logEvent(AppConstants.FirebaseEventNames.Popups.FIRST_SMARTSWAP_POPUP, null);


            }

            appPreferences.setFeatureAsSeen(SMARTSWAP_FEATURE, true);
        }



    }

    private void displayTransfersNewFeatureDialog() {
        // Transfers new feature pop up, shown only once
        if (!appPreferences.isFeatureSeen(TRANSFERS_FEATURE)) {
            // The popup content depends on the wallet balance, so the wallets are fetched first. A
            // failed request shows nothing and leaves the feature unseen.
            getApiManager().getWallets(getSessionToken(), new CalmeRioCallback<List<Wallet>>() {
                @Override
                public void onSuccess(List<Wallet> wallets) {
                    // If the activity paused before the wallets arrived, nothing is shown and the
                    // seen flag stays unset, so the popup is offered again on a later run.
                    if (isPopupDialogTransactionSafe) {
                        CustomDialogFragment.CustomDialogFragmentBuilder dialogFragmentBuilder = new CustomDialogFragment.CustomDialogFragmentBuilder();
                        // Requires transfer access and a first wallet whose balance parses above
                        // zero. For example, a balance of "0.00" falls to the requirements-not-met
                        // popup.
                        if (getAppPreferences().canAccessTransfers() && wallets != null && !wallets.isEmpty()
                                && Float.valueOf(wallets.get(0).getBalance()) > 0f){
                            dialogFragmentBuilder.setDialogId(TRANSFERS_FEATURE)
                                    .setTitle(R.string.new_transfers_feature_title)
                                    .setImage(R.drawable.shooting_money)
                                    .setImagePadding(25)
                                    .setContentText(R.string.new_transfers_feature_content_text)
                                    .setPrimaryBtnText(R.string.new_transfers_feature_primary_btn)
                                    .setSecondaryBtnText(R.string.new_transfers_feature_secondary_btn)
                                    .setSecondaryBtnTextToLowercase()
                                    .removeSecondaryBtnBackground()
                                    .setSecondaryBtnTextColor(R.color.yellowOrange)
                                    .build()
                                    .show(getSupportFragmentManager(), HomeActivity.class.getName());
                        } else {
                            // Requirements not met: show pop up with message
                            dialogFragmentBuilder.setDialogId(72).setTitle(R.string.new_transfers_feature_title)
                                    .setImage(R.drawable.shooting_money)
                                    .setImagePadding(25)
                                    .setContentText(R.string.new_transfers_feature_requirements_not_met_text)
                                    .setPrimaryBtnText(R.string.ok_got_it)
                                    .build()
                                    .show(getSupportFragmentManager(), HomeActivity.class.getName());
                        }

                        appPreferences.setFeatureAsSeen(TRANSFERS_FEATURE, true);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            });
        }
    }


    // A forced PIN setup takes precedence; a pending deep-link intent starts only when no PIN
    // setup is required.
    protected void handleUserStatuses() {

        if (PinActivity.forcePINSetup()){
            Intent intent = PinActivity.getResetIntent(this);

            startActivity(intent);
        } else if (CalmeRioDeepLinkActivity.isPendingIntent()){
            startActivity(CalmeRioDeepLinkActivity.getPendingIntent());
        }

    }

    private void initViews() {

        setSupportActionBar(mToolbar);
        setupDefaultActionBar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // With five pages, a limit of 4 keeps every page alive from any position. From page 0,
        // pages 1 to 4 all lie within four steps, so pages are not destroyed while switching tabs.
        mHomePager.setOffscreenPageLimit(4);
        mHomePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mHomePager.setAdapter(mHomePagerAdapter);

        mHomePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChange(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Binds the tab bar to the pager after the adapter is set, so the bar can take its tab
        // count and labels from the adapter.
        mHomeTabs.setupWithViewPager(mHomePager);

        setTitle(mHomePagerAdapter.getTitle(0));

    }

    // This is the single place where page state updates: the field, the tab highlight, toolbar
    // visibility and title, the add buttons, and a refresh of the wallet list when returning to
    // page 0.
    private void onPageChange(int position) {

        mCurrentPage = position;

        mHomeTabs.setSelection(position);

        // With the flag off, only page 4 hides the toolbar and shows its own title. With it on,
        // the threshold 5 is past the last index 4, so every page keeps the toolbar and the page-0
        // title.
        final int MORE_TAB_POSITION = getAppPreferences().isNewMoreTabEnabled() ? 5 : 4;


        mToolbar.setVisibility(position >= MORE_TAB_POSITION ? View.GONE : View.VISIBLE);

        setTitle(MORE_TAB_POSITION <= position ? mHomePagerAdapter.getTitle(mCurrentPage) : mHomePagerAdapter.getTitle(0));

        // The add-wallet and live-rates buttons appear only on page 0, and only once the
        // activities fragment exists.
        if (mCurrentPage == 0 && mActivitiesFragment != null) {
            setHomeButtonVisibility(View.VISIBLE);
            mActivitiesFragment.onRefresh();
        } else {
            setHomeButtonVisibility(View.GONE);
        }

        // pushEvent is called on every page change, including repeated calls for the same page.
        pushEvent();
    }

    private void setHomeButtonVisibility(int visibility) {
        mAddWalletButton.setVisibility(visibility);
        mAddLiveratesButton.setVisibility(visibility);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putInt(KEY_CURRENT_PAGE, mCurrentPage);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky registration also delivers events posted before this point, such as a pending
        // ShowAppRating. onStop unregisters to balance this call.
        EventBus.getDefault().registerSticky(this);

        // The user is refreshed from the server on every start, not only on first creation.
        refreshUserDetails();
    }


    @Override
    protected void onResume() {
        super.onResume();
        updateTabs();
    }

    // Marks tab 2, the card tab, unread when the cached user's card is inactive and that tab has
    // not been read. If there is no user or no card, the tabs are left as they are. Any exception
    // is caught and likewise leaves the tabs unchanged.
    private void updateTabs() {

        try {
        User u = getAppPreferences().getUser();

        if(null == u || null == u.getCard()) {
            return;
        }

        boolean cardInactive = u.getCard().isInactive();

        boolean unreadTab = false;

        if (cardInactive) {
            unreadTab = true;
        }

        mHomeTabs.markTabUnread(2, !getAppPreferences().isTabRead(2) && unreadTab);

        } catch (Exception e){

        }
    }


    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On any page other than 0, back posts an event that this activity receives in
        // onEvent(BackButtonPressed), which returns to page 0 instead of leaving.
        if (mHomePager.getCurrentItem() != 0) {
            // go back to the first tab
            EventBus.getDefault().post(new SystemBusEvents.BackButtonPressed());

        } else {
            super.onBackPressed();
        }
    }

    // The sticky event is removed first, so a later sticky registration in onStart does not show
    // the same prompt again.
    public void onEventMainThread(SystemBusEvents.ShowAppRating event) {

        EventBus.getDefault().removeStickyEvent(event);

        showAppRatingPoppup(event.type, event.msg);

    }

    // onPageChange is called directly so the toolbar and buttons update even when the pager is
    // already on the target page. If the pager does move, its listener calls onPageChange again.
    public void onEvent(SystemBusEvents.BackButtonPressed event) {
        onPageChange(0);
        mHomePager.setCurrentItem(0);
    }

    // Both expiry banners lead to page 2, the card page, through the same direct-then-pager
    // sequence.
    public void onEvent(SystemBusEvents.ExpiredBannerPressed event) {
        onPageChange(2);
        mHomePager.setCurrentItem(2);
    }

    public void onEvent(SystemBusEvents.ExpiringSoonBannerPressed event) {
        onPageChange(2);
        mHomePager.setCurrentItem(2);
    }

    private void showAppRatingPoppup(AppRaterManager.APP_RATE_TYPES type, String msg) {


        AppRate.with(this)
                .setMessage(msg)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {

                        switch (which) {

                            // Rate now and don't show again both stop future prompts; only remind
                            // later defers the prompt.
                            case DONT_SHOW_AGAIN_BTN:
                            case RATE_NOW_BTN:
                                appRaterManager.neverShowAppRatingPromptAgain();
                                break;
                            case REMIND_LATER_BTN:
                                appRaterManager.showAppRatingPromptLater();
                                break;

                        }

                    }
                })
                .showRateDialog(this);

    }

    // Supplies the five pages in the order activities, swaps, card, help and menu. getPageTitle
    // gives the tab labels from a string array, while getTitle gives the toolbar text.
    private class HomePagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            // getPageTitle indexes this array directly, so it needs at least getCount() entries.
            titles = getResources().getStringArray(R.array.home_tab_titles);

        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls getItem only when it has no restored fragment for that position.
            // After recreation the menu field below can remain null even while its page is shown;
            // instantiateItem restores the activities and card fields.
            switch (position) {
                case 1:
                    return SwapsFragment.instance();
                case 2:
                    if (mMyCardFragment == null) {
                        mMyCardFragment = new MyCardFragment();
                    }
                    // Creating this page changes the activity title only while it is the current page.
                    if (mCurrentPage == 2) {
                        setTitle(R.string.my_card);
                    }
                    return mMyCardFragment;
                case 3:
                    return WebViewFragmentBuilder.newWebViewFragment(getString(R.string.calmerio_url_help));
                case 4:
                    if (mMenuOptionsFragment == null) {
                        mMenuOptionsFragment = new MenuOptionsFragment();
                    }
                    return mMenuOptionsFragment;
                default:
                    if (mActivitiesFragment == null) {
                        mActivitiesFragment = ActivitiesFragment.newInstance();
                    }
                    return mActivitiesFragment;
            }
        }

        /**
         * While the create-password panel is visible, this returns the create-password title for
         * every position. Otherwise, position 4 yields the stored user name, and any position
         * outside 0 to 4 yields an empty string.
         */
        public String getTitle(int position) {
            if (mCreatePasswordContainer.getVisibility() == View.VISIBLE) {
                return getString(R.string.create_password);
            }
            switch (position) {
                case 0:
                    return getString(R.string.my_profile);
                case 1:
                    return getString(R.string.swaps_title);
                case 2:
                    return getString(R.string.my_card);
                case 3:
                    return getString(R.string.title_help);
                case 4:
                    return getAppPreferences().getUserName();
            }
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored by the fragment manager rather than
            // one from getItem. Capturing it here keeps mActivitiesFragment and mMyCardFragment
            // pointing at the live instances.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ActivitiesFragment) {
                mActivitiesFragment = (ActivitiesFragment) item;
            } else if (item instanceof MyCardFragment) {
                mMyCardFragment = (MyCardFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

        @Override
        public int getCount() {

            // Must match the cases in getItem and the length of the titles array.
            return 5;
        }
    }

    private void refreshUserDetails() {
        Timber.d("Refreshing user details in the background");

        // Both flags are read before the requests start, so the callbacks act on the state at call
        // time, not on what they change.
        final boolean userHasNoPassword = appPreferences.hasNoPasswordUser();
        final boolean fundingSourceChecked = appPreferences.isFundingSourceChecked();

        // A user flagged as having no password gets the rule enforced at once from the cached
        // user. Other users wait for the server copy below.
        if (userHasNoPassword) {
            enforcePasswordRule(appPreferences.getUser().hasPassword);
        }

        CalmeRioApp.getInstance().getApiManager().getUser(appPreferences.getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {

                if (!userHasNoPassword) {
                    enforcePasswordRule(user.hasPassword);
                }

                // The fresh user is stored before updateTabs, which reads the card state from the
                // preferences.
                appPreferences.setUser(user);

                updateTabs();

                /*
                Check for account status, If suspended then take them to the verify screen.
                 */
                if ("suspended".equalsIgnoreCase(user.getStatus())) {
                    startActivity(SignupActivity.getVerifyIntent(HomeActivity.this));
                    finish();
                }

                // Log out users whose account has been cancelled
                if ("cancelled".equalsIgnoreCase(user.getStatus())) {
                    logout();
                    return;
                }

            }

            @Override
            public void onError(int errorCode, String message) {

                // Only access-denied codes react; other failures keep the cached user.
                if (APIErrors.isAccessDeniedError(errorCode)) {
                    handleUnauthorised();
                }
            }
        });


        // The funding check runs until the server returns true. A false result leaves the flag
        // unset, so the check repeats on the next start.
        if (!fundingSourceChecked) {
            CalmeRioApp.getInstance().getApiManager().checkSourceFunds(appPreferences.getSessionToken(), new CalmeRioCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean checked) {
                    appPreferences.setFundingSourceChecked(checked);
                }

                @Override
                public void onError(int errorCode, String message) {

                }
            });
        }
    }

    // Shows the create-password panel when the user has no password and hides it otherwise. The
    // title is then recomputed, since getTitle returns the create-password title while the panel
    // is visible. Any exception is swallowed.
    public void enforcePasswordRule(boolean userHasPassword) {

        try {
            if (!userHasPassword) {

                mCreatePasswordContainer.setVisibility(View.VISIBLE);
            } else {
                mCreatePasswordContainer.setVisibility(View.GONE);
            }


            setTitle(mHomePagerAdapter.getTitle(0));

        }catch (Exception ex){

        }
    }

    public void contactUs() {

        String url = "https://help-desk.example/hc/";

        // The language picks a path segment; for example, "fr" gives the base path plus
        // "fr/requests/new" and "en" gives "en-us". Any other language adds no segment, leaving
        // the base path plus "/requests/new".
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("fr")) {
            url += "fr";
        } else if (locale.getLanguage().equals("es")) {
            url += "es";
        } else if (locale.getLanguage().equals("it")) {
            url += "it";
        } else if (locale.getLanguage().equals("en")) {
            url += "en-us";
        }

        url += "/requests/new";

        // The web view is looked up by id across the whole activity, which reaches the help page's
        // view. The pager then switches to page 3 so the user sees it.
        WebView myWebView = (WebView) findViewById(R.id.webview);
        myWebView.loadUrl(url);


        onPageChange(3);
        mHomePager.setCurrentItem(3);

    }




    // Loads the FAQ address into the help page's web view and switches to page 3. The first-time
    // SmartSwap popup's primary button calls this.
    public void openFaq() {


        WebView myWebView = (WebView) findViewById(R.id.webview);
        myWebView.loadUrl(getString(R.string.calmerio_faq_page_url));


        onPageChange(3);
        mHomePager.setCurrentItem(3);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so any child activity returning this code triggers the
        // popup, whatever the request code.
        if (resultCode == SMARTSWAP_FIRST_TIME_COMPLETE_RESULT){

                    onSmartSwapCompletedFirstTime();
        }
    }

    // The popup uses the result code as its dialog id, so its primary button reaches the openFaq
    // case in onPrimaryBtnClick.
    public void onSmartSwapCompletedFirstTime(){



                //Show pop up for first time smart swap.
        new CustomDialogFragment.CustomDialogFragmentBuilder()
                .setDialogId(SMARTSWAP_FIRST_TIME_COMPLETE_RESULT)
                .setTitle(getString(R.string.youve_made_a_smartswap))
                .setTitleTextColor(R.color.dcolor_teal1)
                .setContent(R.layout.smartswap_created_popup_layout)
                .setPrimaryBtnText(R.string.tell_me_more)
                .removePrimaryBtnBackground()
                .setPrimaryBtnTextColor(R.color.dcolor_teal1)
                .setSecondaryBtnBackgroundResource(R.drawable.button_background_dcolor_teal1_round)
                .setSecondaryBtnText(R.string.ok_got_it)
                .build()
                .show(getSupportFragmentManager(), CreateSwapActivity.class.getName());
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

        // Re-syncs the tab highlight with the pager page once the drawer closes.
        mHomeTabs.setSelection(mHomePager.getCurrentItem());
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }



    @Override
    public void onMoreEvent() {
        // Jumps to the menu page without animation. The pager listener then runs onPageChange for
        // page 4.
        mHomePager.setCurrentItem(4, false);
    }

    public void onEvent(SystemBusEvents.MaintenanceMode event) {

        handleMaintenanceMode();
    }



    @OnClick(R.id.imageViewAddWallet)
    void onAddWalletCard(){
        EventBus.getDefault().post(new SystemBusEvents.AddWalletEvent());
    }

    // Logs the screen-open event first. The screen itself opens only when a home currency is set
    // and the activities fragment exists; otherwise the tap does nothing more.
    @OnClick(R.id.imageViewLiveRates)
    void onAddLiveRates(){
        Intent liveRatesIntent = new Intent(this, LiveRatesActivity.class);
        Bundle extras = new Bundle();
        Bundle params = new Bundle();
        params.putString("screen_name", "LiveRatesScreenOpened");
        FirebaseManager.logEvent("open_screen", params);
        if (appPreferences.getHomeCurrencyCode() != null && mActivitiesFragment != null) {
            // Index 0 is sent as the source currency and index 1 as the target.
            String[] currencies = mActivitiesFragment.getLastSwap();
            extras.putString("CurrencyFrom", currencies[0]);
            extras.putString("CurrencyTo", currencies[1]);
            liveRatesIntent.putExtras(extras);
            startActivity(liveRatesIntent);
        }

    }


    @Override
    public void onPrimaryBtnClick(int dialogId) {

        switch (dialogId){

            case SMARTSWAP_FIRST_TIME_COMPLETE_RESULT:
                openFaq();
                break;

            // Opens the swap screen for a result. A return with
            // SMARTSWAP_FIRST_TIME_COMPLETE_RESULT then shows the first-time popup through
            // onActivityResult.
            case SMARTSWAP_FEATURE:
                Intent intent = new Intent(this, CreateSwapActivity.class);

                intent.putExtra("goToSS", true);
                startActivityForResult(intent, SMARTSWAP_ACTIVITY_REQUEST_CODE);
                break;

            case TRANSFERS_FEATURE:

                startTransfersActivity();
            // Other ids, including the alternate SmartSwap popup's, take no action here.
            default:

                break;





        }

    }

    // Passes the first wallet, the full wallet list, and whether contacts permission is granted.
    // Requires mActivitiesFragment and its wallets adapter to exist.
    private void startTransfersActivity(){

        TransfersActivity.start(this, mActivitiesFragment.getmWalletsAdapter().getWallet(0),
                mActivitiesFragment.getmWalletsAdapter().getWallets(),
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)) == PackageManager.PERMISSION_GRANTED);




    }

    @Override
    public void onNegative(int dialogId) {


        // Negative and positive answers are forwarded to the card page only when it has been
        // created; otherwise they are dropped.
        if (mMyCardFragment != null){
            mMyCardFragment.onNegative(dialogId);
        }
    }

    @Override
    public void onDismiss(int dialogId) {

    }

    @Override
    public String getScreenName() {


        // Maps the current page to its analytics screen name; any value outside 0 to 4 gives null.
        switch (mCurrentPage){
            case 0:
                return "wallets";
            case 1:
                return "swaps";
            case 2:
                return "myCard";
            case 3:
                return "help";
            case 4:
                return "more";
        }

        return null;
    }

    @Override
    public void onPositive(int dialogId) {
        if (mMyCardFragment != null){
            mMyCardFragment.onPositive(dialogId);
        }
    }

    @Override
    public void onActionClick(int dialogId, int actionId) {
        // For the expiry dialog, action 1 goes to the card page and any other action opens the
        // swap screen. Other dialog ids are ignored.
        if (dialogId == EXPIRY_DIALOG_ID) {
            if (actionId == 1) {
                onPageChange(2);
                mHomePager.setCurrentItem(2);
                return;
            } else {
                startActivity(new Intent(this, CreateSwapActivity.class));
                return;

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here makes async callbacks skip showing dialogs until onPostResume
        // sets it again.
        isPopupDialogTransactionSafe = false;

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        isPopupDialogTransactionSafe = true;
    }

    @Override
    public void onActionClick(int dialogId) {

        switch (dialogId){

            // The PIN setup dialog's action starts PIN setup; other ids are ignored.
            case PIN_SETUP_DIALOG:
                startActivity(PinActivity.getSetupIntent(this));
                break;
        }

    }
}
