/*
 * Base model for one statement entry: date, amounts in transaction and billing currency, status,
 * expense tag and id. An entry is filled either by parse from a JSON object or by the Parcel
 * constructor from what writeToParcel wrote, and subclasses extend both by calling the base
 * version first and then handling their own fields. The TYPE_ constants are the values of the JSON
 * "type" field that StatementItemFactory switches on and that subclasses return from getTypeName.
 */
package com.calmerio.android.domain.statement;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calmerio.android.util.DateTimeUtil;

import org.json.JSONObject;

public class StatementItem implements Parcelable {

    public static final String TYPE_SPEND = "spend";
    public static final String TYPE_LOAD = "load";
    public static final String TYPE_PROMO = "promotion_load";
    public static final String TYPE_DECLINE = "decline";
    public static final String TYPE_REFUND = "refund";
    public static final String TYPE_ADJUSTMENT = "card_adjustment";
    public static final String TYPE_DISBURSEMENT = "cash_disbursement";
    public static final String TYPE_FEE = "fee";
    public static final String TYPE_EXCHANGE_FEE = "exchange_fee";

    public static final String TYPE_CASH = "cash";
    public static final String TYPE_MESSAGE = "message";

    public static final String TYPE_TRANSFER = "transfer";
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_SWAP = "swap";
    public static final String TYPE_SMART_SWAP = "smartswap";

    public static final String REWARD_TYPE_INVITOR = "INVITOR";
    public static final String REWARD_TYPE_INVITOR5 = "invite5people";

    private String date;
    private double amount;
    private String currency;
    private double billingAmount;
    private String billingCurrency;
    private String status;
    private boolean isTaggedAsExpense;
    private int id;

    public StatementItem() {}

    /**
     * Reads in exactly the order writeToParcel writes; subclasses read their extra fields after
     * this returns, so reordering either side shifts every later value.
     */
    protected StatementItem(Parcel in) {
        date = in.readString();
        amount = in.readDouble();
        currency = in.readString();
        billingAmount = in.readDouble();
        billingCurrency = in.readString();
        status = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        isTaggedAsExpense = in.readByte() != 0;
        id = in.readInt();
    }

    public static final Parcelable.Creator<StatementItem> CREATOR = new Parcelable.Creator<StatementItem>() {
        public StatementItem createFromParcel(Parcel source) {
            return new StatementItem(source);
        }

        public StatementItem[] newArray(int size) {
            return new StatementItem[size];
        }
    };

    public boolean isTaggedAsExpense() {
        return isTaggedAsExpense;
    }

    public void setTaggedAsExpense(boolean isTaggedAsExpense) {
        this.isTaggedAsExpense = isTaggedAsExpense;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Hands the raw string to DateTimeUtil and, if that throws for any reason, returns the raw
     * date unchanged instead.
     */
    public String getDateInFormat(Context context) {
        try {
            return DateTimeUtil.getUserFriendlyDate(context, this.date);
        } catch (Exception e) {
            return this.date;
        }
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getBillingAmount() {
        return billingAmount;
    }

    public void setBillingAmount(double billingAmount) {
        this.billingAmount = billingAmount;
    }

    public String getBillingCurrency() {
        return billingCurrency;
    }

    public void setBillingCurrency(String billingCurrency) {
        this.billingCurrency = billingCurrency;
    }

    /**
     * Never returns null: an unset status reads as the empty string.
     */
    public String getStatus() {
        if (status != null) {
            return status;
        }
        return "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for a plain StatementItem; the subclasses in this package return their TYPE_ constant.
     */
    public String getTypeName() {
        return null;
    }

    /**
     * Uses org.json's opt getters, so absent keys do not throw: strings become empty, amounts NaN,
     * id 0 and the expense flag false. Returns this so the factory can chain it after the
     * constructor.
     */
    public StatementItem parse(JSONObject jsonObject) {
        String successKey = "status";
        date = jsonObject.optString("date");
        currency = jsonObject.optString("currency");
        amount = jsonObject.optDouble("amount");
        billingCurrency = jsonObject.optString("billingCurrency");
        billingAmount = jsonObject.optDouble("billingAmount");
        status = jsonObject.optString(successKey);
        // The expense tag comes from the "expense" key, not a key named after the field.
        isTaggedAsExpense = jsonObject.optBoolean("expense");
        id = jsonObject.optInt("id");
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeDouble(amount);
        dest.writeString(currency);
        dest.writeDouble(billingAmount);
        dest.writeString(billingCurrency);
        dest.writeString(status);
        dest.writeByte(isTaggedAsExpense ? (byte) 1 : (byte) 0);
        dest.writeInt(id);
    }
}
