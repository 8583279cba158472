/*
 * Drives the first step of a currency swap: the user picks a from and a to currency, types an
 * amount and picks a swap type, and the screen shows the converted amount and the rate after fees.
 * A SwapStateMachine, built and started once in refresh with this fragment as its ICreateSwap
 * listener, reports back through the on… callbacks, which fill the spinners, wallets, rates and
 * swap type buttons and then call calcAmount. Currency picks made in SelectCurrencyActivity come
 * back through the shared SwapSelector singleton and are forwarded to the state machine. When
 * validateFrom passes, the create button copies the chosen values into SwapSelector and asks the
 * host to move to step 1.
 */
package com.calmerio.android.ui.swap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SmartCurrencyRate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.ui.load.stripe.textwatcher.DecimalDigitsInputFilter;
import com.calmerio.android.ui.load.stripe.textwatcher.SmartTextWatcher;
import com.calmerio.android.ui.swap.SelectCurrencyActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.swap.swappattern.SwapStateMachine;
import com.calmerio.android.ui.swap.swappattern.SwapUtils;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.ButtonbarLinearLayout;
import com.calmerio.android.ui.views.CurrencySelectionViewV1;
import com.calmerio.android.ui.views.ErrorView;
import com.calmerio.android.ui.views.TiltTextViewV1;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;
import com.calmerio.android.ui.swap.CreateSwapActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Implements ICreateSwap so the state machine built in refresh can call back into it; the fields
 * below hold the current selection between those callbacks and user clicks.
 */
public class CreateSwapFragmentV1 extends FragmentSwapBase implements SwapStateMachine.ICreateSwap {

    /**
     * displaySwapButtons stops adding buttons at the first swap type whose type equals this value,
     * so no type after it gets a button.
     */
    private static final String SMART_SWAP_TYPE_X = "x";

    /**
     * Sent to Firebase as the screen name each time the view is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SWAP_SCREEN;

    @Bind(R.id.createSwapFromSpinner)
    CurrencySelectionViewV1 createSwapFromSpinner;

    @Bind(R.id.errorView)
    ErrorView errorView;

    @Bind(R.id.createSwapFromAmount)
    EditText createSwapFromAmount;

    @Bind(R.id.createSwapToSpinner)
    CurrencySelectionViewV1 createSwapToSpinner;

    @Bind(R.id.createSwapToAmount)
    TextView createSwapToAmount;

    @Bind(R.id.createSwapButton)
    BottomButton createSwapButton;

    @Bind(R.id.createSwapScroll)
    ScrollView createSwapScroll;

    @Bind(R.id.textViewMinLbl)
    TextView textViewMinLbl;

    @Bind(R.id.textViewRateAfterFee)
    TextView textViewRateAfterFee;

    // controls for swap type radio buttons
    @Bind(R.id.swapTypeSegmentGrp)
    ButtonbarLinearLayout buttonbarLinearLayout;

    /**
     * Reset to null in onDestroyView, so the next view's button bar preselects its first button
     * again.
     */
    private SmartSwapType selectedSwapType;
    /**
     * Set only through onCurrencySelected; onFromSelectionChange clears it when the state machine
     * fills the to side with null.
     */
    private Currency selectedCurrenyTo;
    private Currency selectedCurrenyFrom;

    /**
     * Null until onLoadingRates; passed as is to every Calculator conversion.
     */
    private List<Rate> rates;

    /**
     * Comes from the fragment arguments or from onLoadingWallets; bindUI loops over it without a
     * null check, so it must be set before bindUI runs, while validateFrom skips the balance check
     * while it is null.
     */
    List<Wallet> activeWallets;

    /** The from currency code param */
    String fromCurrencyCode;

