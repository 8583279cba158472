/*
 * Model of a payment card. Gson fills it from the card_ snake_case keys, or callers fill it
 * through the seven-argument constructor; either way it is read through getters. The public
 * selected flag is separate from the parsed data and is set by callers.
 */
package com.calmerio.android.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Card {

    @SerializedName("card_id")
    @Expose
    private String cardId;

    @SerializedName("card_number")
    @Expose
    private String cardNumber;

    @SerializedName("card_expiry")
    @Expose
    private String cardExpiry;

    @SerializedName("card_type")
    @Expose
    private String cardType;

    @SerializedName("card_name")
    @Expose
    private String cardName;

    @SerializedName("card_label")
    @Expose
    private String cardLabel;

    @SerializedName("card_currency")
    @Expose
    private String cardCurrency;

    public boolean selected;

    /**
     * Lets Gson create instances; it leaves every string null and selected false.
     */
    public Card(){

    }

    /**
     * Arguments go in field order: id, number, expiry, type, name, label, currency. Swapping two
     * strings still compiles but stores them in the wrong fields.
     */
    public Card(String id, String number, String expiry, String type, String name, String label, String currecy) {
        this.cardId = id;
        this.cardNumber = number;
        this.cardExpiry = expiry;
        this.cardType = type;
        this.cardName = name;
        this.cardLabel = label;
        this.cardCurrency = currecy;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public String getCardCurrency() {
        return cardCurrency;
    }

    /**
     * Constant names are lowercase with underscores, so name() returns strings such as visa_debit.
     */
    public enum TYPE {
        visa_debit,
        mastercard_debit,
        maestro
    }
}
