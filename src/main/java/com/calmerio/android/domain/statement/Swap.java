package com.calmerio.android.domain.statement;

import org.json.JSONObject;

/**
 * Statement entry for "swap". A swap appears in both wallets; currencyFrom and currencyTo tell
 * which leg this wallet holds. Status is "inprogress", "completed" or "cancelled".
 */
public class Swap extends StatementItem {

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
