// Stand-in for Google Pay's PaymentData (com.google.android.gms.wallet), which no registry serves here.
// Billing: nothing ever pays, so no result intent carries payment data.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {

    private final String json;
    private final PaymentMethodToken paymentMethodToken;

    private PaymentData(String json, PaymentMethodToken paymentMethodToken) {
        this.json = json;
        this.paymentMethodToken = paymentMethodToken;
    }

    /**
     * Always null: no payment sheet is ever shown here, so no intent holds a payment.
     */
    public static PaymentData getFromIntent(Intent data) {
        return null;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public String toJson() {
        return json;
    }
}
