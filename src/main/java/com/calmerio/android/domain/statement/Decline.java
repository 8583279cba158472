/*
 * Declined payment entry built on Spend, so it carries the merchant and country fields, their
 * parsing and their parcel order, and changes only the type name.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

public class Decline extends Spend {

    public static final Parcelable.Creator<Decline> CREATOR = new Parcelable.Creator<Decline>() {
        public Decline createFromParcel(Parcel source) {
            return new Decline(source);
        }

        public Decline[] newArray(int size) {
            return new Decline[size];
        }
    };

    public Decline() {
    }

    protected Decline(Parcel in) {
        super(in);
    }


    @Override
    public String getTypeName() {
        return TYPE_DECLINE;
    }

}
