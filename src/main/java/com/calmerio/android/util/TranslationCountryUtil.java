/*
 * Localises country names from a per-language JSON file chosen by the default locale's language,
 * defaulting to English. The list method keys the file by each country's name and overwrites its
 * display name. The single-name method reads a file under "countries/" keyed by the lowercased
 * name.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.calmerio.android.domain.Country;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TranslationCountryUtil
{
    private static String getCountryJSONFile()
    {
        String fileName = "countries-en.json";
        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals("fr"))
        {
            fileName = "countries-fr.json";
        }
        else if(locale.getLanguage().equals("it"))
        {
            fileName = "countries-it.json";
        }
        else if(locale.getLanguage().equals("es"))
        {
            fileName = "countries-es.json";
        }

        return fileName;
    }

    /**
     * Mutates and returns the given list; countries without a translation keep their name, and a
     * read or parse error stops translation at that point.
     */
    public static List<Country> getTranslatedContries(Context context, List<Country> countries)
    {
        String countryDataStr;
        try
        {
            countryDataStr = TranslationDocumentUtil.getFileData(context, getCountryJSONFile());
            JSONObject countriesDataJson = new JSONObject(countryDataStr);
            for (Country country : countries)
            {
                String str = countriesDataJson.optString(country.getName());
                if (!TextUtils.isEmpty(str))
                {
                    country.setCountryName(str);
                }
            }
        }
        catch (Exception ignore)
        {

        }

        return countries;
    }

    public static String getTranslatedCountryName(Context context, String name)
    {
        // Lowercases using the default locale, so the file's keys must be lowercase.
        String lowecaseName = name.toLowerCase();
        String value = "";
        try
        {
            String countryDataStr = TranslationDocumentUtil.getFileData(context, "countries/" + getCountryJSONFile());
            JSONObject countriesDataJson = new JSONObject(countryDataStr);
            // getString throws for a missing key, so an unknown name returns the empty string
            // rather than the name itself.
            value = countriesDataJson.getString(lowecaseName);
        }
        catch (Exception e)
        {
            //Getting error for the countries whose name is not in the name list
        }

        return value;
    }
}
