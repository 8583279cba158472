/*
 * Card adjustment entry of a statement; it adds no fields, so JSON parsing and parcelling are all
 * inherited from StatementItem and only the reported type name differs.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

public class CashAdjustment extends StatementItem {

    public static final Parcelable.Creator<CashAdjustment> CREATOR = new Parcelable.Creator<CashAdjustment>() {
        public CashAdjustment createFromParcel(Parcel source) {
            return new CashAdjustment(source);
        }

        public CashAdjustment[] newArray(int size) {
            return new CashAdjustment[size];
        }
    };

    public CashAdjustment() {
    }

    /**
     * Reads just the base fields, since writeToParcel is inherited unchanged.
     */
    protected CashAdjustment(Parcel in) {
        super(in);
    }

    @Override
    public String getTypeName() {
        return TYPE_ADJUSTMENT;
    }

}
