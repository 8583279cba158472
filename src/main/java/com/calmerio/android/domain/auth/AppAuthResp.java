/*
 * Gson response model whose "data" object holds a request token; getRequestToken returns that
 * token, or null when the response carries no data object.
 */
package com.calmerio.android.domain.auth;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.response.BaseResponse;

public class AppAuthResp extends BaseResponse {
    @SerializedName("data")
    private TokenHolder tokenHolder;

    public String getRequestToken() {
        if (tokenHolder != null) {
            return tokenHolder.requestToken;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // The text includes the request token value held in data.
        return "AppAuthResp{" +
                "data=" + tokenHolder +
                '}';
    }

    class TokenHolder {
        @SerializedName("requestToken")
        String requestToken;

        @Override
        public String toString() {
            return "Data{" +
                    "requestToken='" + requestToken + '\'' +
                    '}';
        }
    }
}
