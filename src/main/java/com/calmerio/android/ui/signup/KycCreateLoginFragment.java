/*
 * Shows the create-login page of the sign-up flow: an email field and a password field, each with
 * a hint line that appears while that field has focus. Submitting from the action button or the
 * Enter key validates both fields. On success, it asks the sign-up activity callbacks to move to
 * the first personal-details page. Views are bound in onViewCreated and released in onDestroyView,
 * and the screen name is reported to Firebase once the view exists.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.PasswordEditTextLightEx;
import com.calmerio.android.ui.views.TextViewLight;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

public class KycCreateLoginFragment extends SignupPageFragmentBase implements View.OnFocusChangeListener{
    @Bind(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;

    @Bind(R.id.textViewLogin)
    EditTextLight textViewLogin;

    @Bind(R.id.textViewPassword)
    PasswordEditTextLightEx textViewPassword;

    @Bind(R.id.textView1)
    TextViewLight textView1;

    @Bind(R.id.textView2)
    TextViewLight textView2;

    /**
     * Screen name reported to Firebase each time the view is created.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.SIGN_UP_DETAILS;

    public KycCreateLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.kyc_create_login, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        FirebaseManager.setScreenName(getActivity(), FIREBASE_PAGE_TITLE, null);
        textViewLogin.setOnFocusChangeListener(this);
        textViewPassword.setOnFocusChangeListener(this);
        handleIMEFromKeyboard();
    }

    public void handleIMEFromKeyboard() {

        // Enter is consumed on both key down and key up, but only key up submits, so one press
        // calls onCreateLogin once.
        textViewPassword.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onCreateLogin();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick(R.id.floatingActionButton)
    void onCreateLogin() {
        if (!validateLoginForm()) {
            return;
        }
        getSignupActivityCallbacks().moveTo(SignupActivity.PAGE_PERSONAL_DETAILS1);
    }

    private boolean validateLoginForm() {
        // The && chain stops at the first failing check: an empty email skips both the format
        // check and the password check.
        return Validator.validateNotEmpty(textViewLogin.getText(), textViewLogin, R.string.msg_login_email_not_null) &&
                Validator.validateEmail(textViewLogin.getText(), textViewLogin, R.string.msg_login_email_invalid) &&
                Validator.validatePassword(textViewPassword.getText(), textViewPassword, R.string.valid_password);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view is destroyed, since the fragment itself can
        // outlive its view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Only gaining focus changes the hints; the focused field's hint replaces the other one,
        // and losing focus leaves both as they are.
        if (focus) {
            if (view.getId() == R.id.textViewLogin) {
                textView1.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.GONE);
            } else if (view.getId() == R.id.textViewPassword) {
                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.VISIBLE);
            }
        }

    }

}
