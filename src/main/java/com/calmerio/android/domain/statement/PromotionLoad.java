package com.calmerio.android.domain.statement;

/**
 * Load subtype for "promotion_load"; it keeps the Load status and id handling.
 */
public class PromotionLoad extends Load{

    @Override
    public String getTypeName() {
        return TYPE_PROMO;
    }
    
}
