// Stand-in for Google Pay's PaymentDataRequest (com.google.android.gms.wallet), which no registry serves here.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public class PaymentDataRequest {

    private final List<Integer> allowedPaymentMethods = new ArrayList<>();
    private TransactionInfo transactionInfo;
    private CardRequirements cardRequirements;
    private PaymentMethodTokenizationParameters tokenizationParameters;

    private PaymentDataRequest() {
    }

    public static Builder newBuilder() {
        return new PaymentDataRequest().new Builder();
    }

    public final class Builder {

        public Builder setTransactionInfo(TransactionInfo info) {
            transactionInfo = info;
            return this;
        }

        public Builder addAllowedPaymentMethod(int paymentMethod) {
            allowedPaymentMethods.add(paymentMethod);
            return this;
        }

        public Builder setCardRequirements(CardRequirements requirements) {
            cardRequirements = requirements;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            tokenizationParameters = parameters;
            return this;
        }

        public PaymentDataRequest build() {
            return PaymentDataRequest.this;
        }
    }
}
