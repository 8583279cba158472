// Stand-in for Google Pay's TransactionInfo (com.google.android.gms.wallet), which no registry serves here.
package com.google.android.gms.wallet;

public class TransactionInfo {

    private int totalPriceStatus;
    private String totalPrice;
    private String currencyCode;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {

        public Builder setTotalPriceStatus(int status) {
            totalPriceStatus = status;
            return this;
        }

        public Builder setTotalPrice(String price) {
            totalPrice = price;
            return this;
        }

        public Builder setCurrencyCode(String code) {
            currencyCode = code;
            return this;
        }

        public TransactionInfo build() {
            // Checks nothing, whereas Google Pay's build throws when no currency code is set.
            return TransactionInfo.this;
        }
    }
}
