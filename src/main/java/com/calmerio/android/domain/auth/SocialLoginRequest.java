/*
 * Request body for a social network sign-in; Gson writes each field under its snake_case key,
 * except network, which keeps its field name.
 */
package com.calmerio.android.domain.auth;

import com.google.gson.annotations.SerializedName;

public class SocialLoginRequest {
    @SerializedName("auth_token")
    String authToken;
    @SerializedName("user_identifier")
    String userId;
    String network;
    @SerializedName("auth_token_secret")
    String authTokenSecret;
    @SerializedName("request_token")
    String requestToken;

    SocialLoginRequest() {
    }

    /**
     * Arguments are all strings, so swapping two of them still compiles but sends wrong values.
     */
    public SocialLoginRequest(String authToken, String userId, String network, String authTokenSecret, String requestToken) {
        this.authToken = authToken;
        this.userId = userId;
        this.network = network;
        this.authTokenSecret = authTokenSecret;
        this.requestToken = requestToken;
    }
}
