/*
 * Replaces currency names with translations from a per-language JSON file keyed by currency code,
 * chosen from the default locale's language and defaulting to English.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.calmerio.android.domain.Currency;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TranslationCurrencyUtil
{
    private static String getCurrencyJSONFile()
    {
        String fileName = "currencies-en.json";

        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals("fr"))
        {
            fileName = "currencies-fr.json";
        }
        else if(locale.getLanguage().equals("it"))
        {
            fileName = "currencies-it.json";
        }
        else if(locale.getLanguage().equals("es"))
        {
            fileName = "currencies-es.json";
        }

        return fileName;
    }


    /**
     * Mutates and returns the same list; a currency whose code has no entry keeps its name, and a
     * read or parse failure leaves the list as it was at that point.
     */
    public static List<Currency> getTranslatedCurrencies(Context context, List<Currency> currencies)
    {
        String data;
        try
        {
            data = TranslationDocumentUtil.getFileData(context, getCurrencyJSONFile());
            JSONObject translationDataJson = new JSONObject(data);
            for (Currency currency : currencies)
            {
                // optString yields an empty string for a missing key, which the empty check then
                // skips.
                String str = translationDataJson.optString(currency.getCode());
                if (!TextUtils.isEmpty(str))
                {
                    currency.setName(str);
                }
            }
        }
        catch (Exception e)
        {

        }

        return currencies;
    }
}
