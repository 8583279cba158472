/*
 * Promotion top-up built on Load, so it keeps Load's duplicate status and id fields and their
 * parsing, and differs only by reporting the promotion type name.
 */
package com.calmerio.android.domain.statement;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionLoad extends Load{

    public static final Parcelable.Creator<PromotionLoad> CREATOR = new Parcelable.Creator<PromotionLoad>() {
        public PromotionLoad createFromParcel(Parcel source) {
            return new PromotionLoad(source);
        }

        public PromotionLoad[] newArray(int size) {
            return new PromotionLoad[size];
        }
    };

    public PromotionLoad() {
    }

    /**
     * Load's constructor fills the copied status and id fields.
     */
    protected PromotionLoad(Parcel in) {
        super(in);
    }

    @Override
    public String getTypeName() {
        return TYPE_PROMO;
    }
    
}
