package com.calmerio.android.domain.statement;

/**
 * Spend subtype for "refund"; merchant and country fields parse as for a spend.
 */
public class Refund extends Spend {


    @Override
    public String getTypeName() {
        return TYPE_REFUND;
    }

}
