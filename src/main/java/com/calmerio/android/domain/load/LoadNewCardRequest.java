/*
 * Request body for loading funds with a new card; every field carries @Expose, so all of them are
 * kept when Gson is set to serialize only exposed fields.
 */
package com.calmerio.android.domain.load;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoadNewCardRequest {

    @Expose
    @SerializedName("is_mobile")
    private Integer isMobile;

    @Expose
    @SerializedName("load_currency")
    private String loadCurrency;

    @Expose
    @SerializedName("card_type")
    private String cardType;

    @Expose
    @SerializedName("fail_url")
    private String failUrl;

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("success_url")
    private String successUrl;

    @Expose
    @SerializedName("load_amount")
    private Float loadAmount;

    /**
     * Parameter order differs from field order, with token first, then isMobile, loadCurrency,
     * cardType, loadAmount, successUrl and failUrl; LoadExisitingCardRequest depends on this order
     * when it passes its nulls.
     */
    public LoadNewCardRequest(String token, Integer isMobile, String loadCurrency, String cardType, Float loadAmount, String successUrl, String failUrl) {
        this.isMobile = isMobile;
        this.loadCurrency = loadCurrency;
        this.cardType = cardType;
        this.failUrl = failUrl;
        this.token = token;
        this.successUrl = successUrl;
        this.loadAmount = loadAmount;
    }
}
