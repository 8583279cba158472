/*
 * Parsed limits: minimum and maximum amount, a count and a message; a missing number stays 0.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.SerializedName;

public class LoadLimits {
    @SerializedName("min")
    public float min;

    @SerializedName("max")
    public float max;

    @SerializedName("number")
    public int number;

    @SerializedName("message")
    public String message;
}
