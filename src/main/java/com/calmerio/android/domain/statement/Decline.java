package com.calmerio.android.domain.statement;

/**
 * Spend subtype that only changes the type name to "decline"; merchant fields still parse.
 */
public class Decline extends Spend {


    @Override
    public String getTypeName() {
        return TYPE_DECLINE;
    }

}
