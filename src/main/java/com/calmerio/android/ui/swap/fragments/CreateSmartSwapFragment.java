/*
 * Runs the smart swap screen in one of two modes, chosen in onCreate by whether a SmartSwap was
 * passed in arguments: an editable form for creating a swap, or a read-only view of an existing
 * one. Both modes keep the from/to currencies and amounts in the shared SwapSelector singleton.
 * Edit dialogs write into it, and refreshScreenData reads it back to compute rates and present
 * versus target amounts with Calculator. updateSmartSwapButton recomputes whether the start button
 * is active after each change. onClickSmartSwap sends the request through the app's API manager
 * and reports success to the host activity through SmartSwapPopupListener, which onAttach stores.
 */
package com.calmerio.android.ui.swap.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.SmartSwapType;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.walletactivities.SmartSwap;
import com.calmerio.android.ui.load.stripe.textwatcher.DecimalDigitsInputFilter;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.swap.SelectCurrencyActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.CurrencySelectionView;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.ui.views.TextViewSemiBold;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.DateTimeUtil;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class CreateSmartSwapFragment extends FragmentSwapBase {

    /**
     * Argument keys. newInstance writes only SMART_SWAP_KEY; onCreate reads the other two only
     * when arguments exist without a smart swap.
     */
    private final static String FROM_CURRENCY_CODE_KEY = "fromCurrencyCode";
    private final static String ACTIVE_WALLETS_KEY = "activeWallets";
    private final static String SMART_SWAP_KEY = "smartswap_selected";
    private List<Rate> rates;
    private List<Wallet> activeWallets;
    private SmartSwapType selectedSwapType;
    private TextViewLight minimumSwapAmountLabel;
    private CurrencySelectionView dialogCurrencySelectionView;
    private EditText dialogEditAmount;
    private TextView dialogTextViewRate;
    /**
     * temporalCurrency, temporalAmount and temporalToCurrency hold the SwapSelector values taken
     * when an edit dialog opens, so Cancel can restore them and onActivityResult can resolve
     * currency clashes.
     */
    private Currency temporalCurrency;
    private float temporalAmount;
    private Currency temporalToCurrency;
    /**
     * Fee from Calculator for the selected swap type. It feeds getToAmount, getFromAmount and the
     * before-fee rate sent to the server.
     */
    private float swapFee;
    private Button buttonDone;
    private SmartSwap smartSwap;
    /**
     * Rate implied by the user's chosen from and target amounts. Its before-fee counterpart below
     * is the rate sent in the create request.
     */
    private double userRateAfterFees;
    private double userRateBeforeFees;
    private String presentAmount;
    private Dialog dialog;
    /**
     * Rate after fees for converting 100 units at current rates, shown as the present rate.
     */
    private double baseRateAfterFees;
    /**
     * Sent as the auto-swap flag in the create request. Only the creation-mode toggle listener
     * updates it.
     */
    private boolean isAutoSwapToggleChecked = false;
    private boolean openedFromActivitiesList;
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SMART_SWAP_SCREEN;

    /**
     * Set in onAttach only when the host is CreateSwapActivity; cleared in onDetach.
     */
    private SmartSwapPopupListener smartswapCompletedInterface;

    @Bind(R.id.textViewFrom)
    TextViewLight textViewFrom;
    @Bind(R.id.textViewTo)
    TextViewLight textViewTo;
    @Bind(R.id.textViewDate)
    TextViewLight textViewDate;
    @Bind(R.id.autoSwapToggle)
    SwitchCompat autoSwapToggle;
    @Bind(R.id.buttonStartSmartSwap)
    AppCompatButtonStandard buttonStartSmartSwap;
    @Bind(R.id.buttonCancelSmartSwap)
    AppCompatButtonStandard buttonCancelSmartSwap;
    @Bind(R.id.imageViewQuestionMark)
    ImageView imageViewQuestionMark;
    @Bind(R.id.emptyRelativeLayout)
    RelativeLayout emptyRelativeLayout;
    @Bind(R.id.textDescription)
    TextViewSemiBold textDescription;
    @Bind(R.id.defaultRelativeLayout)
    RelativeLayout defaultRelativeLayout;
    @Bind(R.id.textPresentAmount)
    TextViewSemiBold textPresentAmount;
    @Bind(R.id.textPresentRateAfterFee)
    TextViewLight textPresentRateAfterFee;
    @Bind(R.id.textTargetAmount)
    TextViewSemiBold textTargetAmount;
    @Bind(R.id.textTargetRateAfterFee)
    TextViewLight textTargetRateAfterFee;
    @Bind(R.id.textTargetDifference)
    TextViewSemiBold textTargetDifference;
    @Bind(R.id.textViewNeedHelpSmartSwap)
    TextViewLight textViewNeedHelpSmartSwap;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    /**
     * True until data is first shown. refreshScreenData swaps the layouts once and clears it;
     * onSwapPageChange sets it back to true.
     */
    private boolean isScreenPristine = true;

    public CreateSmartSwapFragment() {
    }

    /**
     * With a null smartSwap no arguments are set, so onCreate leaves openedFromActivitiesList
     * false and the screen opens in creation mode.
     */
    public static CreateSmartSwapFragment newInstance(SmartSwap smartSwap) {
        CreateSmartSwapFragment fragment = new CreateSmartSwapFragment();
        if (smartSwap != null) {
            Bundle args = new Bundle();
            args.putParcelable(SMART_SWAP_KEY, smartSwap);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // A non-null SmartSwap selects the read-only mode. Otherwise the optional
            // from-currency code and wallet list are read from the same bundle.
            smartSwap = args.getParcelable(SMART_SWAP_KEY);
            if(smartSwap != null) {
                openedFromActivitiesList = true;
            }
            else {
                openedFromActivitiesList = false;
                Bundle data = getArguments();
                if (data != null) {
                    if (data.containsKey(FROM_CURRENCY_CODE_KEY)) {
                        String currencyCode = data.getString(FROM_CURRENCY_CODE_KEY);
                        Currency currency = getAppPreferences().getCurrency(currencyCode);
                        // Preloads the from currency into the shared selector so dialogs and
                        // labels start from it.
                        SwapSelector.get().setSelectedCurrencyFrom(currency);
                    }
                    if (data.containsKey(ACTIVE_WALLETS_KEY)) {
                        // Wallet list used to show balances in the edit dialogs; it stays null
                        // when the key is absent.
                        activeWallets = data.getParcelableArrayList(ACTIVE_WALLETS_KEY);

                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding must come before any bound field is touched below.
        View rootView = inflater.inflate(R.layout.fragment_create_smart_swap, container, false);
        ButterKnife.bind(this, rootView);

        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        // SDK 22 and lower, that is Android 5.1 and older, get a different description text.
        if(Build.VERSION.SDK_INT <= 22) {
            textDescription.setText(R.string.make_your_selection_os_5_1);
        }
        // The two weights share the screen: 0.25 and 0.75 when showing an existing swap, 0.15 and
        // 0.85 when creating one. Each pair sums to 1.
        LinearLayout.LayoutParams scrollViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, openedFromActivitiesList ? 0.25f : 0.15f);
        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, openedFromActivitiesList ? 0.75f : 0.85f);

        scrollView.setLayoutParams(scrollViewParam);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        // Rates are cached here for getToAmount and getFromAmount; newer rates are not picked up
        // until the view is recreated.
        rates = getAppPreferences().getRates();

        // The read-only setup runs only if the SmartSwap is present, which onCreate already
        // guaranteed for this mode.
        if (openedFromActivitiesList)
        {
            if(smartSwap != null) {
                initFromActivitiesUI();
            }
        }
        else
        {
            initFromCreateSwapUI();
        }

        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Returns the swap pager to its first page and clears the user rate so a later page change
     * starts from zero.
     */
    @Override
    public void goBack(){
        getSwapCallback().onMoveTo(0);
        userRateAfterFees = 0;
    }

    /**
     * Fills the shared selector from the stored SmartSwap, then shows it read-only. The swap type
     * is looked up by the target currency, and the fee is computed before refreshScreenData uses
     * it.
     */
    private void initFromActivitiesUI()
    {
        SwapSelector ss = SwapSelector.get();
        selectedSwapType = getAppPreferences().findSmartSwapType(smartSwap.getCurrencyTo());
        swapFee = Calculator.calcSwapFee(selectedSwapType, false, false);
        // Run first so the date label becomes fully opaque; in this mode the date is set from the
        // stored swap rather than picked.
        changeToDirtyScreen();

        ss.setSelectedCurrencyFrom(getAppPreferences().getCurrency(smartSwap.getCurrencyFrom()));
        ss.setSelectedCurrencyTo(getAppPreferences().getCurrency(smartSwap.getCurrencyTo()));
        ss.setAmount((float) smartSwap.getFromAmount());
        ss.setToAmount((float) smartSwap.getTargetAmount());
        textViewDate.setText(DateTimeUtil.cancelSmartSwapFormat(smartSwap.getExpiryDate()));
        // setChecked runs before the listener is attached, so the colours are applied directly
        // here.
        setToggleBtnColour(smartSwap.isExecuteOnExpiry());
        autoSwapToggle.setChecked(smartSwap.isExecuteOnExpiry());
        // The toggle is shown but cannot be changed in this mode. Its listener only recolours it
        // if the state changes programmatically.
        autoSwapToggle.setClickable(false);
        autoSwapToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleBtnColour(isChecked);
            }
        });

        // The start button is greyed out; onClickSmartSwap also does nothing in this mode.
        buttonStartSmartSwap.setTextColor(getResources().getColor(R.color.unselected_dot_plus));
        // A swap whose status is "executed" can no longer be cancelled, so its cancel button is
        // disabled.
        if(smartSwap.getStatus().equals("executed"))
        {
            buttonCancelSmartSwap.setEnable(false);
        }
        textViewNeedHelpSmartSwap.setVisibility(View.GONE);
        // Derives every label from the selector values written just above.
        refreshScreenData();
    }

    private void initFromCreateSwapUI()
    {
        // Creation mode has no cancel action but offers the help link.
        buttonCancelSmartSwap.setVisibility(View.GONE);
        textViewNeedHelpSmartSwap.setVisibility(View.VISIBLE);
        // Auto-swap starts on; page changes keep whatever the user chose after that.
        autoSwapToggle.setChecked(true);
        isAutoSwapToggleChecked = true;
        autoSwapToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setToggleBtnColour(isChecked);
                // Keeps the flag sent in the create request in step with the switch and rechecks
                // whether the start button may be active.
                isAutoSwapToggleChecked = isChecked;
                updateSmartSwapButton();
            }
        });
    }

    @Override
    protected void onSwapPageChange() {
        // Each time the page changes, the swap type and fee are re-read from the selector, since
        // another page may have changed the currencies.
        selectedSwapType = SwapSelector.get().getSelectedSwapType();
        swapFee = Calculator.calcSwapFee(selectedSwapType, false, false);
        userRateAfterFees = 0;
        isScreenPristine = true;

        // A non-zero from amount means the form already has data to show. Otherwise both amount
        // labels show the "+tap" placeholder and the empty layout replaces the data layout.
        if (SwapSelector.get().getAmount() != 0) {
            presentAmount = getAmountToString(SwapSelector.get().getSelectedCurrencyTo(), SwapSelector.get().getToAmount());
            userRateAfterFees = baseRateAfterFees;
            refreshScreenData();
        }
        else {
            textViewFrom.setText("+tap");
            textViewTo.setText("+tap");
            emptyRelativeLayout.setVisibility(View.VISIBLE);
            defaultRelativeLayout.setVisibility(View.GONE);
        }
        // The switch keeps its checked state across page changes; only its colours are redrawn
        // here, and the start button is refreshed below.
        setToggleBtnColour(autoSwapToggle.isChecked());
        updateSmartSwapButton();
    }

    /**
     * Builds a new dialog each time, for the from amount (true) or the target amount (false). The
     * shared dialog fields are reassigned so later callbacks act on this dialog.
     */
    private void initSmartSwapEditDialog(final boolean isFromAmount) {
        dialog = this.getDialog();
        dialog.setContentView(R.layout.smartswapedit_dialog);

        dialogCurrencySelectionView = (CurrencySelectionView) dialog.findViewById(R.id.createSwapFromSpinner);
        dialogEditAmount = (EditText) dialog.findViewById(R.id.editSmartSwapAmount);
        dialogTextViewRate = (TextView) dialog.findViewById(R.id.textViewRate);
        minimumSwapAmountLabel = (TextViewLight) dialog.findViewById(R.id.minimumSwapAmountLabel);
        LinearLayout currentRateLayout = (LinearLayout) dialog.findViewById(R.id.currentRate);
        buttonDone = (Button) dialog.findViewById(R.id.buttonDone);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);

        dialogCurrencySelectionView.setClickable(true);

        // The current-rate row appears only in the target-amount dialog.
        currentRateLayout.setVisibility(isFromAmount ? View.GONE : View.VISIBLE);
        dialogEditAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(8, 2) });

        if (isFromAmount) {
            // In the from dialog Done starts disabled. The text watcher enables it only while the
            // typed text passes Validator and meets the from currency's minimum. The target dialog
            // has no such gating; only validate() applies there.
            setButtonEnabledOrDisabled(buttonDone, false);
            displayFromDefaultCurrencyInDialog();
            dialogEditAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (buttonDone != null && isSwapAmountAboveMinimum(s.toString())) {
                        setButtonEnabledOrDisabled(buttonDone, true);
                    }
                    else {
                        setButtonEnabledOrDisabled(buttonDone, false);
                    }
                }

                @Override
                public void afterTextChanged(Editable editText) {
                    // Fires after every text change, so each keystroke logs one analytics event.
                    FirebaseManager.logEvent(AppConstants.FirebaseEventNames.SwapPage.SMART_SWAP_ENTERED_AMOUNT_EVENT, null);
                }
            });
        }
        else {
            displayToDefaultCurrencyInDialog();
        }

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens for empty or non-positive input. Otherwise the keyboard is
                // hidden before the dialog closes, and the entered value is applied to the
                // selector.
                if (validate()) {
                    hideKeyboard(dialogEditAmount);
                    dialog.cancel();
                    if (isFromAmount) {
                        setFromCurrencyClickEvent();
                    }
                    else {
                        setToCurrencyClickEvent();
                    }
                }
            }

            // Stores the typed target amount. If no from amount exists yet, one is derived
            // backwards from the target. Otherwise the current conversion of the from amount is
            // compared with the target. Example: from 100 converts to 85.00 now; a target of 80 is
            // below that, so the old target is restored and the error popup shown; a target of 90
            // is accepted.
            private void setToCurrencyClickEvent() {
                SwapSelector.get().setToAmount(Float.valueOf(dialogEditAmount.getText().toString()));
                if (SwapSelector.get().getAmount() == 0) {
                    SwapSelector.get().setAmount(getFromAmount());
                    refreshScreenData();
                    updateSmartSwapButton();
                } else {
                    presentAmount = Utils.format(getToAmount(SwapSelector.get().getAmount()), 2);
                    if (Float.parseFloat(presentAmount) > SwapSelector.get().getToAmount()) {
                        // temporalAmount still holds the target amount captured when this dialog
                        // opened.
                        SwapSelector.get().setToAmount(temporalAmount);
                        initAlertDialog();
                    }
                    else {
                        refreshScreenData();
                        updateSmartSwapButton();
                    }
                }
            }

            // Stores the typed from amount and sets the target to its current conversion rounded
            // to two decimals. The difference label then shows the try-updating text until the
            // target is raised.
            private void setFromCurrencyClickEvent() {
                SwapSelector.get().setAmount(Float.valueOf(dialogEditAmount.getText().toString()));
                SwapSelector.get().setToAmount(Float.parseFloat(Utils.format(getToAmount(SwapSelector.get().getAmount()), 2)));
                refreshScreenData();
                updateSmartSwapButton();
            }
        });

        // The from dialog restores both currencies because picking a currency may have swapped the
        // target currency; the target dialog restores only its own amount and currency.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(dialogEditAmount);
                dialog.cancel();
                if(isFromAmount) {
                    SwapSelector.get().setAmount(temporalAmount);
                    SwapSelector.get().setSelectedCurrencyFrom(temporalCurrency);
                    SwapSelector.get().setSelectedCurrencyTo(temporalToCurrency);
                }
                else{
                    SwapSelector.get().setToAmount(temporalAmount);
                    SwapSelector.get().setSelectedCurrencyTo(temporalCurrency);
                }
            }
        });
        buttonDone.setAllCaps(false);
        buttonCancel.setAllCaps(false);
        // Puts the cursor after any prefilled amount.
        dialogEditAmount.setSelection(dialogEditAmount.length());
        showKeyboard(dialogEditAmount);
        dialog.show();
    }

    /**
     * Fades the button to 30% opacity and ignores taps instead of disabling it, so it stays in its
     * normal drawn state.
     */
    private void setButtonEnabledOrDisabled(Button button, boolean enabled) {
        button.setAlpha(enabled ? 1 : 0.3f);
        button.setClickable(enabled);
    }

    /**
     * The calendar passed in is tomorrow, and it also serves as the minimum date, so earlier days
     * cannot be picked.
     */
    private void initDatePickerDialog(final Calendar calendar) {
        dialog = this.getDialog();
        dialog.setContentView(R.layout.datepicker_dialog);

        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        datePicker.setMinDate(calendar.getTimeInMillis());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonDone = (Button) dialog.findViewById(R.id.buttonDone);

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth();
                int year = datePicker.getYear();
                // Only the date fields change; the time of day from Calendar.getInstance is kept.
                calendar.set(year, month, day);
                // The formatted label is the only place the chosen date is kept. onClickSmartSwap
                // parses it back from this text.
                textViewDate.setText(DateTimeUtil.getSmartSwapDateString(calendar));
                dialog.dismiss();
                updateSmartSwapButton();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the target amount is not above the current conversion; OK only closes it.
     */
    private void initAlertDialog() {
        dialog = this.getDialog();
        dialog.setContentView(R.layout.error_popup);
        Button ok = (Button) dialog.findViewById(R.id.buttonOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initQuestionMarkPopup(){
        // Help popup for auto-swap, shown through the fragment manager under this class's name as
        // tag.
        new CustomDialogFragment.CustomDialogFragmentBuilder().setDialogId(1)
                .setTitle(R.string.auto_swap)
                .setTitleTextColor(R.color.graph)
                .setContentText(R.string.auto_swap_popup)
                .setImage(R.drawable.autoswap_pic)
                .setPrimaryBtnText(R.string.autoswap_got_it)
                .setPrimaryBtnBackgroundResource(R.drawable.button_background_dcolor_teal1_round)
                .build().show(getFragmentManager(), CreateSmartSwapFragment.class.getName());
    }

    /**
     * Takes a copy of the from currency, amount and target currency before editing. The target
     * currency is included because picking a from currency equal to it makes onActivityResult swap
     * the two.
     */
    private void displayFromDefaultCurrencyInDialog() {
        SwapSelector ss = SwapSelector.get();
        temporalCurrency = ss.getSelectedCurrencyFrom();
        temporalAmount = ss.getAmount();
        temporalToCurrency = ss.getSelectedCurrencyTo();

        minimumSwapAmountLabel.setVisibility(View.VISIBLE);
        setMinimumAmountLabelValue(ss);

        // A zero amount shows an empty field rather than a formatted 0. Other amounts are
        // formatted to two decimals and passed through Utils.comaReplace, as validate() does
        // before parsing.
        dialogEditAmount.setText(ss.getAmount() == 0 ? "" : Utils.comaReplace(Utils.format(ss.getAmount(), 2)));
        dialogCurrencySelectionView.setCurrency(ss.getSelectedCurrencyFrom());
        dialogCurrencySelectionView.setBalance(getBalanceInSelectedFromCurrency(ss.getSelectedCurrencyFrom().getCode(), activeWallets));
        dialogCurrencySelectionView.setBalanceAndPiggyIconTransparency(1);

        // Opens the currency list in from mode over the user's wallets; onActivityResult handles
        // the result under REQUEST_CURRENCY_SELECTION_FROM.
        dialogCurrencySelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(dialogEditAmount);
                Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
                intent.putExtra("typeFromList", "typeWallet");
                SwapSelector.get().setCurrencyToMode(false);
                SwapSelector.get().setFromChanged(false);
                startActivityForResult(intent, CreateSwapActivity.REQUEST_CURRENCY_SELECTION_FROM);
            }
        });
    }

    private void setMinimumAmountLabelValue(SwapSelector ss) {
        // The minimum comes from the selected from currency, so it is refreshed after a new from
        // currency is picked.
        minimumSwapAmountLabel.setText(getString(R.string.min_swap_label, Utils.formatCurrency(getActivity(), ss.getSelectedCurrencyFrom().getCode(), ss.getSelectedCurrencyFrom().getMinSwap(), true, false)));
    }

    private void displayToDefaultCurrencyInDialog() {
        SwapSelector ss = SwapSelector.get();
        temporalCurrency = ss.getSelectedCurrencyTo();
        temporalAmount = ss.getToAmount();

        // INVISIBLE rather than GONE keeps the label's space, so both dialog variants share the
        // same layout.
        minimumSwapAmountLabel.setVisibility(View.INVISIBLE);

        dialogEditAmount.setText(ss.getToAmount() == 0 ? "" : Utils.comaReplace(Utils.format(ss.getToAmount(), 2)));
        dialogCurrencySelectionView.setCurrency(ss.getSelectedCurrencyTo());
        dialogCurrencySelectionView.setBalance(getBalanceInSelectedFromCurrency(ss.getSelectedCurrencyTo().getCode(), activeWallets));
        // The displayed rate comes from converting 100 units of the from currency at current rates
        // and fee.
        double rate = Calculator.calculateRateAfterFees(getToAmount(100.0f), "100.00");
        dialogTextViewRate.setText(getRateFormatted(rate));
        dialogCurrencySelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(dialogEditAmount);
                Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
                SwapSelector.get().setCurrencyToMode(true);
                startActivityForResult(intent, CreateSwapActivity.REQUEST_CURRENCY_SELECTION_TO);
            }
        });
    }

    /**
     * The start button becomes active only when the from, target and date labels all pass
     * Validator.validateAmount and the from amount meets the currency minimum. Otherwise it stays
     * non-clickable and greyed.
     */
    private void updateSmartSwapButton() {
        SwapSelector ss = SwapSelector.get();
        boolean isValidFromAmount = Validator.validateAmount(textViewFrom.getText().toString());
        boolean isAboveMinimum = ss != null && isSwapAmountAboveMinimum(ss.getAmount());
        boolean isValidToAmount = Validator.validateAmount(textViewTo.getText().toString());
        boolean isValidDate = Validator.validateAmount(textViewDate.getText().toString());

        if (isValidFromAmount && isAboveMinimum && isValidToAmount && isValidDate)
        {
            buttonStartSmartSwap.setClickable(true);
            buttonStartSmartSwap.setTextColor(getResources().getColor(R.color.dcolor_teal1));
        } else {
            buttonStartSmartSwap.setClickable(false);
            buttonStartSmartSwap.setTextColor(getResources().getColor(R.color.unselected_dot_plus));
        }
    }

    /**
     * A missing or negative minimum always passes. An amount equal to the minimum passes.
     */
    private boolean isSwapAmountAboveMinimum(float amount) {
        // Example with a minimum of 10: 9.99 fails and 10.00 passes.
        Float minSwapAmount = Utils.getAsFloat(SwapSelector.get().getSelectedCurrencyFrom().getMinSwap());
        return minSwapAmount == null || minSwapAmount < 0 || amount >= minSwapAmount;
    }

    /**
     * Text variant used while typing. Invalid or unparseable text fails. With a minimum of 10,
     * "12.5" passes and "abc" fails.
     */
    private boolean isSwapAmountAboveMinimum(String amount) {
        if (!Validator.validateAmount(amount)) return false;

        Float minSwapAmount = Utils.getAsFloat(SwapSelector.get().getSelectedCurrencyFrom().getMinSwap());

        Float enteredAmount;
        try {
            enteredAmount = Float.parseFloat(amount);
        }
        catch (Exception e) {
            return false;
        }

        return minSwapAmount == null || minSwapAmount < 0 || enteredAmount >= minSwapAmount;
    }

    /**
     * Recomputes everything from the selector. The user rate comes from the chosen amounts, the
     * before-fee rate from that and the fee, and the base rate from a 100-unit conversion. The
     * present amount is formatted to two decimals and parsed back, so both the present label and
     * the difference use the rounded value.
     */
    private void refreshScreenData()
    {
        if (isScreenPristine)
            changeToDirtyScreen();

        SwapSelector ss = SwapSelector.get();
        textViewFrom.setText(getAmountToString(ss.getSelectedCurrencyFrom(), ss.getAmount()));
        textViewTo.setText(getAmountToString(ss.getSelectedCurrencyTo(), ss.getToAmount()));
        userRateAfterFees = Calculator.calculateRateAfterFees(ss.getToAmount(), ss.getAmount());
        userRateBeforeFees = Calculator.getRateBeforeFees(userRateAfterFees, swapFee);
        baseRateAfterFees = Calculator.calculateRateAfterFees(getToAmount(100.0f), "100.00");
        presentAmount = Utils.format(getToAmount(ss.getAmount()), 2);
        textPresentAmount.setText(getAmountToString(ss.getSelectedCurrencyTo(), Float.parseFloat(presentAmount)));
        textTargetAmount.setText(getAmountToString(ss.getSelectedCurrencyTo(), ss.getToAmount()));
        textPresentRateAfterFee.setText(getRateFormatted(baseRateAfterFees));
        textTargetRateAfterFee.setText(getRateFormatted(userRateAfterFees));
        // Compares the rounded present conversion with the target; see getTargetDifference for the
        // two outcomes.
        textTargetDifference.setText(getTargetDifference(Float.parseFloat(presentAmount), ss.getToAmount()));

    }

    /**
     * Called after the currency picker returns. In the target dialog it also replaces the typed
     * amount with the new conversion of the from amount and recomputes the rate.
     */
    private void refreshDialogData(boolean isFromCurrency){
        dialogCurrencySelectionView.setCurrency(isFromCurrency ? SwapSelector.get().getSelectedCurrencyFrom() : SwapSelector.get().getSelectedCurrencyTo());
        dialogCurrencySelectionView.setBalance(getBalanceInSelectedFromCurrency((isFromCurrency ? SwapSelector.get().getSelectedCurrencyFrom() : SwapSelector.get().getSelectedCurrencyTo()).getCode(), activeWallets));

        if (!isFromCurrency) {
            dialogEditAmount.setText(Utils.comaReplace(Utils.format(getToAmount(SwapSelector.get().getAmount()), 2)));
            double rate = Calculator.calculateRateAfterFees(getToAmount(100.0f), "100.00");
            dialogTextViewRate.setText(getRateFormatted(rate));
        }
        dialogEditAmount.setSelection(dialogEditAmount.length());
    }

    private void changeToDirtyScreen() {
        // Clearing the flag here makes refreshScreenData do the layout swap only once per pristine
        // period.
        isScreenPristine = false;
        textViewFrom.setAlpha(1);
        textViewTo.setAlpha(1);
        // Only read-only mode brings the date label to full opacity here; in creation mode its
        // opacity is not changed.
        if(openedFromActivitiesList)
        {
            textViewDate.setAlpha(1);
        }
        emptyRelativeLayout.setVisibility(View.GONE);
        defaultRelativeLayout.setVisibility(View.VISIBLE);
    }

    private void setToggleBtnColour(boolean isBtnToggleOn){
        int toggleOn = getResources().getColor(R.color.toggle_on_track);
        int greenyBlue = getResources().getColor(R.color.greeny_blue);
        int toggleOff = getResources().getColor(R.color.toggle_off_track);
        int white = getResources().getColor(R.color.white);

        // MULTIPLY tints the thumb white when off and greeny blue when on; the track uses the off
        // and on colours.
        autoSwapToggle.getThumbDrawable().setColorFilter(!isBtnToggleOn ? white : greenyBlue, PorterDuff.Mode.MULTIPLY);
        autoSwapToggle.getTrackDrawable().setColorFilter(!isBtnToggleOn ? toggleOff : toggleOn, PorterDuff.Mode.MULTIPLY);
    }

    private String getAmountToString(Currency currency, float amount) {
        return Utils.formatCurrency(getActivity(), currency.getCode(), Float.valueOf(amount), true, false);
    }

    private String getRateFormatted(double rate) {
        // Built as the from symbol, "1=", the target symbol, then the rate formatted by
        // Utils.format with 5.
        return SwapSelector.get().getSelectedCurrencyFrom().getSymbol() + "1=" + SwapSelector.get().getSelectedCurrencyTo().getSymbol() + Utils.format(rate, 5);
    }

    /**
     * Converts a from amount using the current fee, the selected currencies and the cached rates.
     * The double result is narrowed to float.
     */
    private float getToAmount(float amount) {
        Float feesValue = swapFee;
        double toAmount = Calculator.calculateToAmount(Float.valueOf(amount), feesValue, SwapSelector.get().getSelectedCurrencyFrom(), SwapSelector.get().getSelectedCurrencyTo(), rates);
        return (float)toAmount;
    }

    /**
     * Works backwards from the target amount to the from amount that would produce it. The result
     * is rounded to two decimals by formatting and parsing.
     */
    private float getFromAmount(){
        Float feesValue = swapFee;
        double toAmount = Calculator.calculateFromAmount(Float.valueOf(SwapSelector.get().getToAmount()), feesValue, SwapSelector.get().getSelectedCurrencyFrom(), SwapSelector.get().getSelectedCurrencyTo(), rates);
        String i = Utils.comaReplace(Utils.format(toAmount, 2));
        return Float.parseFloat(i);
    }

    /**
     * Example: present 85.00 and target 90.00 give a difference of 5, shown with the
     * away-from-target text. A target of 85.00 or less shows the try-updating text.
     */
    private String getTargetDifference(float currentTarget, float targetTarget) {
        String result;
        float diff = targetTarget - currentTarget;
        if (diff > 0) {
            result = getResources().getString(R.string.away_from_target, getAmountToString(SwapSelector.get().getSelectedCurrencyTo(), diff));
        } else {
            result = getResources().getString(R.string.try_updating_target);
        }
        return result;
    }

    /**
     * Every call creates a new untitled, centred Dialog with a rounded white background; callers
     * set its content view.
     */
    private Dialog getDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background_white_round));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Empty text or a value of zero or less fails. "0.5" passes; comaReplace is applied before
     * parsing.
     */
    private boolean validate() {
        String amount = dialogEditAmount.getText().toString();
        return !amount.isEmpty() && Float.valueOf(Utils.comaReplace(amount)) > 0;
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft keyboard through the input method manager; the view
        // argument plays no part.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the given view's window token, so it acts on the window that view belongs
        // to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @OnClick(R.id.textViewFrom)
    void onEditFromCurrency() {
        // Editing is allowed only in creation mode. The current amount and currency are kept so
        // the dialog's Cancel can restore them.
        if(!openedFromActivitiesList) {
            temporalAmount = SwapSelector.get().getAmount();
            temporalCurrency = SwapSelector.get().getSelectedCurrencyFrom();
            initSmartSwapEditDialog(true);
        }
    }

    @OnClick(R.id.textViewTo)
    void onEditToCurrency() {
        if(!openedFromActivitiesList) {
            temporalAmount = SwapSelector.get().getToAmount();
            temporalCurrency = SwapSelector.get().getSelectedCurrencyTo();
            initSmartSwapEditDialog(false);
        }
    }

    @OnClick(R.id.textViewDate)
    void onEditDate() {
        if(!openedFromActivitiesList) {
            // Tomorrow is both the default and the earliest selectable expiry date.
            Calendar currentCalendarDate = Calendar.getInstance();
            currentCalendarDate.add(Calendar.DAY_OF_YEAR, 1);
            initDatePickerDialog(currentCalendarDate);
        }
    }

    @OnClick(R.id.imageViewQuestionMark)
    void onClickHelp(){
        initQuestionMarkPopup();
    }

    @OnClick(R.id.buttonStartSmartSwap)
    void onClickSmartSwap() {
        // Only creation mode sends a request. Amounts are sent as String.valueOf of the selector
        // floats, with the before-fee rate, the auto-swap flag and the date parsed from its label.
        if(!openedFromActivitiesList) {
            loadingView.show();
            CalmeRioApp.getInstance().getApiManager().createSmartSwap(
                    CalmeRioApp.getInstance().getAppPreferences().getSessionToken(),
                    String.valueOf(SwapSelector.get().getAmount()), String.valueOf(SwapSelector.get().getToAmount()),
                    SwapSelector.get().getSelectedCurrencyFrom().getCode(), SwapSelector.get().getSelectedCurrencyTo().getCode(),
                    String.valueOf(userRateBeforeFees),
                    isAutoSwapToggleChecked,
                    DateTimeUtil.getStringToSmartSwapDateFormat(textViewDate.getText().toString()),
                    new CalmeRioCallback<Response>() {
                        @Override
                        public void onSuccess(Response data) {
                            // On success the loading view is hidden and an event is posted so the
                            // activity list refreshes. The host then shows its completion dialog,
                            // and the target currency is saved as the last one used, keyed by the
                            // user's email.
                            logSwapCompleteEvent();
                            loadingView.hide();
                            EventBus.getDefault().post(new SystemBusEvents.ActivityListRefresh());
                            smartswapCompletedInterface.showSmartswapCompletedDialog();
                            getAppPreferences().setLastSwapCurrencyCode(getAppPreferences().getUser().getEmail(), SwapSelector.get().getSelectedCurrencyTo().getCode());

                        }

                        @Override
                        public void onError(int status, String status_msg) {
                            // Only a non-200 status hides the loading view and closes the host
                            // activity.
                            if (status != 200) {
                                loadingView.hide();
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    private void logSwapCompleteEvent() {
        // The analytics event is logged only when the swap flow was entered from the load flow.
        if(CreateSwapActivity.openedFromLoadFlow){
            FirebaseManager.logEvent(AppConstants.FirebaseEventNames.SwapPage.SWAP_COMING_FROM_LOAD_EVENT,null);
        }
    }

    @OnClick(R.id.buttonCancelSmartSwap)
    void cancelSmartSwap()
    {
        // Only read-only mode offers cancellation, through a yes/no confirmation dialog.
        if(openedFromActivitiesList) {
            AlertDialogFragment.show(getFragmentManager(), R.string.cancel_smartswap, R.string.cancel_smartswap_msg, R.string.yes, R.string.no);
        }
    }

    @OnClick(R.id.textViewNeedHelpSmartSwap)
    void onNeedHelpSmartSwap(){
        smartswapCompletedInterface.showSmartswapTutorial();
    }

    /**
     * The keyboard is shown again whatever the result, because the currency picker hid it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showKeyboard(dialogEditAmount);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CreateSwapActivity.REQUEST_CURRENCY_SELECTION_FROM) {
                // If the new from currency equals the target currency kept when the dialog opened,
                // the target becomes the old from currency. Example: from USD to EUR, then pick
                // EUR as from, and the target becomes USD. Otherwise the kept target is restored.
                if (SwapSelector.get().getSelectedCurrencyFrom().getCode().equals(temporalToCurrency.getCode())) {
                    SwapSelector.get().setSelectedCurrencyTo(temporalCurrency);
                }
                else {
                    SwapSelector.get().setSelectedCurrencyTo(temporalToCurrency);
                }
                setMinimumAmountLabelValue(SwapSelector.get());
                // Done is re-gated against the new currency's minimum using the amount stored in
                // the selector, not the text being typed.
                if (buttonDone != null) {
                    if (isSwapAmountAboveMinimum(SwapSelector.get().getAmount())) {
                        setButtonEnabledOrDisabled(buttonDone, true);
                    } else {
                        setButtonEnabledOrDisabled(buttonDone, false);
                    }
                }
                refreshDialogData(true);
            } else if (requestCode == CreateSwapActivity.REQUEST_CURRENCY_SELECTION_TO) {
                refreshDialogData(false);
            }
            showKeyboard(dialogEditAmount);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only from CreateSwapActivity, which must implement it; other hosts
        // leave it null.
        if (context instanceof CreateSwapActivity) {
            try {
                smartswapCompletedInterface = (SmartSwapPopupListener) context;
            } catch (ClassCastException e) {
                // The cast failure is rethrown with a message naming the interface the host must
                // implement.
                throw new ClassCastException(context.toString() + " should implement SmartSwapPopupListener to enable smartswap popups");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not keep a detached activity.
        smartswapCompletedInterface = null;
    }

    @Override
    public boolean canGoBack() {
        // Back navigation is never blocked on this screen.
        return true;
    }

    /**
     * Implemented by the host activity to show the completion dialog after a successful create and
     * the tutorial from the help link.
     */
    public interface SmartSwapPopupListener {
        void showSmartswapCompletedDialog();
        void showSmartswapTutorial();
    }

}
