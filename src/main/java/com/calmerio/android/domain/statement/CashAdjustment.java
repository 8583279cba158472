package com.calmerio.android.domain.statement;

/**
 * Statement entry for "card_adjustment"; it adds no fields, so the base parse covers it.
 */
public class CashAdjustment extends StatementItem {

    @Override
    public String getTypeName() {
        return TYPE_ADJUSTMENT;
    }

}
