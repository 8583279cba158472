/*
 * Gson model of one activity entry. Its type string is compared with the TYPE_ constants, it may
 * nest a list of parts of the same class, and a Description object carries the details. title and
 * backgroundColor sit beside the parsed data and are set by callers. The three setIs...PartType
 * methods overwrite type with a value that begins with "part", and isPartType checks for that
 * prefix to mark an entry as a part.
 */
package com.calmerio.android.domain;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Activity
{
    /**
     * Values for the type field; all three part values begin with TYPE_UNKNOWN_PART, and
     * isPartType depends on that.
     */
    public final static String TYPE_REFUND = "refund";
    public final static String TYPE_LOAD = "load";
    public final static String TYPE_SWAP = "swap";
    public final static String TYPE_MESSAGE = "message";
    public final static String TYPE_SPEND = "spend";
    public final static String TYPE_UNKNOWN_PART = "part";
    public final static String TYPE_SPEND_PART = "part_spend";
    public final static String TYPE_SWAP_PART = "part_swap";

    public final static String MESSAGE_TYPE_PROMO = "promo_load";
    public final static String MESSAGE_TYPE_SWAP_CREATED = "swap_created";
    public final static String MESSAGE_TYPE_INVITOR = "INVITOR";

    @SerializedName("identifier")
    @Expose
    private String identifier;
    @SerializedName("date")
    @Expose
    private CalmeRioDate date;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("description")
    @Expose
    private Description description;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Nested entries parsed with this same class; null when the key is absent.
     */
    @SerializedName("parts")
    @Expose
    private List<Activity> parts;
    @SerializedName("reference")
    @Expose
    private String reference;
    /**
     * Public, unlike the other parsed fields, so callers can read or set them directly as well as
     * through the getters.
     */
    @SerializedName("currencyFrom")
    @Expose
    public String currencyFrom;
    @SerializedName("currencyTo")
    @Expose
    public String currencyTo;

    /**
     * Starts as the empty string rather than null until a caller assigns it.
     */
    public String title = "";

    /**
     * Stays 0 until setBackgroundColor is called.
     */
    private int backgroundColor;

    public CalmeRioDate getDate()
    {
        return date;
    }

    public void setIsSpendPartType() {
        type = TYPE_SPEND_PART;
    }

    public void setIsSwapPartType() {
        type = TYPE_SWAP_PART;
    }

    public void setIsUnknownPartType() {
        type = TYPE_UNKNOWN_PART;
    }

    public boolean isPartType(){
        // A null or empty type gives false; otherwise any type that begins with "part" counts.
        // "part", "part_spend" and "part_swap" give true, while "spend" gives false.
        if(!TextUtils.isEmpty(type)) {
            return type.startsWith(TYPE_UNKNOWN_PART);
        }else {
            return false;
        }
    }

    public String getType()
    {
        return type;
    }

    public Description getDescription()
    {
        return description;
    }

    @Nullable
    public String getAmount() {
        return amount;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    @Nullable
    public String getCountry() {
        return country;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Nullable
    public List<Activity> getParts() {
        return parts;
    }

    @Nullable
    public String getReference() {
        return reference;
    }

    public String getCurrencyFrom() {
        return currencyFrom;
    }

    public String getCurrencyTo() {
        return currencyTo;
    }

    @Override
    public String toString() {
        // Shows only date, type and description; amount, currency and parts are left out.
        return "Activity{" +
                "date=" + date +
                ", type='" + type + '\'' +
                ", description=" + description +
                '}';
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
