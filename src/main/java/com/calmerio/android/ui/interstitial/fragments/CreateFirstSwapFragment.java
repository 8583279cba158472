/*
 * Builds the first-swap form, where the user enters an amount in a "from" currency, picks a "to"
 * currency and a swap type, and sees the converted amount and rate after fees. A SwapStateMachine
 * loads currencies, rates and swap types and reports back through the ICreateSwap callbacks. Those
 * callbacks write the choices into the SwapSelector singleton and into this fragment's own copies.
 * Any change of amount, currency or type re-runs calcAmount. Load limits are fetched whenever a
 * "from" currency is set, and the action button validates the form against them before moving the
 * swap flow to page 2.
 */
package com.calmerio.android.ui.interstitial.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.LoadLimit;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.signup.LoadStatus;
import com.calmerio.android.ui.load.stripe.LoadSelector;
import com.calmerio.android.ui.swap.SelectCurrencyActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.fragments.FragmentSwapBase;
import com.calmerio.android.ui.swap.swappattern.SwapStateMachine;
import com.calmerio.android.ui.swap.swappattern.SwapUtils;
import com.calmerio.android.ui.views.AmountEditViewV1;
import com.calmerio.android.ui.views.ButtonbarLinearLayout;
import com.calmerio.android.ui.views.CurrencySelectionViewNoCaption;
import com.calmerio.android.ui.views.TiltTextView;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

import java.util.List;

import timber.log.Timber;

public class CreateFirstSwapFragment extends FragmentSwapBase implements SwapStateMachine.ICreateSwap, TextWatcher {

    /**
     * Swap types with this type code get no segment button in setSmartCurrencyRate.
     */
    public static String SMART_SWAP_TYPE_X = "x";

    @Bind(R.id.swapTypeSegmentGrp)
    ButtonbarLinearLayout buttonbarLinearLayout;

    @Bind(R.id.createSwapFromSpinner)
    AmountEditViewV1 createSwapFromSpinner;

    @Bind(R.id.createSwapToSpinner)
    CurrencySelectionViewNoCaption createSwapToSpinner;

    @Bind(R.id.createSwapRateAfterFees)
    TextView createSwapRateAfterFees;

    @Bind(R.id.createSwapToAmountLbl)
    TextView createSwapToAmountLbl;

    @Bind(R.id.createSwapToAmount)
    TextView createSwapToAmount;

    @Bind(R.id.rateContainer)
    View rateContainer;

    @Bind(R.id.buttonGetTravelMoney)
    View snackBarAnchor;

    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.MAKE_FIRST_SWAP;
    /**
     * These copies are set only through onCurrencySelected and onFromSelectionChange and are read
     * by calcAmount and validateFrom, while SwapSelector holds the values the rest of the flow
     * sees.
     */
    private Currency selectedCurrenyFrom;
    private Currency selectedCurrenyTo;
    private SmartSwapType selectedSwapType;
    /**
     * Supplied by onLoadingRates and passed unchanged to Calculator.calculateToAmount, so it is
     * null until the state machine delivers rates.
     */
    private List<Rate> rates;
    private SwapStateMachine mCurrencySelectionCommands;

    /**
     * Defaults used by validateFrom until onLoadLimits or a limits request replaces them; a failed
     * request leaves the last values in place.
     */
    private int maxLoad = 3000;
    private int minLoad = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here; the fragment framework adds it to the container.
        View v = inflater.inflate(R.layout.fragment_first_swap, container, false);
        // Bind view widgets
        ButterKnife.bind(this, v);

        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        //Reset any previous swap objects
        SwapSelector.get().reset();

        // The machine is created after the reset and given this fragment as its listener, so its
        // callbacks fill a freshly cleared SwapSelector.
        mCurrencySelectionCommands = new SwapStateMachine(CalmeRioApp.getInstance(), null, null, true, this);
        mCurrencySelectionCommands.start();

