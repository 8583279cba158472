/*
 * Gson reads the JSON key "result" into this class.
 */
package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response for the check
 */
public class ResultResponse {

    /**
     * Boxed so that a missing key gives null rather than false.
     */
    @SerializedName("result")
    Boolean result;

    public Boolean getResult() {
        return result;
    }
}
