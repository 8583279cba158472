/*
 * Extends the social login body with a language and a tracking object that carries the invite
 * code.
 */
package com.calmerio.android.domain.signup;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.auth.SocialLoginRequest;

public class SocialSignupRequest extends SocialLoginRequest {

    @SerializedName("language")
    String language;
    @SerializedName("tracking")
    SignupTracking signupTracking;

    public SocialSignupRequest(String provider, String providerId, String accessToken, String email,
                               String name,
                               String language, String inviteCode) {
        // The provider, identity, token, email and name are handled by SocialLoginRequest.
        super(provider, providerId, accessToken, email, name);
        setLanguage(language);
        // Each request gets a fresh tracking object with the default partner, campaign and tag.
        signupTracking = new SignupTracking();
        signupTracking.setInviteCode(inviteCode);
    }

    protected void setLanguage(String language) {
        this.language = language;
    }
}
