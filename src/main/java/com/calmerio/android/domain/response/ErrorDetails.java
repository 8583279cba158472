/*
 * Holds the message string that Gson reads from the JSON key "error".
 */
package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

public class ErrorDetails {

    @SerializedName("error")
    private String error;

    public String getErrorMsg() {
        return error;
    }
}
