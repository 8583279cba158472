// Stand-in for Google Pay's PaymentMethodToken (com.google.android.gms.wallet), which no registry serves here.
package com.google.android.gms.wallet;

public class PaymentMethodToken {

    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
