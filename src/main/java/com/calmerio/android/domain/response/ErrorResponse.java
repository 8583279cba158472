/*
 * Error payload whose "data" object is parsed into ErrorDetails, on top of the inherited result
 * and code.
 */
package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse extends BaseResponse {

    @SerializedName("data")
    private ErrorDetails errorDetails;

    public ErrorDetails getErrorDetails() {
        return errorDetails;
    }

}
