/*
 * Runs the screen where the user enters an amount and picks how to pay: a saved card, Google Pay,
 * bank transfer or adding a new card, all offered in a carousel. A load state machine drives it
 * through ILoadMoney callbacks for the home wallet, load limits and cards. setCarouselItems turns
 * these into carousel items plus a parallel key list, and updateCTAButton reads the selected key
 * to show and enable the buttons. Card loads go to the payment API and may detour through a 3-D
 * Secure page in a WebView, whose redirect status leads to verification. A Google Pay result token
 * is first added as a card and then loaded the same way. The LoadSelector singleton holds the
 * shared home currency, cards, selected method and amount, and analytics counters are logged at
 * most once per instance.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.model.Token;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.StripeAndroidPay;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.domain.StripeCardListResponse;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.carousel.Carousel;
import com.calmerio.android.ui.carousel.CarouselAdapter;
import com.calmerio.android.ui.carousel.CarouselInteractionInterface;
import com.calmerio.android.ui.carousel.CarouselItem;
import com.calmerio.android.ui.load.banktransfer.LoadBacsActivityV2;
import com.calmerio.android.ui.load.statemachine.LoadStateMachine;
import com.calmerio.android.ui.load.stripe.AddCardActivityV2;
import com.calmerio.android.ui.load.stripe.AndroidPayInterface;
import com.calmerio.android.ui.load.stripe.GooglePayPayment;
import com.calmerio.android.ui.load.stripe.LoadSelector;
import com.calmerio.android.ui.load.stripe.StripeActivityBase;
import com.calmerio.android.ui.load.stripe.textwatcher.AmountTextWatcher;
import com.calmerio.android.ui.load.stripe.textwatcher.DecimalDigitsInputFilter;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.views.AmountEditTextSemiBold;
import com.calmerio.android.ui.views.ButtonSemiBold;
import com.calmerio.android.ui.views.CurrencySelectionView;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadAmountFragmentV2 extends LoadFragmentBase implements LoadStateMachine.ILoadMoney {
    /**
     * Screen name reported to Firebase when the view is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOAD_PAGE_V2;

    /**
     * These keys fill refList for the fixed entries and are matched against card brands in
     * getCardImage. Card entries use their cardRef instead.
     */
    private static final String VISA = "Visa";
    private static final String MC = "MasterCard";
    private static final String ADD_CARD = "Add Card";
    private static final String BANK = "Bank";
    private static final String MAESTRO = "maestro";
    private static final String G_PAY = "gPay";

    /**
     * Amount of the last submitted card or Google Pay load, sent with the analytics event. It
     * stays 0 if nothing was submitted.
     */
    private float value;
    /**
     * Brand of the card whose load request succeeded. It is null in the event otherwise.
     */
    private String paymentMethod;
    /**
     * Counts how many times the minimum-amount error was shown.
     */
    private int minErrorCount;
    /**
     * Incremented for load-limit errors that still leave attempts.
     */
    private int maxErrorCount;
    /**
     * Incremented when a load-limit error reports zero attempts left.
     */
    private int maxLoadAttemptsCount;
    /**
     * Ensures the load event is logged once, whether from a fatal load error or from
     * onDestroyView.
     */
    private boolean wasEventLogged;

    /**
     * Package-visible so the generated ViewBinder can assign it.
     */
    @Bind(R.id.loadAmountView)
    AmountEditTextSemiBold loadAmountTextView;

    @Bind(R.id.loadAmountViewError)
    TextViewSemiBold loadAmountViewError;

    @Bind(R.id.createLoadFromSpinner)
    CurrencySelectionView currencySelector;

    @Bind(R.id.cardBubbleBar)
    Carousel carousel;

    @Bind(R.id.webview)
    WebView webview;

    @Bind(R.id.regularLoadCTA)
    ButtonSemiBold regularCTA;

    @Bind(R.id.gPayLoadCTA)
    ImageButton gPayCTA;

    /**
     * While true, hideProgress does nothing, so state-machine end-loading calls cannot hide the
     * spinner during 3-D Secure verification.
     */
    boolean mSyncingWithTDS = false;

    boolean mShowGooglePay = false;

    private AndroidPayInterface mAndroidPayInterface;
    /**
     * setHomeBalance and setHomeCurrency must set these before onViewCreated, because setUI reads
     * them only once.
     */
    private String mBalance = "0";
    private String mCurrencyCode = "";
    /**
     * Whole-number minimum from onLoadLimit. At 0, any nonzero amount passes.
     */
    private int minLoad = 0;

    /**
     * Built together by setCarouselItems so that carousel position i matches refList index i.
     * Example: with Google Pay ready and cards A and B, refList is [gPay, A.ref, B.ref, Bank, Add
     * Card] and cardList is [placeholder, A, B], so tapping position 2 picks B.
     */
    List<CarouselItem> carouselItemList;
    List<StripeCard> cardList;
    List<String> refList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here so onGPayLoad has it before any tap can happen.
        gPayInterface = new GooglePayPayment(getActivity());
        return inflater.inflate(R.layout.load_amount_fragment_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setUI touches them.
        ButterKnife.bind(this, view);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        setUI();
    }

    private void setUI() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        loadAmountTextView.setTypeface(font);

        loadAmountTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a stale minimum-amount message.
                loadAmountViewError.setText("");
                updateCTAButton();
                // Runs after updateCTAButton, so after each edit the regular button's enabled
                // state in this listener comes down to whether the amount is positive.
                regularCTA.setEnabled(loadAmountTextView.getAmountValue() > 0);
            }
        });
        loadAmountTextView.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 2)});

        currencySelector.setArrowVisibility(View.GONE);
        // The currency and balance come from the values passed in before the view was created.
        currencySelector.setCurrency(appPreferences.getCurrency(mCurrencyCode));
        currencySelector.setBalance(Utils.formatCurrency(getContext(), mCurrencyCode, mBalance, true, false));
        loadAmountViewError.setText("");

        carousel.setCarouselTitle(getString(R.string.Load_by));

        // Registering the screen before start lets the machine's ILoadMoney callbacks reach this
        // fragment.
        LoadStateMachine.getStateMachine().setLoadScreen(this);
        LoadStateMachine.getStateMachine().start();
    }

    /**
     * Example with minLoad 10: 9.99 fails and 10 passes. With minLoad 0, only an exact 0 fails.
     */
    private boolean isMoreThanMinValue(){
        return loadAmountTextView.getAmountValue() != 0 && loadAmountTextView.getAmountValue() >= minLoad;
    }

    @Override
    public void onDestroyView() {
        // Skipped if a fatal load error already logged the event.
        if (!wasEventLogged) logLoadEvent();
        super.onDestroyView();
        // Unbinding after super clears the view fields once the views are torn down.
        ButterKnife.unbind(this);
    }

    /**
     * All values are sent as strings. paymentMethod may be null, and value may be 0.
     */
    private void logLoadEvent(){
        Bundle params = new Bundle();
        params.putString(AppConstants.FirebaseEventNames.LoadPage.PARAMETER_LOAD_AMOUNT, Float.toString(value));
        params.putString(AppConstants.FirebaseEventNames.LoadPage.PARAMETER_LOAD_CURRENCY, mCurrencyCode);
        params.putString(AppConstants.FirebaseEventNames.LoadPage.PARAMETER_MIN_ERROR, Integer.toString(minErrorCount));
        params.putString(AppConstants.FirebaseEventNames.LoadPage.PARAMETER_MAX_ERROR, Integer.toString(maxErrorCount));
        params.putString(AppConstants.FirebaseEventNames.LoadPage.PARAMETER_MAX_LOAD_ATTEMPTS_ERROR_COUNT, Integer.toString(maxLoadAttemptsCount));
        params.putString(AppConstants.FirebaseEventNames.LoadPage.PARAMETER_PAYMENT_OPTION, paymentMethod);
        FirebaseManager.logEvent(AppConstants.FirebaseEventNames.LoadPage.LOAD_SCREEN_EVENT, params);
        wasEventLogged = true;
    }

    @Override
    public void displayCardLoadingAnimation(boolean displayProgress) {
        getCallback().showCardLoadingProgress(displayProgress);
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
    public void onHomeWallet(final Currency wallet) {
        // Later load calls read the currency code from this shared home currency.
        LoadSelector.get().setHomeCurrency(wallet);

        // Adds a second watcher on top of setUI's. It keeps the CTA and the host's Google Pay
        // state in step with the amount in the wallet's currency, and each call to this method
        // adds another one.
        loadAmountTextView.addTextChangedListener(new AmountTextWatcher(loadAmountTextView, wallet.getCode()) {
            @Override public void afterTextChanged(Editable amountEdittable) {
                updateCTAButton();
                if (mAndroidPayInterface != null){
                    mAndroidPayInterface.setEnabled(isCTAEnabled());
                    mAndroidPayInterface.onPaymentDetailsUpdate(LoadSelector.get().getHomeCurrency().getCode(), loadAmountTextView.getAmountValue());
                }
            }
        });

        // The host receives pay updates only if it implements AndroidPayInterface (see
        // onAttachCommon).
        if (mAndroidPayInterface != null){
            mAndroidPayInterface.setCurrencyCode(wallet.getCode());
        }
    }

    @Override
    public void onLoadLimit(float min, float max){
        // The cast truncates, so a minimum of 9.5 becomes 9.
        minLoad = (int)min;
        showSoftKeyboard();
    }

    public boolean isCTAEnabled(){
        // A positive amount alone is not enough; a payment method must also be selected in
        // LoadSelector.
        return loadAmountTextView.getAmountValue() > 0 && LoadSelector.get().getLoadMethod() != null;
    }

    /**
     * It does nothing until setCarouselItems has built refList and the carousel's adapter, and
     * relies on the carousel's selected position indexing into it.
     */
    public void updateCTAButton() {
        if (refList == null) {
            return;
        }
        // Edit mode (deleting cards) dims and disables both buttons, whatever the amount.
        if (carousel.isEditMode()){
            regularCTA.setEnabled(false);
            regularCTA.setAlpha(.5f);
            gPayCTA.setEnabled(false);
            gPayCTA.setAlpha(.5f);

        } else {
            // A baseline that the branches below can override.
            regularCTA.setEnabled(loadAmountTextView.getAmountValue() > 0);
            // Throws if the selected position is outside refList, which holds only if the carousel
            // and refList were built together.
            switch (refList.get(carousel.getSelectedItemPosition())) {
                case BANK:
                    gPayCTA.setVisibility(View.GONE);
                    regularCTA.setVisibility(View.VISIBLE);
                    regularCTA.setText(getString(R.string.See_details));
                    // Bank transfer only opens the details screen, so it is enabled regardless of
                    // the amount.
                    regularCTA.setEnabled(true);
                    regularCTA.setAlpha(1.0f);
                    break;
                case ADD_CARD:
                    gPayCTA.setVisibility(View.GONE);
                    regularCTA.setVisibility(View.VISIBLE);
                    regularCTA.setEnabled(false);
                    regularCTA.setAlpha(.5f);
                    break;
                case G_PAY:
                    // Reselecting the method here lets isCTAEnabled see a method even after a tap
                    // cleared it.
                    LoadSelector.get().setLoadMethod(new StripeAndroidPay());
                    gPayCTA.setVisibility(View.VISIBLE);
                    gPayCTA.setAlpha(isCTAEnabled() ? 1.0f : .5f);
                    gPayCTA.setEnabled(isCTAEnabled());
                    regularCTA.setVisibility(View.GONE);
                    break;
                default:
                    gPayCTA.setVisibility(View.GONE);
                    regularCTA.setVisibility(View.VISIBLE);
                    regularCTA.setText(getString(R.string.load));
                    // For a card, only the alpha follows isCTAEnabled; enabled stays as set above.
                    regularCTA.setAlpha(isCTAEnabled() ? 1.0f : .5f);
                    break;
            }
        }
    }

    @Override
    public void onCards(List<StripeCard> cardList) {
        setCarouselItems(cardList);
        updateCTAButton();
    }

    @Override
    public void onNoCards() {
        // An empty list still yields the bank and add-card entries.
        setCarouselItems(new ArrayList<>());
        updateCTAButton();
    }

    private void setCarouselItems(List<StripeCard> stripeCardList){
        LoadSelector.get().setCards(stripeCardList);
        boolean isAppPayReady = LoadSelector.get().isAppPayReady();
        // The copy lets the Google Pay placeholder be inserted without changing the caller's list.
        cardList = stripeCardList.isEmpty() ? new ArrayList<>() : new ArrayList<>(stripeCardList);
        carouselItemList = new ArrayList<>();
        refList = new ArrayList<>();

        if (isAppPayReady && getAppPreferences().isGooglePayEnabled()){
            CarouselItem gPayItem = new CarouselItem();
            gPayItem.setText(getString(R.string.android_pay));
            // Checked before the placeholder is added, so Google Pay starts selected only when
            // there are no saved cards.
            gPayItem.setSelected(cardList.isEmpty());
            gPayItem.setImage(getCardImage(G_PAY));
            carouselItemList.add(gPayItem); refList.add(G_PAY);

            // Becomes the method unless a default card below overrides it.
            LoadSelector.get().setLoadMethod(new StripeAndroidPay());
            // The placeholder shifts card indexes in cardList by one, matching refList.
            cardList.add(0, new StripeCard());
        }

        if (!stripeCardList.isEmpty()) {
            for (StripeCard card : stripeCardList) {
                CarouselItem item = new CarouselItem();
                item.setText("..." + card.pan);
                item.setSelected(card.defaultCard);
                item.setImage(getCardImage(card.brand));
                item.setErasable(true);
                carouselItemList.add(item); refList.add(card.cardRef);
                // The last card flagged as default wins.
                if (card.defaultCard) LoadSelector.get().setLoadMethod(card);
            }
        }

        CarouselItem item1 = new CarouselItem();
        item1.setText(getString(R.string.action_wallet_load_money_bacs));
        // Checked after the placeholder, so with no cards the bank entry is selected only if
        // Google Pay was not added.
        item1.setSelected(cardList.isEmpty());
        item1.setImage(getCardImage(BANK));
        carouselItemList.add(item1); refList.add(BANK);

        CarouselItem item2 = new CarouselItem();
        item2.setText(getString(R.string.add_new_card));
        item2.setSelected(false);
        item2.setImage(getCardImage(ADD_CARD));
        carouselItemList.add(item2); refList.add(ADD_CARD);

        CarouselInteractionInterface carouselClick = new CarouselInteractionInterface() {
            @Override
            public void positionClicked(int position) {
                // Dispatches on the tapped entry's key.
                switch (refList.get(position)){
                    case BANK:
                        // Bank transfer goes by the selected key, not by a load method.
                        LoadSelector.get().setLoadMethod(null);
                        showMinError();
                        break;
                    case ADD_CARD:
                        LoadSelector.get().setLoadMethod(null);
                        // Request code 2 is handled in onActivityResult.
                        startActivityForResult(new Intent(getContext(), AddCardActivityV2.class), 2);
                        break;
                    case G_PAY:
                        // Nothing to do here; updateCTAButton sets the Google Pay method.
                        break;
                    default:
                        // Same index as refList because of the placeholder alignment.
                        LoadSelector.get().setLoadMethod(cardList.get(position));
                        showMinError();
                        break;
                }
                updateCTAButton();
            }

            @Override
            public void positionLongClicked(int position) {
                // Only saved-card entries can enter delete (edit) mode.
                if (!refList.get(position).equals(G_PAY) && !refList.get(position).equals(BANK) && !refList.get(position).equals(ADD_CARD)){
                    carousel.setEditMode(true);
                    hideKeyboard(loadAmountTextView);
                    // Tapping anywhere on the fragment's root leaves edit mode once; the listener
                    // then removes itself.
                    getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            carousel.setEditMode(false);
                            getView().setOnClickListener(null);
                            showSoftKeyboard();
                        }
                    });
                    updateCTAButton();
                }
            }

            @Override
            public void deleteItem(final int  position) {
                AlertDialog.Builder builder;
                // Uses the Material alert theme where the platform supports it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(getContext());
                }
                builder.setTitle(R.string.delete)
                        .setMessage(R.string.Are_you_sure_delete_card)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The card is looked up with the same position alignment. On error
                                // the message is shown and the carousel leaves edit mode.
                                CalmeRioApp.getInstance().getApiManager().paymentRemoveCard(CalmeRioApp.getInstance().getAppPreferences().getSessionToken(), cardList.get(position).cardRef, new CalmeRioCallback<SimpleResponse>() {
                                    @Override
                                    public void onSuccess(SimpleResponse response) {
                                        // true means no unsaved local card is appended when the
                                        // list is rebuilt.
                                        updateCardList(true);
                                        carousel.setEditMode(false);
                                        showSoftKeyboard();
                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                        getCallback().showErrorString(code, error);
                                        carousel.setEditMode(false);
                                        updateCTAButton();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            // Declining only dismisses the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        };
        // A new adapter replaces the old one on every rebuild.
        carousel.setCarouselAdapter(new CarouselAdapter(getActivity(), carouselItemList, carouselClick));

    }

    /**
     * Any other brand, including the maestro key, gets the small logo.
     */
    private Drawable getCardImage(String bank) {
        Drawable d = getResources().getDrawable(R.drawable.logo_small);
        switch (bank) {
            case MC:
                d = getResources().getDrawable(R.drawable.mastercard);
                break;
            case VISA:
                d = getResources().getDrawable(R.drawable.visa);
                break;
            case BANK:
                d = getResources().getDrawable(R.drawable.bank_transfer);
                break;
            case ADD_CARD:
                d = getResources().getDrawable(R.drawable.new_ring);
                break;
            case G_PAY:
                d = getResources().getDrawable(R.drawable.google_pay);
                break;
        }
        return d;
    }

    private void showMinError(){
        // Example: with minLoad 20 and amount 15, the formatted 20 is shown and the counter grows
        // by one. Amounts of 0 or at least 20 clear the message.
        if (!isMoreThanMinValue() && loadAmountTextView.getAmountValue() > 0) {
            loadAmountViewError.setText(getString(
                    R.string.min_load_value,
                    Utils.formatCurrency(getContext(),
                                         currencySelector.getCurrency().getCode(),
                                         String.valueOf(minLoad),
                                         true,
                                         false)));
            minErrorCount++;
        } else {
            loadAmountViewError.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.regularLoadCTA)
    void onActionButton(){
        showMinError();
        // Until the card list has arrived nothing is selected.
        if (refList == null) {
            return;
        }
        // Bank transfer opens its own screen in the home currency, whatever the amount.
        if (refList.get(carousel.getSelectedItemPosition()).equals(BANK)) {
            startActivity(LoadBacsActivityV2.getStartingIntent(getActivity(), LoadSelector.get().getHomeCurrency().getCode()));
        } else if (isMoreThanMinValue() && LoadSelector.get().getLoadMethod() != null) {

            // The amount is stored for the shared flow before the load starts.
            LoadSelector.get().setAmount(loadAmountTextView.getAmountValue());
            // Only cards load here; Google Pay has its own button.
            if (LoadSelector.get().getLoadMethod() instanceof StripeCard) {
                createLoadAsync((StripeCard) (LoadSelector.get().getLoadMethod()));
            }
        }
    }

    @OnClick(R.id.gPayLoadCTA)
    void onGPayLoad() {
        showMinError();
        // Needs the minimum amount, Google Pay as the selected method, and Google Pay enabled on
        // the interface.
        if (isMoreThanMinValue() && LoadSelector.get().getLoadMethod() instanceof StripeAndroidPay && gPayInterface.isGPayEnabled()){
            value = loadAmountTextView.getAmountValue();
            String currencyCode = currencySelector.getCurrency().getCode();
            LoadSelector.get().setAmount(loadAmountTextView.getAmountValue());
            gPayInterface.requestPayment(value, currencyCode);
        }
    }

    /**
     * Sends the current amount in the home currency for the given card and shows the card spinner
     * until a callback ends it.
     */
    public void createLoadAsync(StripeCard card) {
        final String currencyCode = LoadSelector.get().getHomeCurrency().getCode();
        value = loadAmountTextView.getAmountValue();

        displayCardLoadingAnimation(true);

        getApiManager().stripeLoadCard(getSessionToken(), card.cardRef, currencyCode, value, new CalmeRioApiManager.LoadCardCallback() {
            @Override
            public void onSuccess(SimpleResponse successResponse) {
                paymentMethod = card.brand;
                // An empty redirect URL means no 3-D Secure check; the load is complete, so the
                // balance is refreshed.
                if (TextUtils.isEmpty(successResponse.redirectUrl)) {
                    reloadUserBalanceAndGoToSuccess();
                } else { //3ds case
                    displayCardLoadingAnimation(false);
                    loadThreeDSecurePage(successResponse.redirectUrl);
                }
            }

            @Override
            public void onError(int code, String error) {
                displayCardLoadingAnimation(false);
                // This error logs the event and closes the screen. The error is still reported
                // below.
                if ("unable_to_complete_load".equals(error)){
                    logLoadEvent();
                    getActivity().finish();
                }
                getCallback().showErrorString(code, error);
            }

            @Override
            public void onLoadLimitError(float attemptsLeft, String link, String firstMessage) {
                // Example: attemptsLeft 0 raises maxLoadAttemptsCount, while attemptsLeft 2 raises
                // maxErrorCount.
                if (attemptsLeft == 0) {
                    maxLoadAttemptsCount++;
                } else {
                    maxErrorCount++;
                }
                displayCardLoadingAnimation(false);
                getCallback().onLoadLimitError(attemptsLeft, link, firstMessage);
            }
        });
    }

    /**
     * Both outcomes go to the success page. A failed wallet fetch skips only the active-wallet
     * update.
     */
    protected void reloadUserBalanceAndGoToSuccess() {
        getApiManager().getWallets(getSessionToken(), new CalmeRioCallback<List<Wallet>>() {
            @Override
            public void onSuccess(List<Wallet> response) {
                displayCardLoadingAnimation(false);

                CalmeRioApp.getInstance().setActiveWallets(response);

                getCallback().moveTo(LoadCardActivity.PAGE_SUCCESS);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
                getAppPreferences().setAndroidPayLastLoadMethod(false);
            }

            @Override
            public void onError(int code, String error) {
                displayCardLoadingAnimation(false);
                getCallback().moveTo(LoadCardActivity.PAGE_SUCCESS);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
                getAppPreferences().setAndroidPayLastLoadMethod(false);
            }
        });
    }

    protected void loadThreeDSecurePage(String url) {
        // No page is shown once the host is gone or closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        displayCardLoadingAnimation(true);
        webview.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is checked for a status parameter. super's return value still
                // decides whether the WebView loads it.
                handleRedirect(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner hides after each page finishes loading.
                displayCardLoadingAnimation(false);
            }
        });
        // The 3-D Secure page needs JavaScript enabled.
        webview.getSettings().setJavaScriptEnabled(true);
        // Posts to the redirect URL with an empty body.
        webview.postUrl(url, null);
    }

    protected void handleRedirect(final String url) {
        if (getActivity()!= null && getActivity().isFinishing()){
            return;
        }
        Uri redirectUri = Uri.parse(url);

        if (redirectUri != null) {
            // Example: ?status=succeeded&id=x verifies with id x. A URL without status leaves the
            // WebView open.
            String status = redirectUri.getQueryParameter("status");
            redirectUri.getQueryParameter("authenticated");
            if (!TextUtils.isEmpty(status) && webview != null) {
                // Any non-empty status hides the WebView, but only succeeded and failed trigger
                // further action.
                webview.setVisibility(View.GONE);
                if ("succeeded".equals(status)) {
                    onThreeDSSuccess(redirectUri);
                } else if ("failed".equals(status)) {
                    onThreeDSFailure(redirectUri, "error_code");
                }
            }
        }
    }

    private void onThreeDSFailure(Uri redirectUri, String errorCodeQueryParam) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        // Reads the error code from the redirect's error_code query parameter.
        String errorCode = redirectUri.getQueryParameter(errorCodeQueryParam);
        StripeActivityBase.showErrorStringDialog((BaseActivity) getActivity(), errorCode);
        // Returns to amount entry so the user can retry.
        getCallback().moveTo(LoadCardActivity.PAGE_AMOUNT_ENTRY);
    }

    private void onThreeDSSuccess(Uri redirectUri) {
        // Set before the call so that ending progress cannot hide the verification spinner. Both
        // callbacks clear it.
        mSyncingWithTDS = true;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        displayCardLoadingAnimation(true);
        // The id query parameter names the payment to verify.
        String unique = redirectUri.getQueryParameter("id");
        getApiManager().threeDSVerify(getSessionToken(), unique, new CalmeRioCallback<SimpleResponse>() {

            @Override
            public void onSuccess(SimpleResponse successResponse) {
                mSyncingWithTDS = false;
                displayCardLoadingAnimation(false);

                getCallback().moveTo(LoadCardActivity.PAGE_SUCCESS);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_no_anim);
                getAppPreferences().setAndroidPayLastLoadMethod(false);
            }

            @Override
            public void onError(int code, String error) {
                mSyncingWithTDS = false;
                displayCardLoadingAnimation(false);
                getCallback().showErrorString(code, error);
            }
        });    
    }
    
    public void showProgress(){
        getCallback().showProgress();
    }

    public void hideProgress(){
        if (mSyncingWithTDS){
            return;
        }

        getCallback().hideProgress();
    }

    /**
     * Distinct from request code 2, which onActivityResult uses for the add-card screen.
     */
    public static final int REQUEST_ANDROID_PAY = 5;
    private GooglePayPayment gPayInterface;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // If the new card was not saved, updateCardList appends it locally as the default.
                updateCardList(LoadSelector.get().getLoadMethod().saveCard);
                showSoftKeyboard();

            } else {
                // Canceling selects the first entry (Google Pay if shown, otherwise the first card
                // or Bank).
                carousel.setSelectedItem(0);
                updateCTAButton();
            }
        } else if (requestCode == REQUEST_ANDROID_PAY) {

            if (resultCode == Activity.RESULT_OK) {
                displayCardLoadingAnimation(true);
                PaymentData paymentData = PaymentData.getFromIntent(data);
                // The Google Pay token is parsed as a Stripe token, and its id is sent on.
                Token token = Token.fromString(paymentData.getPaymentMethodToken().getToken());
                String tokenString = token.getId();
                if (!tokenString.isEmpty()) {
                    provideTokenToBackend(tokenString);
                } else {
                    toast("Token invalid");
                    displayCardLoadingAnimation(false);
                }
            } else {
                showSoftKeyboard();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the text from the first card_ in tokenizationData.token up to the next quote.
     * Example: ..."card_abc"... gives card_abc. It returns an empty string if the JSON is null or
     * malformed.
     */
    private String extractTokenFromData(Intent data){

        PaymentData paymentData = PaymentData.getFromIntent(data);
        String information = paymentData.toJson();

        String result = "";
        if (information != null) {
            try {
                JSONObject paymentMethodData = new JSONObject(information)
                    .getJSONObject("paymentMethodData");
                String token = paymentMethodData.getJSONObject("tokenizationData")
                    .getString("token");
                Integer index = token.indexOf("card_");
                result = token.substring(index,  token.indexOf("\"", index));
            } catch (JSONException e) { }
        }
        return result;
    }

    /**
     * Registers the token as a card in the home currency, then loads through the normal card path.
     */
    protected void provideTokenToBackend(String tok){
        getApiManager().paymentCardAdd(getSessionToken(),
                                         tok,
                                         LoadSelector.get().getHomeCurrency().getCode(),
                                         false,
                                         new CalmeRioCallback<StripeCard>() {
                @Override
                public void onSuccess(StripeCard response) {
                    // From here the Google Pay load follows the same 3-D Secure and success
                    // handling as a card.
                    createLoadAsync(response);
                }

                @Override
                public void onError(int code, String error) {
                    displayCardLoadingAnimation(false);
                    showSoftKeyboard();
                    toast(getString(StripeActivityBase.getErrorResId(error)));
                }
            });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads forward to onAttachCommon so the host check runs whichever one the
        // platform invokes.
        onAttachCommon(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachCommon(context);
    }

    @Override
    public void onAttachCommon(Context hookingContext) {
        super.onAttachCommon(hookingContext);
        // Without this interface, the amount and currency updates to the host are skipped.
        if (hookingContext instanceof AndroidPayInterface) {
            mAndroidPayInterface = (AndroidPayInterface) hookingContext;
        }
    }

    @Override
    public void onError(int requestCode, String error){
        getCallback().showErrorString(requestCode, error);
    }

    @Override
    public void onAndroidPayResult(@NonNull BooleanResult result) {
        // Readiness is stored before the refetch so the rebuilt carousel includes or omits the
        // Google Pay entry.
        LoadSelector.get().setAppPayReady(result);
        if (mAndroidPayInterface != null){
            mAndroidPayInterface.onAndroidPayResult(result);
        }
        updateCardList(true);
    }

    @Override
    public void onAndroidPayRefresh() {

    }

    private void updateCardList(boolean saveStatus) {
        CalmeRioApp.getInstance().getApiManager().getCardList(CalmeRioApp.getInstance()
                .getAppPreferences().getSessionToken(), new CalmeRioCallback<StripeCardListResponse>() {

            @Override
            public void onSuccess(StripeCardListResponse response) {
                // A null or incomplete response leaves the carousel unchanged.
                if (response != null && response.data != null && response.data.cards != null) {
                    List<StripeCard> stripeCards = response.data.cards;
                    if (!saveStatus){
                        // Add the unsaved current card locally as the default one
                        StripeCard card = (StripeCard)LoadSelector.get().getLoadMethod();
                        card.defaultCard = true;
                        stripeCards.add(card);
                    }

                    setCarouselItems(stripeCards);
                    updateCTAButton();
                }
            }

            @Override
            public void onError(int code, String error) {
                getCallback().showErrorString(code, error);
            }

        });
    }

    public void setHomeBalance(String balance){
        // Read only by setUI, so a later call does not update the selector.
        mBalance = balance;
    }

    public void hideSoftKeyboard() {
        hideKeyboard(loadAmountTextView);
    }

    private void showSoftKeyboard() {
        // Focus comes first so the keyboard opens for the amount field.
        loadAmountTextView.requestFocus();
        showKeyboard(loadAmountTextView);
    }

    public void setHomeCurrency(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    public void setGooglePay(boolean googlePayEnabled){
        mShowGooglePay = googlePayEnabled;
    }
}