    /**
     * Built lazily on the first refresh and reused afterwards; the currency change actions depend
     * on it existing.
     */
    private SwapStateMachine mCurrencySelectionCommands;
    /**
     * Kept across view rebuilds so onCreateView can attach the same watcher to a new amount field.
     */
    SmartTextWatcher mAmountTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; a missing key leaves the matching field null, which bindUI and
        // refresh accept.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("fromCurrencyCode")) {
                fromCurrencyCode = args.getString("fromCurrencyCode");
                // The preset from currency is pushed into the shared selector as well as kept as a
                // code for matching against funded wallets in bindUI.
                SwapSelector.get().setSelectedCurrencyFrom(
                        getAppPreferences().getCurrency(fromCurrencyCode));
            }

            if (args.containsKey("activeWallets")) {
                activeWallets = args.getParcelableArrayList("activeWallets");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_swap_v1, container, false);
        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        // each swap type button carries its SmartSwapType as tag
        buttonbarLinearLayout.setOnCheckedChangeListener(new ButtonbarLinearLayout.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int selectedButtonId) {
                // Button ids come from Utils.generateViewId in createSwapButtons, and the tag
                // holds the SmartSwapType set there, so the cast only holds for buttons built by
                // that method.
                TiltTextViewV1 button = (TiltTextViewV1) buttonbarLinearLayout.findViewById(selectedButtonId);
                SmartSwapType swapType = (SmartSwapType) button.getTag();
                onTypeSelected(swapType);
            }
        });

        // On the first view this creates and starts the state machine; on a rebuilt view it only
        // shows the keyboard.
        refresh();

        // Replaces any filters the layout set on the amount field.
        createSwapFromAmount.setFilters(new InputFilter[] {
                new DecimalDigitsInputFilter(8, 2) });
        // A rebuilt view gets the watcher that bindUI created for the first one.
        if (mAmountTextWatcher != null) {
            createSwapFromAmount.addTextChangedListener(mAmountTextWatcher);
        }
        return view;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mCurrencySelectionCommands == null) {
            // The from currency is looked up from the argument code, which may be null when no
            // preset was passed.
            mCurrencySelectionCommands = new SwapStateMachine(CalmeRioApp.getInstance(),
                    SwapUtils.findCurrencyByCode(fromCurrencyCode), null, false, this);

            mCurrencySelectionCommands.start();
        } else {
            // The machine already exists, so loading is not repeated.
            showKeyboard();
        }
    }

    @OnClick(R.id.createSwapButton)
    public void createSwapButtonClick() {

        // Nothing is written to SwapSelector unless every check in validateFrom passes, so a
        // failed click leaves the shared state as it was.
        if (validateFrom()) {
            hideKeyboard();

            Float amount = Utils.getAsFloat(createSwapFromAmount.getText().toString());

            SwapSelector.get()
                    .setSelectedCurrencyFrom(selectedCurrenyFrom);
            SwapSelector.get()
                    .setSelectedCurrencyTo(selectedCurrenyTo);
            SwapSelector.get().setAmount(amount);
            SwapSelector.get().setSelectedSwapType(selectedSwapType);

            // The to amount is parsed back from the label, so it is the two decimal text
            // calcAmount displayed, or 0.00 when the calculation could not run.
            SwapSelector.get()
                    .setToAmount(Calculator.convertToFloatFormat(createSwapToAmount.getText().toString()));

            SwapSelector.get()
                    .setFromBalanceText(createSwapFromSpinner.getBalanceText());

            // Hands control to the host, which reads the values just written to SwapSelector.
            getSwapCallback().onMoveTo(1);
        }
    }

    /**
     * Recalculates the to amount for the new fee, then marks the selected flag on the current
     * rate's type list.
     */
    private void onTypeSelected(SmartSwapType swapType) {
        selectedSwapType = swapType;

        Timber.d("swap type selected: " + selectedSwapType);
        if (selectedSwapType != null) {
            calcAmount(createSwapFromAmount.getText());
        }

        SmartCurrencyRate smartCurrencyRate = SwapSelector.get().getCurrentSmartCurrencyRate();
        if (smartCurrencyRate != null) {
            for (int i = 0; i < smartCurrencyRate.getTypes().size(); i++) {
                SmartSwapType swapType1 = smartCurrencyRate.getTypes().get(i);
                // Compares by reference, so only the same SmartSwapType instance held in the
                // current rate's list is marked; every other entry is cleared.
                swapType1.setSelected(swapType1 == swapType);
            }
        }
    }

    /**
     * Builds one equally weighted button per swap type with a fresh view id and the type as its
     * tag.
     */
    private TiltTextViewV1 createSwapButtons(SmartSwapType swapType) {

        int styles = R.style.SwapRadioStyle;
        TiltTextViewV1 retval = new TiltTextViewV1(getContext(), null, styles);
        retval.setId(Utils.generateViewId());

        retval.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        retval.setGravity(Gravity.CENTER);
        retval.setEnabled(true);
        retval.setTag(swapType);
        retval.setClickable(true);

        // Only 0, 3 and 7 days get a caption and a fee rate; any other day count yields a button
        // with neither.
        if (swapType.getDays() == 0) {
            retval.setCaptionText(getString(R.string.radio_swap_type_immediate));
            retval.setRate(swapType.getFees());
        } else if (swapType.getDays() == 3) {
            retval.setCaptionText(getString(R.string.radio_swap_type_3day));
            retval.setRate(swapType.getFees());
        } else if (swapType.getDays() == 7) {
            retval.setCaptionText(getString(R.string.radio_swap_type_7day));
            retval.setRate(swapType.getFees());
        }

        return retval;
    }

    /**
     * Clears the old buttons first so switching rate sets never stacks buttons; a null rate leaves
     * the bar empty.
     */
    private void setSmartCurrencyRate(SmartCurrencyRate smartCurrencyRate) {
        buttonbarLinearLayout.removeAllViews();

        if (smartCurrencyRate == null) {
            return;
        }

        displaySwapButtons(smartCurrencyRate);

        // Recalculates only when a type is selected, since calcAmount needs a fee.
        if (selectedSwapType != null) {
            calcAmount(createSwapFromAmount.getText());
        }
    }

    private void displaySwapButtons(SmartCurrencyRate smartCurrencyRate) {
        for (int i = 0; i < smartCurrencyRate.getTypes().size(); i++) {
            SmartSwapType swapType = smartCurrencyRate.getTypes().get(i);
            // Returns instead of skipping, so types listed after this one never appear.
            if (swapType.getType().equals(SMART_SWAP_TYPE_X)) {
                return;
            }
            TiltTextViewV1 button = createSwapButtons(swapType);
            buttonbarLinearLayout.addView(button);
            preselectSwapTypeButton(swapType, button);
        }
    }

    /**
     * With no type selected yet the first button built is selected and its type becomes current;
     * later buttons then go through the matching branch against that type.
     */
    private void preselectSwapTypeButton(SmartSwapType swapType, TiltTextViewV1 button) {
        if (selectedSwapType != null) {
            String seletedType = Integer.toString(selectedSwapType.getDays());
            String currentButtonType = button.getCaptionText().toString();

            // && binds tighter than ||, so a button matches when its caption contains the day
            // count as text, or when the day count is 0 and the caption is now in any case; for
            // example 7 days gives "7", matching a caption that contains 7.
            if (currentButtonType.contains(seletedType) || seletedType.equals(Integer.toString(0))
                    && currentButtonType.equalsIgnoreCase("now")) {
                button.setSelected(true);

                onTypeSelected(swapType);
            }
        } else {
            button.setSelected(true);
            selectedSwapType = swapType;

            onTypeSelected(swapType);
        }
    }

    /**
     * Attaches the amount watcher once, reveals the form and builds the list of from currencies
     * the user can pick from.
     */
    private void bindUI() {

        if (mAmountTextWatcher == null) {
            mAmountTextWatcher = new SmartTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    calcAmount(createSwapFromAmount.getText());
                }
            };

            createSwapFromAmount.addTextChangedListener(mAmountTextWatcher);
        }

        createSwapScroll.setVisibility(View.VISIBLE);
        createSwapFromSpinner.setClickable(true);
        buttonbarLinearLayout.setVisibility(View.VISIBLE);

        AppPreferences pref = CalmeRioApp.getInstance().getAppPreferences();
        List<Currency> currencies = pref.getCurrencies();

        // This full list is replaced below by the funded currencies, which is what the selector
        // holds when bindUI returns.
        SwapSelector.get().setActiveFromCurrencies(currencies);

        // filter the currencies shown in the select from to those that have a non zero balance
        List<Currency> activeFromCurrencies = new ArrayList<>(activeWallets.size());
        // A wallet counts only when its balance parses to a positive number and its currency code
        // is known to the preferences; a balance of 0 or one that getAsFloat returns null for is
        // left out.
        for (int i = 0; i <  activeWallets.size(); i++) {
            Wallet wallet = activeWallets.get(i);

            Float balance = Utils.getAsFloat(wallet.getBalance());
            if (balance != null && balance > 0) {
                Currency currency = pref.getCurrency(wallet.getCurrencyCode());
                if (currency != null) {
                    // only bother with non zero balances
                    activeFromCurrencies.add(currency);
                }
            }
        }

        // look up the preset from currency among those that have a balance
        Currency fromCurrency = null;
        if (!TextUtils.isEmpty(fromCurrencyCode)) {
            // There is no break, so if several currencies share the code the last one wins.
            for (int i = 0; i < activeFromCurrencies.size(); i++) {
                Currency currency = activeFromCurrencies.get(i);
                if (fromCurrencyCode.equals(currency.getCode())) {
                    fromCurrency = currency;
                }
            }
        }

        SwapSelector.get().setActiveFromCurrencies(activeFromCurrencies);
        // The preset is applied only when its currency has a positive balance; otherwise the from
        // spinner is left as the state machine filled it.
        if (!TextUtils.isEmpty(fromCurrencyCode) && fromCurrency != null) {
            Timber.d("prepopulating selectedCurrenyFrom with " + fromCurrencyCode);

            createSwapFromSpinner.setCurrency(fromCurrency);
            onCurrencySelected(false, pref.getCurrency(fromCurrencyCode));
        }
    }

    /**
     * Clears both amounts and the to currency so no stale conversion remains.
     */
    void onFromSelectionChange() {
        createSwapFromAmount.setText("");
        createSwapToAmount.setText("");
        selectedCurrenyTo = null;
    }

    @OnClick(R.id.createSwapFromSpinner)
    void onCreateSwapFromSpinner() {

        hideKeyboard();

        Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);

        // These flags tell the shared selector which side is being picked; the from-changed flag
        // is reset before the picker opens.
        SwapSelector.get().setCurrencyToMode(false);
        SwapSelector.get().setFromChanged(false);

        // The pick returns through onActivityResult, which reads it from SwapSelector rather than
        // from the result intent.
        startActivityForResult(intent, CreateSwapActivity.REQUEST_CURRENCY_SELECTION_FROM);
    }

    @OnClick(R.id.createSwapToSpinner)
    void onCreateSwapToSpinner() {

        hideKeyboard();

        Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
        // The to picker sets only the mode flag and leaves the from-changed flag untouched.
        SwapSelector.get().setCurrencyToMode(true);

        startActivityForResult(intent, CreateSwapActivity.REQUEST_CURRENCY_SELECTION_TO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the current selection stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CreateSwapActivity.REQUEST_CURRENCY_SELECTION_FROM) {
                onCurrencyChangeActionFrom(SwapSelector.get().getSelectedCurrencyFrom());

                // The new from currency is also saved as the preferred currency code.
                getAppPreferences().setCurrencyCode(SwapSelector.get().getSelectedCurrencyFrom());
            } else if (requestCode == CreateSwapActivity.REQUEST_CURRENCY_SELECTION_TO) {
                onCurrencyChangeActionTo(SwapSelector.get().getSelectedCurrencyTo());
            }
        }
    }

    /** Validates the amount, the selected currencies, the available balance and the minimum swap. */
    private boolean validateFrom() {

        if (Calculator.calcSwapFee(selectedSwapType, false, false) == null) {
            return false;
        }

        if (!Validator.validateNotEmpty(createSwapFromAmount.getText(), createSwapFromAmount, 0)) {
            return false;
        } else if (!Validator
                .validateIsCurrency(createSwapFromAmount.getText(), createSwapFromAmount, 0)) {
            return false;
        } else if (selectedCurrenyTo == null || selectedCurrenyTo.isEmpty()) {
            showSnack(createSwapScroll, getString(R.string.msg_error_create_swap_choose_cur_to));
            return false;
        } else if (selectedCurrenyFrom == null || selectedCurrenyFrom.isEmpty()) {
            showSnack(createSwapScroll, getString(R.string.msg_error_create_swap_choose_cur_from));
            return false;
        } else if (selectedCurrenyFrom.equals(selectedCurrenyTo)) {
            showSnack(createSwapScroll, getString(R.string.msg_error_create_swap_choose_cur_different));
            return false;
        }

        Float amount = Utils.getAsFloat(createSwapFromAmount.getText().toString());

        // the balance is only checked once the wallets have loaded
        if (activeWallets != null) {
            boolean ok = false;
            // Finds the wallet for the from currency; for example a balance of 50 against an
            // amount of 80 shows the insufficient balance message with 50 formatted in that
            // currency.
            for (Wallet wallet : activeWallets) {
                if (wallet.getCurrencyCode().equals(selectedCurrenyFrom.getCode())) {
                    ok = true;
                    Float balance = Utils.getAsFloat(wallet.getBalance());
                    if (balance == null) {
                        showSnack(createSwapScroll, getString(R.string.msg_error_create_swap_no_balance,
                                selectedCurrenyFrom.getName()));
                        return false;
                    }

                    if (balance < amount) {
                        String balanceAmount = Utils
                                .formatCurrency(getActivity(), selectedCurrenyFrom.getCode(), balance,
                                        true, true);

                        showSnack(createSwapScroll, getString(R.string.msg_error_create_swap_insufficent_balance,
                                balanceAmount, selectedCurrenyFrom.getName()));
                        return false;
                    }

                    break;
                }
            }

            // No wallet for the from currency at all is reported as no balance.
            if (!ok) {
                showSnack(createSwapScroll,
                        getString(R.string.msg_error_create_swap_no_balance, selectedCurrenyFrom.getName()));
                return false;
            }
        }

        Float minSwap = Utils.getAsFloat(selectedCurrenyFrom.getMinSwap());

        // A minimum that parses and is zero or more is enforced by validateMinValue, which also
        // shows the message; a missing or negative minimum passes.
        if (minSwap != null && minSwap >= 0) {
            String minSwapFormatted = Utils.formatCurrency(getActivity(), selectedCurrenyFrom.getCode(),
                    minSwap, true, true);

            String msg = getString(R.string.msg_form_input_below_min_swap, selectedCurrenyFrom.getCode(),
                    minSwapFormatted);

            return Validator.validateMinValue(createSwapFromAmount.getText(), createSwapFromAmount,
                    minSwap, msg);
        } else {
            return true;
        }
    }

    /**
     * Returns the formatted balance of the wallet in the to currency, or null when wallets are not
     * loaded or none matches. It assumes selectedCurrenyTo is set, which holds because the only
     * caller sets it from a non-null currency first.
     */
    String getBalanceInSelectedToCurrency() {

        if (selectedCurrenyTo.getCode() == null) {
            return null;
        }

        if (activeWallets == null) {
            return null;
        }

        for (Wallet wallet : activeWallets) {
            if (wallet.getCurrencyCode().equals(selectedCurrenyTo.getCode())) {

                return Utils.formatCurrency(getActivity(), selectedCurrenyTo.getCode(),
                        wallet.getBalance(), true, true);
            }
        }

        return null;
    }

    /**
     * Stores the chosen currency, shows its balance on the matching spinner and recalculates the
     * to amount.
     */
    private void onCurrencySelected(boolean to, Currency currency) {
        if (to) {
            this.selectedCurrenyTo = currency;
            Timber.d("selectedCurrenyTo set to :" + this.selectedCurrenyTo);
            createSwapToSpinner.setBalance(getBalanceInSelectedToCurrency());
        } else {
            this.selectedCurrenyFrom = currency;
            Timber.d("selectedCurrenyFrom set to :" + this.selectedCurrenyFrom);
            // The from balance comes from the base class helper, given the active wallets.
            createSwapFromSpinner.setBalance(
                    getBalanceInSelectedFromCurrency(selectedCurrenyFrom.getCode(),
                            activeWallets));
        }

        calcAmount(createSwapFromAmount.getText());
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Uses the amount field's window token, so it works even when another view has focus.
        inputManager.hideSoftInputFromWindow(createSwapFromAmount.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Toggles rather than shows, so a keyboard that is already open would close.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Computes the to amount only when the text, both currencies and the fee are present;
     * otherwise, or on a parse error, the label falls back to 0.00. Either way the rate after fees
     * is refreshed.
     */
    private void calcAmount(CharSequence text) {

        Float swapFeeInPercent = Calculator.calcSwapFee(selectedSwapType, false, false);

        if (!TextUtils.isEmpty(text) && selectedCurrenyFrom != null &&
                !selectedCurrenyFrom.isEmpty()
                && selectedCurrenyTo != null && !selectedCurrenyTo.isEmpty()
                && swapFeeInPercent != null) {
            try {

                // The fee percentage, both currencies and the loaded rates go to Calculator, and
                // the result is shown with two decimals.
                double amount = Calculator.calculateToAmount(text.toString(),
                        swapFeeInPercent, selectedCurrenyFrom, selectedCurrenyTo,
                        rates);
                createSwapToAmount.setText(Utils.format(amount, 2));

                updateRateAfterFee(text);

                // Returns early so the fallback below does not overwrite the computed amount.
                return;
            } catch (NumberFormatException ex) {
                Timber.w("issue parseing from amount: " + text + " error:" + ex
                        .getMessage());
            }
        }

        Timber.d("calcAmount called but missing value meant the calc never happened");

        // Both branches write 0.00; with a to currency selected it is written only while the
        // fragment is attached.
        if (selectedCurrenyTo != null && !selectedCurrenyTo.isEmpty()) {
            if (getActivity() != null) {
                createSwapToAmount.setText("0.00");
            }
        } else {
            createSwapToAmount.setText("0.00");

        }

        updateRateAfterFee("" + text);
    }

    /**
     * Shows the rate after fees for one unit of the from currency and stores it and the commission
     * in SwapSelector; when either currency or the fee is missing the label keeps its old text.
     */
    private void updateRateAfterFee(CharSequence text) {

        Float swapFeeInPercent = Calculator.calcSwapFee(selectedSwapType, false, false);

        // With no amount typed, the rate is worked out for an amount of 1.0 so the label still has
        // a value.
        if (TextUtils.isEmpty(text)) {
            text = "1.0";
        }

        if (selectedCurrenyFrom != null && !selectedCurrenyFrom.isEmpty()
                && selectedCurrenyTo != null && !selectedCurrenyTo.isEmpty()
                && swapFeeInPercent != null) {
            Timber.d("calc1-------------");
            String amountFrom = selectedCurrenyFrom.getSymbol() + "1";

            // The rate comes from the to amount for the typed amount divided out by Calculator
            // against that amount, so it includes the fee.
            double rateAfterFees = Calculator.calculateRateAfterFees(Calculator.calculateToAmount("" + text,
                    swapFeeInPercent, selectedCurrenyFrom, selectedCurrenyTo, rates), "" + text );

            // Shown with four decimals, giving text of the form from-symbol 1 = to-symbol X.XXXX.
            String amountTo = selectedCurrenyTo.getSymbol() + Utils.format(rateAfterFees, 4);

            textViewRateAfterFee.setText(getString(R.string.swap_details_rate_after_fees, amountFrom, amountTo));

            double feeInCurrency = Calculator.calculateCommissionFee("" + text, swapFeeInPercent, selectedCurrenyFrom, selectedCurrenyTo, rates);

            // Stored as from=to so later steps can reuse the same text without recalculating.
            SwapSelector.get().setRateAfterFees(amountFrom + "=" + amountTo);
            SwapSelector.get().setCommissionCharges(feeInCurrency);
        }
    }

    @Override
    public void handleAPIError(final int code, String errorText,
            View view, final Runnable refresh) {
        // Skips errors arriving after the fragment is detached or its activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Only code 500 is handled here, with a generic create swap message when APIErrors has no
        // user text; every other code goes to the base class.
        if (500 == code) {
            String userError = APIErrors.getUserErrorMessage(getActivity(), code, errorText);

            if (TextUtils.isEmpty(userError)) {
                // fall back to a generic create swap error
                userError = getString(R.string.msg_error_create_swap);
            }

            showSnack(createSwapScroll, userError);
        } else {
            super.handleAPIError(code, errorText, view, refresh);
        }
    }

    @Override
    public void onLoadLimits(int dailyAmount, int monthlyAmount) {
    }

    /**
     * Fills the from spinner and the minimum label; the to spinner is enabled only while a from
     * currency is set.
     */
    @Override
    public void onFillingFromCurrency(Currency currency) {

        if (isFinishing()) {
            return;
        }

        createSwapFromSpinner.setCurrency(currency);

        if (currency != null) {
            textViewMinLbl.setText(getString(R.string.min_swap_label,
                    Utils.formatCurrency(getActivity(), currency.getCode(), currency.getMinSwap(),
                            true, false)));

            onCurrencySelected(false, currency);
        }

        createSwapToSpinner.setEnabled(currency != null);
    }

    /**
     * A null to currency clears both amounts and the stored to currency.
     */
    @Override
    public void onFillingToCurrency(Currency currency) {

        if (isFinishing()) {
            return;
        }

        createSwapToSpinner.setCurrency(currency);

        if (currency != null) {
            onCurrencySelected(true, currency);
        } else {
            onFromSelectionChange();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onChangingSwapTypes(SmartCurrencyRate rates) {

        if (isFinishing()) {
            return;
        }

        // The shared helper is updated with these rates before the buttons are rebuilt.
        SwapUtils.setSmartCurrencyRate(rates, 0);
        setSmartCurrencyRate(rates);
    }

    @Override
    public void onLoadingWallets(List<Wallet> wallets) {
        // Stored before the finishing check, so validateFrom can use the wallets even when the
        // form is not rebuilt.
        this.activeWallets = wallets;

        if (isFinishing()) {
            return;
        }

        this.bindUI();
    }

    /**
     * Stores the rates and refreshes the rate label for the current amount, skipped while
     * finishing.
     */
    @Override
    public void onLoadingRates(List<Rate> rates) {

        if (isFinishing()) {
            return;
        }

        this.rates = rates;

        updateRateAfterFee(createSwapFromAmount.getText());
    }

    private void onCurrencyChangeActionFrom(Currency currency) {
        // the state machine reports the results back through the ICreateSwap callbacks
        mCurrencySelectionCommands.executeFromChange(currency);
    }

    private void onCurrencyChangeActionTo(Currency currency) {
        mCurrencySelectionCommands.executeToChange(currency);
    }

    /**
     * Any message code other than -2 shows a generic toast first; in every case the host activity
     * is then finished.
     */
    @Override
    public void onError(int message, String data) {
        if (isFinishing()) {
            return;
        }

        if (-2 != message) {
            Toast.makeText(getActivity(),
                    getString(R.string.msg_error_unknown), Toast.LENGTH_SHORT).show();
        }

        // close the activity hosting this fragment
        getActivity().finish();
    }

    /**
     * Unbinds the views and clears the swap type; the watcher and state machine are kept for the
     * next view.
     */
    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        selectedSwapType = null;

        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "createSwap";
    }
}
