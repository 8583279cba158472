/*
 * Screen where the user enters an amount and loads it from a saved Stripe card or Android Pay. On
 * view creation it registers with the LoadStateMachine singleton and starts it. The machine then
 * calls back with the home currency, load limits, cards and Android Pay readiness. Shared choices
 * such as currency, cards, chosen method and amount live in the LoadSelector singleton, which
 * other activities also update, so the card view is refreshed on resume and on each activity
 * result. The action button validates the amount, then starts a card load through the API, opens
 * the Android Pay activity, or opens add-card with request 2. A card load may continue through a
 * 3-D Secure page in the WebView, whose redirect query parameters decide between verification and
 * an error.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.BooleanResult;
import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.LoadMethod;
import com.calmerio.android.domain.StripeAndroidPay;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.load.statemachine.LoadStateMachine;
import com.calmerio.android.ui.load.stripe.AddCardActivityV2;
import com.calmerio.android.ui.load.stripe.AndroidPayInterface;
import com.calmerio.android.ui.load.stripe.AndroidPayLoadActivity;
import com.calmerio.android.ui.load.stripe.LoadSelector;
import com.calmerio.android.ui.load.stripe.SelectCardActivity;
import com.calmerio.android.ui.load.stripe.StripeActivityBase;
import com.calmerio.android.ui.load.stripe.textwatcher.AmountTextWatcher;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.AmountEditTextSemiBold;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;

import java.util.List;

/**
 * Load based on either android pay or card
 * onResume updates the UI for the selection
 */

public class LoadAmountFragment extends LoadFragmentBase implements LoadStateMachine.ILoadMoney {

    /**
     * Screen name reported to FirebaseManager once the view is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOAD_PAGE_V1;

    /**
     * Request codes for activity results; the add-card flows use the literal codes 1 and 2, so
     * these values must stay distinct from them.
     */
    public static final int REQUEST_SELECT_CARD = 3;
    public static final int REQUEST_ANDROID_PAY = 5;

    /**
     * Whole-number limits from onLoadLimit; maxLoad stays 0 until limits arrive, and validation
     * refuses every amount while it is 0.
     */
    private int maxLoad = 0;
    private int minLoad = 0;

    //views
    @Bind(R.id.actionButton)
    BottomButton actionButton;

    @Bind(R.id.amountEdit)
    AmountEditTextSemiBold loadAmountView;

    @Bind(R.id.cardContainer)
    View cardContainer;

    @Bind(R.id.cardIcon)
    ImageView cardIcon;

    @Bind(R.id.webview)
    WebView webview;

    @Bind(R.id.textViewCardPan)
    TextView textViewCardPan;

    @Bind(R.id.addNewButton)
    View addNewButton;

    /**
     * While true, hideProgress does nothing, so the spinner stays up until the 3-D Secure verify
     * call returns.
     */
    boolean mSyncingWithTDS = false;

    /**
     * Null until onCards runs; applyUIRules reads it to pick a default card.
     */
    List<StripeCard> mCards;

    /**
     * Set only when the host activity implements AndroidPayInterface; onNoCards and applyUIRules
     * call it without a null check, so they need such a host.
     */
    private AndroidPayInterface mAndroidPayInterface;

    //our layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.load_amount_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the state machine starts, because its callbacks write to
        // them.
        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        LoadStateMachine.getStateMachine().setLoadScreen(this);
        LoadStateMachine.getStateMachine().start();

        // The action button starts disabled until the text watcher sees a positive amount;
        // updateCardView later decides between the card container and the add button.
        actionButton.setEnable(false);
        cardContainer.setVisibility(View.INVISIBLE);
        addNewButton.setVisibility(View.INVISIBLE);

