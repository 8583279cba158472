/*
 * Request body for creating a swap. The constructor sets it once and Gson serializes it. It has no
 * getters or setters, so its fields cannot change after construction. The currency keys are
 * snake_case.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateSwapRequest {

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("start")
    @Expose
    private String start;

    @SerializedName("currency_from")
    @Expose
    private String currencyFrom;

    @SerializedName("currency_to")
    @Expose
    private String currencyTo;

    @SerializedName("length")
    @Expose
    private Integer length;

    @SerializedName("exchange")
    @Expose
    private Boolean exchange;

    /**
     * Boxed types; Gson leaves out null fields by default, so a null length, exchange or amount is
     * omitted from the JSON rather than sent as null.
     */
    @SerializedName("amount")
    @Expose
    private Float amount;

    /**
     * The parameter order (token, start, currencyFrom, currencyTo, length, exchange, amount)
     * differs from the order of the assignments below, which has no effect.
     */
    public CreateSwapRequest(String token,
                             String start,
                             String currencyFrom,
                             String currencyTo,
                             Integer length,
                             Boolean exchange,
                             Float amount) {
        this.start = start;
        this.currencyFrom = currencyFrom;
        this.token = token;
        this.length = length;
        this.exchange = exchange;
        this.amount = amount;
        this.currencyTo = currencyTo;
    }


}
