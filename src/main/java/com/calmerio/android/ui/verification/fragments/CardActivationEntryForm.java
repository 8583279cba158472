/*
 * Screen step that takes the last four digits of a card and then either activates the card or
 * requests its PIN, depending on whether the stored user's card is inactive. onViewCreated binds
 * the views, starts a background refresh of the stored user, and registers this form as the text
 * watcher. Each edit then toggles the action button through validateForm and adjusts the letter
 * spacing. A tap saves the phone and digits in VerifySelector, and activateCard or retrievePIN
 * calls the API. Failures flow to digitErrorHandling, which clears the field, shows the retry
 * marks and refocuses the input.
 */
package com.calmerio.android.ui.verification.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.domain.response.SimpleResponse;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.verification.VerifySelector;
import com.calmerio.android.ui.views.AppCompatButtonStandard;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.verification.CardActivationActivity;

public class CardActivationEntryForm extends VerificationFragmentBase implements TextWatcher {

    @Bind(R.id.actionButton)
    AppCompatButtonStandard actionButton;
    @Bind(R.id.cardPinEntryView)
    EditTextLight cardPinEntryView;
    @Bind(R.id.exlaim2)
    ImageView exclaimMark;
    @Bind(R.id.try_again_com2)
    TextView tryagain;
    @Bind(R.id.widthcheck)
    TextView widthchecker;
    @Bind(R.id.card_entry_title)
    TextView card_entry_title;

    /**
     * Holds the letter spacing (API 21 and up) or the horizontal text scale (older versions),
     * captured at view creation. onTextChanged restores it whenever the field becomes empty.
     */
    float defaultLetterSpacing;

