/*
 * Refund entry built on Spend: merchant and country fields, their JSON parsing and parcel order
 * are inherited unchanged, and only the type name differs.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

public class Refund extends Spend {

    public static final Parcelable.Creator<Refund> CREATOR = new Parcelable.Creator<Refund>() {
        public Refund createFromParcel(Parcel source) {
            return new Refund(source);
        }

        public Refund[] newArray(int size) {
            return new Refund[size];
        }
    };

    public Refund() {
    }

    protected Refund(Parcel in) {
        super(in);
    }


    @Override
    public String getTypeName() {
        return TYPE_REFUND;
    }

}
