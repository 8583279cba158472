/*
 * Looks up a country's display name by its code in the country list stored in the app preferences,
 * returning null when no list is stored or no code matches.
 */
package com.calmerio.android.util;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Country;

import java.util.List;

public class CountryUtils {

    public static String getCountryName(String aSort) {
        if (CalmeRioApp.getInstance().getAppPreferences().hasCountries()) {
            List<Country> currencies = CalmeRioApp.getInstance().getAppPreferences()
                    .getCountries();
            if (currencies != null) {
                for (Country currency : currencies) {
                    // The given code is compared with equals, so it must be non-null whenever
                    // countries are stored.
                    if (aSort.equals(currency.getCode())) {
                        return currency.getCountryName();
                    }
                }
            }
        }
        return null;
    }

}
