/*
 * Runs the email sign-up screen, which collects an email, a password and an optional promo code,
 * validates them, and passes them to SignupManager with the activity itself as the callback. A
 * successful sign-up posts a login event, records a new-user analytics event, opens SignupActivity
 * at the stage passed to the callback and then finishes. Failures go through handleAPIError, which
 * maps known error messages to snackbars or dialogs. An invite code from the deep-link extras
 * toggles the invite message and is forwarded to signup. Terms links open a WebViewFragment in the
 * join container, and the home button or onWebViewFragmentClose closes it.
 */
package com.calmerio.android.ui.signup;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.calmerio.android.BuildConfig;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;
import com.calmerio.android.ui.shared.WebViewFragment;
import com.calmerio.android.ui.shared.WebViewFragmentBuilder;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.shared.dialog.PromoCodeErrorFragment;
import com.calmerio.android.ui.views.EditTextLight;
import com.calmerio.android.ui.views.PasswordEditTextLightEx;
import com.calmerio.android.ui.views.TextViewLinkHandler;
import com.calmerio.android.util.Validator;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

@DeepLink({"http://link.example/{countryCode}/invite/{inviteCode}", "http://link.example/invite/{inviteCode}", "http://dev.link.example/{countryCode}/invite/{inviteCode}", "http://dev.link.example/invite/{inviteCode}"})
public class JoinUsActivity extends HasDeepLinkActivity implements SignupManager.SignupAuthicateCallback, SignupDetailsHelper.GetDetailCallback, AlertDialogFragment.AlertDialogCallbacks, WebViewFragment.WebViewFragmentCallback {
    // Intent extra keys; the username and password extras are read only in debug builds, to
    // prefill the form.
    private static final String EXTRA_USERNAME = "EXTRA_USERNMAE";
    private static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    // Matches the {inviteCode} placeholder in the deep-link patterns above, so the code from the
    // link is read with this key.
    private static final String EXTRA_INVITE_CODE = "inviteCode";
    private static final String EXTRA_PIN_SETUP_FLAG = "EXTRA_PINSETUP_FLAG";
    private static final String EXTRA_SIGN_UP_FLAG = "EXTRA_SIGN_UP_FLAG";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.loginEmail)
    EditTextLight loginEmail;

    @Bind(R.id.loginPassword)
    PasswordEditTextLightEx loginPassword;

    @Bind(R.id.loadingContainer)
    View loadingView;

    @Bind(R.id.loadingText)
    TextView loadingText;

    @Bind(R.id.textViewTermsAndConditions)
    TextView textViewTermsAndConditions;

    @Bind(R.id.signupInviteFriendMsg)
    TextView signupInviteFriendMsg;

    @Bind(R.id.authPageContainer)
    ViewGroup authPageContainer;

    @Bind(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;

    @Bind(R.id.textViewPromoCode)
    EditText textViewPromoCode;

    private SignupManager signupManager;
    // Holds the web view fragment for the terms page, or null after onWebViewFragmentClose;
    // onOptionsItemSelected checks it to decide what the home button does.
    private WebViewFragment mWebviewFragment = null;
    private String inviteCode;
    // Stage passed to onSignupAuthComplete and reused when social network details arrive; it is
    // null until that callback runs.
    private String signupStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinus);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();
        // Starts as a fragment that is never shown, so isVisible is false and the home button
        // keeps its default behaviour until a terms link replaces it.
        mWebviewFragment = new WebViewFragment();
        setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        // On restore, and for deep links, the invite code is read from the launching intent;
        // otherwise inviteCode stays null and the invite message is hidden.
        if (savedInstanceState != null) {
            inviteCode = getIntent().getStringExtra(EXTRA_INVITE_CODE);
        }
        boolean isDeepLink = getIntent().getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            inviteCode = getIntent().getStringExtra(EXTRA_INVITE_CODE);
        }
        // Debug builds prefill the login form with test credentials
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            if (getIntent().hasExtra(EXTRA_USERNAME)) {
                loginEmail.setText(getIntent().getStringExtra(EXTRA_USERNAME));
                loginPassword.setText(getIntent().getStringExtra(EXTRA_PASSWORD));
            } else {
                // Uses the last email that logged in when one is stored, and a fixed address
                // otherwise.
                if (TextUtils.isEmpty(getAppPreferences().getLastEmailLogin())) {
                    loginEmail.setText("tester@mail.example");
                } else {
                    loginEmail.setText(getAppPreferences().getLastEmailLogin());
                }
                loginPassword.setText("PASSWORD_PLACEHOLDER");
            }
        }

        // When this preference is on, the terms text uses its own string; otherwise the default
        // string is shown centred.
        if (getAppPreferences().isFoglioEnabled()) {
            textViewTermsAndConditions.setText(R.string.i_accept_terms_of_services_foglio);
        } else {
            textViewTermsAndConditions.setGravity(Gravity.CENTER);
            textViewTermsAndConditions.setText(R.string.i_accept_terms_of_services);
        }

        textViewTermsAndConditions.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                toolbar.setVisibility(View.VISIBLE);
                // With the preference on, the foglio terms URL opens only when that exact URL was
                // clicked, and any other link opens the general terms, both without a close
                // button; with it off, the general terms always open with a close button.
                if (getAppPreferences().isFoglioEnabled()) {
                    if (url.equals(getString(R.string.calmerio_url_terms_top_level_foglio))) {
                        mWebviewFragment = new WebViewFragmentBuilder(getString(R.string.calmerio_url_terms_top_level_foglio))
                                .showClose(false).build();
                    } else {
                        mWebviewFragment = new WebViewFragmentBuilder(getString(R.string.calmerio_url_terms_top_level))
                                .showClose(false).build();
                    }
                } else {
                    mWebviewFragment = new WebViewFragmentBuilder(getString(R.string.calmerio_url_terms_top_level))
                            .showClose(true).build();
                }
                showFragment(mWebviewFragment, getString(R.string.title_terms_and_conditions), false);
            }
        });

        // initViews reads inviteCode, so it must run after the intent extras are read above.
        initViews();
        signupManager = new SignupManager(appPreferences);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button first closes a visible terms page; only when none is showing does the
        // default up handling run.
        if (item.getItemId() == android.R.id.home) {
            if (mWebviewFragment != null && mWebviewFragment.isVisible()) {
                mWebviewFragment.closeFragment();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // Replaces whatever is in the join container with the given fragment and sets the title unless
    // it is empty. It hides the action button until onWebViewFragmentClose shows it again. The
    // slide animation applies only when slideInFromRight is true, and the terms link passes false.
    private void showFragment(Fragment fragment, String title, boolean slideInFromRight) {
        toolbar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (slideInFromRight) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, 0);
        }
        hideSoftKeyboard(getRootView());
        floatingActionButton.setVisibility(View.GONE);
        fragmentTransaction.replace(R.id.fragment_container_join, fragment).commit();
    }

    @Override
    public void onWebViewFragmentClose() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(mWebviewFragment);
        transaction.commit();
        mWebviewFragment = null;
        setTitle(getString(R.string.title_signup));
        floatingActionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSignupAuthComplete(String currentStage, String socialnetworkOrEmail) {
        Timber.d("onSignupAuthComplete current stage: " + currentStage + " socialnetworkOrEmail: " + socialnetworkOrEmail);
        // Stored for onSocialNetworkDetailsSuccess and onSocialNetworkDetailsFail, which open
        // SignupActivity at this same stage.
        this.signupStage = currentStage;

        // Posts a login event and resets the KYC session before leaving; SignupActivity then
        // starts with only the stage and the email-or-network value, and finish removes this
        // screen from the back stack.
        EventBus.getDefault().post(new SystemBusEvents.Login());
        getAppPreferences().resetUniqueKycSession();
        CalmeRioApp.getInstance().getAnalyticsManager().eventNewUser(this, socialnetworkOrEmail);

        //send to next page
        startActivity(SignupActivity.getStartingIntent(this.getApplicationContext(), currentStage, socialnetworkOrEmail, null, null, null, null));
        finish();
    }

    @Override
    public void onSignupAuthError(int code, String msg) {
        // The action button is shown again in both branches so the user can retry.
        floatingActionButton.setVisibility(View.VISIBLE);
        // A duplicate-email failure is shown with its own message. (handleAPIError would show this
        // unmapped text as the card error toast.)
        if (APIErrors.isSignupDuplicate(msg)) {
            // This branch skips handleAPIError, so it hides the loading view itself.
            showLoading(false);
            showSnack(authPageContainer, getString(R.string.msg_error_signup_on_login_duplicate_email));
        } else {
            handleAPIError(code, msg, authPageContainer, null);
        }
    }

    @Override
    public void onSocialNetworkDetailsSuccess(SignupDetailsHelper signupDetailsHelper) {
        //send to next page
        startActivity(SignupActivity.getStartingIntent(this.getApplicationContext(), signupStage, signupDetailsHelper.getEmail(),
                signupDetailsHelper.getFirstName(), signupDetailsHelper.getLastName(), signupDetailsHelper.getDob(), signupDetailsHelper.getGender()));
        finish();
    }

    @Override
    public void onSocialNetworkDetailsFail(String msg) {
        startActivity(SignupActivity.getStartingIntent(this.getApplicationContext(), signupStage, null, null, null, null, null));
        finish();
    }

    private void initViews() {
        loadingView.setBackgroundResource(R.drawable.loading_bg_no_trans);
        this.setupSignUpMode();

        loginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Pressing Done on the keyboard takes the same path as tapping the action button.
        loginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginManualButtonClick();
                    handled = true;
                }
                return handled;
            }
        });

    }

    // The invite message shows only when an invite code is present; an empty string counts as
    // absent.
    private void setupSignUpMode() {
        signupInviteFriendMsg.setVisibility(TextUtils.isEmpty(inviteCode) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @OnClick(R.id.floatingActionButton)
    public void loginManualButtonClick() {
        submit(true);
    }

    // firstCall is true for button and keyboard submissions, and false for the resubmission from
    // onPositive, which skips the promo code format check. The button is hidden while the request
    // runs, and the error paths show it again.
    private void submit(boolean firstCall) {
        hideSoftKeyboard(loginPassword);
        boolean valid = validateLoginForm(firstCall);
        if (!valid) {
            return;
        } else {
            showLoading(true);
            floatingActionButton.setVisibility(View.INVISIBLE);
        }

        // Email and password are sent as typed, while the promo code is trimmed; an empty promo
        // field is passed as an empty string.
        String email = loginEmail.getText().toString();
        String password = loginPassword.getText().toString();
        String promoCode = textViewPromoCode.getText().toString().trim();

        signupManager.signup(email, password, inviteCode, promoCode, this);
    }

    private boolean validateLoginForm(boolean firstCall) {
        boolean valid = true;
        // The three checks short-circuit, so a failure stops the later ones: an empty email skips
        // both the format check and the password check.
        if (!Validator.validateNotEmpty(loginEmail.getText(), loginEmail, R.string.msg_login_email_not_null) ||
                !Validator.validateEmail(loginEmail.getText(), loginEmail, R.string.msg_login_email_invalid) ||
                !Validator.validatePassword(loginPassword.getText(), loginPassword, R.string.valid_password)) {
            valid = false;
        }
        String promoCode = textViewPromoCode.getText().toString().trim();
        // The promo code is checked only when it is non-empty, the other fields passed and this is
        // a first call; a bad code shows PromoCodeErrorFragment and blocks the submission.
        if (!TextUtils.isEmpty(promoCode) && valid) {
            if (firstCall) {
                boolean isValidPromoCode = isValidPromoCode(promoCode);
                valid = isValidPromoCode;
                if (!isValidPromoCode) {
                    PromoCodeErrorFragment promoCodeErrorFragment = new PromoCodeErrorFragment();
                    promoCodeErrorFragment.show(getSupportFragmentManager(), "promocode");
                }
            }
        }

        return valid;
    }

    public boolean isValidPromoCode(String target) {
        // Allows only letters, digits, underscore and hyphen: "SPRING-20" passes, while "SPRING
        // 20" fails on the space. The pattern also matches an empty string, but the caller never
        // passes one.
        return target.matches("^[a-zA-Z0-9_-]*$");
    }

    @Override
    public void handleAPIError(int code, String msg, View v, Runnable retryAction) {
        // Every path first hides the loading view and shows the action button again; after that,
        // the first matching error type picks what is shown.
        showLoading(false);
        floatingActionButton.setVisibility(View.VISIBLE);
        Timber.d("handleAPIError- code:" + code + " with msg: " + msg + (retryAction != null ? " with retry action" : " no retry"));
        if (APIErrors.isLoginError(msg)) {
            // A login error shows the mapped user message, falling back to the raw server text
            // when the mapping is empty.
            String errorMsg = APIErrors.getUserErrorMessage(this, code, msg);
            showSnack(v, TextUtils.isEmpty(errorMsg) ? msg : errorMsg, null, null);
        } else if (APIErrors.isDuplicateUser(msg)) {
            // These dialogs pass 100 as their last argument, which onPositive answers with logout.
            AlertDialogFragment.show(getSupportFragmentManager(), R.string.signin_error_dailog_title, R.string.signup_error_duplicate_msg, android.R.string.ok, 0, false, 100);
        } else if (APIErrors.isInReview(msg)) {
            AlertDialogFragment.show(getSupportFragmentManager(), R.string.log_in, R.string.in_review_message, android.R.string.ok, 0, false, 100);
        } else if (APIErrors.isSuspended(msg)) {
            AlertDialogFragment.show(getSupportFragmentManager(), R.string.signin_error_dailog_title, R.string.suspended_user_message, android.R.string.ok, 0, false, 100);
        } else {
            // Anything unmatched falls through to the base activity's handling, together with the
            // retry action.
            super.handleAPIError(code, msg, v, retryAction);
        }
    }

    protected void showLoading(boolean show, String msg) {
        hideSoftKeyboard(loginPassword);
        // Posted to the UI thread so the method works when called from any thread; the null check
        // skips the update when loadingView is not bound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    // An empty or null message keeps the text already shown.
                    if (!TextUtils.isEmpty(msg)) {
                        loadingText.setText(msg);
                    }
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    Timber.v("loadingView null");
                }
            }
        });
    }

    protected void showLoading(boolean show) {
        showLoading(show, null);
    }

    @Override
    public void onPositive(int requestCode) {
        // Request code 100 comes from the error dialogs above. Code 2012 clears the promo code and
        // resubmits with firstCall false, so the form is sent without a promo code.
        if (100 == requestCode) {
            logout();
        }

        if (2012 == requestCode) {
            textViewPromoCode.setText("");
            submit(false);
        }
    }

    @Override
    public void onNegative(int requestCode) {
        // For 2012, the cursor moves to the end of the promo code and the field takes focus so the
        // code can be edited.
        if (2012 == requestCode) {
            textViewPromoCode.setSelection(textViewPromoCode.getText().toString().length());
            textViewPromoCode.requestFocus();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sticky registration also delivers the last sticky event of each type posted before this
        // point, so an event posted while the screen was stopped still arrives.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onStop() {
        // Pairs with registerSticky in onStart, so no events are delivered while the screen is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public String getScreenName() {
        return "signup";
    }

    // Called by the event bus for MaintenanceMode events while the activity is registered; the bus
    // finds handlers by the method name onEvent.
    public void onEvent(SystemBusEvents.MaintenanceMode event) {
        handleMaintenanceMode();
    }

}
