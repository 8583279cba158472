/*
 * Request body whose session token Gson writes under the key "token"; the constructor with no
 * arguments leaves it null.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.SerializedName;

public class BaseSessionBody {
    @SerializedName("token")
    protected String sessionToken;

    BaseSessionBody() {
    }

    public BaseSessionBody(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
