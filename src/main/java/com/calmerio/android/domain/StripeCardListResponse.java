/*
 * A Gson envelope that nests the cards as data.cards, next to the code, id, result, time and
 * version fields.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response holding the list of saved Stripe cards.
 */

public class StripeCardListResponse {

    @Expose
    @SerializedName("code")
    public Integer code;
    @Expose
    @SerializedName("data")
    public StripeCardList data;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("result")
    public String result;
    @Expose
    @SerializedName("time")
    public Integer time;
    @Expose
    @SerializedName("version")
    public String version;

}
