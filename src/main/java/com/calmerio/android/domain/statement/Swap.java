package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Statement entry for "swap". A swap appears in both wallets; currencyFrom and currencyTo tell
 * which leg this wallet holds. Status is "inprogress", "completed" or "cancelled".
 */
public class Swap extends StatementItem {

    public static final Parcelable.Creator<Swap> CREATOR = new Parcelable.Creator<Swap>() {
        public Swap createFromParcel(Parcel source) {
            return new Swap(source);
        }

        public Swap[] newArray(int size) {
            return new Swap[size];
        }
    };

    private String swapRef;
    /**
     * A SwapType type code, e.g. "i", "f", "n" or "x".
     */
    private String swapType;
    private String currencyFrom;
    private String currencyTo;
    /**
     * Read with optDouble, so a missing amount is NaN rather than null.
     */
    private Double amountFrom;
    private Double amountTo;
    private Double feeAmount;

    public Swap() {
    }

    /**
     * Reads in writeToParcel's order. The amounts travel as values, so an unset one stays null.
     */
    protected Swap(Parcel in) {
        super(in);
        swapRef = in.readString();
        swapType = in.readString();
        currencyFrom = in.readString();
        currencyTo = in.readString();
        amountFrom = (Double) in.readValue(Double.class.getClassLoader());
        amountTo = (Double) in.readValue(Double.class.getClassLoader());
        feeAmount = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(swapRef);
        dest.writeString(swapType);
        dest.writeString(currencyFrom);
        dest.writeString(currencyTo);
        dest.writeValue(amountFrom);
        dest.writeValue(amountTo);
        dest.writeValue(feeAmount);
    }

    @Override
    public String getTypeName() {
        return TYPE_SWAP;
    }

    @Override
    public StatementItem parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        swapRef = jsonObject.optString("swapRef");
        swapType = jsonObject.optString("swapType");
        currencyFrom = jsonObject.optString("currencyFrom");
        currencyTo = jsonObject.optString("currencyTo");
        amountFrom = jsonObject.optDouble("amountFrom");
        amountTo = jsonObject.optDouble("amountTo");
        feeAmount = jsonObject.optDouble("feeAmount");

        return this;
    }

    public String getSwapRef() {
        return swapRef;
    }

    public String getSwapType() {
        return swapType;
    }

    public String getCurrencyFrom() {
        return currencyFrom;
    }

    public String getCurrencyTo() {
        return currencyTo;
    }

    public Double getAmountFrom() {
        return amountFrom;
    }

    /**
     * What was received, fees already taken off.
     */
    public Double getAmountTo() {
        return amountTo;
    }

    public Double getFeeAmount() {
        return feeAmount;
    }
}
