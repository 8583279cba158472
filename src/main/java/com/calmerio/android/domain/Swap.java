/*
 * Holds one swap record as Gson fills it from the JSON names in @SerializedName, moves it between
 * Android components as a Parcelable, and orders swaps by end date. The helpers read two separate
 * string codes: status feeds isFinished and isCancelled, while exchangeStatus feeds isStoppable.
 * Amount and rate fields stay strings and are converted only when asked, with fallback values
 * instead of exceptions. writeToParcel and the Parcel constructor share one fixed field order, and
 * equals and hashCode both cover every serialized field.
 */
package com.calmerio.android.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calmerio.android.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Swap implements Parcelable, Comparable<Swap> {

    /**
     * Codes for the exchangeStatus field, compared as exact strings with equals, so "1" and "01"
     * are different codes; in this class only InProgress and Exchanging are read, by isStoppable.
     */
    public static final String SwapExchangeStatusPending = "0";
    public static final String SwapExchangeStatusInProgress = "1";
    public static final String SwapExchangeStatusExchanging = "2";
    public static final String SwapExchangeStatusCancelling = "3";
    public static final String SwapExchangeStatusCompleting = "4";
    public static final String SwapExchangeStatusNonExchange = "5";
    public static final String SwapExchangeStatusDirectSwap = "6";
    public static final String SwapExchangeStatusDirectSwapNonExchange = "7";

    /**
     * Rebuilds a Swap through the protected Parcel constructor; newArray only allocates an array
     * of the requested size, filled with nulls.
     */
    public static final Creator<Swap> CREATOR = new Creator<Swap>() {
        @Override
        public Swap createFromParcel(Parcel in) {
            return new Swap(in);
        }

        @Override
        public Swap[] newArray(int size) {
            return new Swap[size];
        }
    };
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("reference")
    private String reference;
    @Expose
    @SerializedName("currencyFrom")
    private Currency currencyFrom;
    @Expose
    @SerializedName("currencyTo")
    private Currency currencyTo;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Amounts are kept as the raw JSON strings; callers parse them when needed, as isCancelled
     * does for remaining.
     */
    @Expose
    @SerializedName("fromValue")
    private String fromValue;
    @Expose
    @SerializedName("remaining")
    private String remaining;
    @Expose
    @SerializedName("toCompleted")
    private String toCompleted;
    @Expose
    @SerializedName("feeTotal")
    private String feeTotal;
    @Expose
    @SerializedName("dateCreated")
    private String dateCreated;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    @Expose
    @SerializedName("dateUpdate")
    private String dateUpdate;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("feeRate")
    private String feeRate;
    /**
     * Boxed, so a missing JSON value stays null here, but after a Parcel round trip a null comes
     * back as 0f (see writeToParcel).
     */
    @Expose
    @SerializedName("percentComplete")
    private Float percentComplete;
    @Expose
    @SerializedName("exchange")
    private String exchange;
    /**
     * Boxed Double, parcelled with writeValue so that a null survives the round trip.
     */
    @Expose
    @SerializedName("exchangeRate")
    private Double exchangeRate;
    @Expose
    @SerializedName("exchangeStatus")
    private String exchangeStatus;
    /**
     * Finished code for the status field, not for exchangeStatus, where the same text "2" means
     * SwapExchangeStatusExchanging.
     */
    private static final String STATUS_FINISHED = "2";

    public boolean isFinished() {
        return STATUS_FINISHED.equals(status);
    }

    /**
     * Cancelled means finished with something left over: status "2" with remaining "0.5" gives
     * true, while remaining "0", or a remaining that Utils.getAsFloat returns as null, gives
     * false. The local variable shadows the String field, which is why the parse reads
     * this.remaining.
     */
    public boolean isCancelled() {
        Float remaining = Utils.getAsFloat(this.remaining);
        return isFinished() && remaining != null && remaining > 0;
    }

    /**
     * True only while exchangeStatus is InProgress ("1") or Exchanging ("2"); null, pending or any
     * other code gives false.
     */
    public boolean isStoppable() {
        return SwapExchangeStatusInProgress.equals(exchangeStatus)
                || SwapExchangeStatusExchanging.equals(exchangeStatus);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public Currency getCurrencyFrom() {
        return currencyFrom;
    }

    public void setCurrencyFrom(Currency currencyFrom) {
        this.currencyFrom = currencyFrom;
    }

    public Currency getCurrencyTo() {
        return currencyTo;
    }

    public void setCurrencyTo(Currency currencyTo) {
        this.currencyTo = currencyTo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromValue() {
        return fromValue;
    }

    public void setFromValue(String fromValue) {
        this.fromValue = fromValue;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getToCompleted() {
        return toCompleted;
    }

    public void setToCompleted(String toCompleted) {
        this.toCompleted = toCompleted;
    }

    public String getFeeTotal() {
        return feeTotal;
    }

    public void setFeeTotal(String feeTotal) {
        this.feeTotal = feeTotal;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    /**
     * Parses feeRate and returns -1 when it is null, empty or not a float, so callers can tell a
     * missing rate from a real rate of 0: "0.25" gives 0.25f, "abc" gives -1. getFeeAsFloat parses
     * the same string but falls back to 0.
     */
    public float getFeeRateAsFloat() {
        if (!TextUtils.isEmpty(getFeeRate())) {
            try {
                return Float.parseFloat(getFeeRate());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public Float getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(Float percentComplete) {
        this.percentComplete = percentComplete;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(String exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    /**
     * Prints only identifying, status and date fields; amounts, currencies and exchange data are
     * left out.
     */
    @Override
    public String toString() {
        return "Swap{" +
                "reference='" + reference + '\'' +
                ", id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", endDate='" + endDate + '\'' +
                ", percentComplete='" + percentComplete + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them. Adding, removing or
     * reordering a field here without the same change there shifts every later read. Null strings
     * are carried by writeString, and each Currency is written with writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.reference);
        dest.writeParcelable(this.currencyFrom, flags);
        dest.writeParcelable(this.currencyTo, flags);
        dest.writeString(this.type);
        dest.writeString(this.fromValue);
        dest.writeString(this.remaining);
        dest.writeString(this.toCompleted);
        dest.writeString(this.feeTotal);
        dest.writeString(this.dateCreated);
        dest.writeString(this.endDate);
        dest.writeString(this.dateUpdate);
        dest.writeString(this.status);
        dest.writeString(this.feeRate);
        // writeFloat has no null form, so a null percentComplete is written as 0 and is read back
        // as 0f rather than null.
        if (percentComplete != null) {
            dest.writeFloat(this.percentComplete);
        } else {
            dest.writeFloat(0);
        }
        dest.writeString(this.exchange);
        // writeValue records the value's type, so a null exchangeRate is kept and comes back
        // through readValue.
        dest.writeValue(this.exchangeRate);
        dest.writeString(this.exchangeStatus);
    }

    /**
     * Leaves every field null; the object is then filled by the setters or by Gson writing the
     * fields directly.
     */
    public Swap() {
    }

    /**
     * Reads in the same order that writeToParcel wrote. The class loader arguments let the Parcel
     * resolve the Currency and Double classes.
     */
    protected Swap(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.reference = in.readString();
        this.currencyFrom = in.readParcelable(Currency.class.getClassLoader());
        this.currencyTo = in.readParcelable(Currency.class.getClassLoader());
        this.type = in.readString();
        this.fromValue = in.readString();
        this.remaining = in.readString();
        this.toCompleted = in.readString();
        this.feeTotal = in.readString();
        this.dateCreated = in.readString();
        this.endDate = in.readString();
        this.dateUpdate = in.readString();
        this.status = in.readString();
        this.feeRate = in.readString();
        // Always yields a non-null Float, and 0f when the written value was null.
        this.percentComplete = in.readFloat();
        this.exchange = in.readString();
        this.exchangeRate = (Double) in.readValue(Double.class.getClassLoader());
        this.exchangeStatus = in.readString();
    }

    /**
     * Compares every serialized field with null-safe equals, so two swaps with the same id but
     * different progress or dates are unequal. The currency comparison depends on Currency.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Swap swap = (Swap) o;

        if (id != null ? !id.equals(swap.id) : swap.id != null) return false;
        if (userId != null ? !userId.equals(swap.userId) : swap.userId != null) return false;
        if (reference != null ? !reference.equals(swap.reference) : swap.reference != null)
            return false;
        if (currencyFrom != null ? !currencyFrom.equals(swap.currencyFrom) : swap.currencyFrom != null)
            return false;
        if (currencyTo != null ? !currencyTo.equals(swap.currencyTo) : swap.currencyTo != null)
            return false;
        if (type != null ? !type.equals(swap.type) : swap.type != null) return false;
        if (fromValue != null ? !fromValue.equals(swap.fromValue) : swap.fromValue != null)
            return false;
        if (remaining != null ? !remaining.equals(swap.remaining) : swap.remaining != null)
            return false;
        if (toCompleted != null ? !toCompleted.equals(swap.toCompleted) : swap.toCompleted != null)
            return false;
        if (feeTotal != null ? !feeTotal.equals(swap.feeTotal) : swap.feeTotal != null) return false;
        if (dateCreated != null ? !dateCreated.equals(swap.dateCreated) : swap.dateCreated != null)
            return false;
        if (endDate != null ? !endDate.equals(swap.endDate) : swap.endDate != null) return false;
        if (dateUpdate != null ? !dateUpdate.equals(swap.dateUpdate) : swap.dateUpdate != null)
            return false;
        if (status != null ? !status.equals(swap.status) : swap.status != null) return false;
        if (feeRate != null ? !feeRate.equals(swap.feeRate) : swap.feeRate != null) return false;
        if (percentComplete != null ? !percentComplete.equals(swap.percentComplete) : swap.percentComplete != null)
            return false;
        if (exchange != null ? !exchange.equals(swap.exchange) : swap.exchange != null)
            return false;
        if (exchangeRate != null ? !exchangeRate.equals(swap.exchangeRate) : swap.exchangeRate != null)
            return false;
        return exchangeStatus != null ? exchangeStatus.equals(swap.exchangeStatus) : swap.exchangeStatus == null;

    }

    /**
     * Combines the same fields as equals, in the same order, with the 31 multiplier and 0 for
     * nulls, so equal swaps hash equally; keep both methods in step when adding a field.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (reference != null ? reference.hashCode() : 0);
        result = 31 * result + (currencyFrom != null ? currencyFrom.hashCode() : 0);
        result = 31 * result + (currencyTo != null ? currencyTo.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (fromValue != null ? fromValue.hashCode() : 0);
        result = 31 * result + (remaining != null ? remaining.hashCode() : 0);
        result = 31 * result + (toCompleted != null ? toCompleted.hashCode() : 0);
        result = 31 * result + (feeTotal != null ? feeTotal.hashCode() : 0);
        result = 31 * result + (dateCreated != null ? dateCreated.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (dateUpdate != null ? dateUpdate.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (feeRate != null ? feeRate.hashCode() : 0);
        result = 31 * result + (percentComplete != null ? percentComplete.hashCode() : 0);
        result = 31 * result + (exchange != null ? exchange.hashCode() : 0);
        result = 31 * result + (exchangeRate != null ? exchangeRate.hashCode() : 0);
        result = 31 * result + (exchangeStatus != null ? exchangeStatus.hashCode() : 0);
        return result;
    }

    /**
     * Parses feeRate just as getFeeRateAsFloat does, but falls back to 0 for null, empty or
     * unparseable text, so "abc" gives 0 here and -1 there.
     */
    public float getFeeAsFloat() {
        if (!TextUtils.isEmpty(getFeeRate())) {
            try {
                return Float.parseFloat(getFeeRate());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Parses text in the form yyyy-MM-dd HH:mm:ss in the device's default time zone and returns
     * epoch milliseconds. A new SimpleDateFormat is built on each call, so no instance of that
     * non-thread-safe class is shared. Locale.US keeps parsing independent of the device language.
     */
    public long getDateAsTimestamp(String date) {

        long timeInMilliseconds = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date mDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);

            timeInMilliseconds = calendar.getTimeInMillis();
        } catch (Exception e) {
            // missing or unparseable dates count as 0
        }

        return timeInMilliseconds;
    }

    /**
     * Orders ascending by endDate timestamp, so a swap whose endDate is missing or unparseable
     * (timestamp 0) sorts before every dated one and ties with any other such swap. It returns 1,
     * -1 or 0 rather than a difference. Each call can reparse the two dates up to four times.
     */
    @Override
    public int compareTo(final Swap other) {
        if (getDateAsTimestamp(getEndDate()) > getDateAsTimestamp(other.getEndDate())) {
            return 1;
        } else if (getDateAsTimestamp(getEndDate()) < getDateAsTimestamp(other.getEndDate())) {
            return -1;
        } else {
            return 0;
        }
    }
}
