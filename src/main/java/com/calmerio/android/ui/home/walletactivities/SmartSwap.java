/*
 * Holds one smart swap as a statement item, with plain getters and setters. It is filled either
 * from a JSON object by parse or from a Parcel by the protected constructor. parse lets the base
 * class read its own fields first, then copies the swap-specific keys. writeToParcel and the
 * Parcel constructor must keep the same field order, because values are read back by position. The
 * SerializedName annotations map the fromCurrency and toCurrency keys onto the currency fields for
 * Gson, while parse reads the same keys by hand.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.statement.StatementItem;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class SmartSwap extends StatementItem implements Parcelable {

    private String reference;
    private String userReference;
    @SerializedName("fromCurrency")
    private String currencyFrom;
    @SerializedName("toCurrency")
    private String currencyTo;
    /**
     * Both are filled from the swapReference key: swapRef takes it as a nested JSON object,
     * swapReference takes its string form.
     */
    private Object swapRef;
    private Object swapReference;
    private double fromAmount;
    /**
     * Boxed so the rates can also hold null, unlike the primitive amounts; from parse they hold
     * NaN when the key is absent.
     */
    private Double startExchangeRate;
    private Double targetExchangeRate;
    private double targetAmount;
    private String expiryDate;
    private boolean executeOnExpiry;
    private String updatedDate;
    private String executedDate;
    /**
     * Typed as Object; parse stores the string form of the executed amount and rate here.
     */
    private Object amountExecuted;
    private Object exchangeRateExecuted;

    public String getCurrencyFrom() {
        return currencyFrom;
    }

    public void setCurrencyFrom(String currencyFrom) {
        this.currencyFrom = currencyFrom;
    }

    public String getUserReference() {
        return userReference;
    }

    public void setUserReference(String userReference) {
        this.userReference = userReference;
    }

    public boolean isExecuteOnExpiry() {
        return executeOnExpiry;
    }

    public void setExecuteOnExpiry(boolean executeOnExpiry) {
        this.executeOnExpiry = executeOnExpiry;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Double getTargetExchangeRate() {
        return targetExchangeRate;
    }

    public void setTargetExchangeRate(double targetExchangeRate) {
        this.targetExchangeRate = targetExchangeRate;
    }

    public double getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(Double targetAmount) {
        this.targetAmount = targetAmount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Object getSwapRef() {
        return swapRef;
    }

    public void setSwapRef(Object swapRef) {
        this.swapRef = swapRef;
    }

    public String getCurrencyTo() {
        return currencyTo;
    }

    public void setCurrencyTo(String currencyTo) {
        this.currencyTo = currencyTo;
    }

    public Object getAmountExecuted() {
        return amountExecuted;
    }

    public void setAmountExecuted(Object amountExecuted) {
        this.amountExecuted = amountExecuted;
    }

    public Object getExchangeRateExecuted() {
        return exchangeRateExecuted;
    }

    public void setExchangeRateExecuted(Object exchangeRateExecuted) {
        this.exchangeRateExecuted = exchangeRateExecuted;
    }

    public Object getSwapReference() {
        return swapReference;
    }

    public void setSwapReference(Object swapReference) {
        this.swapReference = swapReference;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getExecutedDate() {
        return executedDate;
    }

    public void setExecutedDate(String executedDate) {
        this.executedDate = executedDate;
    }

    public double getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(double fromAmount) {
        this.fromAmount = fromAmount;
    }

    public Double getStartExchangeRate() {
        return startExchangeRate;
    }

    public void setStartExchangeRate(Double startExchangeRate) {
        this.startExchangeRate = startExchangeRate;
    }

    @Override
    public StatementItem parse(JSONObject object) {
        // The base class parse runs on the same object before the swap fields are set; returning
        // this lets the caller use the result directly as a StatementItem.
        super.parse(object);
        // The opt getters do not throw on a missing key: optString gives a default string,
        // optDouble gives NaN and optBoolean gives false. A missing number therefore shows up as
        // NaN, not 0.
        reference = object.optString("reference");
        userReference = object.optString("userReference");
        currencyFrom = object.optString("fromCurrency");
        currencyTo = object.optString("toCurrency");
        targetExchangeRate = object.optDouble("targetExchangeRate");
        targetAmount = object.optDouble("targetAmount");
        executeOnExpiry = object.optBoolean("executeOnExpiry");
        expiryDate = object.optString("expiryDate");
        swapRef = object.optJSONObject("swapReference");
        updatedDate = object.optString("updatedDate");
        executedDate = object.optString("executedDate");
        swapReference = object.optString("swapReference");
        amountExecuted = object.optString("amountExecuted");
        exchangeRateExecuted = object.optString("exchangeRateExecuted");
        // The source amount comes from the JSON key amount, not fromAmount.
        fromAmount = object.optDouble("amount");
        startExchangeRate = object.optDouble("startExchangeRate");
        return this;
    }

    @Override
    public String getTypeName() {
        // Fixed type name returned for every smart swap, whatever the parsed content.
        return "smartswap";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so boxed numbers and nulls can be written.
        // This order is the contract the Parcel constructor reads back in, so any new field must
        // be written and read at the same position.
        dest.writeValue(this.reference);
        dest.writeValue(this.userReference);
        dest.writeValue(this.targetAmount);
        dest.writeValue(this.currencyFrom);
        dest.writeValue(this.currencyTo);
        dest.writeValue(this.targetExchangeRate);
        dest.writeValue(this.amountExecuted);
        dest.writeValue(this.exchangeRateExecuted);
        dest.writeValue(this.executeOnExpiry);
        dest.writeValue(this.swapReference);
        dest.writeValue(this.expiryDate);
        dest.writeValue(this.updatedDate);
        dest.writeValue(this.executedDate);
        dest.writeValue(this.fromAmount);
        dest.writeValue(this.startExchangeRate);
    }

    public SmartSwap() {
    }

    /**
     * Reads the values back in exactly the write order; the casts to Double and Boolean are
     * unboxed into the primitive fields targetAmount, executeOnExpiry and fromAmount.
     */
    protected SmartSwap(Parcel in) {
        this.reference = (String) in.readValue(String.class.getClassLoader());
        this.userReference = (String) in.readValue(String.class.getClassLoader());
        this.targetAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.currencyFrom = (String) in.readValue(String.class.getClassLoader());
        this.currencyTo = (String) in.readValue(String.class.getClassLoader());
        this.targetExchangeRate = (Double) in.readValue(Integer.class.getClassLoader());
        this.amountExecuted = in.readValue(Object.class.getClassLoader());
        this.exchangeRateExecuted = in.readValue(Object.class.getClassLoader());
        this.executeOnExpiry = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.swapReference = in.readValue(Object.class.getClassLoader());
        this.expiryDate = (String) in.readValue(String.class.getClassLoader());
        this.updatedDate = (String) in.readValue(String.class.getClassLoader());
        this.executedDate = (String) in.readValue(String.class.getClassLoader());
        this.fromAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.startExchangeRate = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Creator that Parcelable requires, used when an Intent extra such as the one
     * SmartSwapDetailsActivity reads is turned back into a SmartSwap.
     */
    public static final Parcelable.Creator<SmartSwap> CREATOR = new Parcelable.Creator<SmartSwap>() {
        @Override
        public SmartSwap createFromParcel(Parcel source) {
            return new SmartSwap(source);
        }

        @Override
        public SmartSwap[] newArray(int size) {
            return new SmartSwap[size];
        }
    };
}
