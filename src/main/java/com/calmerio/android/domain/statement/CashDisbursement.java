package com.calmerio.android.domain.statement;

/**
 * Statement entry for "cash_disbursement"; it adds no fields to the base item.
 */
public class CashDisbursement extends StatementItem{


    @Override
    public String getTypeName() {
        return TYPE_DISBURSEMENT;
    }
    
}
