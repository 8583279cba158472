/*
 * Maps currency and country codes to flag images for display. Two lookups return drawable resource
 * ids from fixed tables: currency codes to rectangular flags, and three-letter country codes to
 * round flags. Both fall back to a transparent drawable for any other value, null included.
 * getFlagImage instead loads a PNG from assets, after turning a three-letter country code into a
 * two-letter one through a JSON map stored in the assets.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calmerio.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

public class FlagUtil {

    /**
     * Exact, case-sensitive match, so 'gbp' or ' GBP' get the transparent fallback; comparing with
     * the constant first keeps a null code from throwing.
     */
    public static int getCurrencyDrawable(String currencyCode) {
        if ("GBP".equals(currencyCode)) {
            return R.drawable.flag_gb;
        } else if ("USD".equals(currencyCode)) {
            return R.drawable.flag_us;
        } else if ("EUR".equals(currencyCode)) {
            return R.drawable.flag_eu;
        } else if ("AUD".equals(currencyCode)) {
            return R.drawable.flag_au;
        } else if ("SEK".equals(currencyCode)) {
            return R.drawable.flag_se;
        } else if ("DKK".equals(currencyCode)) {
            return R.drawable.flag_dk;
        } else if ("CAD".equals(currencyCode)) {
            return R.drawable.flag_ca;
        } else if ("NOK".equals(currencyCode)) {
            return R.drawable.flag_no;
        } else if ("HUF".equals(currencyCode)) {
            return R.drawable.flag_hu;
        } else if ("ZAR".equals(currencyCode)) {
            return R.drawable.flag_za;
        } else if ("JPY".equals(currencyCode)) {
            return R.drawable.flag_jp;
        } else if ("SGD".equals(currencyCode)) {
            return R.drawable.flag_sg;
        } else if ("NZD".equals(currencyCode)) {
            return R.drawable.flag_nz;
        } else if ("PLN".equals(currencyCode)) {
            return R.drawable.flag_pl;
        } else if ("HKD".equals(currencyCode)) {
            return R.drawable.flag_hk;
        } else if ("ILS".equals(currencyCode)) {
            return R.drawable.flag_il;
        } else if ("TRY".equals(currencyCode)) {
            return R.drawable.flag_tr;
        } else if ("CHF".equals(currencyCode)) {
            return R.drawable.flag_ch;
        } else {
            return R.drawable.transparent;
        }
    }

    /**
     * Expects three-letter codes such as 'FRA'; two-letter codes and lowercase values fall through
     * to the transparent drawable.
     */
    public static int getFlagDrawable(String countryIsoCode) {

        if ("GBR".equals(countryIsoCode)) {
            return R.drawable.flag_uk_round;
        } else if ("USA".equals(countryIsoCode)) {
            return R.drawable.flag_us_round;
        } else if ("NLD".equals(countryIsoCode)) {
            return R.drawable.flag_nl_round;
        } else if ("ITA".equals(countryIsoCode)) {
            return R.drawable.flag_it_round;
        } else if ("AUS".equals(countryIsoCode)) {
            return R.drawable.flag_au_round;
        } else if ("ARE".equals(countryIsoCode)) {
            return R.drawable.flag_ae_round;
        } else if ("GRC".equals(countryIsoCode)) {
            return R.drawable.flag_gr_round;
        } else if ("FIN".equals(countryIsoCode)) {
            return R.drawable.flag_fi_round;
        } else if ("FRA".equals(countryIsoCode)) {
            return R.drawable.flag_fr_round;
        } else if ("BEL".equals(countryIsoCode)) {
            return R.drawable.flag_be_round;
        } else if ("IRL".equals(countryIsoCode)) {
            return R.drawable.flag_ie_round;
        } else if ("SWE".equals(countryIsoCode)) {
            return R.drawable.flag_se_round;
        } else if ("ESP".equals(countryIsoCode)) {
            return R.drawable.flag_es_round;
        } else if ("DEU".equals(countryIsoCode)) {
            return R.drawable.flag_de_round;
        } else if ("CAN".equals(countryIsoCode)) {
            return R.drawable.flag_ca_round;
        } else if ("NOR".equals(countryIsoCode)) {
            return R.drawable.flag_no_round;
        } else if ("HUN".equals(countryIsoCode)) {
            return R.drawable.flag_hu_round;
        } else if ("DNK".equals(countryIsoCode)) {
            return R.drawable.flag_dk_round;
        } else if ("ZWE".equals(countryIsoCode)) {
            return R.drawable.flag_zw_round;
        } else if ("JPN".equals(countryIsoCode)) {
            return R.drawable.flag_jp_round;
        } else if ("SGP".equals(countryIsoCode)) {
            return R.drawable.flag_sg_round;
        } else if ("NZL".equals(countryIsoCode)) {
            return R.drawable.flag_zn_round;
        } else if ("POL".equals(countryIsoCode)) {
            return R.drawable.flag_pl_round;
        } else if ("HKG".equals(countryIsoCode)) {
            return R.drawable.flag_hk_round;
        } else if ("ISR".equals(countryIsoCode)) {
            return R.drawable.flag_il_round;
        } else if ("TUR".equals(countryIsoCode)) {
            return R.drawable.flag_tr_round;
        } else if ("CHE".equals(countryIsoCode)) {
            return R.drawable.flag_ch_round;
        } else {
            return R.drawable.transparent;
        }
    }

    /**
     * Returns null instead of throwing when the map cannot be read or parsed, when no asset opens
     * for the code, or when decoding fails; callers must handle null.
     */
    public static Drawable getFlagImage(Context context, String countryISO3) {
        InputStream stream = null;
        BitmapDrawable bitmapDrawable = null;
        try {
            // The map file is read and parsed again on every call.
            String iso3Iso2MapFileData = TranslationDocumentUtil.getFileData(context, "flags/iso3_iso2.json");
            JSONObject jsonObject = new JSONObject(iso3Iso2MapFileData);
            // optString returns a string even for a missing key, so an unknown code does not throw
            // here but when the asset is opened below. Locale.US keeps the upper-casing
            // independent of the device language, so asset names stay stable under locales such as
            // Turkish.
            String outputCountryISO2 = jsonObject.optString(countryISO3).toUpperCase(Locale.US);
            // If the map gives 'fr' for 'FRA', the path becomes flags/flag_FR.png.
            String filepath = "flags/flag_" + outputCountryISO2 + ".png";
            stream = context.getAssets().open(filepath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            bitmapDrawable = new BitmapDrawable(bitmap);
        } catch (Exception e) {
            Timber.d("Exception while loading flag asset");
        } finally {
            // The stream is closed on every path, and an error while closing is ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
        }

        return bitmapDrawable;
    }
}
