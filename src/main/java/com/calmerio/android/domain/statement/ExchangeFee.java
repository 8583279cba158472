/*
 * Exchange fee entry of a statement that adds nothing to StatementItem; parsing and parcelling are
 * inherited, and only the reported type name sets it apart.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeFee extends StatementItem {

    public static final Parcelable.Creator<ExchangeFee> CREATOR = new Parcelable.Creator<ExchangeFee>() {
        public ExchangeFee createFromParcel(Parcel source) {
            return new ExchangeFee(source);
        }

        public ExchangeFee[] newArray(int size) {
            return new ExchangeFee[size];
        }
    };

    public ExchangeFee() {
    }

    /**
     * The parcel holds base fields only.
     */
    protected ExchangeFee(Parcel in) {
        super(in);
    }

    @Override
    public String getTypeName() {
        return TYPE_EXCHANGE_FEE;
    }
}
