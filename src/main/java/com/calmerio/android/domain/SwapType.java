/*
 * Describes one swap option as Gson reads it (a type code, fee, length and default flag) and
 * passes it between components as a Parcelable. Static helpers compare a type code with the four
 * constants and map it to a day count, so they work on plain strings without needing an instance.
 * The numeric fields are boxed so that absent JSON values stay null, and the Parcel methods keep
 * those nulls.
 */
package com.calmerio.android.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwapType implements Parcelable {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("fee")
    private String fee;
    @Expose
    @SerializedName("length_hours")
    private String lengthHours;
    @Expose
    @SerializedName("length_days")
    private Integer lengthDays;
    @Expose
    @SerializedName("default")
    private Integer isDefault;

    /**
     * Type codes compared with equals; getLengthDaysByTypes maps three of them to day counts and
     * gives -1 for the smart-swap code.
     */
    public static final String TYPE_SMART_SWAP = "x";
    public static final String TYPE_IMMEDATE = "i";
    public static final String TYPE_THREE_DAY = "f";
    public static final String TYPE_SEVEN_DAY = "n";

    public static final Parcelable.Creator<SwapType> CREATOR = new Parcelable.Creator<SwapType>() {
        @Override
        public SwapType createFromParcel(Parcel in) {
            return new SwapType(in);
        }

        @Override
        public SwapType[] newArray(int size) {
            return new SwapType[size];
        }
    };

    /**
     * An option with neither lengthDays nor lengthHours is to be skipped; a value in either one
     * keeps it.
     */
    public boolean shouldIgnore() {
        return lengthDays == null && lengthHours == null;
    }

    public String getType() {
        return type;
    }

    public static boolean isTypeImmediate(String type) {
        return TYPE_IMMEDATE.equals(type);
    }

    public static boolean isTypeThreeDay(String type) {
        return TYPE_THREE_DAY.equals(type);
    }

    public static boolean isTypeSevenDay(String type) {
        return TYPE_SEVEN_DAY.equals(type);
    }

    public static boolean isTypeSmartSwap(String type) {
        return TYPE_SMART_SWAP.equals(type);
    }

    public String getFee() {
        return fee;
    }

    /**
     * Returns 0 for a null, empty or unparseable fee, so a bad value can't be told apart from a
     * fee of 0: "1.5" gives 1.5f, "n/a" gives 0.
     */
    public float getFeeAsFloat() {
        if (!TextUtils.isEmpty(getFee())) {
            try {
                return Float.parseFloat(getFee());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public String getLengthHours() {
        return lengthHours;
    }

    public Integer getLengthDays() {
        return lengthDays;
    }

    /**
     * Maps a code to days: immediate gives 0, three-day gives 3, seven-day gives 7, and anything
     * else, the smart-swap code included, gives -1. A switch on a String calls type.hashCode(), so
     * a null type throws NullPointerException.
     */
    public static int getLengthDaysByTypes(String type) {
        switch (type) {
            case TYPE_IMMEDATE:
                return 0;
            case TYPE_SEVEN_DAY:
                return 7;
            case TYPE_THREE_DAY:
                return 3;
            default:
                return -1;
        }
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    /**
     * The null check runs first, so a missing flag gives false instead of an unboxing
     * NullPointerException; only the value 1 counts as default.
     */
    public boolean isDefault() {
        return isDefault != null && getIsDefault() == 1;
    }

    @Override
    public String toString() {
        return "SwapType{" +
                "type='" + type + '\'' +
                ", fee='" + fee + '\'' +
                ", lengthHours='" + lengthHours + '\'' +
                ", lengthDays=" + lengthDays +
                ", isDefault=" + isDefault +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor; the Integer fields use writeValue so that null
     * survives the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.fee);
        dest.writeString(this.lengthHours);
        dest.writeValue(this.lengthDays);
        dest.writeValue(this.isDefault);
    }

    public SwapType() {
    }

    protected SwapType(Parcel in) {
        this.type = in.readString();
        this.fee = in.readString();
        this.lengthHours = in.readString();
        this.lengthDays = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isDefault = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
