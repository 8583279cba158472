/*
 * Cash disbursement entry of a statement; with no fields of its own it relies on StatementItem for
 * JSON parsing and the parcel layout, and differs only in its type name.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

public class CashDisbursement extends StatementItem{

    public static final Parcelable.Creator<CashDisbursement> CREATOR = new Parcelable.Creator<CashDisbursement>() {
        public CashDisbursement createFromParcel(Parcel source) {
            return new CashDisbursement(source);
        }

        public CashDisbursement[] newArray(int size) {
            return new CashDisbursement[size];
        }
    };

    public CashDisbursement() {
    }

    protected CashDisbursement(Parcel in) {
        super(in);
    }


    @Override
    public String getTypeName() {
        // Matches the type string the factory switches on for this class.
        return TYPE_DISBURSEMENT;
    }
    
}
