package com.calmerio.android.domain.statement;

/**
 * Statement entry for "exchange_fee"; it carries only the base item's fields.
 */
public class ExchangeFee extends StatementItem {

    @Override
    public String getTypeName() {
        return TYPE_EXCHANGE_FEE;
    }
}
