/*
 * Lets the user load a chosen amount onto the wallet from a new debit card, within minimum and
 * maximum limits passed in by the caller. onCreate reads the currency and limits from saved state
 * or the starting intent, then initViews wires up the amount field and the card-type spinner. A
 * tap on the load button, or Done on the keyboard, validates the amount and card type and shows a
 * web view fragment built from the amount, currency and card type. The fragment reports back
 * through the callback methods, which post a wallet-loaded event, log analytics, remove the
 * fragment and then move on to SaveCardActivity, finish, or show the error.
 */
package com.calmerio.android.ui.load.worldpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.adapter.CardAdapter;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.LabelledSpinner;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.ui.wallet.SaveCardActivity;
import com.calmerio.android.util.Validator;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class LoadDebitNewCardActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        LoadDebitCardWebViewFragement.LoadDebitCardWebViewFragementCallback{


    /**
     * These keys are shared by the starting intent and the saved-instance bundle, so onCreate
     * reads both sources the same way.
     */
    private static final String EXTRA_CURRENCY_CODE = "EXTRA_CURRENCY_CODE";
    private static final String EXTRA_MAX = "EXTRA_MAX";
    private static final String EXTRA_MIN = "EXTRA_MIN";

    // How many units of space to give to the vertical space between the items
    private static final int VERTICAL_ITEM_SPACE = 4;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.loadingView) LoadingView loadingView;

    @Bind(R.id.loadNewCardButton) BottomButton loadCardButton;
    @Bind(R.id.loadDebitCardTypeSpinner) LabelledSpinner loadDebitCardTypeSpinner;
    @Bind(R.id.loadDebitAmountNewCard) EditText loadDebitAmountNewCard;

    /**
     * Set in onCreate; if neither the saved state nor the intent carries them, the currency stays
     * null and both limits stay 0.
     */
    private String currencyCode;
    private int maxLoad;
    private int minLoad;
    /**
     * Holds the stored value of the chosen card type, not its display name.
     */
    private String selectedCardType;
    private String newCardId;
    private String loadedAmount;


    private LoadDebitCardWebViewFragement loadDebitCardWebViewFragement;

    private String[] debitCardTypeValues;

    private CardAdapter cardAdapter;


    /**
     * Builds the intent onCreate expects. The currency extra is the one onCreate checks for before
     * it reads the min and max.
     */
    public static Intent getStartingIntent(Context context, String currencyCode, int minLoad, int maxLoad) {
        Intent intent = new Intent(context, LoadDebitNewCardActivity.class);
        intent.putExtra(EXTRA_CURRENCY_CODE, currencyCode);
        intent.putExtra(EXTRA_MIN, minLoad);
        intent.putExtra(EXTRA_MAX, maxLoad);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_load_new_card);
        ButterKnife.bind(this);

        // Saved state wins over the intent, so a recreated activity keeps the values it had
        // before.
        if (savedInstanceState != null) {
            currencyCode = savedInstanceState.getString(EXTRA_CURRENCY_CODE);
            maxLoad = savedInstanceState.getInt(EXTRA_MAX, 0);
            minLoad = savedInstanceState.getInt(EXTRA_MIN, 0);

        } else if (getIntent() != null && getIntent().hasExtra(EXTRA_CURRENCY_CODE)) {
            currencyCode = getIntent().getStringExtra(EXTRA_CURRENCY_CODE);
            maxLoad = getIntent().getIntExtra(EXTRA_MAX, 0);
            minLoad = getIntent().getIntExtra(EXTRA_MIN, 0);

        } else {
            Timber.w("LoadDebitCardActivity started without the needed arguments");
        }

        initViews();
    }

    private void initViews() {
        // This values array and the names array read below are used as parallel arrays: the name
        // at index i maps to the value at index i.
        debitCardTypeValues = getResources().getStringArray(R.array.load_card_type_values);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        if (getSupportActionBar() != null) {
            // Add back arrow
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }

        // Listen for keyboard done button
        loadDebitAmountNewCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loadNewCardButtonClick();
                    return true;
                }
                return false;
            }
        });
        final String[] debitCardTypeNames = getResources().getStringArray(R.array.load_card_type_names);
        loadDebitCardTypeSpinner.setCardAdater();
        // Set default
        selectedCardType = debitCardTypeValues[0];
        // The spinner reports display names, so the loop finds the matching index and stores the
        // value at that index. For example, choosing debitCardTypeNames[1] sets selectedCardType
        // to debitCardTypeValues[1]. A name with no match leaves the previous selection unchanged.
        loadDebitCardTypeSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                String chosenItem = (String) adapterView.getItemAtPosition(position);
                for (int i = 0; i < debitCardTypeNames.length; i++) {
                    if (chosenItem.equals(debitCardTypeNames[i])) {
                        selectedCardType = debitCardTypeValues[i];
                        Timber.d("selectedCardType: " + selectedCardType);
                        break;
                    }
                }
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
            }
        });



    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the currency and limits are saved here; on recreation, initViews resets
        // selectedCardType to the first value.
        savedInstanceState.putString(EXTRA_CURRENCY_CODE, currencyCode);
        savedInstanceState.putInt(EXTRA_MAX, maxLoad);
        savedInstanceState.putInt(EXTRA_MIN, minLoad);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Fails only when selectedCardType is null or empty, and then shows the card error anchored to
     * the load button.
     */
    private boolean validateCardType() {
        if (!TextUtils.isEmpty(selectedCardType)) {
            return true;
        } else {
            showSnack(loadCardButton, getString(R.string.card_error), null, null);
            return false;
        }
    }

    /**
     * An empty field stops here. Otherwise the single & (not &&) makes both limit checks run, even
     * when the max check has already failed.
     */
    private boolean validateAmount(EditText amount) {
        Editable amountToValidate = amount.getText();
        if (!Validator.validateNotEmpty(amountToValidate, amount, 0)) {
            return false;
        }
        // Check both the max and the min load amount
        return Validator.validateMaxValue(amountToValidate, amount, maxLoad, R.string.msg_exceeds_max_load_amount)
                & Validator.validateMinValue(amountToValidate, amount, minLoad, R.string.msg_below_min_load_amount);
    }

    @OnClick(R.id.loadNewCardButton)
    public void loadNewCardButtonClick() {
        // The amount is checked first, and because of && a bad amount skips the card-type check
        // and its snackbar.
        if (validateAmount(loadDebitAmountNewCard) && validateCardType()) {
            hideSoftKeyboard(loadDebitAmountNewCard);

            // The text is parsed as a float, so an entry of 25.50 reaches the fragment builder as
            // 25.5f.
            final float amount = Float.parseFloat(loadDebitAmountNewCard.getText().toString());

            // The fragment is kept in a field so that removeFragment can later take it off the
            // screen.
            loadDebitCardWebViewFragement = new LoadDebitCardWebViewFragementBuilder(
                    true,
                    amount,
                    currencyCode,
                    false
            ).cardType(selectedCardType).build();

            showWebViewFragment(loadDebitCardWebViewFragement);

        }

    }

    private void handleLoadComplete() {
        finish();
    }

    private void showWebViewFragment(LoadDebitCardWebViewFragement loadDebitCardWebViewFragement) {
        // replace puts the fragment into the web view container, and the back-stack entry lets
        // Back pop it and return to the form.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webviewFragmentContainer, loadDebitCardWebViewFragement, "LoadDebitCardWebViewFragement")
                .addToBackStack("WorldPayWVFragment").commit();
    }

    private void removeFragment() {
        // The field is null before the first load attempt. The isAdded check skips a fragment that
        // is not attached, such as one already removed.
        if (loadDebitCardWebViewFragement != null && loadDebitCardWebViewFragement.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(loadDebitCardWebViewFragement).commit();
        }
    }

    @Override
    public void onWebViewLoadNewCardSuccess(String cardId, String amount, String mainWalletBalance) {
        Timber.d("Loaded from new card a-ok");
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());
        CalmeRioApp.getInstance().getAnalyticsManager().event(this, "LoadComplete", null);
        removeFragment();
        newCardId = cardId;
        loadedAmount = amount;
        // This guard stops a finishing activity from starting SaveCardActivity; the event and
        // analytics above are still sent either way.
        if(!isFinishing()) {
            startActivity(SaveCardActivity.getIntent(this, cardId, mainWalletBalance, amount));
            finish();
        }
    }

    @Override
    public void onWebViewLoadExistingCardSuccess(String amount, String currencyCode) {
        Timber.d("Loaded from existing card a-ok");
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());
        CalmeRioApp.getInstance().getAnalyticsManager().event(this, "LoadComplete", null);
        final String msg = getString(R.string.msg_sucessful_debit_card_load, amount, currencyCode);
        toast(msg);
        removeFragment();
        handleLoadComplete();
    }

    @Override
    public void onWebViewError(String msg) {
        // The fragment is removed but the activity stays open, so the user can correct the form
        // and try again.
        Timber.d("Webview error: " + msg);
        showSnack(loadCardButton, msg, null, null);
        removeFragment();
    }

    @Override
    public void onWebViewErrorURL(String url) {
        final String errMsg = LoadDebitCardActivity.parseErrorCode(this, url);
        onWebViewError(errMsg);
    }


    /**
     * Fetches the user with the stored session token, showing the loading view first. A suspended
     * status sends the user to verification with CLEAR_TOP and closes this screen. Otherwise a
     * new-card load shows a success snackbar built from loadedAmount and currencyCode, and any
     * other load finishes the activity.
     */
    public void refreshUserDetails(final boolean isNewCard) {
        loadingView.show();
        CalmeRioApp.getInstance().getApiManager().getUser(appPreferences.getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User user) {
                appPreferences.setUser(user);
                if ("suspended".equalsIgnoreCase(user.getStatus())) {
                    Intent intent = SignupActivity.getVerifyIntent(LoadDebitNewCardActivity.this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }  else if (isNewCard) {
                    showSnack(loadCardButton,
                            getString(R.string.msg_sucessful_debit_card_load, loadedAmount, currencyCode)
                    );
                } else {
                    handleLoadComplete();
                }
            }

            @Override
            public void onError(int responseCode, String msg) {
                // The Runnable repeats the same request with the same isNewCard flag, for
                // handleAPIError to run as a retry.
                handleAPIError(responseCode, msg, loadCardButton, new Runnable() {
                    @Override
                    public void run() {
                        refreshUserDetails(isNewCard);
                    }
                });
            }
        });
    }

    @Override
    public void pushEvent(String category, Object... params) {
        // Events reach the base implementation only while currencyCode is null, that is, when
        // neither saved state nor the intent supplied one.
        if (currencyCode == null) {
            super.pushEvent(category, params);
        }
    }

    @Override
    public void waitForBeforeFinalStatge() {
    }

    @Override
    public String getScreenName() {
        return "newCard";
    }
}
