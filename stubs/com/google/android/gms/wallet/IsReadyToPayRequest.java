// Stand-in for Google Pay's IsReadyToPayRequest (com.google.android.gms.wallet), which no registry serves here.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public class IsReadyToPayRequest {

    private final List<Integer> allowedPaymentMethods = new ArrayList<>();

    private IsReadyToPayRequest() {
    }

    public static Builder newBuilder() {
        return new IsReadyToPayRequest().new Builder();
    }

    public final class Builder {

        public Builder addAllowedPaymentMethod(int paymentMethod) {
            allowedPaymentMethods.add(paymentMethod);
            return this;
        }

        public IsReadyToPayRequest build() {
            return IsReadyToPayRequest.this;
        }
    }
}
