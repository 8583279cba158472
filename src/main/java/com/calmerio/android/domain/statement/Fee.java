package com.calmerio.android.domain.statement;

/**
 * Statement entry for "fee"; it carries only the base item's fields.
 */
public class Fee extends StatementItem {


    @Override
    public String getTypeName() {
        return TYPE_FEE;
    }

}
