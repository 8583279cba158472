// Stand-in for Google Pay's CardRequirements (com.google.android.gms.wallet), which no registry serves here.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardRequirements {

    private final List<Integer> allowedCardNetworks = new ArrayList<>();

    private CardRequirements() {
    }

    public static Builder newBuilder() {
        return new CardRequirements().new Builder();
    }

    public final class Builder {

        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            // Takes an empty collection, which Google Pay rejects with IllegalArgumentException.
            allowedCardNetworks.addAll(networks);
            return this;
        }

        public CardRequirements build() {
            return CardRequirements.this;
        }
    }
}
