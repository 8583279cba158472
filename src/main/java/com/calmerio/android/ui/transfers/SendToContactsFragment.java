/*
 * Lets the user enter an amount to send from the selected wallet to a chosen contact, checks it
 * against the balance as it is typed, shows a confirmation dialog and submits the transfer.
 * onCreate reads optional arguments and the keyboard service; onViewCreated binds views, takes the
 * wallet and active wallets from the hosting TransfersActivity, and installs an input filter and a
 * text watcher that toggles the send button. onSendTransfer fills the confirmation dialog, and
 * onPrimaryBtnClick sends the request and handles the result. transferUser and transferUserID are
 * never assigned here, so callers must set them before displayUser, the recipient-failure dialog
 * or onPrimaryBtnClick use them.
 */
package com.calmerio.android.ui.transfers;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.UserContacts;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.load.stripe.textwatcher.SmartTextWatcher;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.util.Calculator;
import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.helper.AppConstants;

import java.util.List;

public class SendToContactsFragment extends Fragment {

    @Bind(R.id.textViewToUser)
    TextView textViewToUser;
    @Bind(R.id.textViewSelectedWallet)
    TextView textViewSelectedWallet;
    @Bind(R.id.textViewWalletBalance)
    TextView textViewWalletBalance;
    @Bind(R.id.editTextSendAmount)
    TextView editTextSendAmount;
    @Bind(R.id.btnExecuteTransfer)
    AppCompatButtonStandard btnExecuteTransfer;

    /**
     * Overwritten from the host activity in onViewCreated; the balance checks and formatBalance
     * read it, so it must be set before any text is typed.
     */
    public Wallet wallet;//SELECTED WALLET IN TRANSFERSACTIVITY
    public String fromCurrencyCode, transferUserID, transferComment;
    public UserContacts transferUser;
    //FIREBASE ANALYTICS
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SEND_MONEY_PAGE;
    /**
     * May be filled from the arguments in onCreate, but onViewCreated always replaces it with the
     * host activity's list.
     */
    List<Wallet> activeWallets;
    InputMethodManager imm;
    /**
     * Created once and kept across view recreation, so a rebuilt view gets the same watcher
     * instance.
     */
    SmartTextWatcher inputAmountTextWatcher;

    public static SendToContactsFragment newInstance() {
        return new SendToContactsFragment();
    }

