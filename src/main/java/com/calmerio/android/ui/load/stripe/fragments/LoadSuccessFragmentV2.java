/*
 * Shows the result of a successful card load: it formats the loaded amount in the home currency,
 * converts it into a target currency using cached rates and a fee type from the swap API, and
 * fills a random message from a bundled JSON resource. refresh drives the screen and needs bound
 * views, so onViewCreated binds before calling it. Each button handler logs a Firebase event
 * through one shared bundle, and onDestroyView logs a fallback action when none was logged.
 */
package com.calmerio.android.ui.load.stripe.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.LiveRatesActivity;
import com.calmerio.android.ui.load.stripe.LoadSelector;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Once a card load has been attempted, and resulted in success, this screen is presented to the user.
 */
public class LoadSuccessFragmentV2 extends LoadFragmentBase {
    @Bind(R.id.textViewMessageAmount)
    TextViewSemiBold textViewMessageAmount;
    @Bind(R.id.loadButtonGotoDashboard)
    Button goToDashboardButton;
    @Bind(R.id.loadButtonGotoSwap)
    Button goToSwap;
    @Bind(R.id.textViewConversionValue)
    TextViewSemiBold textViewConversionValue;
    @Bind(R.id.recommendationTitle)
    TextViewSemiBold textViewRecommendationTitle;
    @Bind(R.id.successScreenDelightText)
    TextViewLight successScreenDelightText;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOAD_SUCCESS_V2;
    /**
     * Cached exchange rates, read in onCreateView and used by both the target conversion and the
     * item count.
     */
    private List<Rate> rates;
    /**
     * Set once any CTA event is logged, so onDestroyView does not add the default event.
     */
    private boolean wasEventLogged;
    private final int MINIMUM = 1;
    private final int MAXIMUM = 22;
    /**
     * Placeholders in the localized message: the first takes the item count, the second the emoji.
     */
    private final String FIRST_PARAM = "%1$s";
    private final String SECOND_PARAM = "%2$s";
    /**
     * Stays null until a getSwapAvailable response finds a same-day type; calcSwapFee gets
     * whatever it holds at call time.
     */
    private SmartSwapType smartSwapType = null;
    /**
     * One bundle reused by every log call; each call overwrites the same user-action key.
     */
    private Bundle eventBundle = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rates = getAppPreferences().getRates();
        return inflater.inflate(R.layout.fragment_load_success_v2, null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Binding must come before refresh, which does nothing while textViewMessageAmount is
        // still null.
        ButterKnife.bind(this, rootView);
        FirebaseManager.setScreenName(this.getActivity(), FIREBASE_PAGE_TITLE, null);

        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
        goToDashboardButton.setTypeface(typeFace, Typeface.NORMAL);
        goToSwap.setTypeface(typeFace);

        refresh();
    }

    /**
     * creates the bundle to hold all the parameters required to be logged and logs the same.
     *
     * @param param Denotes the user action logged with the load success event.
     */
    private void logNewCTAPressedEvent(final String param) {
        eventBundle.putString(AppConstants.FirebaseEventNames.LoadSuccessFragment.LOAD_SUCCESS_SUB_EVENT_USER_ACTION, param);
        FirebaseManager.logEvent(AppConstants.FirebaseEventNames.LoadSuccessFragment.LOAD_SUCCESS_EVENT, eventBundle);
        wasEventLogged = true;
    }

