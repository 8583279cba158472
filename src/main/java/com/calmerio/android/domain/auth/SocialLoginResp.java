/*
 * Here "data" is the token string itself rather than an object, so getSessionToken returns it
 * directly, null if absent.
 */
package com.calmerio.android.domain.auth;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.response.BaseResponse;

public class SocialLoginResp extends BaseResponse {
    @SerializedName("data")
    private String token;

    public String getSessionToken() {
        return token;
    }
}
