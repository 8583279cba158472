/*
 * Picks the nationality JSON asset name from the default locale's language: -fr, -it or -es, and
 * -en for every other language.
 */
package com.calmerio.android.util;

import java.util.Locale;

public class TranslationNationalityUtil {
    public static String getNationalityJSONFile() {
        String appLanguage = "nationality-en.json";

        Locale lang = Locale.getDefault();
        if (lang.getLanguage().equals("fr")) {
            appLanguage = "nationality-fr.json";
        } else if (lang.getLanguage().equals("it")) {
            appLanguage = "nationality-it.json";
        }else if (lang.getLanguage().equals("es")) {
            appLanguage = "nationality-es.json";
        }

        return appLanguage;
    }
}
