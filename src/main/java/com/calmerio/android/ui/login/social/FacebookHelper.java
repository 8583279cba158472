/*
 * Wraps Facebook login for sign-in and sign-up. The constructor gives the login button the email
 * and birthday read permissions and registers a callback. That callback stores the access token
 * and user id and reports success to the SocialAuthCallback. The hosting activity must forward
 * onActivityResult so the callback manager can deliver the login result. After login,
 * requestDetails sends a Graph "me" request with the stored token and fills name, gender, email,
 * birthday and possibly id, then passes back the helper itself, whose getters convert the raw
 * values for the signup form.
 */
package com.calmerio.android.ui.login.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.calmerio.android.R;
import com.calmerio.android.ui.signup.SignupDetailsHelper;
import com.calmerio.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FacebookHelper implements SignupDetailsHelper, SocialAuthHelper {
    /**
     * Network name sent with every auth success and returned by getNetwork.
     */
    public static final String NETWORK = "facebook";

    private final SocialAuthCallback socialAuthCallback;
    private final CallbackManager callbackManager;
    /**
     * Filled by requestDetails; each stays null until a reply supplies it.
     */
    public String name, gender, email, birthday;
    /**
     * Set only by a successful login, and requestDetails sends it unchanged, so details are
     * requested after login.
     */
    private AccessToken token;
    public String id;

    /**
     * Initializes the Facebook SDK with the given context; the SDK expects this before its login
     * and Graph classes are used.
     */
    public static void init(Context context) {
        FacebookSdk.sdkInitialize(context);
    }

    public FacebookHelper(@NonNull final LoginButton appCompatButton, @NonNull final SocialAuthCallback authCallback) {
        final LoginButton loginButton = appCompatButton;
        // Email and birthday can appear in the Graph reply only when the user grants these
        // permissions.
        loginButton.setReadPermissions("email", "user_birthday");
        // The same manager later receives activity results in onActivityResult and hands them to
        // the callback registered below.
        this.callbackManager = CallbackManager.Factory.create();
        this.socialAuthCallback = authCallback;

        loginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Timber.d("facebook login aok");

                        token = loginResult.getAccessToken();
                        id = loginResult.getAccessToken().getUserId();

                        // Facebook supplies no token secret, so the secret slot gets null, and the
                        // username slot carries the Facebook user id.
                        socialAuthCallback.onSocialAuthSuccess(token.getToken(), id, null, NETWORK);
                        // Sets the button's label back to the app's own string after login.
                        loginButton.setText(R.string.login_facebook_button);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login is reported as a failure with a fixed message.
                        authCallback.onSocialAuthFail("Request cancelled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        authCallback.onSocialAuthFail(exception.getMessage());
                    }
                });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only when the manager handled this request code, so the caller can pass
        // unhandled results to other handlers.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestDetails(@NonNull final GetDetailCallback detailCallback) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {

                        // A null object still reports success and leaves the detail fields as they
                        // were, so the signup form simply gets fewer prefilled values.
                        if (object == null) {
                            Timber.d("facebook details request returned no object");
                            detailCallback.onSocialNetworkDetailsSuccess(FacebookHelper.this);
                            return;
                        }
                        // Logs the whole reply before parsing.
                        Timber.d(object.toString());

                        try {
                            // id is optional in the reply and may replace the id from login. The
                            // other four keys may be missing, e.g. when a permission is declined,
                            // and the matching fields are then left null.
                            if (object.has("id")) {
                                id = object.getString("id");
                            }
                            name = object.optString("name", null);
                            gender = object.optString("gender", null);
                            email = object.optString("email", null);
                            birthday = object.optString("birthday", null);
                            detailCallback.onSocialNetworkDetailsSuccess(FacebookHelper.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Graph returns only the listed fields; without this parameter the me request returns a
        // default set.
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    @Nullable
    public String getFirstName() {
        // Returns null when no name came back; Utils splits the full name into its first and last
        // parts.
        return Utils.parseFullnameForFirstName(name);
    }

    @Override
    @Nullable
    public String getLastName() {
        return Utils.parseFullnameForLastName(name);
    }

    @Override
    public String getDob() {
        // Raw birthday string from the Graph reply, in whatever format it arrived.
        return birthday;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getGender() {
        // Converts the raw value into the app's single-letter form before returning it.
        return convertFacebookGenderToCalmeRioGender(gender);
    }

    /**
     * Turns "male" or "female" in any letter case into "M" or "F". Anything else, including null,
     * empty or other values, gives null. Example: "Female" gives "F" and "custom" gives null.
     */
    private static String convertFacebookGenderToCalmeRioGender(String facebookInputGender) {
        String genderInitial = null;
        if (!TextUtils.isEmpty(facebookInputGender)) {
            if ("male".equalsIgnoreCase(facebookInputGender)) {
                genderInitial = "M";
            } else if ("female".equalsIgnoreCase(facebookInputGender)) {
                genderInitial = "F";
            }
        }
        return genderInitial;
    }

    @Override
    public String getNetwork() {
        return NETWORK;
    }

    /**
     * Logs out through the SDK's login manager when one exists, dropping the cached Facebook
     * login.
     */
    public static void logout() {
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }
    }
}