    @Override
    public void refresh() {
        super.refresh();

        if (textViewMessageAmount != null) {
            Currency currency = LoadSelector.get().getHomeCurrency();

            if (currency != null) {
                SpannableStringBuilder spannedAmount = SpannableUtils.getSpannableStringBuilder2(Utils.getCurrencySymbol(currency.getCode()), Utils.formatCurrency(this.getContext(), currency.getCode(), LoadSelector.get().getAmount(), true, false), true, true);
                textViewMessageAmount.setText(spannedAmount);
                String currencyCode;
                // Target currency is the user's last swap currency if one is stored; otherwise EUR
                // when loading GBP and GBP for any other currency, so home USD with no history
                // gives GBP.
                if (appPreferences.getLastSwapCurrencyCode(appPreferences.getUser().getEmail()) != null) {
                    currencyCode = appPreferences.getLastSwapCurrencyCode(appPreferences.getUser().getEmail());
                } else {
                    if (currency.getCode().equalsIgnoreCase(AppConstants.CurrencyNames.GBP)) {
                        currencyCode = AppConstants.CurrencyNames.EUR;
                    } else {
                        currencyCode = AppConstants.CurrencyNames.GBP;
                    }
                }


                Currency currencyTo = getCurrencyForCode(currencyCode);

                // The lookup is asynchronous and only stores smartSwapType, so calculateTargetRate
                // below uses the value the field holds now; the new response affects only later
                // refresh calls.
                getSwapAvailable(currency.getCode(), currencyCode, null);

                calculateTargetRate(spannedAmount, currencyTo);

                loadDataForMomentsofDelight();

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        // Leaving without a logged CTA, including via the dashboard button, which logs nothing
        // itself, records the back-to-wallets action.
        if (!wasEventLogged) {
            logNewCTAPressedEvent(AppConstants.FirebaseEventNames.LoadSuccessFragment.PARAMETER_BACK_TO_WALLETS_CTA);
        }
    }

    @OnClick(R.id.loadButtonGotoDashboard)
    void onActionButton() {
        getActivity().finish();
    }

    @OnClick(R.id.loadGoBack)
    void onActionCloseButton() {
        logNewCTAPressedEvent(AppConstants.FirebaseEventNames.LoadSuccessFragment.PARAMETER_BACK_TO_WALLETS_CTA);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_down);
    }

    @OnClick(R.id.loadButtonGotoSwap)
    void onGoToSwap() {
        logNewCTAPressedEvent(AppConstants.FirebaseEventNames.LoadSuccessFragment.PARAMETER_GO_TO_SWAP_CTA);
        Intent createSwapActivity = new Intent(this.getContext(), CreateSwapActivity.class);
        // Passes the loaded amount and its currency to the swap screen; CLEAR_TOP closes
        // activities above an existing CreateSwapActivity in the task, then this host finishes.
        createSwapActivity.putExtra("CURRENCY_VALUE", LoadSelector.get().getAmount());
        createSwapActivity.putExtra("CURRENCY_CODE", LoadSelector.get().getHomeCurrency().getCode());
        createSwapActivity.putExtra("opened_from_load_success", true);
        createSwapActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(createSwapActivity);

        getActivity().finish();
    }

    @OnClick(R.id.loadViewLiveRates)
    void onAddLiveRates() {
        logNewCTAPressedEvent(AppConstants.FirebaseEventNames.LoadSuccessFragment.PARAMETER_LIVE_RATES_CTA);
        CalmeRioApp.getInstance().getAnalyticsManager().event(this.getContext(), "LiveRatesFromLoad", null);

        Intent i = new Intent(this.getContext(), LiveRatesActivity.class);
        String selectedCurrencyCode = LoadSelector.get().getHomeCurrency().getCode();

        Bundle bundle = new Bundle();
        bundle.putString("CurrencyFrom", selectedCurrencyCode);
        // This pair ignores the stored last-swap currency used in refresh: GBP goes to EUR,
        // anything else to GBP.
        String convertedToCurrencyCode = selectedCurrencyCode.equalsIgnoreCase("GBP") ? "EUR" : "GBP";
        bundle.putString("CurrencyTo", convertedToCurrencyCode);

        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public void onPageChange() {
        super.onPageChange();
        CalmeRioApp.getInstance().getAnalyticsManager().event(getActivity(), "LoadComplete", null);
        // Announces the load on the default EventBus for any subscribers.
        EventBus.getDefault().post(new SystemBusEvents.WalletLoaded());

    }

    private void calculateTargetRate(Spannable spannedAmount, Currency targetCurrency) {
        try {
            Currency currencyFrom = LoadSelector.get().getHomeCurrency();
            String sourceCurrencyCode = LoadSelector.get().getHomeCurrency().getCode();
            String targetCurrencyCode = targetCurrency.getCode();
            // The fee comes from the current smartSwapType, possibly null; Calculator combines it
            // with the home currency, target and cached rates.
            Float swapFee = Calculator.calcSwapFee(smartSwapType, false, false);
            final float fromAmount = LoadSelector.get().getAmount();
            double toAmount = Calculator.calculateToAmount(fromAmount, swapFee, currencyFrom, targetCurrency, rates);
            String targetCurrencyFormatedAmount = Utils.formatCurrency(this.getContext(), targetCurrencyCode, (float) toAmount, true, true);

            // Concatenation calls toString on spannedAmount, so the line shows the amount text
            // without its spans.
            textViewConversionValue.setText(spannedAmount + " = " + targetCurrencyFormatedAmount);

            textViewRecommendationTitle.setText(getString(R.string.load_success_recommandation_title, sourceCurrencyCode, targetCurrencyCode));
        } catch (NumberFormatException ex) {
            Timber.w("Issue parseing from amount: " + LoadSelector.get().getAmount() + " error:" + ex.getMessage());
        }
    }

    /**
     * Fetches available swaps for myCurrencyCode, takes the first entry whose code equals
     * currencyTo exactly, then its first type with getDays() == 0, and stores it as smartSwapType.
     * A success with no match leaves the field unchanged; the callback is used only on error, and
     * refresh passes null.
     */
    public void getSwapAvailable(String myCurrencyCode, final String currencyTo, final CalmeRioCallback<List<SmartCurrencyRate>> callback) {
        CalmeRioApp.getInstance().getApiManager().getSwapAvailable(myCurrencyCode, appPreferences.getSessionToken(), new CalmeRioCallback<List<SmartCurrencyRate>>() {
            @Override
            public void onSuccess(List<SmartCurrencyRate> list) {
                if (list != null) {
                    for (SmartCurrencyRate currencyRate : list) {
                        if (currencyRate.getCode().equals(currencyTo)) {
                            for (SmartSwapType type : currencyRate.getTypes()) {
                                if (type.getDays() == 0) {
                                    smartSwapType = type;
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int httpResponseCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(httpResponseCode, errorMessage);
                }
            }
        });
    }

    private int getRandomInteger() {

        // Math.random() is in [0,1); times 21 gives [0,21), truncation gives 0 to 20, plus 1 gives
        // an index from 1 to 21.
        return (int) (Math.random() * (MAXIMUM - MINIMUM)) + MINIMUM;
    }

    private Currency getCurrencyForCode(String currencyCode) {
        Currency currencyFrom = new Currency();
        currencyFrom.setCode(currencyCode);
        return currencyFrom;
    }

    private void loadDataForMomentsofDelight() {
        int randomInteger = getRandomInteger();

        // On failure null is set, which TextView shows as empty.
        successScreenDelightText.setText(getmomentsofDelightText(randomInteger));

    }

    private String getmomentsofDelightText(int randomInteger) {
        String moments = null;
        JSONObject obj = null, message = null;
        JSONArray jsonArray = null;
        try {
            obj = getJsonData();

            jsonArray = obj.getJSONArray("moments");
            int numberofItems = getNumberOfItems(jsonArray, randomInteger);

            message = jsonArray.getJSONObject(randomInteger).getJSONObject("message");

            String emojiCodeFromJson = jsonArray.getJSONObject(randomInteger).getString("emojiCode");

            // The message is picked by the device language code such as "en"; a missing key throws
            // JSONException, leaving moments null.
            moments = message.getString(Locale.getDefault().getLanguage());

            // With a positive count both placeholders are filled; otherwise both are blanked, so
            // "%1$s cups %2$s" becomes " cups ".
            if (numberofItems > 0 && emojiCodeFromJson != null) {
                moments = moments.replace(FIRST_PARAM, numberofItems + "");
                moments = moments.replace(SECOND_PARAM, getEmoji(emojiCodeFromJson));
            } else {
                moments = moments.replace(FIRST_PARAM, "");
                moments = moments.replace(SECOND_PARAM, "");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSON or I/O error, whatever moments held is returned, null if the failure came
        // before the message lookup.
        return moments;
    }

    /**
     * Copies the raw resource byte by byte into memory and parses it; a read or parse error is
     * printed and null returned, while both streams close in finally.
     */
    private JSONObject getJsonData() throws IOException {
        JSONObject json = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Resources resources = getResources();
        InputStream inputStream = resources.openRawResource(R.raw.moments_of_delights);
        int nextByte;

        try {
            nextByte = inputStream.read();

            while (nextByte != -1) {
                outputStream.write(nextByte);
                nextByte = inputStream.read();
            }
            //Store the whole json object in json variable
            json = new JSONObject(outputStream.toString());


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            inputStream.close();
            outputStream.close();
        }

        return json;
    }

    /**
     * Converts the item price into the load currency by dividing by the load-to-item rate, then
     * divides the load amount by it: itemPrice 3.0 at rate 1.5 gives 2.0, so a 10.0 load gives 5.
     * Returns 0 for a non-positive price or amount, or on a JSON error.
     */
    private int getNumberOfItems(JSONArray jsonArray, int momentOfDelight) {
        int numberOfItems = 0;
        try {
            String currencyCode = jsonArray.getJSONObject(momentOfDelight).getString("currencyCode");
            Double itemPrice = jsonArray.getJSONObject(momentOfDelight).getDouble("itemPrice");
            double walletLoadAmount = LoadSelector.get().getAmount();

            if (itemPrice > 0 && walletLoadAmount > 0) {
                Currency loadCurrency = LoadSelector.get().getHomeCurrency();
                Currency itemCurrency = getCurrencyForCode(currencyCode);

                float exchangeRate = Calculator.getExchangeRate(loadCurrency, itemCurrency, rates);
                double calculatedAmont = itemPrice / exchangeRate;

                // A ratio below 0.5 rounds to 0, which blanks the placeholders.
                numberOfItems = (int) Math.round(walletLoadAmount / calculatedAmont);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return numberOfItems;
    }

    private String getEmoji(String emojiCode) {
        // Integer.decode accepts decimal, 0x or # hex and leading-zero octal; toChars yields one
        // or two UTF-16 chars, so "0x41" gives "A".
        return new String(Character.toChars(Integer.decode(emojiCode)));
    }
}
