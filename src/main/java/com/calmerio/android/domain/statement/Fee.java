/*
 * Plain fee entry with no fields beyond StatementItem, so it inherits parsing and the parcel
 * layout and just reports its own type name.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

public class Fee extends StatementItem {

    public static final Parcelable.Creator<Fee> CREATOR = new Parcelable.Creator<Fee>() {
        public Fee createFromParcel(Parcel source) {
            return new Fee(source);
        }

        public Fee[] newArray(int size) {
            return new Fee[size];
        }
    };

    public Fee() {
    }

    protected Fee(Parcel in) {
        super(in);
    }


    @Override
    public String getTypeName() {
        return TYPE_FEE;
    }

}
