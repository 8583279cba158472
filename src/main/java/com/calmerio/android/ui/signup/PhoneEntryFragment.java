/*
 * Signup page where the user types a phone number, shown next to the selected country's dialing
 * code from SignupSelector. The action button validates the input, as does a Done, Search or Enter
 * key in the field. Valid input is formatted, stored on the entered user and the page moves on to
 * personal-details confirmation. Going back hides the keyboard and returns to country selection.
 * Views are bound in onViewCreated and unbound in onDestroyView, so refresh guards against running
 * without a view.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.domain.signup.SignupRequestPart1;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

public class PhoneEntryFragment extends SignupPageFragmentBase implements TextWatcher {

    /**
     * Screen name reported to Firebase once the view is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.PERSONAL_DETAILS_4;

    @Bind(R.id.phoneEntryEdit) EditTextLight phoneEntryEdit;
    @Bind(R.id.phoneEntryCountryCode) TextView phoneEntryCountryCode;
    @Bind(R.id.floatingActionButton) FloatingActionButton floatingActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root gets no layout params from the
        // container.
        return inflater.inflate(R.layout.phone_entry_fragment, null);
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void refresh() {
        // Null here means the views are not bound, either before onViewCreated or after
        // onDestroyView unbound them, so nothing is touched.
        if (phoneEntryCountryCode == null) return;

        phoneEntryEdit.requestFocus();
        this.showKeyboard(phoneEntryEdit);

        if (SignupSelector.get().getCountry() != null) {
            phoneEntryCountryCode.setText("+" + SignupSelector.get().getCountry().getTelephoneCountryCode());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        FirebaseManager.setScreenName(this.getActivity(), FIREBASE_PAGE_TITLE, null);

        // Cleared first so the label is blank when no country has been chosen yet.
        phoneEntryCountryCode.setText("");

        if (SignupSelector.get().getCountry() != null) {
            phoneEntryCountryCode.setText("+" + SignupSelector.get().getCountry().getTelephoneCountryCode());
        }

        phoneEntryEdit.addTextChangedListener(this);
        phoneEntryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search and Done IME actions, and a hardware Enter key-down, act like the action
                // button. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onActionButton();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(PhoneEntryFragment.this);
    }

    @OnClick(R.id.floatingActionButton)
    void onActionButton() {
        this.hideKeyboard(phoneEntryEdit.findFocus());
        if (this.validateForm()) {
            // The typed number is combined with the country's dialing code in SignupRequestPart1's
            // server format before being stored on the shared entered user.
            String ft = SignupRequestPart1.fudgeTelephonePhoneIntoServerFormat(SignupSelector.get().getCountry().getTelephoneCountryCode(), phoneEntryEdit.getText().toString());
            SignupSelector.get().getEnteredUser().setPhone(ft);
            this.getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS_CONFIRM);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        this.hideKeyboard(phoneEntryEdit.findFocus());
        this.getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_COUNTRY_SELECTION);
    }

    /**
     * Checks run in order and stop at the first failure: not empty, then a phone-number format,
     * then a minimum length of 8.
     */
    boolean validateForm() {
        return Validator.validateNotEmpty(phoneEntryEdit.getText(), phoneEntryEdit, 0) &&
                Validator.validateIsPhoneNumber(phoneEntryEdit.getText(), phoneEntryEdit, 0) &&
                Validator.validateMinPhoneLength(phoneEntryEdit.getText(), phoneEntryEdit, 8, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
