/*
 * Sends the user to the right first screen at launch. onCreate records an app start and asks for
 * feature settings asynchronously, and routing begins only when that answer arrives. A failed
 * request sends the user to StartActivity. A successful one checks for a stored session token:
 * without one, gotoStart picks onboarding, the welcome guide or StartActivity; with one,
 * SignupManager resumes the user and its callback picks the dashboard path, a signup step, or
 * email verification. Each branch that receives a user stores it before leaving, and a connection
 * failure during resume offers a retry.
 */
package com.calmerio.android.ui.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.api.APIErrors;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.SettingsFeature;
import com.calmerio.android.domain.User;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.interstitial.InterstitialSwapActivity;
import com.calmerio.android.ui.launch.MainActivity;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.signup.SignupManager;

/**
 * Initial starting point for the app- used to route the user to the appropriate screen
 */
public class LaunchActivity extends BaseActivity implements AlertDialogFragment.AlertDialogCallbacks {
    /**
     * Dialog id compared in onPositive; a positive answer on a dialog with this id opens the app's
     * store listing.
     */
    private static final int APP_FORCE_UPGRADE_DIALOG = 1001;
    /**
     * Created in onAppStart only when a session token exists, then reused by validateUserForResume
     * and its retries.
     */
    private SignupManager signupManager;
    /**
     * Root view for connection-error messages and the value of getRootView; it stays null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.launchContainer) ViewGroup launchContainer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Must come after setContentView, because the launchContainer view has to exist before it
        // can be found.
        ButterKnife.bind(this);
        CalmeRioApp.getInstance().getAnalyticsManager().appStart(getApplicationContext());
        // The screen waits here; the next screen is chosen only inside the callback built below.
        getAppPreferences().requestFeaturesAsync(getCalmeRioCallback());
    }

    @NonNull private CalmeRioCallback<SettingsFeature> getCalmeRioCallback() {
        return new CalmeRioCallback<SettingsFeature>() {
            @Override public void onSuccess(SettingsFeature featureSettings) {
                // Toggles are stored before routing so the screens opened next can read them. An
                // answer without settings keeps the stored ones.
                if(featureSettings != null) {
                    getAppPreferences().setFeatureToggle(featureSettings);
                }
                onAppStart();
            }

            // Any error in the feature request skips the session check entirely, so even a user
            // with a stored token lands on the start screen.
            @Override public void onError(int errorCode, String errorMessage) {
                startClearTop(StartActivity.class);
            }
        };
    }

    /**
     * Chooses between resuming a signed-in user and the signed-out start flow, based only on
     * whether a session token is stored.
     */
    private void onAppStart() {
        if(appPreferences.hasSessionToken()) {
            signupManager = new SignupManager(appPreferences);
            validateUserForResume();
        } else {
            gotoStart();
        }
    }

    /**
     * Asks SignupManager which state the stored user is in, and each callback routes to the
     * matching screen.
     */
    private void validateUserForResume() {
        signupManager.resume(new SignupManager.ValidateUserResumeCallback() {

            @Override public void onUserFull(User user) {
                moveToDashboard(user);
            }

            // Verified users take the same path as users pending verification and end on the
            // verify screen.
            @Override public void onVerifiedUser(User user) {
                onUserPendingVerification(user);
            }

            @Override public void onSignupResume(String resumeStep, User user) {
                // Stored before signup opens; the intent also carries the profile fields,
                // prefilled for the step named by resumeStep.
                appPreferences.setUser(user);
                startActivity(SignupActivity.getStartingIntent(
                    getApplicationContext(),
                    resumeStep,
                    user.getEmail(),
                    user.getFirstName(),
                    user.getLastName(),
                    user.getDateOfBirth(),
                    user.getGender()));
                finish();
            }

            @Override public void onUserPendingVerification(User user) {
                appPreferences.setUser(user);
                startClearTop(SignupActivity.getVerifyIntent(LaunchActivity.this));
                finish();
            }

            @Override public void onValidateUserError(int errorCode, String errorMessage) {
                // Connection problems show a retry that runs this method again with the same
                // signupManager; any other error falls back to the signed-out start flow.
                if(APIErrors.isConnectionIssue(errorCode)) {
                    showConnectionError(launchContainer, new Runnable() {
                        @Override public void run() {
                            validateUserForResume();
                        }
                    });
                } else {
                    gotoStart();
                }
            }

        });
    }

    /**
     * Stores the user and populates app data before routing. The swap interstitial comes first,
     * then PIN verification if a PIN is set, and otherwise home.
     */
    private void moveToDashboard(User user) {
        appPreferences.setUser(user);
        CalmeRioApp.getInstance().populateAppData();
        if(user.showSwapInterstitial()) {
            startClearTop(InterstitialSwapActivity.class);
        } else {
            if(PinActivity.isPinSetup(this)) {
                // This is the one dashboard branch that uses plain startActivity rather than
                // startClearTop.
                startActivity(PinActivity.getVerificationIntent(this));
            } else {
                startClearTop(HomeActivity.class);
            }
        }
        finish();
    }

    /**
     * Returns the bound container, which is null before onCreate binds it.
     */
    @Override protected View getRootView() {
        return launchContainer;
    }

    /**
     * Checks run in order: onboarding first, then the welcome guide until the intro is viewed,
     * then StartActivity.
     */
    private void gotoStart() {
        if (appPreferences.isOnBoardingEnabled()) {
            startClearTop(MainActivity.class);
        } else if (!appPreferences.isViewedAppIntro()) {
            startClearTop(WelcomeGuide.class);
        } else {
            startClearTop(StartActivity.class);
        }
        finish();
    }

    @Override public void onPositive(int dialogId) {
        // Only the force-upgrade dialog reacts; it opens the listing in a viewer and closes this
        // screen.
        if(APP_FORCE_UPGRADE_DIALOG == dialogId) {
            Intent openPlayStore = new Intent(Intent.ACTION_VIEW);
            openPlayStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.calmerio.app"));
            startActivity(openPlayStore);
            finish();
        }
    }

    /**
     * A negative answer does nothing, whatever the dialog id.
     */
    @Override public void onNegative(int dialogId) {

    }
}
