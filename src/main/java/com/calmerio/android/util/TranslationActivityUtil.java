/*
 * Translates activity texts in place using a per-language JSON file whose keys are the English
 * strings. The file is chosen from the default locale's language, defaulting to English, and is
 * read through TranslationDocumentUtil. The action is swapped whole, while known phrases inside
 * the description are replaced where they occur.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.calmerio.android.domain.Activity;
import com.calmerio.android.domain.Description;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TranslationActivityUtil
{
    private static String getActivityJSONFile()
    {
        String fileName = "activity-en.json";

        Locale locale = Locale.getDefault();
        if(locale.getLanguage().equals("fr"))
        {
            fileName = "activity-fr.json";
        }
        else if(locale.getLanguage().equals("it"))
        {
            fileName = "activity-it.json";
        }
        else if(locale.getLanguage().equals("es"))
        {
            fileName = "activity-es.json";
        }

        return fileName;
    }

    /**
     * Mutates and returns the same list; an error in reading or parsing, or one thrown midway,
     * leaves the remaining activities untranslated.
     */
    public static List<Activity> getTranslatedActivities(Context context, List<Activity> activities)
    {
        String transactionDataStr;
        try
        {
            transactionDataStr = TranslationDocumentUtil.getFileData(context, getActivityJSONFile());

            JSONObject transactionDataJson = new JSONObject(transactionDataStr);
            for (Activity activity : activities)
            {
                Description description = activity.getDescription();

                //Action
                if(activity.getDescription() != null && !TextUtils.isEmpty(activity.getDescription().getAction()))
                {
                    // optString gives an empty string for a missing key, so actions without a
                    // translation keep their text.
                    String str = transactionDataJson.optString(activity.getDescription().getAction());
                    if (!TextUtils.isEmpty(str))
                    {
                        activity.getDescription().action = str;
                    }
                }

                //Description
                if(description != null && !TextUtils.isEmpty(description.description))
                {
                    // The longer phrase is tried first because it contains "ATM Withdrawal";
                    // replacing the shorter one first would leave "Fee" untranslated and stop the
                    // longer key from matching.
                    if(!replaceIfFound(transactionDataJson, activity, "ATM Withdrawal Fee"))
                    {
                        replaceIfFound(transactionDataJson, activity, "ATM Withdrawal");
                    }
                }
            }
        }
        catch (Exception e)
        {

        }

        return activities;
    }

    private static boolean replaceIfFound(JSONObject transactionDataJson, Activity activity, String match)
    {
        if(TranslationActivityUtil.indexOf(activity.getDescription().description, match) != -1)
        {
            String str = transactionDataJson.optString(match);
            if(!TextUtils.isEmpty(str))
            {
                // String.replace swaps every occurrence of the phrase, not just the first.
                activity.getDescription().description = activity.getDescription().description .replace(match, str);
                return true;
            }
        }

        return false;
    }

    /**
     * Position of text within search, or -1 when it is absent.
     */
    public static int indexOf(String search, String text)
    {
        return search.indexOf(text);
    }

    private static String translate(JSONObject transactionDataJson, String text)
    {
        // Falls back to the key itself when there is no translation.
        String str = transactionDataJson.optString(text);
        if (TextUtils.isEmpty(str))
        {
           return text;
        }

        return str;
    }
}
