/*
 * Gson model holding saved cards and load limits; either getter returns null when its key is
 * missing from the JSON.
 */
package com.calmerio.android.domain.load;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.Card;

import java.util.List;

public class CardsResponse {
    @SerializedName("cards")
    List<Card> cards;
    @SerializedName("limits")
    Limits limits;

    public List<Card> getCards() {
        return cards;
    }

    public Limits getLimits() {
        return limits;
    }

    /**
     * Missing max_load or min_load keys leave the value at 0, since both are primitive ints.
     */
    public class Limits {
        @SerializedName("max_load")
        int maxLoad;

        @SerializedName("min_load")
        int minLoad;

        public int getMaxLoad() {
            return maxLoad;
        }

        public int getMinLoad() {
            return minLoad;
        }
    }
}
