/*
 * Plain Gson holder for a status, an exchange rate, two currency codes, a friend's name and an
 * amount, with public fields that can be read directly or through getters; its only logic is the
 * static isValid check.
 */
package com.calmerio.android.domain;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwapPublic {

    private static final int COMPLETE = 2;
    private static final int INVALID = 0;
    private static final int VALID = 1;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("exchange_rate")
    public Double exchangeRate;

    @Expose
    @SerializedName("currency_from")
    public String currencyFrom;

    @Expose
    @SerializedName("currency_to")
    public String currencyTo;

    @Expose
    @SerializedName("friends_name")
    public String friendsName;

    @Expose
    @SerializedName("amount")
    public Double amount;

    public String getCurrencyFrom() {
        return currencyFrom;
    }

    public String getCurrencyTo() {
        return currencyTo;
    }

    public String getFriendsName() {
        return friendsName;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * True only when s parses as an integer equal to VALID (1): "1" and "01" pass, while "2", "
     * 1", "abc", empty and null all give false. It takes any string, so it is not tied to this
     * object's status.
     */
    public static boolean isValid(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.parseInt(s) == VALID;
            } catch (NumberFormatException e) {
                //NOOP
            }
        }
        return false;
    }

    public String getStatus() {
        return status;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }
}
