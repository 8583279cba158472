/*
 * Load request for a saved card: reuses the parent's token, currency, amount and return URLs, and
 * adds the card id and security code.
 */
package com.calmerio.android.domain.load;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoadExisitingCardRequest extends LoadNewCardRequest {

    @Expose
    @SerializedName("card_cvv")
    private String securityCode;

    @Expose
    @SerializedName("card_id")
    private String cardId;

    public LoadExisitingCardRequest(String token, String loadCurrency, Float loadAmount, String successUrl, String failUrl, String securityCode, String cardId) {
        // Passes null for isMobile and cardType, so Gson leaves both keys out of the JSON under
        // its default of skipping nulls.
        super(token, null, loadCurrency, null, loadAmount, successUrl, failUrl);
        this.securityCode = securityCode;
        this.cardId = cardId;
    }
}
