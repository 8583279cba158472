/*
 * Checks MonthNameUtils against the app's own month string resources, so the names are those of
 * the locale the test runs in. It also checks which device languages count as supported. The
 * second test changes the JVM-wide default locale and restores it in a finally block, so that
 * other tests do not run in French or German.
 */
package com.calmerio.android.util;

import android.content.Context;

import com.calmerio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Month names map back to their numbers; the app's languages are en, fr, it, es. */
@RunWith(RobolectricTestRunner.class)
public class MonthNameUtilsTest {

    @Test
    public void monthNameGivesItsTwoDigitNumber() {
        Context context = RuntimeEnvironment.getApplication();
        int[] months = {R.string.month_01, R.string.month_02, R.string.month_03, R.string.month_04,
                R.string.month_05, R.string.month_06, R.string.month_07, R.string.month_08,
                R.string.month_09, R.string.month_10, R.string.month_11, R.string.month_12};
        for (int i = 0; i < 12; i++) {
            // Expected values are "01" to "12", formatted with Locale.US so the digits are ASCII.
            assertEquals(String.format(Locale.US, "%02d", i + 1), MonthNameUtils.getMonthNameAsNumber(context.getString(months[i])));
        }
        // Leading and trailing spaces and a lower-case first letter still match.
        assertEquals("07", MonthNameUtils.getMonthNameAsNumber(" july "));
        // An abbreviation gives null, as does a null name, instead of throwing.
        assertNull(MonthNameUtils.getMonthNameAsNumber("Jul"));
        assertNull(MonthNameUtils.getMonthNameAsNumber(null));
    }

    @Test
    public void supportedLanguages() {
        Locale before = Locale.getDefault();
        try {
            // fr_CA passes, so French with a region other than France is accepted.
            Locale.setDefault(Locale.CANADA_FRENCH);
            assertTrue(MonthNameUtils.isDeviceInSupportedLanguage());
            Locale.setDefault(Locale.GERMANY);
            // German is not among the supported languages.
            assertFalse(MonthNameUtils.isDeviceInSupportedLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }
}
