/*
 * A saved card's brand, expiry and pan as a LoadMethod, matched to others by card reference.
 */
package com.calmerio.android.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StripeCard extends LoadMethod {

    public String brand;
    public String expiry;
    public String pan;

    @SerializedName("default")
    public boolean defaultCard = false;

    /**
     * Empty or null references never match, so two unset references are not equal.
     */
    @Override
    public boolean compareThis(String aRef) {
        if (!TextUtils.isEmpty(aRef) && !TextUtils.isEmpty(cardRef)) {
            return aRef.equals(cardRef);
        }
        return false;
    }

    /**
     * Puts the same card objects into a new LoadMethod list; null input gives an empty list.
     */
    public static List<LoadMethod> getLoadMethods(List<StripeCard> aData) {

        List<LoadMethod> loadMethodList = new ArrayList<>();
        if (aData != null) {
            for (StripeCard stripeCard : aData) {
                loadMethodList.add(stripeCard);
            }
        }
        return loadMethodList;

    }

}
