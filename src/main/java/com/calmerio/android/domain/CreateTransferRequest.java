/*
 * Request body for a transfer to another user; the constructor sets every field and Gson
 * serializes them with camelCase keys. The fields are private and have no accessors, so the object
 * cannot change after construction. Under Gson's default of not writing nulls, a null argument is
 * left out of the JSON.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateTransferRequest {

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("recipientUserRef")
    @Expose
    private String recipientUserRef;

    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;

    @SerializedName("amount")
    @Expose
    private Float amount;

    @SerializedName("comment")
    @Expose
    private String comment;

    public CreateTransferRequest(String token,
                                 String recipientUserRef,
                                 String currencyCode,
                                 Float amount,
                                 String comment) {
        this.recipientUserRef = recipientUserRef;
        this.currencyCode = currencyCode;
        this.token = token;
        this.amount = amount;
        this.comment = comment;
    }


}
