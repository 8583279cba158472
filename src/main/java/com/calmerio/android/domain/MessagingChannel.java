/*
 * One messaging preference: a channel type and an on/off value. Gson can fill it, or parse can
 * fill it from an org.json object; parse overwrites both fields and returns this, so calls can
 * chain.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class MessagingChannel {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("value")
    @Expose
    private Boolean value;

    public Boolean getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }

    public MessagingChannel parse(JSONObject json) {

        type = json.optString("type");
        // optString gives "" and optBoolean gives false for a missing key, so parse never leaves
        // either field null.
        value = json.optBoolean("value");
        return this;

    }
}