    public CardActivationEntryForm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_activation_entry_form, null);
    }

    @Override
    public void refresh() {
        // Views are null after onDestroyView unbinds them, so refresh does nothing when there is
        // no live view.
        if(cardPinEntryView!=null) {
            cardPinEntryView.setText("");
            cardPinEntryView.setHint(R.string.enter_last_4_digits);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        //refresh the stored user from the server
        CalmeRioApp.getInstance().getApiManager().getUser(getSessionToken(), new CalmeRioCallback<User>() {
            @Override
            public void onSuccess(User response) {
                getAppPreferences().setUser(response);
            }

            @Override
            public void onError(int errorCode, String Err) {
            }
        });
        cardPinEntryView.addTextChangedListener(this);
        actionButton.setEnable(false);
        getActivity().setTitle("");
        // When the card is already active, the screen becomes a PIN request: the title and button
        // switch to the get_pin text, and the title gets extra padding.
        if (!getAppPreferences().getUser().isCardInactive()) {
            card_entry_title.setText(R.string.get_pin);
            card_entry_title.setPadding(getResources().getDimensionPixelSize(R.dimen.pin_title), getResources().getDimensionPixelSize(R.dimen.pin_title_height),
                    getResources().getDimensionPixelSize(R.dimen.pin_title), getResources().getDimensionPixelSize(R.dimen.pin_title_height));
            actionButton.setText(R.string.get_pin);
        }
        cardPinEntryView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(cardPinEntryView, InputMethodManager.SHOW_IMPLICIT);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            defaultLetterSpacing = cardPinEntryView.getLetterSpacing();
        else
            defaultLetterSpacing = cardPinEntryView.getTextScaleX();

    }

    public void initFocus() {
        cardPinEntryView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(cardPinEntryView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.actionButton)
    void onActionButton() {
        hideKeyboard(cardPinEntryView.findFocus());
        User user = getAppPreferences().getUser();

        if (validateForm()) {
            VerifySelector.get().setPhone(user.getPhone());
            VerifySelector.get().setTruncatedPAN(cardPinEntryView.getText().toString());
            // The activation flag records in VerifySelector which of the two paths was taken.
            if (getAppPreferences().getUser().isCardInactive()) {
                VerifySelector.get().setActivation(true);
                activateCard();
            } else {
                VerifySelector.get().setActivation(false);
                retrievePIN(false);
            }
        }
    }

    protected void activateCard() {
        showProgress();
        getApiManager().activateCard(getSessionToken(), VerifySelector.get().getTruncatedPAN(), new CalmeRioCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {
                // On success, the PIN request is fired with activate=true and the screen moves to
                // VERIFICATION_SUCCESS without waiting for it; in that mode retrievePIN only hides
                // progress. A false result goes to this callback's own onError with code 0, which
                // digitErrorHandling treats as a wrong-digits error.
                if (response.result) {
                    retrievePIN(true);
                    hideProgress();
                    getCallback().moveTo(CardActivationActivity.VERIFICATION_SUCCESS);
                } else {
                    hideProgress();
                    onError(0, response.error);
                }
            }

            @Override
            public void onError(int errorCode, String Err) {
                digitErrorHandling(errorCode);
            }
        });
    }

    /**
     * activate=true is used when chained after a successful activation: results and errors only
     * hide progress. activate=false is used when the user asked for the PIN directly: success
     * moves to VERIFICATION_SUCCESS, and failure goes to digitErrorHandling.
     */
    protected void retrievePIN(Boolean activate) {
        //Retrieve PIN
        showProgress();
        getApiManager().retrievePin(getSessionToken(), VerifySelector.get().getTruncatedPAN(), new CalmeRioCallback<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse response) {

                hideProgress();
                // With activate=false, result true moves on, and result false becomes onError(0,
                // ...) and so the retry display. With activate=true, neither branch runs.
                if (response.result && !activate)
                    getCallback().moveTo(CardActivationActivity.VERIFICATION_SUCCESS);
                else if (!activate) {
                    onError(0, response.error);
                }
            }

            @Override
            public void onError(int errorCode, String Err) {
                if (!activate)
                    digitErrorHandling(errorCode);
                else
                    hideProgress();
            }
        });
    }

    /**
     * Code 429 shows a too-many-requests dialog, hides the retry marks and keeps the typed digits.
     * Any other code, including the 0 used for a false result, clears the field and shows the
     * marks. Both paths end by refocusing the field and showing the keyboard.
     */
    public void digitErrorHandling(int errorCode) {
        // The bound views are null once the view is gone
        if (cardPinEntryView == null) {
            hideProgress();
            return;
        }
        if (errorCode == 429) {
            hideProgress();
            AlertDialogFragment.show(getFragmentManager(), R.string.error, R.string.error_too_many_requests, R.string.ok, 0);
            tryagain.setVisibility(View.INVISIBLE);
            exclaimMark.setVisibility(View.INVISIBLE);
        } else {
            // Clearing the text fires afterTextChanged, which disables the action button until
            // four digits are typed again.
            cardPinEntryView.setText("");
            tryagain.setVisibility(View.VISIBLE);
            exclaimMark.setVisibility(View.VISIBLE);
            // Narrows the field so it fits beside the retry text and mark inside the measuring
            // view. For example, 600 px of width minus 200 px of text and a 40 px mark leaves 360
            // px, and longer content is ellipsized at the end.
            int textFieldMaxWidth = widthchecker.getWidth() - (tryagain.getMeasuredWidth() + exclaimMark.getWidth());
            cardPinEntryView.setMaxWidth(textFieldMaxWidth);
            cardPinEntryView.setEllipsize(TextUtils.TruncateAt.END);
            hideProgress();
        }

        initFocus();
    }

    /**
     * Valid only when the stored user's phone is verified and the field holds exactly four
     * characters: "123" and "12345" fail, while "1234" passes if the phone is verified.
     */
    boolean validateForm() {
        boolean valid = getAppPreferences().getUser().isPhoneVerified();

        if (cardPinEntryView.length() != 4)
            valid = false;

        return valid;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reads the text_spacing resource as a float through TypedValue. That spacing applies
        // while the field has text, for example after the first digit, and the captured default
        // returns once the field is empty.
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.text_spacing, outValue, true);
        int textLength = cardPinEntryView.getText().length();
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            cardPinEntryView.setLetterSpacing(textLength > 0 ? outValue.getFloat() : defaultLetterSpacing);
        else
            cardPinEntryView.setTextScaleX(textLength > 0 ? outValue.getFloat() : defaultLetterSpacing);

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the programmatic clears in refresh and
        // digitErrorHandling, so the button state follows validateForm after those clears too.
        boolean result = validateForm();
        actionButton.setEnable(result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
