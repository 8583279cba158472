/*
 * Gson login response whose "data" object holds a "token"; getSessionToken returns it, or null
 * when data is missing.
 */
package com.calmerio.android.domain.auth;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.response.BaseResponse;

public class LoginResp extends BaseResponse {

    @SerializedName("data")
    private TokenHolder tokenHolder;

    public String getSessionToken() {
        if (tokenHolder != null) {
            return tokenHolder.token;
        } else {
            return null;
        }
    }

    class TokenHolder {
        @SerializedName("token")
        String token;
    }
}