    public SendToContactsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("fromCurrencyCode")) {
                fromCurrencyCode = bundle.getString("fromCurrencyCode");
                // Also stores the matching currency from app preferences as the shared swap "from"
                // currency.
                SwapSelector.get().setSelectedCurrencyFrom(
                        CalmeRioApp.getInstance().getAppPreferences().getCurrency(fromCurrencyCode));
            }

            if (bundle.containsKey("activeWallets")) {
                activeWallets = bundle.getParcelableArrayList("activeWallets");
            }
        }

        //INITIALIZE KEYBOARD
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Returns {enable send button, balance shown as valid}. Example with balance "50.00": input
     * "20" gives {true, true}; "80" gives {false, true}; exactly "0.00" or "0,00" gives {false,
     * false}; "0" or empty gives {false, true}.
     */
    private boolean[] compareInputToWalletValues() {
        String input = editTextSendAmount.getText().toString();
        boolean setEnabled = false, isBalanceValid = true;

        if (!input.isEmpty()) {
            double inputDouble = Calculator.convertToDecimalFormat(input);
            // The balance is a string and is reconverted on every keystroke.
            double balanceDouble = Calculator.convertToDecimalFormat(wallet.getBalance());

            if (inputDouble <= balanceDouble && inputDouble > 0) {
                setEnabled = true;
                isBalanceValid = true;
            } else if (input.equals("0.00") || input.equals("0,00")) {
                setEnabled = false;
                isBalanceValid = false;
            }
        }

        return new boolean[]{setEnabled, isBalanceValid};
    }

    /**
     * Index 0 drives the button; index 1 picks normal yellow-orange text or bold swap_cancelled
     * text for the balance.
     */
    private void setWalletValueFormat(boolean[] validValues) {
        btnExecuteTransfer.setEnable(validValues[0]);

        if (validValues[1]) {
            textViewWalletBalance.setTextColor(getResources().getColor(R.color.yellowOrange));
            textViewWalletBalance.setTypeface(null, Typeface.NORMAL);
        } else {
            textViewWalletBalance.setTextColor(getResources().getColor(R.color.swap_cancelled));
            textViewWalletBalance.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_to_contacts,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        //FIREBASE ANALYTICS
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);

        // The button starts disabled until the watcher sees a positive amount within the balance.
        btnExecuteTransfer.setEnable(false);
        textViewWalletBalance.setTypeface(null, Typeface.NORMAL);
        // The host must be a TransfersActivity, or these casts throw ClassCastException.
        wallet = ((TransfersActivity) getActivity()).wallet;
        activeWallets = ((TransfersActivity) getActivity()).activeWallets;
        textViewSelectedWallet.setText(wallet.getCurrencyCode());
        // Double.parseDouble accepts only a plain Java number string, unlike the Calculator
        // conversion used for typed input.
        textViewWalletBalance.setText(formatBalance(Double.parseDouble((wallet.getBalance()))));
        initDecimalCharacterFilter();
    }

    private void initDecimalCharacterFilter() {

        InputFilter decimalFilter = new InputFilter() {

            final int maxDigitsBeforeDecimalPoint = 6;
            final int maxDigitsAfterDecimalPoint = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after this edit, so the whole result is
                // validated, not just the inserted characters.
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, source
                        .subSequence(start, end).toString());

                // Accepts empty text, or either a single 0 or a nonzero digit followed by up to
                // five digits, optionally followed by a dot or comma and up to two digits:
                // "123456.78" and "0,5" pass; "1234567", "01" and "." fail.
                final String REG_EXPRESSION = "((([1-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})|0)([,.][0-9]{0," + maxDigitsAfterDecimalPoint + "})?)?";

                if (!builder.toString().matches(REG_EXPRESSION)) {

                    // An empty source means a deletion; returning the removed characters puts them
                    // back. Example: deleting the "1" from "105" would leave "05", so the deletion
                    // is undone.
                    if (source.length() == 0) {
                        return dest.subSequence(dstart, dend);
                    }
                    // Rejects an insertion that would break the pattern by inserting nothing.
                    return "";
                }

                // Null tells the EditText to keep the edit unchanged.
                return null;
            }
        };
        // setFilters replaces every filter already on the field, including any declared in the
        // layout.
        editTextSendAmount.setFilters(new InputFilter[]{decimalFilter});

        //NOTIFY VALUES IF VALID BASED ON CURRENT WALLET BALANCE
        if (inputAmountTextWatcher == null) {
            inputAmountTextWatcher = new SmartTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each change, including programmatic ones such as the clear in
                    // onBackClicked, which leaves the button disabled.
                    setWalletValueFormat(compareInputToWalletValues());
                }
            };
        }

        editTextSendAmount.addTextChangedListener(inputAmountTextWatcher);
    }

    @OnClick(R.id.btnBack)
    public void onBackClicked() {
        // imm can be null if the system service lookup returned nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        editTextSendAmount.setText("");
        ((TransfersActivity) getActivity()).moveTo(2);
    }

    @OnClick(R.id.btnExecuteTransfer)
    public void onSendTransfer() {

        //LOG EVENT TO FIREBASE
        logSendMoneyConfirmationEvent();

        // show() commits asynchronously, so executePendingTransactions runs that commit before the
        // dialog is looked up by tag; without it the lookup could return null or a dialog with no
        // view yet.
        new CustomDialogFragment.CustomDialogFragmentBuilder()
                .setDialogId(8)
                .setTitle(R.string.confirm)
                .setContent(R.layout.transfer_confirmation_layout)
                .setPrimaryBtnText(R.string.send)
                .setSecondaryBtnText(R.string.cancel)
                .setSecondaryBtnTextColor(R.color.brownishGray)
                .removeSecondaryBtnBackground()
                .build().show(getFragmentManager(), "transferConfirmationPopup");
        getFragmentManager().executePendingTransactions();
        Fragment transferConfirmationDialog = getFragmentManager().findFragmentByTag("transferConfirmationPopup");

        TextView transferConfirmationAmount = (TextView) transferConfirmationDialog.getView().findViewById(R.id.textViewTransferConfirmationAmount);
        TextView transferConfirmationToUser = (TextView) transferConfirmationDialog.getView().findViewById(R.id.textViewTransferConfirmationToUser);
        AppCompatButtonStandard secButton = (AppCompatButtonStandard) transferConfirmationDialog.getView().findViewById(R.id.btnSecondary);

        // The amount is reparsed from the field and formatted in the wallet's currency, matching
        // the balance display.
        transferConfirmationAmount.setText(formatBalance(Calculator.convertToDecimalFormat(editTextSendAmount.getText().toString())));
        transferConfirmationToUser.setText(textViewToUser.getText());

        //CANCEL BTN BG
        if (Build.VERSION.SDK_INT >= 21) {
            // Removing the state-list animator on API 21 and later keeps the secondary button
            // flat, matching its removed background.
            secButton.setStateListAnimator(null);
        }
    }

    /**
     * Combines the wallet currency's symbol with the formatted amount; the value is cast to float
     * before formatting.
     */
    public Spannable formatBalance(double value) {
        String currencySymbol = Utils.getCurrencySymbol(wallet.getCurrencyCode());
        String amountString = Utils.formatCurrency(getActivity(), wallet.getCurrencyCode(), (float) value, true, false);
        return SpannableUtils.getSpannableStringBuilder2(currencySymbol, amountString, true);
    }

    public void displayUser() {
        textViewToUser.setText(transferUser.contactFullName);
    }

    /**
     * Uses the keyboard service obtained in onCreate.
     */
    public void setAmountInputAsFocus() {
        editTextSendAmount.requestFocus();
        imm.showSoftInput(editTextSendAmount, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onPrimaryBtnClick() {
        this.showProgress();
        String token = CalmeRioApp.getInstance().getAppPreferences().getSessionToken();
        // Appending a space and then trimming turns null or blank comments into null, while a real
        // comment is sent with a trailing space: null becomes null, "hi" becomes "hi ".
        transferComment = (transferComment == null ? "" : transferComment) + " ";

        if (transferComment.trim().isEmpty()) {
            transferComment = null;
        }

        //SEND MONEY TO USER
        CalmeRioApp.getInstance().getApiManager().createTransfer(token,
                transferUserID,
                textViewSelectedWallet.getText().toString(),
                (float) Calculator.convertToDecimalFormat(editTextSendAmount.getText().toString()),
                transferComment,
                new CalmeRioCallback<SimpleResponse>() {

                    // The activity is captured when the request starts, for an answer that
                    // arrives after the fragment is detached.
                    TransfersActivity transfersActivity = (TransfersActivity) getActivity();

                    @Override
                    public void onSuccess(SimpleResponse data) {
                        //FIREBASE ANALYTICS
                        FirebaseManager.logEvent(AppConstants.ScreenNames.SEND_MONEY_COMPLETE, null);
                        // Prefers the currently attached activity and falls back to the one
                        // captured when the request started.
                        TransfersActivity activity = getActivity() != null ? (TransfersActivity) getActivity() : transfersActivity;
                        activity.loadingView.hide();
                        activity.finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // When detached, only the loading view is hidden, because the dialog and
                        // toast paths below need an attached fragment.
                        if (getActivity() == null) {
                            transfersActivity.loadingView.hide();
                            return;
                        }
                        // Code 400 with "sender_fail" or "recipient_fail" shows a specific dialog;
                        // any other message or code shows a generic toast.
                        if (code == 400) {
                            if ("sender_fail".equals(message)) {
                                CustomDialogFragment.CustomDialogFragmentBuilder customDialogFragmentBuilder = new CustomDialogFragment.CustomDialogFragmentBuilder();
                                hideProgress();
                                customDialogFragmentBuilder
                                        .setDialogId(9)
                                        .setTitle(R.string.uh_oh)
                                        .setContentText(R.string.unable_to_send_funds)
                                        .setPrimaryBtnText(R.string.ok_got_it)
                                        .build().show(getFragmentManager(), "transferSenderFailPopup");

                            } else if ("recipient_fail".equals(message)) {
                                // The recipient's name is put into the message, so transferUser
                                // must still be set.
                                CustomDialogFragment.CustomDialogFragmentBuilder customDialogFragmentBuilder = new CustomDialogFragment.CustomDialogFragmentBuilder();
                                hideProgress();
                                customDialogFragmentBuilder
                                        .setDialogId(9)
                                        .setTitle(R.string.uh_oh)
                                        .setContentText(getString(R.string.friend_is_unable_to_receive_funds, transferUser.contactFullName))
                                        .setPrimaryBtnText(R.string.ok_got_it)
                                        .build().show(getFragmentManager(), "transferRecipientFailPopup");
                            } else {
                                hideProgress();
                                transfersActivity.transfersToast(getString(R.string.transfers_error));
                            }
                        } else {
                            hideProgress();
                            transfersActivity.transfersToast(getString(R.string.transfers_error));
                        }
                    }
                });
        // Clears the comment right after the request is built, so a later transfer cannot reuse
        // it.
        transferComment = null;
    }

    /**
     * Both progress helpers cast the host, so they require an attached TransfersActivity.
     */
    public void showProgress() {
        ((TransfersActivity) getActivity()).showProgress();
    }

    public void hideProgress() {
        ((TransfersActivity) getActivity()).loadingView.hide();
    }

    // FIREBASE ANALYTICS
    private void logSendMoneyConfirmationEvent() {
        // Logged each time the confirmation dialog is opened, before the transfer is confirmed.
        FirebaseManager.logEvent(AppConstants.ScreenNames.EventsOnScreen.SEND_MONEY_CONFIRMATION, null);
    }
}
