/*
 * Wrapper whose cards list sits under the data field of StripeCardListResponse.
 */
package com.calmerio.android.domain;

import java.util.List;

public class StripeCardList {

    public List<StripeCard> cards;

}
