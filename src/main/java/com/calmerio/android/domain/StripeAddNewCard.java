/*
 * Subtype of LoadMethod that adds no fields or behaviour.
 */
package com.calmerio.android.domain;

public class StripeAddNewCard extends LoadMethod {

}
