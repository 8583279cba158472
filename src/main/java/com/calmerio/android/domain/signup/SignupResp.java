/*
 * Adds token, stage and status to the inherited result and code. Each is read by its field name.
 */
package com.calmerio.android.domain.signup;

import com.calmerio.android.domain.response.BaseResponse;

public class SignupResp extends BaseResponse {
    String token;
    String stage;
    String status;

    public String getToken() {
        return token;
    }

    public String getStage() {
        return stage;
    }

    public String getStatus() {
        return status;
    }
}
