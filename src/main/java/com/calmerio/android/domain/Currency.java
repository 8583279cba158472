package com.calmerio.android.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Currency from settings.on, read by Gson and stored in preferences. Identified by its ISO code:
 * equals, the natural order and toString all use the code. selected and tag are client state and
 * are neither serialised nor parcelled.
 */
public class Currency implements Parcelable, Comparable<Currency> {

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    private String id;
    private String code;
    private String symbol;
    private String name;
    /**
     * Smallest amount that can be swapped from this currency, as a decimal string, e.g. "7.50".
     */
    private String minSwap;
    private String envoyCode;

    private transient boolean selected;
    private transient SmartCurrencyRate tag;

    public Currency() {
    }

    protected Currency(Parcel in) {
        id = in.readString();
        code = in.readString();
        symbol = in.readString();
        name = in.readString();
        minSwap = in.readString();
        envoyCode = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getEnvoyCode() {
        return envoyCode;
    }

    public String getMinSwap() {
        return minSwap;
    }

    /**
     * True when no code is set.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(code);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The swap rate to this currency, set while picking a swap target.
     */
    public SmartCurrencyRate getTag() {
        return tag;
    }

    public void setTag(SmartCurrencyRate tag) {
        this.tag = tag;
    }

    /**
     * Alphabetical by code; a missing code sorts first.
     */
    @Override
    public int compareTo(Currency other) {
        String c = code != null ? code : "";
        String otherCode = other.code != null ? other.code : "";
        return c.compareTo(otherCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Currency)) return false;
        return TextUtils.equals(code, ((Currency) o).code);
    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeString(minSwap);
        dest.writeString(envoyCode);
    }
}
