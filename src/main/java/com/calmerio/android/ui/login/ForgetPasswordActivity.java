/*
 * Collects an email address, asks the API to send a password reset for it, and reports the
 * outcome. The reset button and the keyboard Done action both run requestPasswordResetCode, which
 * validates the field, shows the loading view and calls passwordForgot. Success and the rate-limit
 * error both open a confirmation dialog, and dismissing it or pressing its button closes the
 * screen. Other errors go to the inherited API error handler together with a retry.
 */
package com.calmerio.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.WonkyDialogFragment;
import com.calmerio.android.util.Utils;

public class ForgetPasswordActivity extends BaseActivity implements WonkyDialogFragment.IWonkyDialogCallback {

    private static final String EXTRA_EMAIL = "extra_email";

    @Bind(R.id.loginEmail) EditText loginEmail;
    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.forgotPasswordFormContainer) View forgotPasswordFormContainer;
    @Bind(R.id.forgotPasswordResultContainer) View forgotPasswordResultContainer;

    @Bind(R.id.loadingView) View loadingView;

    @Bind(R.id.forgotResetButton) View forgotResetButton;

    /**
     * The extra is added only for a non-empty email, so onCreate prefills the field only when a
     * caller passed one; null and "" both leave it blank.
     */
    public static Intent getStartingIntent(Context context, String email) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        if(!TextUtils.isEmpty(email)) {
            intent.putExtra(EXTRA_EMAIL, email);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        // Binding must follow setContentView, because the fields are looked up in the inflated
        // layout and the toolbar is used right after.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setupDefaultActionBar();

        if(getIntent().hasExtra(EXTRA_EMAIL)) {
            loginEmail.setText(getIntent().getStringExtra(EXTRA_EMAIL));
        }

        loginEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true for Done keeps the editor from its default handling; any other
                // action falls through.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    requestPasswordResetCode();
                    return true; // consume.
                }
                return false;
            }
        });

    }

    @OnClick(R.id.forgotResetButton)
    public void requestPasswordResetCode() {
        // Nothing is sent when validation fails; the field then shows the error that
        // validateLoginForm set on it.
        if(validateLoginForm()) {
            loadingView.setVisibility(View.VISIBLE);
            CalmeRioApp.getInstance().getApiManager().passwordForgot(loginEmail.getText().toString(), new CalmeRioCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // The response can arrive after the activity has begun finishing, so its views
                    // and the dialog are left alone in that case.
                    if (isFinishing()) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);
                    onSuccessReturn();
                }

                @Override
                public void onError(int errorCode, String message) {
                    if (isFinishing()) {
                        return;
                    }
                    loadingView.setVisibility(View.GONE);

                    // A rate-limited request is shown through the same success path, which hides
                    // the loading view again and opens the dialog.
                    if("reset-rate-limit".equals(message)) {
                        // rate limited: show the "password requested" result anyway
                        onSuccess(true);
                    } else {
                        // If the inherited handler runs this Runnable, requestPasswordResetCode
                        // starts over, so a retry revalidates the current field text before
                        // sending.
                        handleAPIError(errorCode, message, forgotPasswordResultContainer, new Runnable() {
                            @Override
                            public void run() {
                                requestPasswordResetCode();
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Checks in order. An empty field gets the not-null message; otherwise Utils.isEmailAddress
     * decides, and a failing value gets the invalid message. Only the first failing check sets an
     * error, and true comes back only when both checks pass.
     */
    private boolean validateLoginForm() {
        Editable email = loginEmail.getText();
        boolean loginValid = true;
        if (TextUtils.isEmpty(email)) {
            loginEmail.setError(getString(R.string.msg_login_email_not_null));
            loginValid = false;
        } else if (!Utils.isEmailAddress(email.toString())) {
            loginEmail.setError(getString(R.string.msg_login_email_invalid));
            loginValid = false;
        }
        return loginValid;
    }

    @OnClick(R.id.forgotSuccessOkButton)
    public void forgotSuccessOkButton() {
        // finish this activity.
        finish();
    }

    private void onSuccessReturn() {
        WonkyDialogFragment.WonkyDialogFragmentBuilder wonkyBuilder = new WonkyDialogFragment.WonkyDialogFragmentBuilder();
        // The id 2 is not checked by the callbacks below: onDismiss and onActionClick both finish
        // whatever id arrives.
        wonkyBuilder.setDlgId(2);
        wonkyBuilder.setTitleRes(R.string.title_forgot);
        wonkyBuilder.setSubTitleRes(R.string.forgot_success_msg);
        wonkyBuilder.setActionButtonResId(R.string.ok);
        wonkyBuilder.setImageResId(R.drawable.wonky_setup_icon);

        WonkyDialogFragment dialogFragment = wonkyBuilder.build();
        dialogFragment.show(getSupportFragmentManager(), "uitest4");
    }

    @Override
    public void onDismiss(int dialogId) {
        finish();
    }

    @Override
    public void onActionClick(int dialogId) {
        finish();
    }

    @Override
    public String getScreenName() {
        return "forgottenPassword";
    }
}
