/*
 * Runs the first-swap flow as a six-page pager, moving between pages through setCurrentItem calls
 * from fragment callbacks and payment results. When money must be loaded, onLoadMoney fills the
 * shared LoadSelector and onLoadCardType branches on the Stripe preference. With Stripe on, it
 * starts a method-selection or add-card activity and handles the answers in onActivityResult,
 * which may call the Stripe load API and then show a 3-D Secure page in the web view. With Stripe
 * off, a WorldPay web view fragment is shown over the pager. Success leads to the waiting page,
 * failures return to the create-swap page with an error dialog, and mSyncingWithTDS keeps the
 * loading overlay up while a 3-D Secure result is verified.
 */
package com.calmerio.android.ui.interstitial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.LoadMethod;
import com.calmerio.android.domain.StripeAddNewCard;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.interstitial.fragments.AccountSetupWaitFragment;
import com.calmerio.android.ui.interstitial.fragments.CreateFirstSwapFragment;
import com.calmerio.android.ui.interstitial.fragments.FinishFragment;
import com.calmerio.android.ui.interstitial.fragments.SourceFragment;
import com.calmerio.android.ui.interstitial.fragments.SwapCallback;
import com.calmerio.android.ui.interstitial.fragments.ThankYouFragment;
import com.calmerio.android.ui.interstitial.fragments.WaitingFragment;
import com.calmerio.android.ui.load.stripe.AddCardActivityV2;
import com.calmerio.android.ui.load.stripe.AndroidPayLightBase;
import com.calmerio.android.ui.load.stripe.AndroidPayLoadActivity;
import com.calmerio.android.ui.load.stripe.LoadSelector;
import com.calmerio.android.ui.load.stripe.SelectLoadMethodActivity;
import com.calmerio.android.ui.load.stripe.StripeActivityBase;
import com.calmerio.android.ui.load.worldpay.LoadDebitCardActivity;
import com.calmerio.android.ui.load.worldpay.LoadDebitCardWebViewFragement;
import com.calmerio.android.ui.load.worldpay.LoadDebitCardWebViewFragementBuilder;
import com.calmerio.android.ui.shared.dialog.AccountSetupErrorWaitDialog;
import com.calmerio.android.ui.shared.dialog.WonkyDialogFragment;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.ui.views.OnSignUpPageListener;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Acts as SwapCallback for the pager fragments, as the WorldPay web view fragment's callback and
 * as callback for both dialog types; checkAndroidPayReady and isAndroidPayReady are inherited from
 * AndroidPayLightBase.
 */
public class InterstitialSwapActivity extends AndroidPayLightBase implements SwapCallback, LoadDebitCardWebViewFragement.LoadDebitCardWebViewFragementCallback, AccountSetupErrorWaitDialog.IDialogCallback, WonkyDialogFragment.IWonkyDialogCallback {
    /**
     * Page constants are pager positions; getItem maps each to its fragment and getCount returns
     * 6, so they must stay 0 to 5.
     */
    public static final int THANK_YOU_PAGE = 0;
    public static final int CREATE_SWAP_PAGE = 1;
    public static final int SOURCE_PAGE = 2;
    public static final int WAITING_FOR_SWAP_PAGE = 3;

    public static final int WAITING_FOR_SETUP_PAGE = 4;
    public static final int FINAL_PAGE = 5;
    /**
     * Dialog id given to WonkyDialogFragment for payment errors; onDismiss(int) and
     * onActionClick(int) ignore the id and finish either way.
     */
    public static final int ERROR_PAYMENT_DIALOG = 101;

