/*
 * Wraps Twitter login for sign-in and sign-up. The constructor registers a callback on the login
 * button that keeps the session and passes its token, secret and user id to the
 * SocialAuthCallback. The hosting activity must forward onActivityResult so the button can
 * complete the login. requestDetails needs that session to fetch the account through
 * verifyCredentials. The getters then read name and email from the fetched user; date of birth and
 * gender always come back null.
 */
package com.calmerio.android.ui.login.social;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.calmerio.android.ui.signup.SignupDetailsHelper;
import com.calmerio.android.util.Utils;

import timber.log.Timber;

public class TwitterHelper implements SignupDetailsHelper, SocialAuthHelper {
    /**
     * Network name sent with every auth success and returned by getNetwork.
     */
    public static final String NETWORK = "twitter";

    private final SocialAuthCallback socialAuthCallback;
    /**
     * Null until login succeeds; while it is null, requestDetails reports failure without a
     * network call.
     */
    private TwitterSession session;
    private String email;
    /**
     * Set by requestDetails; the name and email getters return null until it is set.
     */
    private User twitterUser;
    /**
     * Kept so that onActivityResult can hand results back to the button that started the login.
     */
    private TwitterLoginButton twitterLoginButton;

    public TwitterHelper(@NonNull final TwitterLoginButton loginButton, @NonNull final SocialAuthCallback authCallback) {
        this.twitterLoginButton = loginButton;
        this.socialAuthCallback = authCallback;

        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Timber.d("yay, titter auth a-ok");
                session = result.data;

                // The token and secret from this session token are both passed on to the auth callback.
                TwitterAuthToken authToken = session.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                // Twitter supplies a secret, which goes in the secret slot. The numeric user id
                // becomes a string by concatenation, e.g. 12345 becomes "12345".
                authCallback.onSocialAuthSuccess(token, session.getUserId() + "", secret, NETWORK);
            }

            @Override
            public void failure(TwitterException exception) {
                authCallback.onSocialAuthFail(exception.getMessage());
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fresh client is used only to read the request code Twitter login uses, so results with
        // other request codes are left to other handlers.
        TwitterAuthClient mTwitterAuthClient = new TwitterAuthClient();
        if (mTwitterAuthClient.getRequestCode() == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled login is reported with a fixed message, and the result is still
                // forwarded to the button.
                socialAuthCallback.onSocialAuthFail("User cancelled");
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);
            } else {
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);
            }
            // Returns true for the Twitter request code whatever the result code, telling the
            // caller the result was consumed.
            return true;
        }
        return false;
    }

    @Override
    public void requestDetails(@NonNull final GetDetailCallback detailCallback) {
        if (session == null) {
            detailCallback.onSocialNetworkDetailsFail("Session is null");
            return;
        }

        // The API client is built for the stored session, so the request is made as the logged-in
        // account.
        TwitterApiClient twitterApiClient = Twitter.getApiClient(session);
        AccountService statusesService = twitterApiClient.getAccountService();
        // Fetches the logged-in account's profile; on success the helper itself is passed back so
        // the caller can read the getters.
        statusesService.verifyCredentials(true, false, new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                twitterUser = result.data;
                detailCallback.onSocialNetworkDetailsSuccess(TwitterHelper.this);
            }

            @Override
            public void failure(TwitterException exception) {
                // The failure is logged with its exception and its message is passed on to the
                // caller.
                Timber.e(exception, "twitter error: " + exception.getMessage());
                detailCallback.onSocialNetworkDetailsFail(exception.getMessage());
            }

        });
    }

    private void requestEmail(@NonNull final GetDetailCallback detailCallback) {
        TwitterAuthClient authClient = new TwitterAuthClient();
        authClient.requestEmail(session, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                email = result.data;
                detailCallback.onSocialNetworkDetailsSuccess(TwitterHelper.this);
            }

            @Override
            public void failure(final TwitterException e) {
                detailCallback.onSocialNetworkDetailsFail(e.getMessage());
            }
        });
    }

    @Override
    @Nullable
    public String getEmail() {
        if (twitterUser != null) {
            // Returns the email on the fetched user, which can itself be null.
            return twitterUser.email;
        }
        return null;
    }

    @Override
    @Nullable
    public String getFirstName() {
        if (twitterUser != null) {
            // Utils splits the full display name into first and last name.
            return Utils.parseFullnameForFirstName(twitterUser.name);
        }
        return null;
    }

    @Override
    @Nullable
    public String getLastName() {
        if (twitterUser != null) {
            return Utils.parseFullnameForLastName(twitterUser.name);
        }
        return null;
    }

    @Override
    @Nullable
    public String getDob() {
        // This helper never fills a date of birth or gender, so both getters always return null.
        return null;
    }

    @Override
    @Nullable
    public String getGender() {
        return null;
    }

    @Override
    public String getNetwork() {
        return NETWORK;
    }

    public static void logout() {
        // Clears the active session from the session manager before logging out of the SDK.
        if (Twitter.getSessionManager() != null) {
            Twitter.getSessionManager().clearActiveSession();
            Twitter.logOut();
        }
    }
}
