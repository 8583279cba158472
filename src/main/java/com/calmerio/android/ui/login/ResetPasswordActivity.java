/*
 * Lets a user set a new password from a reset link. The deep link supplies an account number and a
 * reset code as extras. onCreate stores them, then either asks the API whether the code is still
 * usable or, in test mode, shows the form at once. Submitting calls resetPassword with the new
 * password: success leads to AuthActivity, and a reused password offers a retry that reopens the
 * form. showErrorLayout switches the form, the code-error container and the reset button together,
 * and each request hides all containers behind the loading view until its callback decides what to
 * show.
 */
package com.calmerio.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;
import com.calmerio.android.ui.shared.dialog.WonkyDialogFragment;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.FloatingEditView;
import com.calmerio.android.ui.views.LoadingView;
import com.calmerio.android.util.Validator;

import timber.log.Timber;

/**
 * Each pattern carries accountNo and resetCode path segments, which arrive as the extras read in
 * onCreate; this class does not read the countryCode segment.
 */
@DeepLink({"http://links.example/{countryCode}/reset-password/{accountNo}/{resetCode}",
        "http://links.example/reset-password/{accountNo}/{resetCode}",
        "http://dev.links.example/{countryCode}/reset-password/{accountNo}/{resetCode}",
        "http://dev.links.example/reset-password/{accountNo}/{resetCode}"})
public class ResetPasswordActivity extends HasDeepLinkActivity implements WonkyDialogFragment.IWonkyDialogCallback {

