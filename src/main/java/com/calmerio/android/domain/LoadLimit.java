/*
 * Minimum and maximum amounts for one currency code; a missing number stays 0.0.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.SerializedName;

public class LoadLimit {
    @SerializedName("currencyCode")
    public String currencyCode;

    @SerializedName("min")
    public float min;

    @SerializedName("max")
    public float max;
}
