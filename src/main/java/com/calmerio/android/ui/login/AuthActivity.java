/*
 * Runs the login screen, where manual email/password login and Facebook or Twitter login both go
 * through the app's API manager with a LoginCallBack. On success that callback asks
 * SignupManager.resume where the account stands, then opens home or the interstitial,
 * verification, or signup at the returned stage. The social helpers built in onCreate report back
 * through SocialAuthCallback, and onActivityResult passes them the results of the sign-in screens.
 * Errors funnel into handleAPIError, which maps known messages to a snackbar or to an alert with
 * request code 100 whose OK button logs out. A loading overlay covers the form while requests run,
 * and the activity listens on EventBus between onStart and onStop for maintenance-mode events.
 */
package com.calmerio.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.User;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.interstitial.InterstitialSwapActivity;
import com.calmerio.android.ui.login.social.FacebookHelper;
import com.calmerio.android.ui.login.social.SocialAuthHelper;
import com.calmerio.android.ui.login.social.TwitterHelper;
import com.calmerio.android.ui.shared.HasDeepLinkActivity;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.signup.JoinUsActivity;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.signup.SignupDetailsHelper;
import com.calmerio.android.ui.signup.SignupManager;
import com.calmerio.android.ui.views.BottomButton;
import com.calmerio.android.ui.views.FloatingEditView;
import com.calmerio.android.util.Utils;
import com.calmerio.android.util.Validator;
import com.calmerio.android.util.helper.AppConstants;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class AuthActivity extends HasDeepLinkActivity implements SocialAuthHelper.SocialAuthCallback,
        SignupManager.SignupAuthicateCallback, SignupDetailsHelper.GetDetailCallback,
        AlertDialogFragment.AlertDialogCallbacks {

    /**
     * Screen name reported to FirebaseManager in onCreate.
     */
    private final String FIREBASE_PAGE_TITLE = AppConstants.ScreenNames.LOGIN_DETAILS_1;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.loginEmail)
    FloatingEditView loginEmail;

    @Bind(R.id.loginPassword)
    FloatingEditView loginPassword;

    @Bind(R.id.LoginTwitterButton)
    TwitterLoginButton twitterLoginButton;

    @Bind(R.id.LoginFButton)
    LoginButton facebookLoginButton;

    @Bind(R.id.LoginButton)
    BottomButton manualLoginButton;

    @Bind(R.id.authPageContainer)
    ViewGroup authPageContainer;

    @Bind(R.id.loadingContainer)
    View loadingView;

    @Bind(R.id.loadingText)
    TextView loadingText;

    @Bind(R.id.textViewLoginWith)
    TextView textViewLoginWith;

    @Bind(R.id.socialMediaButtons)
    View socialMediaButtons;

    @Bind(R.id.socialMediaDivider)
    View socialMediaDivider;

    @Bind(R.id.signupInviteFriendMsg)
    TextView signupInviteFriendMsg;

    @Bind(R.id.loginForgotPasswordLink)
    TextView loginForgotPasswordLink;

    @Bind(R.id.newToSwapLink)
    TextView newToSwapLink;

    /**
     * Created in onCreate after the views are bound, because each helper wraps one of the SDK
     * buttons; onActivityResult and onSignupAuthComplete use them.
     */
    private TwitterHelper twitterHelper;

    private FacebookHelper facebookHelper;
    private SignupManager signupManager;
    /**
     * Stage passed to onSignupAuthComplete, kept so the later details callbacks can hand it to
     * SignupActivity; it stays null until that callback runs.
     */
    private String signupStage;

    /**
     * signUp picks the target screen: true opens JoinUsActivity, false opens this activity, and
     * the flag goes into the extra either way.
     */
    public static Intent getStartingIntent(Context context, boolean signUp) {
        Class activityClass = signUp ? JoinUsActivity.class : AuthActivity.class;
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_SIGN_UP_FLAG, signUp);
        return intent;
    }

    /**
     * Adds username and password extras on top of the intent built by the two-argument overload.
     */
    public static Intent getStartingIntent(Context caller, boolean signUp, String username, String password) {
        Intent intent = getStartingIntent(caller, signUp);
        intent.putExtra(EXTRA_USERNAME, username);
        intent.putExtra(EXTRA_PASSWORD, password);
        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set and bound before the toolbar, text fields and
        // helpers are touched, because those fields are null until ButterKnife.bind runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        ButterKnife.bind(this);
        FirebaseManager.setScreenName(this,FIREBASE_PAGE_TITLE,null);
        setSupportActionBar(toolbar);
        setupDefaultActionBar();

        // debug-only prefill of the login form
        if ("release".equals("debug")) {
            if (getIntent().hasExtra(EXTRA_USERNAME)) {
                loginEmail.setText(getIntent().getStringExtra(EXTRA_USERNAME));
                loginPassword.setText(getIntent().getStringExtra(EXTRA_PASSWORD));
            } else {
                if (TextUtils.isEmpty(getAppPreferences().getLastEmailLogin())) {
                    loginEmail.setText("tester@mail.example");
                } else {
                    loginEmail.setText(getAppPreferences().getLastEmailLogin());
                }
                loginPassword.setText("TEST_PASSWORD_PLACEHOLDER");

            }
        } else {
            // Fills the email field with the value from getLastEmailLogin so a returning user only
            // needs to type the password.
            loginEmail.setText(getAppPreferences().getLastEmailLogin());
        }

        initViews();
        twitterHelper = new TwitterHelper(twitterLoginButton, this);
        facebookHelper = new FacebookHelper(facebookLoginButton, this);
        // LoginCallBack calls signupManager.resume on success, so this must be set before any
        // login request can complete.
        signupManager = new SignupManager(appPreferences);

        // applySocialMediaRules also runs at the end of initViews; a second call leaves the same
        // views visible.
        applySocialMediaRules();
    }
    /**
     * Makes the social buttons, their divider and the "login with" label visible; calling it more
     * than once has the same result.
     */
    private void applySocialMediaRules() {
        socialMediaButtons.setVisibility(View.VISIBLE);
        socialMediaDivider.setVisibility(View.VISIBLE);
        textViewLoginWith.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the user before populateAppData so the app-wide data load sees the logged-in account,
     * then opens the interstitial when showSwapInterstitial is true and home otherwise. The Login
     * event is posted only after the next screen has been started.
     */
    private void moveToDashboard(User user) {
        appPreferences.setUser(user);
        CalmeRioApp.getInstance().populateAppData();
        if (user.showSwapInterstitial()) {
            startAndFinish(InterstitialSwapActivity.class);
        } else {
            startAndFinish(HomeActivity.class);
        }
        EventBus.getDefault().post(new SystemBusEvents.Login());
        finish();
    }

    // called by twitter and facebook on social user auth
    @Override
    public void onSocialAuthSuccess(String socialNetworkID, String authToken, String tokenSecret, String socialNetwork) {
        // Shows the overlay before the network call and records which network was used;
        // LoginCallBack(true) marks the request as social so a failure offers no retry.
        showLoading(true);
        Timber.d("SocialAuthSuccess network:" + socialNetwork);

        appPreferences.setLoggedInWithSoicalNetwork(socialNetwork);
        CalmeRioApp.getInstance().getApiManager().loginSocial(socialNetworkID, authToken, tokenSecret, socialNetwork, new LoginCallBack(true));
    }

    @Override
    public void onSocialAuthFail(String message) {
        // Hides the overlay, which onTwitterClick may have shown, before reporting the message in
        // a snackbar.
        showLoading(false);
        showSnack(authPageContainer, message, null, null);
    }

    @Override
    public void onSignupAuthComplete(String stage, String socialNetworkOrEmail) {
        // Handles a brand new account: the stage is kept for the details callbacks, Login is
        // posted and a new-user event is logged. For "facebook" or "twitter" the matching helper
        // fetches profile details and the flow continues in onSocialNetworkDetailsSuccess or
        // onSocialNetworkDetailsFail; any other value is taken as an email and opens
        // SignupActivity at once.
        Timber.d("onSignupAuthComplete current stage: " + stage + " socialnetworkOrEmail: " + socialNetworkOrEmail);
        signupStage = stage;
        EventBus.getDefault().post(new SystemBusEvents.Login());
        CalmeRioApp.getInstance().getAnalyticsManager().eventNewUser(this, socialNetworkOrEmail);
        // if coming from a social auth network, request the details
        if ("facebook".equals(socialNetworkOrEmail))
            facebookHelper.requestDetails(this);
        else if ("twitter".equals(socialNetworkOrEmail))
            twitterHelper.requestDetails(this);
        else {
            // if from email
            startActivity(SignupActivity.getStartingIntent(getApplicationContext(), stage, socialNetworkOrEmail, null, null, null, null));
            finish();
        }
    }

    @Override
    public void onSignupAuthError(int errorCode, String message) {
        // A duplicate-signup message is swapped for a login-specific text; both paths go through
        // handleAPIError, which also hides the overlay.
        if (APIErrors.isSignupDuplicate(message)) {
            handleAPIError(errorCode, getString(R.string.msg_error_signup_on_login_duplicate_email), authPageContainer, null);
        } else {
            handleAPIError(errorCode, message, authPageContainer, null);
        }

    }

    @Override
    public void onSocialNetworkDetailsSuccess(SignupDetailsHelper detailsHelper) {
        // Prefills SignupActivity with the profile fields the social network returned, using the
        // stage saved in onSignupAuthComplete.
        startActivity(SignupActivity.getStartingIntent(getApplicationContext(), signupStage,
                detailsHelper.getEmail(), detailsHelper.getFirstName(), detailsHelper.getLastName(),
                detailsHelper.getDob(), detailsHelper.getGender()
        ));

        finish();
    }

    @Override
    public void onSocialNetworkDetailsFail(String message) {
        // Failing to fetch details does not stop signup; SignupActivity opens at the saved stage
        // with no prefilled fields.
        startActivity(SignupActivity.getStartingIntent(getApplicationContext(), signupStage, null, null, null, null, null));
        finish();
    }


    /**
     * Sets the overlay background, the login texts and icons, and the password input type, then
     * wires the keyboard's Done key to submit.
     */
    private void initViews() {
        loadingView.setBackgroundResource(R.drawable.loading_bg_no_trans);
        setupSignInMode();
        // The password variation only takes effect when combined with TYPE_CLASS_TEXT, so both
        // flags are set for the field to mask its input.
        loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // set on done click listener for password field
        loginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the form just as the login button does; returning true consumes the
                // action, and any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginManualButtonClick();
                    return true;
                }
                return false;
            }
        });
        applySocialMediaRules();
    }

    /**
     * Puts the screen in login mode: login title, button and label text, both links visible, and a
     * user icon and a lock icon on the two fields.
     */
    private void setupSignInMode() {

            setTitle(R.string.title_login);
            manualLoginButton.setText(getString(R.string.start_login_button));
            textViewLoginWith.setText(R.string.or_login_with);


        loginForgotPasswordLink.setVisibility(View.VISIBLE);
        newToSwapLink.setVisibility(View.VISIBLE);
        loginEmail.setLeftDrawable(getResources().getDrawable(R.drawable.user_icon));
        loginPassword.setLeftDrawable(getResources().getDrawable(R.drawable.lock_icon));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The social sign-in screens answer here; each helper takes the answers meant for it.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
        twitterHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restyles the SDK buttons in onPostCreate, once onCreate has bound the views and built the
     * helpers.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        tweekFacebookButtonUI();
        tweekTwitterButtonUI();
    }

    private void tweekTwitterButtonUI() {
        // The size is read as a pixel dimension, so COMPLEX_UNIT_PX keeps setTextSize from scaling
        // it a second time.
        twitterLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_button));
        twitterLoginButton.setPadding(getResources().getDimensionPixelSize(R.dimen.twitter_margin_override_lr),
                getResources().getDimensionPixelSize(R.dimen.twitter_margin_override_top),
                getResources().getDimensionPixelSize(R.dimen.twitter_margin_override_lr),
                getResources().getDimensionPixelSize(R.dimen.twitter_margin_override_bottom));
        twitterLoginButton.setHeight(getResources().getDimensionPixelSize(R.dimen.social_button_height));
    }

    private void tweekFacebookButtonUI() {
        // The Facebook icon is redrawn at 1.45 times its intrinsic size, so a 20x20 px icon gets
        // bounds of 29x29. setCompoundDrawables uses those bounds as set, and a null drawable
        // leaves the button's icon unchanged.
        Drawable drawable = getResources().getDrawable(R.drawable.com_facebook_button_icon);

        if (drawable != null) {
            float ratio = 1.45f;
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * ratio), (int) (drawable.getIntrinsicHeight() * ratio));
            facebookLoginButton.setCompoundDrawables(drawable, null, null, null);
        }

        facebookLoginButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.fb_margin_override_textpadding));
        // The right padding is 0; left, top and bottom come from dimension resources.
        facebookLoginButton.setPadding(getResources().getDimensionPixelSize(R.dimen.fb_margin_override_lr),
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_top), 0,
                getResources().getDimensionPixelSize(R.dimen.fb_margin_override_bottom));
        facebookLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_button));
        // Replaces the SDK button's own label with the app string; showLoading writes the same
        // text again each time it runs.
        facebookLoginButton.setText(R.string.login_facebook_button);
        facebookLoginButton.setHeight(getResources().getDimensionPixelSize(R.dimen.social_button_height));
    }

    /**
     * Reached from the button, the Done key and the manual retry action. It hides the keyboard and
     * validates the form first, and only valid input shows the overlay and sends loginManual with
     * a non-social callback; invalid input sends nothing.
     */
    @OnClick(R.id.LoginButton)
    public void loginManualButtonClick() {
        hideSoftKeyboard(loginPassword);
        boolean valid = validateLoginForm();
        if (valid) {
            showLoading(true);
            String email = loginEmail.getText().toString();
            String password = loginPassword.getText().toString();

            CalmeRioApp.getInstance().getApiManager().loginManual(email, password, new LoginCallBack(false));
        }
    }

    private boolean validateLoginForm() {
        // The checks run in order and && stops at the first failure, so later checks are not run:
        // empty email, malformed email, empty password, then a password shorter than 6 characters.
        // For example, a valid email with a 5-character password fails only the last check.
        return Validator.validateNotEmpty(
                loginEmail.getText(),
                loginEmail.getEditText(),
                R.string.msg_login_email_not_null) &&
                Validator.validateEmail(
                        loginEmail.getText(),
                        loginEmail.getEditText(),
                        R.string.msg_login_email_invalid) &&
                Validator.validateNotEmpty(
                        loginPassword.getText(),
                        loginPassword.getEditText(),
                        R.string.msg_login_pass_not_null) &&
                Validator.validateMinLength(
                        loginPassword.getText(),
                        loginPassword.getEditText(), 6,
                        R.string.msg_login_pass_more_than);
    }

    @OnClick(R.id.tiltFacebook)
    void onFacebookClick() {
        // The visible tile forwards the click to the SDK login button, which starts its own flow;
        // unlike Twitter, no overlay is shown here.
        facebookLoginButton.callOnClick();
    }

    @OnClick(R.id.tiltTwitter)
    void onTwitterClick() {
        // The overlay goes up right after the Twitter flow is started and is hidden again by
        // onSocialAuthFail or by the error path of the login request.
        twitterLoginButton.callOnClick();
        showLoading(true);
    }

    @OnClick(R.id.loginForgotPasswordLink)
    public void loginForgotPasswordLink() {
        // The typed email is passed on only when it is non-empty and Utils.isEmailAddress accepts
        // it; otherwise the reset screen gets null.
        Editable editLoginEmail = loginEmail.getText();
        if (!TextUtils.isEmpty(editLoginEmail) && Utils.isEmailAddress(editLoginEmail.toString())) {
            startActivity(ForgetPasswordActivity.getStartingIntent(
                    getApplicationContext(),
                    editLoginEmail.toString()))
            ;
        } else {
            startActivity(ForgetPasswordActivity.getStartingIntent(
                    getApplicationContext(),
                    null));
        }

    }

    @OnClick(R.id.newToSwapLink)
    public void newToSwapLink() {
        // Switches to JoinUsActivity and finishes this screen, so back does not return to login.
        startActivity(new Intent(this, JoinUsActivity.class));
        finish();
    }

    @Override
    public void handleAPIError(int errorCode, String errorMessage, View fullScreenOverlay, final Runnable onRetry) {
        // Hides the overlay first, then matches the message in order: login errors show a snackbar
        // with the user-facing text, or the raw message if that text is empty; duplicate,
        // in-review and suspended users each get an alert; anything else goes to the parent class,
        // the only path that receives onRetry.
        showLoading(false);
        Timber.d("handleAPIError- code:"
                + errorCode + " with msg: " + errorMessage + (onRetry != null ? " with retry action" : " no retry"));

        if (APIErrors.isLoginError(errorMessage)) {
            String userErrorMessage = APIErrors.getUserErrorMessage(this, errorCode, errorMessage) ;
            showSnack(fullScreenOverlay, TextUtils.isEmpty(userErrorMessage) ? errorMessage : userErrorMessage, null, null);
        } else if (APIErrors.isDuplicateUser(errorMessage)) {
            showDuplicateUser();
        }else if(APIErrors.isInReview(errorMessage)){
            showInReviewUser();
        }else if(APIErrors.isSuspended(errorMessage)){
            showSuspendedUser();
        }
        else {
            super.handleAPIError(errorCode, errorMessage, fullScreenOverlay, onRetry);
        }


    }

    /**
     * The suspended, in-review and duplicate dialogs all use request code 100, so onPositive logs
     * out after any of them.
     */
    private void showSuspendedUser() {
        AlertDialogFragment.show(getSupportFragmentManager(), R.string.signin_error_dailog_title,
                R.string.suspended_user_message,
                android.R.string.ok, 0, false, 100);
    }

    private void showInReviewUser() {
        AlertDialogFragment.show(getSupportFragmentManager(), R.string.log_in,
                R.string.in_review_message,
                android.R.string.ok, 0, false, 100);
    }

    private void showDuplicateUser() {
        AlertDialogFragment.show(getSupportFragmentManager(), R.string.signin_error_dailog_title,
                R.string.signup_error_duplicate_msg,
                android.R.string.ok, 0, false, 100);
    }

    /**
     * One callback serves both login kinds; social only decides whether an error offers a retry.
     */
    class LoginCallBack implements CalmeRioCallback<String> {

        boolean social;

        public LoginCallBack(boolean social) {
            this.social = social;
        }

        @Override
        public void onSuccess(String response) {
            Timber.d("Login success, checking *resume*");
            // Keeps the overlay up while resume makes its own check of the account.
            showLoading(true);
            // resume reports one of five outcomes: a complete user goes to the dashboard, an
            // unverified or verified user goes to verification, an unfinished signup resumes at
            // its stage, and an error goes to handleAPIError.
            signupManager.resume(new SignupManager.ValidateUserResumeCallback() {
                @Override
                public void onUserFull(User user) {
                    moveToDashboard(user);
                }

                @Override
                public void onUserPendingVerification(User user) {
                    startActivity(SignupActivity.getVerifyIntent(AuthActivity.this));
                    EventBus.getDefault().post(new SystemBusEvents.Login());
                    finish();
                }

                @Override
                public void onVerifiedUser(User user) {
                    // A verified user is routed the same way as one pending verification, to
                    // SignupActivity's verify screen.
                    onUserPendingVerification(user);
                }

                @Override
                public void onSignupResume(String stage, User user) {
                    // Saves the user and posts Login before opening signup at the returned stage,
                    // prefilled with the stored email, name, date of birth and gender.
                    Timber.d("stage:" + stage);
                    String email = user.getEmail();
                    appPreferences.setUser(user);
                    EventBus.getDefault().post(new SystemBusEvents.Login());
                    startActivity(SignupActivity.getStartingIntent(getApplicationContext(), stage, email,
                            user.getFirstName(), user.getLastName(), user.getDateOfBirth(), user.getGender()));
                    finish();

                }

                @Override
                public void onValidateUserError(int errorCode, String message) {
                    handleAPIError(errorCode, message, authPageContainer, null);
                }
            });

        }

        @Override
        public void onError(int errorCode, String message) {
            // Manual logins get a retry that reruns loginManualButtonClick, which validates the
            // current form and sends a fresh request.
            if (social) { //no retry for social logins
                handleAPIError(errorCode, message, authPageContainer, null);
            } else
                handleAPIError(errorCode, message, authPageContainer, new Runnable() {
                    @Override
                    public void run() {
                        loginManualButtonClick();
                    }
                });
        }
    }


    /**
     * Hides the keyboard, then posts the view changes through runOnUiThread so the method can be
     * called from any thread. The null checks cover calls after unbind has cleared the views, a
     * null or empty message keeps the current loading text, and the Facebook label is reset on
     * every call.
     */
    protected void showLoading(final boolean show, final String message) {
        hideSoftKeyboard(loginPassword);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (facebookLoginButton != null) {
                    facebookLoginButton.setText(R.string.login_facebook_button);
                }
                if (loadingView != null) {
                    if (!TextUtils.isEmpty(message))
                        loadingText.setText(message);
                    loadingView.setVisibility((show) ? View.VISIBLE : View.GONE);
                } else {
                    Timber.v("loadingView null");
                }
            }
        });
    }

    /**
     * Shows or hides the overlay without changing its text.
     */
    protected void showLoading(boolean show) {
        showLoading(show, null);
    }

    @Override
    public void onNegative(int requestCode) {

    }

    @Override
    public void onPositive(int requestCode) {
        // Only code 100, used by the three account-state dialogs, leads to logout; onNegative does
        // nothing for any code.
        if (100 == requestCode) {
            logout();
        }
    }

    /**
     * Keys for intent extras; getStartingIntent writes the sign-up flag and the credentials under
     * these names.
     */
    private static final String EXTRA_SIGN_UP_FLAG = "EXTRA_SIGN_UP_FLAG";
    private static final String EXTRA_USERNAME = "EXTRA_USERNMAE";
    private static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    private static final String EXTRA_PIN_SETUP_FLAG = "EXTRA_PINSETUP_FLAG";
    private static final String EXTRA_INVITE_CODE = "inviteCode";

    @Override
    protected void onStart() {
        super.onStart();
        // registerSticky also delivers the latest sticky event straight away, so a maintenance
        // event posted before this screen started still reaches onEvent; registration lasts until
        // onStop.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEvent name and its parameter type.
     */
    public void onEvent(SystemBusEvents.MaintenanceMode event) {
        handleMaintenanceMode();
    }

    @Override
    public String getScreenName() {
        // Fixed screen name "login" returned to callers of getScreenName.
        return "login";
    }

}
