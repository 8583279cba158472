package com.calmerio.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.calmerio.android.CalmeRioApp;

import java.util.Locale;

/**
 * Month names come from the string resources month_01 to month_12, so they follow the app's
 * language.
 */
public class MonthNameUtils {

    /**
     * Languages the app is translated into.
     */
    private static final String[] SUPPORTED_LANGUAGES = {"en", "fr", "it", "es"};

    public static boolean isDeviceInSupportedLanguage() {
        String language = Locale.getDefault().getLanguage();
        for (String supported : SUPPORTED_LANGUAGES) {
            if (supported.equals(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The inverse of the month_MM strings: a month name as shown, e.g. "July", gives "07". The
     * comparison ignores case and surrounding spaces. Returns null for a name that matches none.
     */
    public static String getMonthNameAsNumber(String monthNameFull) {
        if (monthNameFull == null) {
            return null;
        }
        Context context = CalmeRioApp.getInstance();
        Resources resources = context.getResources();
        String name = monthNameFull.trim();
        for (int month = 1; month <= 12; month++) {
            String number = String.format(Locale.US, "%02d", month);
            int id = resources.getIdentifier("month_" + number, "string", context.getPackageName());
            if (id != 0 && resources.getString(id).trim().equalsIgnoreCase(name)) {
                return number;
            }
        }
        return null;
    }
}