    private SectionsPagerAdapter mSectionsPagerAdapter;
    @Bind(R.id.container)
    NonSwipingViewPager mViewPager;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.loadingContainer)
    View mLoading;
    @Bind(R.id.relativeLayoutLoadContainer)
    View loadContainer;

    private LoadDebitCardWebViewFragement loadDebitCardWebViewFragement;

    WaitingFragment mWaitingFragment;
    CreateFirstSwapFragment mCreateFirstSwapFragment;
    SourceFragment mSourceFragment;
    FinishFragment mFinishedPage;
    AccountSetupWaitFragment mAccountSetupWaitFragment;

    /**
     * Filled from the "currentPage" bundle key in onCreate and read only there.
     */
    private int mCurrenSavedPage;
    /**
     * Page last reported by onPageSelected; while it is null, back press finishes and the dialog
     * retry and dismiss callbacks do nothing.
     */
    private FragmentSwapBase mCurrentPage;

    /**
     * Set in onSaveInstanceState and cleared in onCreate and onResume; while true, onLoadCardType
     * returns at once, so no activity or fragment transaction is started after state was saved,
     * which FragmentManager rejects for commit.
     */
    boolean mSaveInstanceState = false;

    /**
     * Request codes checked in onActivityResult; the add-card activity uses the literal 2 instead.
     */
    public static final int REQUEST_SELECT_METHOD = 2001;
    public static final int REQUEST_ANDROID_PAY = 2002;
    /**
     * True from a 3-D Secure success redirect until threeDSVerify answers; hideProgress does
     * nothing while it is set, so the overlay stays up through the verify call.
     */
    boolean mSyncingWithTDS = false;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_swap);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        setupDefaultActionBar();

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so the fragments keep
        // their state while the flow moves between pages.
        mViewPager.setOffscreenPageLimit(3);
        // Forwards each selection to the activity's onPageSelected, which runs the page hooks and
        // tracks mCurrentPage.
        mViewPager.addOnPageChangeListener(new OnSignUpPageListener() {
            @Override
            public void onPageSelected (int position) {
                super.onPageSelected(position);
                InterstitialSwapActivity.this.onPageSelected(position);
            }
        });

        // On recreation the saved page index is applied again; the adapter is already set, so the
        // pager has pages to move to.
        if (savedInstanceState != null) {
            mCurrenSavedPage = savedInstanceState.getInt("currentPage");
            mSaveInstanceState = false;
            mViewPager.setCurrentItem(mCurrenSavedPage);
        }
        // Runs on every creation, recreation after a configuration change included.
        updateShowInterstitial();
        // Resets the shared load choice before any load begins; onLoadMoney resets it again for
        // each load.
        LoadSelector.get().reset();
        checkAndroidPayReady();

    }
    @Override protected void onResume() {
        super.onResume();
        // The activity is interactive again, so onLoadCardType may start activities and fragments.
        mSaveInstanceState = false;
    }
    /**
     * Sends false to saveUserinterstitial with the session token; on success the cached user data
     * is refreshed, and errors are dropped.
     */
    private void updateShowInterstitial() {
        CalmeRioApp.getInstance().getApiManager().saveUserinterstitial(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), false, new CalmeRioCallback<Boolean>() {
            @Override
            public void onSuccess (Boolean value) {
                getAppPreferences().refreshUserData(null);
            }

            @Override
            public void onError (int code, String message) {

            }
        });
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            managedBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Used for the toolbar up button; any exception from onBackPressed is logged and dropped, so
     * the press may then do nothing.
     */
    private void managedBackPressed () {
        try {
            onBackPressed();

        }
        catch (Exception e) {
            // onBackPressed may throw if the activity is not in a good state,
            // e.g. when home is pressed quickly
            Timber.d("Exception due to quick home press on interstitial screen");
        }
    }

    @Override
    public void onBackPressed () {
        // In WorldPay mode an open web view is closed first, and that press does nothing else.
        if (!getAppPreferences().isStripeON()) {
            if (loadDebitCardWebViewFragement != null) {
                removeFragment();
                return;
            }
        }
        // Pages with their own history step back inside the fragment; otherwise the activity
        // finishes, and finish also opens the next screen.
        if (mCurrentPage != null && mCurrentPage.canGoBack()) {
            mCurrentPage.goBack();
        } else {
            finish();
        }
    }

    /**
     * Order: refresh and title the new page, then call onPageExit on the old one, then make the
     * new page current. instantiateItem returns the fragment the pager already holds for the
     * position.
     */
    private void onPageSelected (int position) {
        // The cast relies on getItem producing only FragmentSwapBase subclasses.
        FragmentSwapBase currentPage = (FragmentSwapBase) mSectionsPagerAdapter.instantiateItem(mViewPager, position);
        currentPage.refresh();
        setTitle(mSectionsPagerAdapter.getPageTitle(position));
        // pushEvent runs while mCurrentPage still holds the previous page.
        pushEvent();
        if (mCurrentPage != null) {
            mCurrentPage.onPageExit();
        }
        mCurrentPage = currentPage;
    }

    public void handleStripeError (Intent data, int errorId, String message) {
        // An empty message falls back to the intent's "error" extra; errorId is not used, and with
        // null data the message is shown as passed.
        if (TextUtils.isEmpty(message) && data != null) {
            message = data.getStringExtra("error");
        }
        StripeActivityBase.showErrorStringDialog(this, message);
    }

    @Override
    public void onSwapLater () {
        finish();
    }

    @Override
    public void onMoveTo (int position) {
        // Fragments drive navigation through this callback with one of the page constants, and the
        // move is animated.
        mViewPager.setCurrentItem(position, true);
    }

    @Override public void waitForBeforeFinalStatge () {

    }

    @Override
    public void onWebViewLoadExistingCardSuccess (String cardNumber, String amountLoaded) {

    }

    @Override
    public void onWebViewLoadNewCardSuccess (String result, String cardNumber, String amountLoaded) {
        Timber.d("Loaded from new card a-ok");
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());

        CalmeRioApp.getInstance().getAnalyticsManager().event(this, "LoadComplete", null);

        // The web view fragment is removed before the finishing check, so it goes even when the
        // activity is closing; the later removeFragment in handleLoadComplete finds the field null
        // and only hides the container again.
        removeFragment();
        if (!isFinishing()) {
            Toast.makeText(this, getString(R.string.msg_sucessful_debit_card_load, cardNumber,
                    amountLoaded), Toast.LENGTH_SHORT).show();
            handleLoadComplete();
        }
    }

    @Override
    public void onWebViewError (String errorCode) {
        Timber.d("Webview error: " + errorCode);
        // Position 1 is CREATE_SWAP_PAGE, so web view errors send the user back to building the
        // swap.
        onMoveTo(1);
        WonkyDialogFragment.WonkyDialogFragmentBuilder builder = new WonkyDialogFragment.WonkyDialogFragmentBuilder();
        builder.setDlgId(ERROR_PAYMENT_DIALOG);
        builder.setTitleRes(R.string.error);
        builder.setMessage(errorCode);
        builder.setActionButtonResId(R.string.ok);
        builder.setImageResId(R.drawable.wonky_out_of_gas_icon);
        // This activity implements the dialog callbacks onDismiss(int) and onActionClick(int), and
        // both finish it.
        builder.build().show(getSupportFragmentManager(), "errorMessage");
    }

    @Override
    public void onWebViewErrorURL (String url) {
        Timber.d("onWebViewErrorURL: " + url);
        // The error code is parsed from the failing URL by LoadDebitCardActivity's helper and then
        // shown like any other web view error.
        String errorCode = LoadDebitCardActivity.parseErrorCode(this, url);
        onWebViewError(errorCode);
    }
    @Override
    public void onLoadMoney (float localeTotalPrice, Currency homeCurrency) {
        // Each load starts from a reset selector, then stores the currency, the amount and whether
        // Android Pay is ready before the load path is chosen.
        LoadSelector.get().reset();
        LoadSelector.get().setHomeCurrency(homeCurrency);
        LoadSelector.get().setAmount(localeTotalPrice);
        LoadSelector.get().setAppPayReady(isAndroidPayReady());
        onLoadCardType();
    }
    /**
     * Only the WorldPay path, with Stripe off, uses the fragment container; with Stripe on nothing
     * happens.
     */
    private void showWebViewFragment (LoadDebitCardWebViewFragement loadDebitCardWebViewFragement) {
        if (!getAppPreferences().isStripeON()) {
            loadContainer.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment replaces whatever is in the container, carries a tag, and is pushed
            // onto the back stack under its own name.
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.webviewFragmentContainer, loadDebitCardWebViewFragement,
                            "LoadDebitCardWebViewFragement")
                    .addToBackStack("WorldPayWVFragment")
                    .commit();
        }
    }

    /**
     * Hides the container, removes the fragment if it is still attached, then forgets it; a second
     * call only hides the container. With Stripe on nothing happens and the field is kept.
     */
    private void removeFragment () {
        if (!getAppPreferences().isStripeON()) {
            loadContainer.setVisibility(View.GONE);
            if (loadDebitCardWebViewFragement != null && loadDebitCardWebViewFragement.isAdded()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(loadDebitCardWebViewFragement).commit();
            }
            loadDebitCardWebViewFragement = null;
        }
    }
    /**
     * Used after a WorldPay load succeeds to move straight to the waiting page.
     */
    private void handleLoadComplete () {
        removeFragment();
        mViewPager.setCurrentItem(WAITING_FOR_SWAP_PAGE);
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        mSaveInstanceState = true;
        // The same "currentPage" key is read back in onCreate.
        outState.putInt("currentPage", mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    private void onLoadCardType () {
        // A request made after state was saved is dropped, not deferred.
        if (mSaveInstanceState) {
            return;
        }

        if (getAppPreferences().isStripeON()) {
            Log.i("AddCardActivity", "starting activity");
            // With a load method already chosen no activity starts here, and only the home
            // currency is updated.
            if (LoadSelector.get().getLoadMethod() == null) {
                if (isAndroidPayReady()) {
                    startSelectPaymentMethod();
                } else {
                    startAddCardActivity();
                }
            }
            // Overwrites the currency stored by onLoadMoney with the swap's source currency; it
            // runs before any started activity returns, so onActivityResult and createLoadAsync
            // see this value.
            LoadSelector.get().setHomeCurrency(SwapSelector.get().getSelectedCurrencyFrom());
        } else {
            // Any open web view is replaced by a new one built for the swap amount and source
            // currency, with card type visa_debit.
            if (loadDebitCardWebViewFragement != null) {
                removeFragment();
            }
            loadDebitCardWebViewFragement = new LoadDebitCardWebViewFragementBuilder(true,
                    SwapSelector.get().getAmount(), SwapSelector.get().getSelectedCurrencyFrom().getCode(), true)
                    .cardType("visa_debit")
                    .build();
            showWebViewFragment(loadDebitCardWebViewFragement);
        }
    }

    private void startSelectPaymentMethod () {
        Intent i = new Intent(this, SelectLoadMethodActivity.class);

        startActivityForResult(i, REQUEST_SELECT_METHOD);
    }

    private void startAddCardActivity () {
        Intent account = new Intent(this, AddCardActivityV2.class);
        // Request code 2 is the literal that onActivityResult checks for the add-card result.
        startActivityForResult(account, 2);
    }

    @Override
    public void gotoDashboard () {
        finish();
    }

    /**
     * Dialog retry and dismiss are passed on only to the account-setup wait page, and only when it
     * is the current page.
     */
    @Override
    public void onActionButton () {
        if (mCurrentPage instanceof AccountSetupWaitFragment) {
            ((AccountSetupWaitFragment) mCurrentPage).onButtonRetry();
        }
    }

    @Override
    public void onDismiss () {
        if (mCurrentPage instanceof AccountSetupWaitFragment) {
            ((AccountSetupWaitFragment) mCurrentPage).onDismiss();
        }
    }

    @Override
    public void finish () {
        // With optional email verification only a full user goes home and others get the signup
        // verify screen; every finish, back press and dialog callbacks included, passes through
        // here.
        if (getAppPreferences().isOptionalVerifyEmail()) {
            if (getAppPreferences().getUser().isFull()) {
                startClearTopFirstHomeVisit(HomeActivity.class, false);
            } else {
                startActivity(SignupActivity.getVerifyIntent(this));
            }
        } else {
            startClearTopFirstHomeVisit(HomeActivity.class, false);
        }
        super.finish();
    }

    @Override
    public int getCurrentPageId () {
        // Before ButterKnife has bound the pager, page 0 is reported.
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    @Override
    public void onDismiss (int msdId) {
        finish();
    }

    @Override
    public void onActionClick (int msdId) {
        finish();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the create-swap page receives forwarded results, and it receives successful results
        // for every request code.
        if (resultCode == RESULT_OK && mCurrentPage instanceof CreateFirstSwapFragment) {
            mCurrentPage.onActivityResult(requestCode, resultCode, data);
        }
        // Add-card result: success with a chosen method starts the load; any other outcome returns
        // to the create-swap page with the intent's error text.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (LoadSelector.get().getLoadMethod() != null) {
                createLoadAsync();
            } else {
                onMoveTo(1);
                handleStripeError(data, 0, "");
            }
        } else if (requestCode == 2) {
            onMoveTo(1);
            handleStripeError(data, 0, "");
        } else if (requestCode == REQUEST_SELECT_METHOD) {
            if (resultCode == RESULT_OK) {
                // The method picker either asks for a new card, which goes through add-card and
                // request 2, or picks Android Pay, whose result comes back under
                // REQUEST_ANDROID_PAY.
                if (LoadSelector.get().getLoadMethod() instanceof StripeAddNewCard) {

                    startAddCardActivity();
                } else {

                    Intent i = new Intent(this, AndroidPayLoadActivity.class);
                    startActivityForResult(i, REQUEST_ANDROID_PAY);
                }
            } else {
                onMoveTo(1);
                handleStripeError(data, 0, "");
            }
        } else if (requestCode == REQUEST_ANDROID_PAY) {
            if (resultCode == RESULT_OK) {
                // Android Pay success skips createLoadAsync and goes straight to the waiting page.
                onMoveTo(WAITING_FOR_SWAP_PAGE);
            } else {
                onMoveTo(1);
                handleStripeError(data, 0, "");
            }
        }
    }

    private void createLoadAsync () {
        // Only reached when onActivityResult has seen a non-null load method; the amount comes
        // from SwapSelector, not from the amount stored in LoadSelector by onLoadMoney.
        LoadMethod method = LoadSelector.get().getLoadMethod();
        String cur = LoadSelector.get().getHomeCurrency().getCode();
        final float amountToLoad = SwapSelector.get().getAmount();
        showProgress();
        getApiManager().stripeLoadCard(getSessionToken(), method.cardRef, cur, amountToLoad, new CalmeRioApiManager.LoadCardCallback() {

            @Override
            public void onSuccess (SimpleResponse simpleResponse) {
                hideProgress();
                // With no redirect URL the load is treated as done; otherwise the returned URL is
                // opened in the web view for 3-D Secure.
                if (TextUtils.isEmpty(simpleResponse.redirectUrl)) {
                    onMoveTo(WAITING_FOR_SWAP_PAGE);
                } else {
                    loadThreeDSecurePage(simpleResponse.redirectUrl);
                }
            }

            @Override
            public void onError (final int errorID, final String message) {
                hideProgress();
                // errorId is passed on but handleStripeError does not use it; the message is shown
                // as is and the flow returns to create-swap.
                handleStripeError(null, errorID, message);
                onMoveTo(1);
            }

            @Override public void onLoadLimitError (float limit, String limitType, String days) {
                hideProgress();
                StripeActivityBase.onLoadLimitsMessage(InterstitialSwapActivity.this, limit, limitType, days);
                onMoveTo(1);
            }
        });
    }

    protected void loadThreeDSecurePage (String resource) {
        if (isFinishing()) {
            return;
        }

        // Clears a flag left from an earlier attempt, so the overlay can hide when the page
        // finishes loading.
        mSyncingWithTDS = false;
        showProgress();
        webview.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest (WebView view, final String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, final String url) {
                // Every navigation is checked for a status parameter, and super's value keeps the
                // default handling of the URL.
                handleRedirect(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished (WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the overlay once a page loads, unless onThreeDSSuccess has set
                // mSyncingWithTDS.
                hideProgress();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.postUrl(resource, null);
    }

    protected void handleRedirect (String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // Example: a redirect with status=succeeded and id=X hides the web view and verifies
            // X; status=failed shows the error_code parameter; any other non-empty status only
            // hides the web view; no status leaves it showing.
            String status = uri.getQueryParameter("status");
            uri.getQueryParameter("authenticated");
            if (!TextUtils.isEmpty(status)) {
                webview.setVisibility(View.GONE);
                if ("succeeded".equals(status)) {
                    onThreeDSSuccess(uri);
                } else if ("failed".equals(status)) {
                    onThreeDSFailure(uri, "error_code");
                }
            }
        }
    }

    private void onThreeDSFailure (Uri uri, final String errorCode) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        StripeActivityBase.showErrorStringDialog(this, uri.getQueryParameter(errorCode));
        mViewPager.setCurrentItem(CREATE_SWAP_PAGE);
    }

    private void onThreeDSSuccess (Uri uri) {
        // Set first so that the onPageFinished hide after the redirect cannot remove the overlay
        // during verification.
        mSyncingWithTDS = true;
        if (isFinishing()) {
            return;
        }
        showProgress();

        // The id query parameter is sent to threeDSVerify as the client secret.
        String clientSecret = uri.getQueryParameter("id");

        getApiManager().threeDSVerify(getSessionToken(), clientSecret, new CalmeRioCallback<SimpleResponse>() {
            @Override
            public void onSuccess (SimpleResponse value) {
                // Both outcomes clear the flag before hideProgress, otherwise hideProgress would
                // return early and the overlay would stay up.
                mSyncingWithTDS = false;
                hideProgress();
                mViewPager.setCurrentItem(WAITING_FOR_SWAP_PAGE);
            }

            @Override
            public void onError (int errorId, String message) {
                mSyncingWithTDS = false;
                hideProgress();
                // Failures reuse onWebViewError, which moves to create-swap and shows the server
                // message.
                onWebViewError(message);
            }
        });

    }

    public void showProgress () {
        if (isFinishing()) {
            return;
        }
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideProgress () {
        // While a 3-D Secure verify is running hide requests are ignored; the verify callbacks
        // clear the flag first.
        if (isFinishing() || mSyncingWithTDS) {
            return;
        }
        mLoading.setVisibility(View.GONE);
    }


    // get the name of this screen
    @Override
    public String getScreenName () {
        return "interstitialSwap";
    }



    /**
     * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter (FragmentManager fm) {
            super(fm);
        }

        /**
         * Pages 1-5 are cached in activity fields. Page 0 is new on every call. An unknown
         * position returns null.
         */
        @Override
        public Fragment getItem (int position) {
            // Unknown positions fall through the switch and return null.
            FragmentSwapBase fragment = null;
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case THANK_YOU_PAGE:
                    // A new ThankYouFragment on each call, while the other pages are cached in
                    // activity fields and reused if the adapter asks again.
                    fragment = new ThankYouFragment();
                    break;
                case CREATE_SWAP_PAGE:
                    if (mCreateFirstSwapFragment == null) {
                        mCreateFirstSwapFragment = new CreateFirstSwapFragment();
                    }
                    fragment = mCreateFirstSwapFragment;
                    break;
                case SOURCE_PAGE:
                    if (mSourceFragment == null) {
                        mSourceFragment = new SourceFragment();
                    }
                    fragment = mSourceFragment;
                    break;
                case WAITING_FOR_SWAP_PAGE:
                    if (mWaitingFragment == null) {
                        mWaitingFragment = new WaitingFragment();
                    }
                    fragment = mWaitingFragment;
                    break;
                case WAITING_FOR_SETUP_PAGE:
                    if (mAccountSetupWaitFragment == null) {
                        mAccountSetupWaitFragment = new AccountSetupWaitFragment();
                    }
                    fragment = mAccountSetupWaitFragment;
                    break;
                case FINAL_PAGE:
                    if (mFinishedPage == null) {
                        mFinishedPage = new FinishFragment();
                    }
                    fragment = mFinishedPage;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount () {
            // Must match the number of page constants, 0 to 5.
            return 6;
        }

        @Override
        public CharSequence getPageTitle (int position) {
            // Every page has the app name as title, and onPageSelected sets it as the activity
            // title.
            return getString(R.string.app_name);
        }
    }


}
