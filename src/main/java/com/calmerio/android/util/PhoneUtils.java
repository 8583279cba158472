/*
 * Wraps libphonenumber to check, normalise and format phone numbers that arrive as a separate dial
 * code, local number and alpha-3 country code. Most methods first turn the alpha-3 code into the
 * two-letter region libphonenumber expects, using getIso2FromIso3. They then parse the dial code
 * and number joined into one string. Failures are mostly swallowed and reported as null, false or
 * an error code rather than thrown.
 */
package com.calmerio.android.util;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

public class PhoneUtils
{
    /**
     * Result codes returned by isValidMobilePhoneNumber; zero means the number passed.
     */
    public static int VALID_NUMBER = 0;
    public static int ERROR_INVALID_PHONE_NUMBER = 1;
    public static int ERROR_NOT_MOBILE_NUMBER = 2;

    /**
     * Strips a leading international prefix in either "+" or "00" form so only the national part
     * remains. For example, code "+44" with number "0044123" gives "123", while a number with
     * neither prefix comes back unchanged.
     */
    public static String getNationalNumberFormat(String countryCode, String number)
    {
        String countryCodeFormat = countryCode.replace("+", "");

        if (number.startsWith("+" + countryCodeFormat))
        {
            number = number.substring(("+" + countryCodeFormat).length());
        }
        else if (number.startsWith("00" + countryCodeFormat))
        {
            number = number.substring(("00" + countryCodeFormat).length());

        }
        return number;
    }

    public static int isValidMobilePhoneNumber(String countryCode, String mobileNumber, String countryIso)
    {
        try
        {
            final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();


            // Joining the dial code to the number lets the parser read the country from a
            // "+"-prefixed string, with the region used when the string has no international
            // prefix.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(countryCode + mobileNumber, getIso2FromIso3(countryIso));

            // FIXED_LINE_OR_MOBILE is accepted too, because for some regions libphonenumber cannot
            // tell fixed lines from mobiles.
            final PhoneNumberUtil.PhoneNumberType numberType = phoneUtil.getNumberType(phoneNumber);

            //validating the mobile number
            if (numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE
                || numberType == PhoneNumberUtil.PhoneNumberType.MOBILE)
            {
                return VALID_NUMBER;
            }
            else
            {
                return ERROR_NOT_MOBILE_NUMBER;
            }
        }
        catch (NumberParseException e)
        {
            Timber.d(e.toString());
        }

        // Reached only after a parse failure; other exceptions, such as a null country code
        // reaching the switch in getIso2FromIso3, propagate to the caller.
        return ERROR_INVALID_PHONE_NUMBER;
    }

    public static String getPhoneNumberInFormat(String countryCode, String mobileNumber, String countryIso)
    {
        try
        {
            final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(countryCode + mobileNumber, getIso2FromIso3(countryIso));

            // INTERNATIONAL style gives "+", the dial code and spaced digit groups; any failure in
            // parsing or lookup yields null.
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static boolean isNumberMatch(String number1, String number2)
    {
        try {
            final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

            // Only EXACT_MATCH counts, so weaker matches such as the same national number without
            // a country code return false; parse errors also give false.
            if (phoneUtil.isNumberMatch(number1, number2) == PhoneNumberUtil.MatchType.EXACT_MATCH) return true;
        }
        catch (Exception e)
        {

        }
        return false;
    }

    public static String getCountryCode(String countryIso3)
    {
        String rege = getIso2FromIso3(countryIso3);

        // libphonenumber returns 0 for a region it does not know, so an unresolved code yields
        // "+0".
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(rege);
    }

    public static Phonenumber.PhoneNumber getPhoneNumber(String phoneNumber, String countryIso3)
    {
        // Empty or null input and any parse failure both give null.
        if (!TextUtils.isEmpty(phoneNumber))
        {

            try
            {
                final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                return phoneUtil.parse(phoneNumber, getIso2FromIso3(countryIso3));
            }
            catch (Exception e)
            {

            }
        }

        return null;
    }

    /**
     * Resolves ten lowercase codes directly and everything else through the JDK country table. For
     * example, "gbr" hits the switch, while "GBR" misses it but still maps to "GB" in the
     * fallback.
     */
    public static String getIso2FromIso3(String countryIso3)
    {
        String iso2 = null;
        // A null code throws here, since switching on a null String fails.
        switch (countryIso3)
        {
            case "gbr":
                iso2 = "GB";
                break;
            case "irl":
                iso2 = "IE";
                break;
            case "fra":
                iso2 = "FR";
                break;
            case "esp":
                iso2 = "ES";
                break;
            case "ita":
                iso2 = "IT";
                break;
            case "deu":
                iso2 = "DE";
                break;
            case "nld":
                iso2 = "NL";
                break;
            case "dnk":
                iso2 = "DK";
                break;
            case "nor":
                iso2 = "NO";
                break;
            case "swe":
                iso2 = "SE";
                break;
        }

        if (!TextUtils.isEmpty(iso2))
        {
            return iso2;
        }
        else
        {
            try
            {
                // The lookup map is rebuilt on every fallback call, keyed by each locale's alpha-3
                // code in upper case.
                String[] isoCountryCodes = Locale.getISOCountries();
                HashMap<String, Locale> localeMap = new HashMap<>(isoCountryCodes.length);
                for (String countryCode : isoCountryCodes)
                {
                    Locale locale = new Locale("", countryCode);
                    localeMap.put(locale.getISO3Country().toUpperCase(Locale.ROOT), locale);
                }

                // Map keys are upper case
                return localeMap.get(countryIso3.toUpperCase(Locale.ROOT)).getCountry();
            }
            catch (Exception e)
            {

            }

            return null;
        }
    }
}
