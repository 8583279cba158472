/*
 * Gson fills two currency lists from the JSON keys "currencies" and "world".
 */
package com.calmerio.android.domain.response;

import com.google.gson.annotations.SerializedName;
import com.calmerio.android.domain.Currency;

import java.util.List;

public class CurrencyListHolder {

    @SerializedName("currencies")
    List<Currency> currencies;

    @SerializedName("world")
    List<Currency> world;

    public List<Currency> getCurrencies() {
        return currencies;
    }

    /**
     * Returns the list read from the "world" key, or null if that key was absent.
     */
    public List<Currency> getWorldCurrencies() {
        return world;
    }
}
