/*
 * Inherits result and code, and reads the hyphen-free key "kycstate" into the state field.
 */
package com.calmerio.android.domain.signup;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.response.BaseResponse;

public class KycResp extends BaseResponse {
    @SerializedName("kycstate")
    String state;

    public String getState() {
        return state;
    }

}