        buttonbarLinearLayout.setOnCheckedChangeListener(new ButtonbarLinearLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkId) {
                // Each segment button carries its SmartSwapType as its tag, set in
                // createSwapTypeRadioButton, so the checked id maps straight back to a type.
                final TiltTextView btn = (TiltTextView) buttonbarLinearLayout.findViewById(checkId);
                onTypeSelected((SmartSwapType) btn.getTag());
            }
        });

        // Each edit of the amount reaches afterTextChanged and recomputes the "to" amount.
        createSwapFromSpinner.addTextWatcher(this);

        return v;
    }

    @Override
    public void refresh() {
        super.refresh();
        //Set the Selected Method to null
        LoadSelector.get().setLoadMethod(null);
        refreshUser();
        if(createSwapFromSpinner != null) {
            createSwapFromSpinner.setHintText();
        }
    }

    /**
     * Stores the type and recomputes the amount, then marks only this exact instance as selected
     * in the current SmartCurrencyRate, comparing by identity. For types [a, b, c], tapping b
     * leaves a false, b true and c false, so a later rebuild in setSmartCurrencyRate restores b.
     */
    private void onTypeSelected(SmartSwapType type) {
        selectedSwapType = type;
        selectedSwapType.setSelected(true);
        Timber.d("swap type selected: " + selectedSwapType);
        if (selectedSwapType != null) {
            calcAmount(createSwapFromSpinner.getText());
        }

        SmartCurrencyRate smartCurrencyRate = SwapSelector.get().getCurrentSmartCurrencyRate();
        if (smartCurrencyRate != null) {
            for (int index = 0; index < smartCurrencyRate.getTypes().size(); index++) {
                SmartSwapType swapType = smartCurrencyRate.getTypes().get(index);
                swapType.setSelected(swapType == type);
            }
        }
    }

    @Override
    public void onShowLoading() {
        showLoading(true);
    }

    @Override
    public void onEndLoading() {
        showLoading(false);
    }

    /**
     * The currency goes into SwapSelector before the limits request because getStripeLimits and
     * getWorldPayLimits read its code from there. A null currency requests no limits and disables
     * the "to" picker.
     */
    @Override
    public void onFillingFromCurrency(Currency currency) {
        SwapSelector.get().setSelectedCurrencyFrom(currency);

        if (currency != null) {
            getLoadLimits();
        }

        // The limits request above is sent even when the fragment is finishing, but the views are
        // not touched.
        if (isFinishing()) return;

        createSwapFromSpinner.setCurrency(currency);

        if(currency != null) {
            onCurrencySelected(false, currency);
            createSwapFromSpinner.setCurrency(currency);
        }

        createSwapToSpinner.setEnabled(currency != null);
    }

    /**
     * Only the "to" side resets its label. Either side recomputes with the current amount text.
     */
    private void onCurrencySelected(boolean isToCurrency, Currency currency) {

        if (isToCurrency) {
            selectedCurrenyTo = currency;
            Timber.d("selectedCurrenyTo set to :" + selectedCurrenyTo);
            createSwapToAmountLbl.setText(getString(R.string.create_swap_amount_to_label));
        }
        else {
            selectedCurrenyFrom = currency;
        }

        calcAmount(createSwapFromSpinner.getText());
    }

    /**
     * Computes the "to" amount only when the amount text is non-empty, both currencies are set and
     * non-empty, and the selected type yields a fee. It then shows the amount formatted in the
     * "to" currency's code, along with the rate after fees to 4 decimal places. Otherwise it shows
     * zero.
     */
    private void calcAmount(String fromString) {

        Float smartFees = Calculator.calcSwapFee(selectedSwapType, false, false);

        if (!TextUtils.isEmpty(fromString) &&
                selectedCurrenyFrom != null && !selectedCurrenyFrom.isEmpty() &&
                selectedCurrenyTo != null && !selectedCurrenyTo.isEmpty() &&
                smartFees != null ) {
            try {

                // A NumberFormatException while turning fromString into a number skips the return
                // below and ends in the zero display.
                double total = Calculator.calculateToAmount(fromString, smartFees, selectedCurrenyFrom, selectedCurrenyTo, rates);
                String formattedCurrencyToAmount = Utils.formatCurrency(getContext(), selectedCurrenyTo.getCode(), (float) total, true, true);
                // The formatted "to" amount is kept in SwapSelector as well as shown on screen.
                SwapSelector.get().setToCurrencyAsString(formattedCurrencyToAmount);

                createSwapToAmount.setText(formattedCurrencyToAmount);

                double ratesAfterFees = Calculator.calculateRateAfterFees(total, fromString);
                createSwapRateAfterFees.setText(getString(R.string.swap_details_rate_after_fees_old, Utils.format(ratesAfterFees, 4)));
                return;
            } catch (NumberFormatException e) {
                Timber.w("issue parseing from amount: " + fromString + " error:" + e.getMessage());
            }
        }

        // Missing or unparsable input: show zero amounts
        Timber.d("calcAmount called but missing value meant the calc never happened");

        // With a "to" currency the zero is formatted in that currency's code; without one, the
        // literal "0.00" is shown.
        if(selectedCurrenyTo != null && !selectedCurrenyTo.isEmpty()) {
            String formattedCurrencyToAmount = Utils.formatCurrency(getContext(), selectedCurrenyTo.getCode(), 0f, true, false);

            createSwapToAmount.setText(formattedCurrencyToAmount);
        }
        else {
            createSwapToAmount.setText("0.00");
        }

        createSwapRateAfterFees.setText(getString(R.string.swap_details_rate_after_fees_old, Utils.format(0f, 4)));
    }

    /**
     * Runs when the "to" currency is cleared, blanking the "to" side so validateFrom asks for a
     * "to" currency again.
     */
    private void onFromSelectionChange() {
        createSwapToAmountLbl.setText(R.string.create_swap_amount_to_label);
        createSwapToAmount.setText("0.00");
        selectedCurrenyTo = null;
    }

    /**
     * The state machine passes the minimum first and the maximum second.
     */
    @Override
    public void onLoadLimits(int minLoad, int maxLoad) {
        this.maxLoad = maxLoad;
        this.minLoad = minLoad;
    }

    /**
     * The isStripeON preference picks which endpoint supplies the limits. Both replies arrive
     * asynchronously and overwrite minLoad and maxLoad, so validation that runs before a reply
     * uses the previous values.
     */
    private void getLoadLimits() {
        if (getAppPreferences().isStripeON()) {
            getStripeLimits();
        } else {
            getWorldPayLimits();
        }
    }

    private void getStripeLimits() {
        // This relies on onFillingFromCurrency having stored a non-null "from" currency in
        // SwapSelector just before the call.
        CalmeRioApp.getInstance().getApiManager().getStripeLoadLimits(
                getSessionToken(),
                SwapSelector.get().getSelectedCurrencyFrom().getCode(),
                new CalmeRioCallback<LoadLimit>() {
                    @Override
                    public void onSuccess(LoadLimit limits) {
                        if (limits != null) {
                            // The int cast drops any fractional part of the limit.
                            CreateFirstSwapFragment.this.maxLoad = (int) limits.max;
                            CreateFirstSwapFragment.this.minLoad = (int) limits.min;
                        }
                    }

                    // Errors are ignored, so the earlier limits stay in force.
                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    private void getWorldPayLimits() {
        CalmeRioApp.getInstance().getApiManager().getLoadStatus(
                CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                SwapSelector.get().getSelectedCurrencyFrom().getCode(),
                new CalmeRioCallback<LoadStatus>() {
                    @Override
                    public void onSuccess(LoadStatus status) {
                        if (status != null) {
                            // Set min and max load limits
                            CreateFirstSwapFragment.this.maxLoad = (int) status.limits.max;
                            CreateFirstSwapFragment.this.minLoad = (int) status.limits.min;
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
    }

    @Override
    public void onFillingToCurrency(Currency currency) {
        // The currency is stored even when the fragment is finishing, though the views are then
        // left alone.
        SwapSelector.get().setSelectedCurrencyTo(currency);

        if (isFinishing()) return;

        createSwapToSpinner.setCurrency(currency);

        // A null currency clears the "to" side instead of recomputing.
        if (currency != null) {
            onCurrencySelected(true, currency);
        }
        else {
            onFromSelectionChange();
        }

    }


    @Override
    public void onChangingSwapTypes(SmartCurrencyRate smartCurrencyRate) {

        // A finishing fragment neither updates SwapUtils nor rebuilds the buttons.
        if (isFinishing()) return;

        SwapUtils.setSmartCurrencyRate(smartCurrencyRate, 0);

        setSmartCurrencyRate(smartCurrencyRate);
    }

    /**
     * Clears the segment group first, so a null rate leaves no type buttons. It adds one button
     * per type except code "x" and adopts a type flagged as selected as selectedSwapType; if
     * several are flagged the last one wins, and if none is flagged the previous selection is
     * kept.
     */
    private void setSmartCurrencyRate(SmartCurrencyRate smartCurrencyRate) {

        buttonbarLinearLayout.removeAllViews();

        if (smartCurrencyRate == null) return;

        int index = 0;
        for (SmartSwapType r : smartCurrencyRate.getTypes()) {
            SmartSwapType smartSwapType = smartCurrencyRate.getTypes().get(index);

            if (!r.getType().equals(SMART_SWAP_TYPE_X)) {
                final TiltTextView radioButton = createSwapTypeRadioButton(smartSwapType);
                buttonbarLinearLayout.addView(radioButton);

                radioButton.setSelected(smartSwapType.isSelected());

                if (smartSwapType.isSelected()) {
                    selectedSwapType = smartSwapType;
                }
            }

            index++;
        }
    }

    /**
     * Builds one segment button tagged with its type. Only 0, 3 and 7 days get a caption and fee
     * rate; a type with any other day count is still added, but with neither.
     */
    private TiltTextView createSwapTypeRadioButton(SmartSwapType smartCurrencyRate) {
        TiltTextView radioButton = new TiltTextView(getContext(), null, R.style.SwapRadioStyle);
        // A generated id is needed because the checked-change listener finds the button by id.
        radioButton.setId(Utils.generateViewId());
        // A weight of 1 on every button splits the group's width equally among them.
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setEnabled(true);
        radioButton.setTag(smartCurrencyRate);
        radioButton.setClickable(true);

        if (smartCurrencyRate.getDays() == 0) {
            radioButton.setCaptionText(getString(R.string.radio_swap_type_immediate));
            radioButton.setRate(smartCurrencyRate.getFees());
        }
        else if (smartCurrencyRate.getDays() == 3) {
            radioButton.setCaptionText(getString(R.string.in_3_days));
            radioButton.setRate(smartCurrencyRate.getFees());
        }
        else if (smartCurrencyRate.getDays() == 7) {
            radioButton.setCaptionText(getString(R.string.in_7_days));
            radioButton.setRate(smartCurrencyRate.getFees());
        }

        return radioButton;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.createSwapToSpinner)
    void onCreateSwapToSpinner() {
        // The picker is told to choose a "to" currency through SwapSelector, and its choice is
        // read back from there in onActivityResult under request code 2.
        Intent intent = new Intent(getContext(), SelectCurrencyActivity.class);
        SwapSelector.get().setCurrencyToMode(true);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onLoadingWallets(List<Wallet> availableWallets) {
        if (isFinishing()) return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and the intent data are not checked; the choice stored in SwapSelector,
        // possibly unchanged, is handed to the state machine either way.
        super.onActivityResult(requestCode, resultCode, data);

        // 1: "from" currency chooser, 2: "to" currency chooser
        if (requestCode == 1) {
            onCurrencyChangeActionFrom(SwapSelector.get().getSelectedCurrencyFrom());
        }
        else if (requestCode == 2) {
            onCurrencyChangeActionTo(SwapSelector.get().getSelectedCurrencyTo());
        }
    }

    private void onCurrencyChangeActionFrom(Currency currency) {
        mCurrencySelectionCommands.executeFromChange(currency);
    }

    private void onCurrencyChangeActionTo(Currency currency) {

        mCurrencySelectionCommands.executeToChange(currency);
    }

    @Override
    public void onLoadingRates(List<Rate> rates) {

        // Rates that arrive while the fragment is finishing are dropped.
        if (isFinishing()) return;

        this.rates = rates;
    }

    @Override
    public void onError(int errorCode, String message) {
        if (isFinishing()) return;

        // Error code -2 is silent; every other code shows the same generic toast, whatever the
        // message.
        if (-2 != errorCode) {
            Toast.makeText(getContext(), getString(R.string.msg_error_unknown), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Passes the whole current text, so each keystroke recomputes from scratch.
        calcAmount(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @OnClick(R.id.buttonGetTravelMoney)
    void onGetMyTravelMoney() {
        // Only a valid form moves the swap flow to page 2 and hides the keyboard.
        if (validateFrom()) {
            getSwapCallback().onMoveTo(2);
            createSwapFromSpinner.hideKeyboard();
        }
    }

    /**
     * Checks in order: a fee for the selected type, a non-empty amount, and an amount in currency
     * format. It then stores the type and amount in SwapSelector, even if the currency checks
     * after that fail. Next it checks that the "to" and "from" currencies are chosen and differ,
     * and that the amount lies within minLoad and maxLoad. Each currency problem shows its own
     * snack on snackBarAnchor.
     */
    private boolean validateFrom() {
        Float smartFees = Calculator.calcSwapFee(selectedSwapType, false, false);

        boolean isValid = true;
        if (smartFees == null) {
            // failed to fetch rate from server
            isValid = false;
        }

        EditText etAmount = createSwapFromSpinner.getEditText();
        if (isValid && !Validator.validateNotEmpty(etAmount.getText(), etAmount, 0))
            isValid = false;

        if (isValid && !Validator.validateIsCurrency(etAmount.getText(), etAmount, 0))
            isValid = false;

        if (!isValid)
            return false;

        SwapSelector.get().setSelectedSwapType(selectedSwapType);
        SwapSelector.get().setAmount(createSwapFromSpinner.getAmount());

        if (selectedCurrenyTo != null && !selectedCurrenyTo.isEmpty()) {

            if (selectedCurrenyFrom != null && !selectedCurrenyFrom.isEmpty()) {
                if (selectedCurrenyFrom.equals(selectedCurrenyTo)) {
                    isValid = false;

                    showSnack(snackBarAnchor, getString(R.string.msg_error_create_swap_choose_cur_different));
                } else {
                    if (!Validator.validateMinValue(etAmount.getEditableText(), etAmount, minLoad, R.string.error_min_load_amount))
                        isValid = false;

                    // The isValid guard skips the maximum check once the minimum check has failed.
                    if (isValid && !Validator.validateMaxValue(etAmount.getEditableText(), etAmount, maxLoad, R.string.error_max_load_amount))
                        isValid = false;

                }
            } else {
                isValid = false;
                showSnack(snackBarAnchor, getString(R.string.msg_error_create_swap_choose_cur_from));
            }

        } else {
            isValid = false;
            showSnack(snackBarAnchor, getString(R.string.msg_error_create_swap_choose_cur_to));
        }


        return isValid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, so callbacks that arrive later must not touch them.
        ButterKnife.unbind(this);
    }

}
