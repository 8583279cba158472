/*
 * Gson envelope for an API reply: id, time, result, code and version sit beside a data payload
 * parsed as a SimpleResponse. All fields are public and boxed, so a missing key leaves its field
 * null.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.response.SimpleResponse;

public class ApiBodyResponse {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("time")
    @Expose
    public Integer time;

    @SerializedName("result")
    @Expose
    public String result;

    @SerializedName("code")
    @Expose
    public Integer code;

    @SerializedName("version")
    @Expose
    public String version;

    @SerializedName("data")
    @Expose
    public SimpleResponse data;
}
