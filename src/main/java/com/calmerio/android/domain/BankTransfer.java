/*
 * A LoadMethod subtype that adds nothing, so it carries only the inherited saveCard, selected and
 * cardRef state.
 */
package com.calmerio.android.domain;

public class BankTransfer extends LoadMethod {
}
