/*
 * Checks the Country domain object against the replacement server's country list and in memory.
 * The first test fetches the list through the API manager with CurrencyTest.fetch, picks the "gbr"
 * entry, checks its fields and the isUK rule, then round-trips it through a Parcel. The second
 * sorts hint countries. The helpers flatten countries into string lists so whole objects compare
 * in one assertEquals.
 */
package com.calmerio.android.domain;

import android.os.Parcel;

import com.calmerio.android.CalmeRioApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Country as the app reads it from settings/countries. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    @Test
    public void readFromTheServerUkByIdAndParcelled() throws Exception {
        @SuppressWarnings("unchecked")
        List<Country> countries = (List<Country>) CurrencyTest.<List<Country>>fetch(cb -> CalmeRioApp.getInstance().getApiManager().getCountries(cb));
        Country gb = null;
        for (Country c : countries) {
            // There is no break, so if the list held several "gbr" entries the last one would be
            // kept.
            if ("gbr".equals(c.getCode())) gb = c;
        }
        assertEquals(Arrays.asList("826", "gbr", "United Kingdom", "826", "44"), fields(gb));
        // isUK takes an id, not a code: the id read from the server for "gbr" gives true, while
        // another id and null give false.
        assertTrue(Country.isUK(gb.getId()));
        assertFalse(Country.isUK("372"));
        assertFalse(Country.isUK(null));

        Parcel parcel = Parcel.obtain();
        gb.writeToParcel(parcel, 0);
        // Rewinds to position 0 so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        Country copy = Country.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(fields(gb), fields(copy));
        assertEquals(gb, copy);
        assertNotEquals(gb, Country.createHintCountry("United Kingdom"));
    }

    /** By shown name ignoring case, a missing name first; the hint carries only its text. */
    @Test
    public void sortsByShownNameIgnoringCase() {
        Country hint = Country.createHintCountry("Country");
        assertNull(hint.getId());
        assertEquals("Country", hint.toString());
        List<Country> list = new ArrayList<>(Arrays.asList(Country.createHintCountry("Spain"),
                Country.createHintCountry("france"), hint, Country.createHintCountry(null)));
        Collections.sort(list);
        // Case is ignored, so "france" comes before "Spain". Plain string order would put the
        // capital S first. The null name sorts ahead of every other name.
        assertEquals(Arrays.asList(null, "Country", "france", "Spain"), names(list));
    }

    private static List<String> names(List<Country> list) {
        List<String> names = new ArrayList<>();
        for (Country c : list) names.add(c.getCountryName());
        return names;
    }

    private static List<String> fields(Country c) {
        return Arrays.asList(c.getId(), c.getCode(), c.getCountryName(), c.getCurrencyId(), c.getTelephoneCountryCode());
    }
}
