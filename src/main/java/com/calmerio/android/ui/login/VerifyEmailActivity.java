/*
 * Opens from an email verification link, takes the code out of the link, sends it to the API and
 * then shows either the success form or the error container. onCreate binds the views and reads
 * the code. requestValidationEmailVerifyCode shows the loading view and calls verifyEmail. A reply
 * other than "verified" and any API failure both go through handleAPIError, which switches to the
 * error layout before the base handling and offers a retry that repeats the same call.
 */
package com.calmerio.android.ui.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;
import com.calmerio.android.ui.views.LoadingView;

import timber.log.Timber;

@DeepLink({
        "http://link.example/{countryCode}/verifyemail/{verifyCode}",
        "http://link.example/verifyemail/{verifyCode}",
        "http://dev.link.example/{countryCode}/verifyemail/{verifyCode}",
        "http://dev.link.example/verifyemail/{verifyCode}"
})
public class VerifyEmailActivity extends HasDeepLinkActivity {

    // Matches the {verifyCode} placeholder in the link patterns; the deep link dispatcher stores
    // each path placeholder in the intent extras under its name.
    private static final String KEY_VERIFY_CODE = "verifyCode";
    // Success requires a reply exactly equal to this string, compared case sensitively.
    private static final String EMAIL_VERIFY_CODESTATUS_OK = "verified";

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.verifyEmailFormContainer) LinearLayout verifyEmailSuccessFormContainer;
    @Bind(R.id.verifyEmailCodeErrorResultContainer) LinearLayout verifyEmailCodeErrorResultContainer;
    @Bind(R.id.loadingView) LoadingView loadingView;

    String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_email);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setupDefaultActionBar();

        // The dispatcher sets this extra to true. On any other launch verifyCode stays null, so
        // the error layout is shown while the activity finishes.
        boolean openedViaDeepLink = getIntent().getBooleanExtra("is_deep_link_flag", false);
        if (openedViaDeepLink) {
            verifyCode = getIntent().getExtras().getString(KEY_VERIFY_CODE);
        } else {
            Timber.d("Activity not launched via deep link, closing.");
            finish();
        }

        // An empty or missing code skips the network call altogether.
        if (TextUtils.isEmpty(verifyCode)) {
            showErrorLayout(true);
        } else {
            requestValidationEmailVerifyCode();
        }
    }

    // Exactly one of the two containers is visible at a time.
    private void showErrorLayout(boolean isError) {
        verifyEmailCodeErrorResultContainer.setVisibility(isError ? View.VISIBLE : View.GONE);
        verifyEmailSuccessFormContainer.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    private void requestValidationEmailVerifyCode() {
        loadingView.show();
        CalmeRioApp.getInstance().getApiManager().verifyEmail(verifyCode, new CalmeRioCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.hide();
                if (isEmailVerifyCodeValid(result)) {
                    showErrorLayout(false);
                } else {
                    // A reply such as "pending" becomes an error with code -1 and takes the same
                    // path as a network failure, so the error layout and the retry appear.
                    onError(-1, "Email verify code could not be validated: " + result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingView.hide();
                // The retry Runnable calls this method again with the same verifyCode.
                handleAPIError(errorCode, errorMessage, verifyEmailCodeErrorResultContainer, new Runnable() {
                    @Override
                    public void run() {
                        requestValidationEmailVerifyCode();
                    }
                });
            }
        });
    }

    @Override
    public void handleAPIError(int errorCode, String errorMessage, View dialogAnchorView, Runnable retryApiCallRunnable) {
        // The error layout is shown before delegating, so the base handling runs with the error
        // container, its anchor, already visible.
        showErrorLayout(true);
        super.handleAPIError(errorCode, errorMessage, dialogAnchorView, retryApiCallRunnable);
    }

    private boolean isEmailVerifyCodeValid(String result) {
        // Null and empty replies are rejected before the comparison.
        return !TextUtils.isEmpty(result) && EMAIL_VERIFY_CODESTATUS_OK.equals(result);
    }

    @Override
    public String getScreenName() {
        return "verifyEmail";
    }
}
