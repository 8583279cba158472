// Stand-in for Google Pay's PaymentMethodTokenizationParameters (com.google.android.gms.wallet), which no
// registry serves here.
package com.google.android.gms.wallet;

import java.util.HashMap;
import java.util.Map;

public class PaymentMethodTokenizationParameters {

    private int tokenizationType;
    private final Map<String, String> parameters = new HashMap<>();

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }

    public final class Builder {

        public Builder setPaymentMethodTokenizationType(int type) {
            tokenizationType = type;
            return this;
        }

        public Builder addParameter(String name, String value) {
            // Takes an empty name or value, which Google Pay's addParameter rejects by throwing.
            parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return PaymentMethodTokenizationParameters.this;
        }
    }
}
