/*
 * The same envelope as ApiBodyResponse, but with data typed as T. Gson can only build data as T
 * when it is given the full parameterized type, for example through a TypeToken.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiGenBodyResponse <T> {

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
    public T data;
}
