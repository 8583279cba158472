/*
 * Lets a user load money from a saved debit card in one currency. On each resume it fetches the
 * saved cards and load limits. With no cards the user is sent straight to the new-card screen;
 * otherwise the first card is preselected. The load button, or the keyboard's done action, checks
 * amount, security code and selected card, then opens a web view fragment carrying them. That
 * fragment reports back through the callback methods: success posts a wallet-loaded event, logs
 * analytics and removes the fragment, and errors show a message and remove it.
 */
package com.calmerio.android.ui.load.worldpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Card;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.load.CardsResponse;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.adapter.CardAdapter;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LinearLayoutWrapper;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class LoadDebitCardActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        LoadDebitCardWebViewFragement.LoadDebitCardWebViewFragementCallback {

    /**
     * Used both as the intent extra key and as the saved-state key for the currency code.
     */
    private static final String EXTRA_CURRENCY_CODE = "EXTRA_CURRENCY_CODE";
    private static final int VERTICAL_ITEM_SPACE = 4;
    /**
     * Screen name reported to Firebase when the activity is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOAD_CARD_INTERSTITIAL_PAGE;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.cardsRecycler)
    LinearLayout recyclerView;
    @Bind(R.id.loadCardButton)
    BottomButton loadCardButton;
    @Bind(R.id.loadDebitSecurityCode)
    EditText loadDebitSecurityCode;
    @Bind(R.id.loadDebitAmount)
    EditText loadDebitAmount;

    private CardAdapter cardAdapter;
    private String newCardId;
    /**
     * Amount from a new-card load, shown later in the success message of refreshUserDetails.
     */
    private String loadedAmount;
    private String currencyCode;
    LinearLayoutWrapper mLinearLayoutWrapper;
    private LoadDebitCardWebViewFragement loadDebitCardWebViewFragement;
    private String selectedCardType;
    private String[] debitCardTypeValues;
    /**
     * Load limits from the last successful card response; they stay 0 until one arrives, bound the
     * amount check and are passed on to the new-card screen.
     */
    private int maxLoad;
    private int minLoad;

    public static Intent getStartingIntent(Context context, String currencyCode) {
        Intent intent = new Intent(context, LoadDebitCardActivity.class);
        intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_load_existing_debitcard);
        ButterKnife.bind(this);
        FirebaseManager.setScreenName(this, FIREBASE_PAGE_TITLE, null);

        // Saved state wins over the intent so a recreated activity keeps its currency; with
        // neither, currencyCode stays null and the card fetch runs without it.
        if (savedInstanceState != null) {
            currencyCode = savedInstanceState.getString(EXTRA_CURRENCY_CODE);
        } else {
            if (getIntent() != null && getIntent().hasExtra(EXTRA_CURRENCY_CODE)) {
                currencyCode = getIntent().getStringExtra(EXTRA_CURRENCY_CODE);
            } else {
                Timber.w("LoadDebitCardActivity started without the needed arguments");
            }
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cards and limits are refetched on every resume, including the first one after onCreate.
        getSavedCardData();
    }

    private void initViews() {
        debitCardTypeValues = getResources().getStringArray(R.array.load_card_type_values);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

        mLinearLayoutWrapper = new LinearLayoutWrapper(recyclerView);
        // The keyboard's done action on the amount field runs the same checks and load as the
        // button.
        loadDebitAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    loadCardButtonClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_CURRENCY_CODE, currencyCode);
        super.onSaveInstanceState(outState);
    }

    private void getSavedCardData() {
        loadingView.show();
        CalmeRioApp.getInstance().getApiManager()
                .getSavedCards(appPreferences.getSessionToken(), currencyCode, new CalmeRioCallback<CardsResponse>() {
                    @Override
                    public void onSuccess(CardsResponse cardsResponse) {
                        populateUI(cardsResponse);
                    }

                    @Override
                    public void onError(int errorCode, String errorDescription) {
                        // populateUI(null) reports a generic error and hides the loading view; the
                        // next call reports the server's error with a retry that repeats this
                        // fetch.
                        populateUI(null);
                        handleAPIError(errorCode, errorDescription, loadCardButton, new Runnable() {
                            @Override
                            public void run() {
                                getSavedCardData();
                            }
                        });
                    }
                });
    }

    /**
     * An empty code fails at once; otherwise a code longer than three characters or one that is
     * not a number fails, with the errors set on the field.
     */
    private boolean validateSecurityCode() {
        Editable securityCode = loadDebitSecurityCode.getText();
        if (!Validator.validateNotEmpty(securityCode, loadDebitSecurityCode, 0)) {
            return false;
        }
        // Both checks run so that every error is shown on the field
        boolean validLength = Validator.validateMaxLength(securityCode, loadDebitSecurityCode, 3, 0);
        return Validator.validateIsNumber(securityCode, loadDebitSecurityCode, 0) && validLength;
    }

    /**
     * Checks the amount against maxLoad and minLoad taken from the last card response.
     */
    private boolean validateAmount(EditText amountField) {
        Editable amount = amountField.getText();
        if (!Validator.validateNotEmpty(amount, amountField, 0)) {
            return false;
        }
        // Both limits are checked so that every error is shown on the field
        boolean validMax = Validator.validateMaxValue(amount, amountField, maxLoad, R.string.msg_exceeds_max_load_amount);
        boolean validMin = Validator.validateMinValue(amount, amountField, minLoad, R.string.msg_below_min_load_amount);
        return validMax && validMin;
    }

    private void populateUI(CardsResponse response) {
        if (response != null) {
            // Limits are stored before the no-cards branch because onAddNewCard passes them to the
            // new-card screen.
            maxLoad = response.getLimits().getMaxLoad();
            minLoad = response.getLimits().getMinLoad();
            if (response.getCards() == null || response.getCards().isEmpty()) {
                onAddNewCard();
            } else {
                if (response.getCards().size() > 0) {
                    // The first card is preselected so getSelectedCard has a value without a tap.
                    response.getCards().get(0).selected = true;
                }
                cardAdapter = new CardAdapter(this, response.getCards());
                cardAdapter.setLinearLayoutWrapper(mLinearLayoutWrapper);
                mLinearLayoutWrapper.setAdapter(cardAdapter);
                mLinearLayoutWrapper.refresh();

            }
        } else {
            handleAPIError(-4, "No cards response", loadCardButton, null);
        }
        // Hidden on every path, whether the response arrived or not.
        loadingView.hide();
    }

    /**
     * The checks short-circuit in this order, so only the first failing one shows its errors;
     * validateCard also ensures a non-null adapter and selected card for the lines below.
     */
    @OnClick(R.id.loadCardButton)
    public void loadCardButtonClick() {
        if (validateAmount(loadDebitAmount) && validateSecurityCode() && validateCard()) {
            hideSoftKeyboard(loadDebitAmount);
            float amount = Float.parseFloat(loadDebitAmount.getText().toString());
            Editable securityCode = loadDebitSecurityCode.getText();
            Card card = cardAdapter.getSelectedCard();
            // The fragment gets the card id and the typed security code; its outcome comes back
            // through the callback methods below.
            loadDebitCardWebViewFragement = new LoadDebitCardWebViewFragementBuilder(
                    false, amount, currencyCode, false)
                    .cardId(card.getCardId())
                    .secCode(securityCode.toString())
                    .build();
            showWebViewFragment(loadDebitCardWebViewFragement);
        }

    }

    private boolean validateCard() {
        if (cardAdapter == null) {
            showSnack(loadCardButton, getString(R.string.error_add_new_card), null, null);
            return false;
        }
        Card card = cardAdapter.getSelectedCard();
        if (card != null) {
            return true;
        }
        showSnack(loadCardButton, getString(R.string.card_select_error), null, null);
        return false;
    }

    private void handleLoadComplete() {
        finish();
    }

    /**
     * Replaces whatever is in the container and adds the step to the back stack, so Back returns
     * to the form.
     */
    private void showWebViewFragment(LoadDebitCardWebViewFragement loadDebitCardWebViewFragement) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.webviewFragmentContainer, loadDebitCardWebViewFragement
                        , "LoadDebitCardWebViewFragement")
                .addToBackStack("WorldPayWVFragment")
                .commit();
    }

    /**
     * Removes the fragment directly only when it is attached, so a call with no fragment shown
     * does nothing.
     */
    private void removeFragment() {
        if (loadDebitCardWebViewFragement != null && loadDebitCardWebViewFragement.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(loadDebitCardWebViewFragement).commit();
        }
    }

    /**
     * Re-runs the card fetch when a refresh is requested.
     */
    @Override
    public void onRefresh() {
        getSavedCardData();
    }

    /**
     * Passes the current limits to the new-card screen and finishes, so this screen is not left
     * beneath it; populateUI also calls this when no cards are saved.
     */
    @OnClick(R.id.buttonNew)
    public void onAddNewCard() {
        startActivity(LoadDebitNewCardActivity.getStartingIntent(this, currencyCode, minLoad, maxLoad));
        finish();
    }

    /**
     * Unlike the existing-card path, this one neither finishes nor shows a message; it keeps the
     * card id and amount for later use.
     */
    @Override
    public void onWebViewLoadNewCardSuccess(String cardId, String amount, String currencyCode) {
        Timber.d("Loaded from new card a-ok");
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());
        CalmeRioApp.getInstance().getAnalyticsManager().event(LoadDebitCardActivity.this, "LoadComplete", null);
        removeFragment();
        newCardId = cardId;
        loadedAmount = amount;
    }

    /**
     * Shows the amount and currency reported by the fragment, then finishes the screen.
     */
    @Override
    public void onWebViewLoadExistingCardSuccess(String amount, String currencyCode) {
        Timber.d("Loaded from existing card a-ok");
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());
        CalmeRioApp.getInstance().getAnalyticsManager().event(LoadDebitCardActivity.this, "LoadComplete", null);
        toast(getString(R.string.msg_sucessful_debit_card_load, amount, currencyCode));
        removeFragment();
        handleLoadComplete();
    }

    /**
     * Logs the message, shows it in a snackbar anchored to the load button and removes the
     * fragment so the form is reachable again.
     */
    @Override
    public void onWebViewError(String error) {
        Timber.d("Webview error: " + error);
        showSnack(loadCardButton, error, null, null);
        removeFragment();
    }

    @Override
    public void waitForBeforeFinalStatge() {

    }

    /**
     * Fetches the user and stores it in preferences. A suspended account goes to the verification
     * screen with the activities above it cleared. Otherwise a new-card load shows a success
     * snackbar with loadedAmount and this screen's currency, and an existing-card load finishes.
     * Errors offer a retry with the same flag.
     */
    public void refreshUserDetails(final boolean isNewCard) {
        loadingView.show();
        CalmeRioApp.getInstance().getApiManager()
                .getUser(appPreferences.getSessionToken(), new CalmeRioCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        LoadDebitCardActivity.this.appPreferences.setUser(user);

                        if ("suspended".equalsIgnoreCase(user.getStatus())) {
                            Intent intent = SignupActivity.getVerifyIntent(LoadDebitCardActivity.this);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            if (isNewCard) {
                                showSnack(loadCardButton,
                                        getString(R.string.msg_sucessful_debit_card_load,
                                                loadedAmount, LoadDebitCardActivity.this.currencyCode));
                            } else {
                                handleLoadComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDescription) {
                        handleAPIError(errorCode, errorDescription, loadCardButton, new Runnable() {
                            @Override
                            public void run() {
                                refreshUserDetails(isNewCard);
                            }
                        });
                    }
                });
    }

    /**
     * Events reach the base implementation only while currencyCode is null; once a currency is set
     * they are dropped.
     */
    @Override
    public void pushEvent(String event, Object... parameters) {
        if (currencyCode == null) {
            super.pushEvent(event, parameters);
        }
    }

    /**
     * Maps the load_error_code query parameter to a message: a url ending in
     * ?load_error_code=cancel gives msg_worldpay_cancel, an unlisted code gives the error7
     * message, and a missing or empty one gives the unknown-error message. The url must be
     * hierarchical, since Uri.getQueryParameter throws on opaque URIs.
     */
    public static String parseErrorCode(Context context, @NonNull String url) {
        Uri uri = Uri.parse(url);
        String errorCode = uri.getQueryParameter("load_error_code");
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case "error1":
                    return context.getString(R.string.msg_worldpay_error1);
                case "error2":
                    return context.getString(R.string.msg_worldpay_error2);
                case "error3":
                    return context.getString(R.string.msg_worldpay_error3);
                case "error4":
                    return context.getString(R.string.msg_worldpay_error4);
                case "cancel":
                    return context.getString(R.string.msg_worldpay_cancel);
                case "error6":
                    return context.getString(R.string.msg_worldpay_error6);
                case "error7":
                    return context.getString(R.string.msg_worldpay_error7);
                default:
                    return context.getString(R.string.msg_worldpay_error7);
            }
        } else {
            return context.getString(R.string.msg_error_unknown);
        }
    }

    /**
     * Turns the error url into a message and handles it like any other web view error.
     */
    @Override
    public void onWebViewErrorURL(String url) {
        onWebViewError(parseErrorCode(this, url));
    }

    /**
     * Fixed name for this screen, separate from the Firebase screen name set in onCreate.
     */
    @Override
    public String getScreenName() {
        return "existingCard";
    }
}
