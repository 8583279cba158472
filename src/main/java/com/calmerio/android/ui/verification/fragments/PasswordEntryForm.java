/*
 * Password step that logs the stored user in again with the typed password and, once the signup
 * state has been resumed, moves on to phone entry. Each edit runs validateForm, which requires at
 * least six characters, and switches the action button between disabled at 0.15 opacity and
 * enabled at full opacity. A tap stores the password in VerifySelector and calls the login API
 * with the stored email. NumberLogin then hands off to the SignupManager created in onViewCreated.
 */
package com.calmerio.android.ui.verification.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.login.ForgetPasswordActivity;
import com.calmerio.android.ui.signup.SignupManager;
import com.calmerio.android.ui.verification.VerifySelector;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;

public class PasswordEntryForm extends VerificationFragmentBase implements TextWatcher {
    @Bind(R.id.passwordEntryEdit)
    EditText passwordEntryEdit;

    @Bind(R.id.actionButton)
    AppCompatButton actionButton;

    private SignupManager signMan;

    public PasswordEntryForm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_password_form, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        passwordEntryEdit.addTextChangedListener(this);
        actionButton.setEnabled(false);
        // Starts dimmed to 0.15 to match the disabled state; afterTextChanged restores full
        // opacity once the password is long enough.
        actionButton.setAlpha(0.15f);

        // Loaded from the asset path on each view creation; the file must exist in assets, or
        // creating the typeface fails.
        Typeface satoshiFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
        actionButton.setTypeface(satoshiFont);
        signMan = new SignupManager(appPreferences);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void refresh(){
        // Refreshing clears the field, which disables and dims the button again through
        // afterTextChanged, then refocuses the field and shows the keyboard.
        initFocus();
    }


    public void initFocus(){
        passwordEntryEdit.setText("");
        passwordEntryEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(passwordEntryEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.actionButton)
    void onActionButton() {
        hideKeyboard( passwordEntryEdit.findFocus());
        showProgress();
        if (validateForm()) {
            // The email comes from the stored user, so a user must already be stored before this
            // step.
            String email = getAppPreferences().getUser().getEmail();
            String password = passwordEntryEdit.getText().toString();
            VerifySelector.get().setInPass(password);
            CalmeRioApp.getInstance().getApiManager().loginManual(email, password, new NumberLogin());
        }
    }

    boolean validateForm() {
        boolean valid = false;

        String psw = passwordEntryEdit.getText().toString();
        // Six characters is the minimum: "abcde" fails and "abcdef" passes; no other rule is
        // checked.
        if (psw.length() >= 6) {
            valid = true;
        }

        return valid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        actionButton.setEnabled(validateForm());
        if (actionButton.isEnabled())
            actionButton.setAlpha(1f);
        else
            actionButton.setAlpha(0.15f);
    }

    @OnClick(R.id.loginForgotPasswordLink)
    public void loginForgotPasswordLink() {
        startActivity(ForgetPasswordActivity.getStartingIntent(getActivity(), null));
    }

    /**
     * Only onUserFull moves on; the other resume outcomes hide progress, and a resume error is shown.
     */
    class NumberLogin implements CalmeRioCallback<String> {

        @Override
        public void onSuccess(String response) {
            // A successful login only starts the resume step; SignupManager then reports the
            // user's state through one of the callbacks below.
            signMan.resume(new SignupManager.ValidateUserResumeCallback() {
                @Override
                public void onUserPendingVerification(User user) {
                    hideProgress();
                }

                @Override
                public void onUserFull(User user) {
                    appPreferences.setUser(user);
                    CalmeRioApp.getInstance().populateAppData();

                    getCallback().moveTo(PhoneVerifyActivity.PHONE_ENTRY_FORM);
                    hideProgress();
                }

                @Override
                public void onSignupResume(String step, User user) {
                    hideProgress();
                }

                @Override
                public void onVerifiedUser(User user) {
                    hideProgress();
                }

                @Override
                public void onValidateUserError(int http, String error) {
                    hideProgress();
                    getCallback().showErrorString(error);
                }
            });
        }

        @Override
        public void onError(int http, String error) {
            // A failed login hides progress and shows the returned message directly, without
            // calling resume.
            hideProgress();
            getCallback().showErrorString(error);
        }
    }
}
