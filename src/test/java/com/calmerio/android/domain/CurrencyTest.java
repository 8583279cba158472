/*
 * Checks Currency against the list the replacement server returns. It also supplies fetch, the
 * shared helper that CountryTest uses too, which turns an asynchronous API callback into a
 * returned value. The test finds USD by equality with a Currency that carries only a code, checks
 * its fields, sorts the list with an empty Currency added, and round-trips USD through a Parcel.
 */
package com.calmerio.android.domain;

import android.os.Parcel;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.TestApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.response.CurrencyListHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Currency as the app reads it from settings.on: identified, ordered and shown by its code. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    /** Makes the app's API call against the replacement server: its result, or "error " and the code. */
    public static <T> Object fetch(Consumer<CalmeRioCallback<T>> call) throws Exception {
        // Whichever callback fires adds one entry, and only the first is returned. An error comes
        // back as a String, so the caller's cast to its result type then throws
        // ClassCastException.
        final List<Object> got = new ArrayList<>();
        call.accept(new CalmeRioCallback<T>() {
            @Override
            public void onSuccess(T result) {
                got.add(result);
            }

            @Override
            public void onError(int errorCode, String error) {
                got.add("error " + errorCode);
            }
        });
        TestApp.await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void readFromTheServerSortedByCodeAndParcelled() throws Exception {
        CurrencyListHolder holder = (CurrencyListHolder) CurrencyTest.<CurrencyListHolder>fetch(
                cb -> CalmeRioApp.getInstance().getApiManager().getCurrencies(cb));
        List<Currency> currencies = new ArrayList<>(holder.getCurrencies());
        // indexOf matches through equals against a probe whose only field is its code. If no entry
        // matched, it would give -1 and get would throw.
        Currency usd = currencies.get(currencies.indexOf(code("USD")));
        assertEquals(Arrays.asList("840", "USD", "$", "US Dollar", "7.50", "USD"), fields(usd));
        assertEquals("USD", usd.toString());
        assertTrue(holder.getWorldCurrencies().contains(code("THB")));

        currencies.add(new Currency());
        Collections.sort(currencies);
        assertTrue(currencies.get(0).isEmpty());
        // Starts at 2, so the empty Currency sorted to index 0 is left out of the code
        // comparisons. Every later neighbouring pair must be strictly rising, so two equal codes
        // would fail.
        for (int i = 2; i < currencies.size(); i++) {
            assertTrue(currencies.get(i - 1).getCode().compareTo(currencies.get(i).getCode()) < 0);
        }
        assertEquals(code("USD").hashCode(), usd.hashCode());
        assertNotEquals(code("EUR"), usd);

        Parcel parcel = Parcel.obtain();
        usd.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(fields(usd), fields(Currency.CREATOR.createFromParcel(parcel)));
        parcel.recycle();
    }

    private static Currency code(String code) {
        Currency currency = new Currency();
        currency.setCode(code);
        return currency;
    }

    private static List<String> fields(Currency c) {
        return Arrays.asList(c.getId(), c.getCode(), c.getSymbol(), c.getName(), c.getMinSwap(), c.getEnvoyCode());
    }
}
