/*
 * Signup body serialized by field name, except "lang" and "tracking". The invite code is sent
 * inside the tracking object, not at the top level.
 */
package com.calmerio.android.domain.signup;

import com.google.gson.annotations.SerializedName;

public class SignupRequest {

    String email;
    String password;
    String requestToken;
    @SerializedName("lang")
    String lang;
    String promoCode;
    @SerializedName("tracking")
    SignupTracking signupTracking = new SignupTracking();

    SignupRequest() {

    }

    public SignupRequest(String email, String password, String requestToken, String lang, String inviteCode, String promoCode) {
        this();
        this.email = email;
        this.password = password;
        this.requestToken = requestToken;
        this.lang = lang;
        this.promoCode = promoCode;
        signupTracking.setInviteCode(inviteCode);
    }
}