    // Extra keys; the first two match the path segment names in the deep link patterns.
    private static final String KEY_ACCOUNT_NUM = "accountNo";
    private static final String KEY_RESET_CODE = "resetCode";
    private static final String KEY_TEST_MODE = "testMode";
    // Dialog ids. onDismiss and onActionClick branch on them to tell the retry dialog from the
    // success dialog.
    private static final int KEY_DIALOG_RETRY = 1;
    private static final int KEY_DIALOG_SUCCESS = 0;

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.resetNewPassword) FloatingEditView resetNewPassword;
    @Bind(R.id.resetResetButton) BottomButton resetResetButton;
    @Bind(R.id.resetPasswordFormContainer) LinearLayout resetPasswordFormContainer;
    @Bind(R.id.resetPasswordCodeErrorResultContainer) LinearLayout resetPasswordCodeErrorResultContainer;
    @Bind(R.id.resetPasswordResultSuccessContainer) LinearLayout resetPasswordResultSuccessContainer;
    @Bind(R.id.textViewError)
    TextView textViewError;

    @Bind(R.id.loadingView) LoadingView loadingView;

    // Set once in onCreate from the launching extras and passed unchanged to both API calls.
    String accountNumber;

    String resetCode;

    // True only when the extras carry testMode, as getTestModeIntent sets it; test mode skips the
    // code check.
    boolean testMode;


    // Compared ignoring case, so "TRUE" also counts as valid.
    private static final String RESET_CODE_STATUS_OK = "true"; // only 'true' is valid - everything else is an error ('expired', 'used', 'superceded')
    private static final String RESET_CODE_STATUS_EXPIRED = "expired";
    private static final String RESET_CODE_STATUS_USED = "used";
    private static final String RESET_CODE_STATUS_SUPERCEEDED = "superceded";

    // Builds the extras a deep link launch would provide, including the flag onCreate checks, so
    // the screen can be opened directly without a link.
    public static Intent getTestModeIntent(Context context, String accountNumber, String resetCode) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);

        intent.putExtra(KEY_ACCOUNT_NUM, accountNumber);
        intent.putExtra(KEY_RESET_CODE, resetCode);
        intent.putExtra(KEY_TEST_MODE, true);
        intent.putExtra("is_deep_link_flag", true);// required for deeplink activity.

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();

        // Without the flag the activity finishes, but onCreate keeps running. accountNumber and
        // resetCode then stay null, so the check below takes the error branch.
        if(getIntent().getBooleanExtra("is_deep_link_flag", false)) {

            Bundle queryParams = getIntent().getExtras();
            accountNumber = queryParams.getString("accountNo");
            resetCode = queryParams.getString("resetCode");
            testMode = queryParams.getBoolean("testMode");

        } else {
            Timber.d("Activity not launched via deep link, closing.");
            finish();
        }

        // Both values must be non-empty; a link missing either one shows the code-error layout
        // instead of the form.
        if(!TextUtils.isEmpty(accountNumber) && !TextUtils.isEmpty(resetCode)) {
            if(testMode) {
                setupTestModeUI();
            } else {
                requestValidationResetCode(); // default.
            }
        } else {
            resetPasswordResultSuccessContainer.setVisibility(View.GONE);
            showErrorLayout(true);
        }

        // Combines the text class with the password variation for the new password field.
        resetNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        resetNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    requestPasswordReset();
                    return true; // consume.
                }
                return false;
            }
        });
    }

    // Hides all three containers first; showErrorLayout(false) then makes the form and the reset
    // button visible again, leaving the success and code-error containers hidden.
    private void setupTestModeUI() {
        // don't do anything just show form.
        resetPasswordResultSuccessContainer.setVisibility(View.GONE);
        resetPasswordCodeErrorResultContainer.setVisibility(View.GONE);
        resetPasswordFormContainer.setVisibility(View.GONE);

        showErrorLayout(false);
    }

    // Keeps the form and reset button opposite to the code-error container: true shows only the
    // error container, and false shows only the form and the button. The success container is left
    // as it is.
    private void showErrorLayout(boolean isError) {
        resetPasswordCodeErrorResultContainer.setVisibility(isError ? View.VISIBLE : View.GONE);
        resetPasswordFormContainer.setVisibility(isError ? View.GONE : View.VISIBLE);
        resetResetButton.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    private void requestValidationResetCode() {
        loadingView.show();
        resetPasswordResultSuccessContainer.setVisibility(View.GONE);
        resetPasswordCodeErrorResultContainer.setVisibility(View.GONE);
        resetPasswordFormContainer.setVisibility(View.GONE);

        CalmeRioApp.getInstance().getApiManager().resetPasswordCodeCheck(accountNumber, resetCode, new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String resetCodeStatusResponse) {

                loadingView.hide();

                // Example: a status of "true" or "True" shows the form. "used" selects the used
                // message and "superceded" the superceded one, while "expired", an empty string or
                // any other value falls back to the expired message.
                if (isResetCodeValid(resetCodeStatusResponse)) {
                   showErrorLayout(false);
                } else {
                    String errorMsg = getString(R.string.msg_error_passwd_reset_expired);
                    if (RESET_CODE_STATUS_SUPERCEEDED.equalsIgnoreCase(resetCodeStatusResponse)) {
                        errorMsg = getString(R.string.msg_error_passwd_reset_superceded);
                    } else if (RESET_CODE_STATUS_USED.equalsIgnoreCase(resetCodeStatusResponse)) {
                        errorMsg = getString(R.string.msg_error_passwd_reset_used);
                    }

                    // Routes through onError so an invalid code gets the same error layout as a
                    // failed request; the layout tells which way the code is spent.
                    textViewError.setText(errorMsg);
                    // This onError is the callback's own method, so it hides the loading view
                    // again and goes through the overridden handleAPIError, which shows the error
                    // layout and offers a retry of this check.
                    onError(-1, errorMsg);
                }
            }

            @Override
            public void onError(int errorCode, String message) {

                loadingView.hide();

                // A retry reruns the whole check, which shows the loading view and hides the
                // containers again.
                handleAPIError(errorCode, message, resetPasswordCodeErrorResultContainer, new Runnable() {
                    @Override
                    public void run() {
                        requestValidationResetCode();
                    }
                });
            }
        });
    }

    // Overrides the inherited handler only to switch to the error layout before delegating, so
    // both failure paths of the code check end on the error container.
    @Override
    public void handleAPIError(int errorCode, String message, View container, Runnable onRetryCallback) {
        // show the error layout before the default error handling
        showErrorLayout(true);
        super.handleAPIError(errorCode, message, container, onRetryCallback);
    }


    private boolean isResetCodeValid(String status) {
        return !TextUtils.isEmpty(status) && RESET_CODE_STATUS_OK.equalsIgnoreCase(status);
    }

    @OnClick(R.id.resetResetButton)
    public void requestPasswordReset() {
        // hideKeyboard runs before validation, so it also runs when the password is rejected.
        resetNewPassword.hideKeyboard();
        if (validateNewPassword()) {

            loadingView.show();
            resetPasswordResultSuccessContainer.setVisibility(View.GONE);
            resetPasswordCodeErrorResultContainer.setVisibility(View.GONE);
            resetPasswordFormContainer.setVisibility(View.GONE);

            // Sends the account number and code from the link together with the typed password;
            // the form stays hidden until a callback chooses a layout.
            CalmeRioApp.getInstance().getApiManager().resetPassword(accountNumber, resetCode, resetNewPassword.getText().toString(), new CalmeRioCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                    loadingView.hide();
                    // A null or false body counts as failure and goes to onError with the generic
                    // failed message, which then shows the error layout.
                    if(aBoolean==null || !aBoolean) {
                        onError(-1, getString(R.string.reset_password_failed));
                        return;
                    }

                    onSuccessfulReturn();
                }

                @Override
                public void onError(int errorCode, String message) {

                    loadingView.hide();

                    // Only the reuse error opens the retry dialog. Any other error shows the
                    // code-error layout without the inherited handler or a retry.
                    if("password-reuse-error".equals(message)) {
                        onRetryRequest();
                    } else {
                        showErrorLayout(true);
                    }
                }
            });
        }
    }

    // Uses KEY_DIALOG_RETRY so that the action button reopens the form, while dismissing the
    // dialog closes the screen.
    private void onRetryRequest() {

        WonkyDialogFragment.WonkyDialogFragmentBuilder wonkyBuilder = new WonkyDialogFragment.WonkyDialogFragmentBuilder();
        wonkyBuilder.setDlgId(KEY_DIALOG_RETRY);
        wonkyBuilder.setTitleRes(R.string.title_reset);
        wonkyBuilder.setSubTitleRes(R.string.reset_password_failed);
        wonkyBuilder.setActionButtonResId(R.string.msg_action_retry);
        wonkyBuilder.setImageResId(R.drawable.wonky_setup_icon);

        WonkyDialogFragment dialogFragment = wonkyBuilder.build();
        dialogFragment.show(getSupportFragmentManager(), "uitest4");
    }

    private void onSuccessfulReturn() {

        WonkyDialogFragment.WonkyDialogFragmentBuilder wonkyBuilder = new WonkyDialogFragment.WonkyDialogFragmentBuilder();
        wonkyBuilder.setDlgId(KEY_DIALOG_SUCCESS);
        wonkyBuilder.setTitleRes(R.string.title_reset);
        wonkyBuilder.setSubTitleRes(R.string.password_has_been_reset);
        wonkyBuilder.setActionButtonResId(R.string.ok);
        wonkyBuilder.setImageResId(R.drawable.wonky_setup_icon);

        WonkyDialogFragment dialogFragment = wonkyBuilder.build();
        dialogFragment.show(getSupportFragmentManager(), "uitest4");
    }

    @OnClick(R.id.forgotSuccessOkButton)
    public void forgotSuccessOkButton() {
        finish();
    }

    private boolean validateNewPassword() {
        // The new password text, its edit field and the error message resource go to
        // Validator.validatePassword, whose boolean decides whether the request is sent.
        return Validator.validatePassword(resetNewPassword.getText(), resetNewPassword.getEditText(), R.string.password_error);
    }

    @Override
    public void onDismiss(int dialogId) {
        // Dismissing the success dialog still moves on to AuthActivity; any other dialog,
        // including the retry one, simply finishes.
        if(dialogId == KEY_DIALOG_SUCCESS) {
            startActivity(AuthActivity.getStartingIntent(this, false));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onActionClick(int dialogId) {
        // Retry clears the rejected password and shows the form again without closing. Success
        // opens AuthActivity, and an unknown id just finishes.
        if(KEY_DIALOG_RETRY == dialogId) {
            // clear existing password and show the form again.
            resetNewPassword.setText("");
            showErrorLayout(false);
        } else if(dialogId == KEY_DIALOG_SUCCESS) {
            startActivity(AuthActivity.getStartingIntent(this, false));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public String getScreenName() {
        return "resetPassword";
    }
}
