/*
 * Request body that pairs a session token with a list of MessagingSettings, which Gson writes
 * under "token" and "preferences". It extends MessagingSettings, so Gson also writes any fields
 * inherited from that class.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagingRequest extends MessagingSettings {

    @SerializedName("token")
    @Expose
    protected final String token;

    @SerializedName("preferences")
    @Expose
    List<MessagingSettings> preferences;

    public MessagingRequest(String token, List<MessagingSettings> preferences) {
        this.token = token;
        this.preferences = preferences;
    }

    public String getToken() {
        return token;
    }
}