        handleIMEFromKeyboard();
    }

    public void handleIMEFromKeyboard() {

        // Both the down and up events of Enter are consumed, but only ACTION_UP submits, so one
        // key press submits once; other keys return false and reach the field normally.
        loadAmountView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        if (isCTAEnabled()) {

                            onActionButton();
                        }

                    }

                } else {

                    return false;
                }

                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    @Override
    public void onShowLoading() {

        showProgress();
    }

    @Override
    public void onEndLoading() {

        hideProgress();
    }

    @Override
    public void displayCardLoadingAnimation(boolean showAnimation) {

    }

    @Override
    public void onError(int error, String msg) {
        getCallback().showErrorString(error, msg);
    }

    @Override
    public void onHomeWallet(Currency wallet) {

        // The currency is stored in LoadSelector, because the text watcher and createLoadAsync
        // read it from there, not from this parameter.
        LoadSelector.get().setHomeCurrency(wallet);

        loadAmountView.setCurrencySymbol(wallet.getCode());

        loadAmountView.setHint(SpannableUtils.getSpannableStringBuilder(Utils.getCurrencySymbol(wallet.getCode()), Utils.formatCurrency(getActivity(), wallet.getCode(), "0", true, false), true));
        // After each edit the watcher re-evaluates the action button and pushes the new amount and
        // currency to the Android Pay host.
        loadAmountView.addTextChangedListener(new AmountTextWatcher(loadAmountView, wallet.getCode()) {

            @Override
            public void afterTextChanged(Editable s) {

                super.afterTextChanged(s);

                actionButton.setEnable(isCTAEnabled());

                if (mAndroidPayInterface != null) {
                    mAndroidPayInterface.setEnabled(isCTAEnabled());

                    mAndroidPayInterface.onPaymentDetailsUpdate(LoadSelector.get().getHomeCurrency().getCode(), loadAmountView.getAmountValue());
                }
            }
        });

        if (mAndroidPayInterface != null) {
            mAndroidPayInterface.setCurrencyCode(wallet.getCode());
        }
    }

    @Override
    public void onLoadLimit(float minAmount, float maxAmount) {

        // The casts truncate, so a maximum of 499.99 becomes 499.
        maxLoad = (int) maxAmount;
        minLoad = (int) minAmount;
    }

    public boolean isCTAEnabled() {

        // Text such as "0" or "0.00" has length but a value of 0, so the button stays disabled.
        if (loadAmountView.getAmountText().toString().length() <= 0 || loadAmountView.getAmountValue() <= 0) {

            return false;
        }

        return true;
    }

    private boolean validateAmountInEditText(EditText amountEditText, float amount) {

        // A zero maximum means no usable limit has been received, so the user gets the "load_max"
        // message, which getErrorResId maps to stripe_load_limit_error_new.
        if (maxLoad == 0) {

            hideSoftKeyboard();

            StripeActivityBase.showErrorStringDialog(((BaseActivity) getActivity()), "load_max");
            return false;
        }
        boolean isMaxValue = Validator.validateMaxValue(amount, amountEditText, maxLoad, R.string.msg_exceeds_max_load_amount);
        boolean isMinValue = Validator.validateMinValue(amount, amountEditText, minLoad, R.string.msg_below_min_load_amount);

        // Both validators are evaluated before being combined, so each one runs on the field even
        // when the other fails.
        return isMaxValue && isMinValue ? true : false;
    }

    @Override
    public void onCards(List<StripeCard> cards) {

        mCards = cards;

        LoadSelector.get().setCards(cards);
        applyUIRules();
    }

    @Override
    public void onNoCards() {

        // A finishing activity must not start the card-selection activity.
        if (getActivity().isFinishing()) {
            return;
        }

        // Without cards and without Android Pay, the user is sent straight to card selection.
        if (!mAndroidPayInterface.shouldShowIt()) {

            onSelectedCard();
        }
    }

    @Override
    public void onAndroidPayRefresh() {

        applyUIRules();
    }

    public void applyUIRules() {

        // A card is chosen only when Android Pay is not offered; Android Pay otherwise takes
        // priority. With no cards and no Android Pay the current method is left as it is, possibly
        // null, which shows the add button.
        if (mCards != null && mCards.size() > 0 && !mAndroidPayInterface.shouldShowIt()) {

            LoadSelector.get().setLoadMethod(mCards.get(0));

        } else if (mAndroidPayInterface.shouldShowIt()) {

            LoadSelector.get().setLoadMethod(new StripeAndroidPay());
        }

        updateCardView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Selections made in other activities change LoadSelector, so the card view is redrawn
        // whenever the screen returns.
        updateCardView();

        showKeyboard(loadAmountView);
    }

    private void applyCardSelection() {

        updateCardView();
    }

    protected void updateCardView() {

        // A null method means nothing is chosen yet, so the add-new button replaces the card
        // container.
        final LoadMethod method = LoadSelector.get().getLoadMethod();

        if (method != null) {

            if (method instanceof StripeCard) {

                final StripeCard card = ((StripeCard) method);
                // Only the stored pan fragment is shown after four dots.
                textViewCardPan.setText("...." + card.pan);
                cardIcon.setImageDrawable(AddCardActivityV2.getBrandDrawable(getActivity(), card.brand));
                actionButton.setVisibility(View.VISIBLE);

            } else if (method instanceof StripeAndroidPay) {

                textViewCardPan.setText(R.string.android_pay);
                cardIcon.setImageDrawable(AddCardActivityV2.getBrandDrawable(getActivity(), "android_pay"));
            }
        }

        cardContainer.setVisibility(method == null ? View.INVISIBLE : View.VISIBLE);
        addNewButton.setVisibility(method == null ? View.VISIBLE : View.INVISIBLE);
    }

    //click handlers
    @OnClick(R.id.actionButton)
    void onActionButton() {

        // Validation failures stop here, before the amount is stored or any activity is started.
        if (!validateFrom()) {
            return;
        }

        hideKeyboard(loadAmountView);

        float amount = Float.parseFloat(loadAmountView.getAmountText().toString());

        LoadSelector.get().setAmount(amount);

        if (LoadSelector.get().getLoadMethod() != null) {

            if (LoadSelector.get().getLoadMethod() instanceof StripeCard) {

                // A saved card loads directly through the API; Android Pay runs in its own
                // activity and reports back under REQUEST_ANDROID_PAY.
                createLoadAsync();
            } else if (LoadSelector.get().getLoadMethod() instanceof StripeAndroidPay) {

                startActivityForResult(new Intent(getActivity(), AndroidPayLoadActivity.class), REQUEST_ANDROID_PAY);
            }

        } else {

            // request 2: a card added here starts the load right away
            startActivityForResult(new Intent(getActivity(), AddCardActivityV2.class), 2);
        }
    }

    /**
     * Sends the chosen card reference, home currency and amount to stripeLoadCard. A response
     * without redirectUrl means the load is finished, so the success page is shown and Android Pay
     * is recorded as not being the last method used. A redirectUrl starts the 3-D Secure step
     * instead.
     */
    public void createLoadAsync() {

        // A load method must already be chosen; its cardRef identifies the card to charge.
        String loadId = LoadSelector.get().getLoadMethod().cardRef;
        String currency = LoadSelector.get().getHomeCurrency().getCode();
        float amount = loadAmountView.getAmountValue();

        showProgress();

        getApiManager().stripeLoadCard(getSessionToken(), loadId, currency, amount, new CalmeRioApiManager.LoadCardCallback() {
            @Override
            public void onSuccess(SimpleResponse response) {

                hideProgress();

                if (TextUtils.isEmpty(response.redirectUrl)) {

                    getCallback().moveTo(LoadCardActivity.PAGE_SUCCESS);

                    getAppPreferences().setAndroidPayLastLoadMethod(false);
                } else {

                    loadThreeDSecurePage(response.redirectUrl);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {

                hideProgress();

                // This error code closes the host activity, and the error is still passed to the
                // callback afterwards.
                if ("unable_to_complete_load".equals(errorMessage)) {

                    getActivity().finish();
                }

                getCallback().showErrorString(code, errorMessage);
            }

            @Override
            public void onLoadLimitError(float threshold, String message, String code) {

                hideProgress();

                // Limit errors carry the threshold, so the host can show a formatted limit
                // message.
                getCallback().onLoadLimitError(threshold, message, code);
            }
        });
    }

    /**
     * Shows the WebView, enables JavaScript and POSTs with no body to the redirect URL. Every
     * navigation inside the page passes through handleRedirect, and progress is hidden once a page
     * finishes loading.
     */
    protected void loadThreeDSecurePage(final String three_ds_script_url) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        showProgress();

        webview.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new WebViewClient() {

            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                return super.shouldInterceptRequest(view, url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each navigated URL is inspected, and super's return value still lets the WebView
                // load it.
                handleRedirect(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                hideProgress();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        webview.postUrl(three_ds_script_url, null);
    }

    protected void handleRedirect(String path) {

        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }

        Uri uri = Uri.parse(path);

        if (uri != null) {

            // Only the status parameter decides: "succeeded" starts verification and "failed"
            // reports error_code. A missing or other status keeps the WebView visible. Example:
            // ...?status=failed&error_code=card_declined shows stripe_contact_bank and returns to
            // amount entry.
            String s = uri.getQueryParameter("status");
            String authenticated = uri.getQueryParameter("authenticated");

            if (!TextUtils.isEmpty(s) && webview != null) {

                webview.setVisibility(View.GONE);

                if ("succeeded".equals(s)) {

                    onThreeDSSuccess(uri);

                } else if ("failed".equals(s)) {

                    onThreeDSFailure(uri, "error_code");
                }
            }
        }
    }

    private void onThreeDSFailure(Uri uri, String errorKey) {

        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }

        // error_code is passed on without condensing. If it is missing, the null code makes the
        // string switch throw inside showErrorStringDialog, so no toast appears, but navigation
        // still happens.
        String errorCode = uri.getQueryParameter(errorKey);

        StripeActivityBase.showErrorStringDialog(((BaseActivity) getActivity()), errorCode);

        getCallback().moveTo(LoadCardActivity.PAGE_AMOUNT_ENTRY);
    }

    private void onThreeDSSuccess(Uri uri) {

        // Set first, so the onPageFinished hideProgress call cannot remove the spinner before
        // verification ends.
        mSyncingWithTDS = true;

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        showProgress();

        // The id query parameter is the identifier sent to threeDSVerify.
        String stripeId = uri.getQueryParameter("id");

        getApiManager().threeDSVerify(getSessionToken(), stripeId, new CalmeRioCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {

                // The flag must be cleared before hideProgress, otherwise that call would be
                // ignored.
                mSyncingWithTDS = false;

                hideProgress();

                getCallback().moveTo(LoadCardActivity.PAGE_SUCCESS);
                getAppPreferences().setAndroidPayLastLoadMethod(false);
            }

            @Override
            public void onError(int code, String apiErrorCode) {

                mSyncingWithTDS = false;

                hideProgress();

                getCallback().showErrorString(code, apiErrorCode);
            }
        });
    }

    public void showProgress() {

        getCallback().showProgress();
    }

    public void hideProgress() {

        if (mSyncingWithTDS) {

            return;
        }
        getCallback().hideProgress();
    }

    private boolean validateFrom() {

        // Validates the parsed field value against the stored load limits.
        return validateAmountInEditText(loadAmountView, loadAmountView.getAmountValue());
    }

    @OnClick(R.id.addNewButton)
    void onAddNewButton() {

        // request 1: a card added here is only selected
        startActivityForResult(new Intent(getActivity(), AddCardActivityV2.class), 1);

        hideKeyboard(loadAmountView);
    }

    @OnClick(R.id.cardContainer)
    void onSelectedCard() {

        // The chosen card comes back through LoadSelector and is applied in onActivityResult.
        startActivityForResult(new Intent(getActivity(), SelectCardActivity.class), REQUEST_SELECT_CARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2 comes from onActionButton with no method chosen, so a newly added card is
        // loaded immediately.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            applyCardSelection();

            if (LoadSelector.get().getLoadMethod() != null && LoadSelector.get().getLoadMethod() instanceof StripeCard) {

                createLoadAsync();
            }

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            applyCardSelection();

        } else if (requestCode == REQUEST_SELECT_CARD && resultCode == Activity.RESULT_OK) {

            applyCardSelection();

        } else if (requestCode == REQUEST_ANDROID_PAY && resultCode == Activity.RESULT_OK) {

            // Android Pay completes the load inside its own activity, so only navigation to
            // success remains; any cancelled or non-OK result falls through to super.
            hideSoftKeyboard();

            getCallback().moveTo(LoadCardActivity.PAGE_SUCCESS);

        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both attach overloads funnel into onAttachCommon, so the interface is captured whichever
        // one the platform calls.
        onAttachCommon(activity);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        onAttachCommon(activity);
    }

    @Override
    public void onAttachCommon(Context activity) {
        super.onAttachCommon(activity);

        if (activity instanceof AndroidPayInterface) {

            mAndroidPayInterface = (AndroidPayInterface) activity;
        }
    }

    @Override
    public void onAndroidPayResult(@NonNull BooleanResult booleanResult) {

        // Readiness is stored in LoadSelector before the host is told about it.
        LoadSelector.get().setAppPayReady(booleanResult);

        if (mAndroidPayInterface != null) {

            mAndroidPayInterface.onAndroidPayResult(booleanResult);
        }
    }

    public void hideSoftKeyboard() {

        hideKeyboard(loadAmountView);
    }
}
