package com.calmerio.android.util;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Currency;

import java.util.HashMap;
import java.util.Map;

public class CurrencyUtils {
    /**
     * Static, so every CurrencyUtils instance shares one table from code to symbol. It stays null
     * until initialize finds stored currencies.
     */
    private static Map<String, String> currencySymbols;

    public boolean isInitialized(){
        return currencySymbols != null;
    }

    /**
     * Builds the table once. If no currencies are stored yet, the table stays null and a later
     * call can try again. App currencies are added before world currencies.
     */
    public void initialize() {
        if (!isInitialized()){
            if (CalmeRioApp.getInstance()
                    .getAppPreferences().hasCurrencies()) {
                currencySymbols = new HashMap<>();
                for (Currency currency : CalmeRioApp.getInstance()
                        .getAppPreferences().getCurrencies()) {
                    addCurrencyToTable(currency);
                }

                if (CalmeRioApp.getInstance().getAppPreferences().hasWorldCurrencies()) {
                    for (Currency currency : CalmeRioApp.getInstance()
                            .getAppPreferences().getWorldCurrencies()) {
                        addCurrencyToTable(currency);
                    }
                }
            }
        }
    }

    private void addCurrencyToTable(Currency aCurrency) {
        // The first symbol added for a code wins, so an app currency's symbol takes precedence
        // over a world currency with the same code.
        if (!currencySymbols.containsKey(aCurrency.getCode())) {
            currencySymbols.put(aCurrency.getCode(), aCurrency.getSymbol());
        }
    }

    public String get(String aSort) {
        if (currencySymbols != null) {
            if (currencySymbols.containsKey(aSort)) {
                return currencySymbols.get(aSort);
            }
        }
        // Falls back to the code itself, so callers always get displayable text, for example the
        // code string when no symbol is known.
        return aSort;
    }

    public boolean isEmpty() {
        return !isInitialized();
    }
}
