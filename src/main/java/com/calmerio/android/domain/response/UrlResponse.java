/*
 * Gson reads the JSON key "url" into this class.
 */
package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

public class UrlResponse {

    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }
}
