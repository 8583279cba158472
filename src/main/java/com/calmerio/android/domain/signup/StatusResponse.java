/*
 * Signup status payload. docsrequired, docsreason and status are read by field name, and the kyc
 * branch is read from the key "kyc-branch".
 */
package com.calmerio.android.domain.signup;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.response.BaseResponse;

public class StatusResponse extends BaseResponse {

    String docsrequired;
    String docsreason;
    /**
     * A hyphen cannot appear in a Java name, so the key must be mapped explicitly.
     */
    @SerializedName("kyc-branch")
    String kycbranch;
    String status;

    public String getKycbranch() {
        return kycbranch;
    }

    /**
     * Callers can overwrite any parsed value after deserialization.
     */
    public void setKycbranch(String kycbranch) {
        this.kycbranch = kycbranch;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDocsrequired() {
        return docsrequired;
    }

    public void setDocsrequired(String docsrequired) {
        this.docsrequired = docsrequired;
    }

    public String getDocsreason() {
        return docsreason;
    }

    public void setDocsreason(String docsreason) {
        this.docsreason = docsreason;
    }
}
