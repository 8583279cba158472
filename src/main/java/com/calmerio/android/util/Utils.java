/*
 * Static helpers used across the app: hashing and hex encoding, input validation, name splitting,
 * view ids, clipboard and share intents, installed-app discovery, number, currency and date
 * formatting, text styling and connectivity checks. Most methods are independent and stateless.
 * The shared state is the atomic view-id counter, the lazily initialized CurrencyUtils instance
 * used by the currency methods, and three static SimpleDateFormat instances used by the date
 * methods. bytesToHex backs both hash methods, and format plus comaReplace back dformat.
 */
package com.calmerio.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

import timber.log.Timber;

public final class Utils {
    public static final String MIME_TYPE_TEXT = "text/plain";

    /**
     * Lowercase digits indexed by nibble value, so hex output from bytesToHex is always lowercase.
     */
    protected static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Calculates the apps unique hash
     * This is used when talking to the api
     */
    public static String calculateAppSignature() {

        try {
            // Hashes a fixed UTF-8 string, so the result is the same 64-character lowercase hex
            // value on every call. Either exception is turned into a RuntimeException because
            // callers cannot continue without the value.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            byte[] unhashed = "APP_SIGNATURE_SECRET_PLACEHOLDER".getBytes("UTF-8");

            digest.update(unhashed, 0, unhashed.length);

            byte[] result = digest.digest();


            return bytesToHex(result);

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Timber.e(e, "Cannot calculate app signature");
            throw new RuntimeException("Cannot calculate app signature, without it the app cannot talk to the Api");
        }
    }

    /**
     * Each byte becomes two characters, high nibble first; for example 0xA5 gives "a5". Masking
     * with 0xFF stops negative bytes from sign-extending into an out-of-range index.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Null or empty input is rejected before matching. matches() requires the whole string to be
     * an address, so text that merely contains one fails.
     */
    public static boolean isEmailAddress(@Nullable String emailAddress) {
        if (TextUtils.isEmpty(emailAddress)) {
            return false;
        }

        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(emailAddress);
        return matcher.matches();
    }

    /**
     * Same whole-string rule as isEmailAddress, using the platform phone pattern.
     */
    public static boolean isPhoneNumber(@Nullable String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        Matcher matcher = Patterns.PHONE.matcher(phoneNumber);
        return matcher.matches();
    }

    public static void hideSoftKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Splits at the first space only. "Ann Lee Smith" gives "Ann", and a single word with no space
     * gives null.
     */
    public static String parseFullnameForFirstName(String fullname) {
        if (TextUtils.isEmpty(fullname)) {
            return null;
        }
        String[] fullnames = fullname.split(" ", 2);

        if (fullnames.length == 2) {
            return fullnames[0];
        }
        return null;
    }

    public static String parseFullnameForLastName(String fullname) {
        if (TextUtils.isEmpty(fullname)) {
            return null;
        }
        String[] fullnames = fullname.split(" ", 2);

        // A single name has no last name part
        if (fullnames.length < 2) {
            return null;
        }

        String lastName = fullnames[1];

        if (TextUtils.isEmpty(lastName)) {
            return null;
        }

        // Anything from the first "(" onward is dropped, so "Ann Lee (x)" yields "Lee " with its
        // trailing space kept.
        String[] lastNameSplit = lastName.split("\\(");
        return lastNameSplit[0];
    }

    /**
     * Next id to hand out. It starts at 1 and is only changed by the compare-and-set in
     * generateViewId.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Lock-free id source: it reads the counter, computes the successor and retries if another
     * thread changed the counter in between. Results stay in 1 to 0x00FFFFFF, and when the counter
     * holds 0x00FFFFFF that value is returned and the counter wraps to 1.
     */
    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // Keep IDs within 0x00FFFFFF.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static void copyToClipBoard(Context context, String str) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only str is the copied content.
        ClipData clip = ClipData.newPlainText("CALMERIO_COPY", str);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Builds one explicit ACTION_SEND intent per activity that can handle plain text. The first
     * becomes the chooser's target and the rest are offered as initial intents. At least one
     * activity must resolve, because remove(0) on an empty list throws IndexOutOfBoundsException.
     * The title argument is not read.
     */
    public static Intent newShareIntentWithChooser(Context context, String title, String subject, String message, String prompt) {
        List<Intent> shareIntents = new ArrayList<>();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType(MIME_TYPE_TEXT);

        // here we are using queryIntentActivities method for finding the packageName
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(i, 0);

        for (ResolveInfo info : resolveInfos) {
            String packageName = info.activityInfo.packageName;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.setType(MIME_TYPE_TEXT);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.setPackage(packageName);
            shareIntents.add(shareIntent);
        }

        // remove(0) also keeps the chooser's own target out of the EXTRA_INITIAL_INTENTS array, so
        // it is not listed twice.
        Intent chooserIntent = Intent.createChooser(shareIntents.remove(0), prompt);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareIntents.toArray(new Parcelable[]{}));

        return chooserIntent;
    }

    /**
     * Implicit variant with no package set, so the system decides how to resolve it.
     */
    public static Intent newShareIntent(Context context, String subject, String message) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.setType(MIME_TYPE_TEXT);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return shareIntent;
    }

    /**
     * Package names of activities that handle a mailto: URI, in the order the package manager
     * returns them.
     */
    private static ArrayList<String> getEmailApps() {
        ArrayList<String> emailArray = new ArrayList<>();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/html");
        emailIntent.setData(Uri.parse("mailto:"));
        List<ResolveInfo> emailResolveList =
                CalmeRioApp.getInstance().getPackageManager().queryIntentActivities(emailIntent, 65536);
        for (int j = 0; j < emailResolveList.size(); j++) {
            // this is your List of email apps
            emailArray.add(emailResolveList.get(j).activityInfo.packageName);
        }

        return emailArray;

    }

    /**
     * Package names of activities that handle an sms: URI.
     */
    private static ArrayList<String> getSMSApps() {
        ArrayList<String> emailArray = new ArrayList<>();

        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse("sms:"));
        List<ResolveInfo> emailResolveList =
                CalmeRioApp.getInstance().getPackageManager().queryIntentActivities(emailIntent, 65536);
        for (int j = 0; j < emailResolveList.size(); j++) {
            // this is your List of SMS apps
            emailArray.add(emailResolveList.get(j).activityInfo.packageName);
        }

        return emailArray;

    }

    /**
     * Result order is SMS apps, then any of the three listed packages that are installed and not
     * system apps, then email apps. The lists are not de-duplicated, so a package found by both
     * the SMS and the email query appears twice.
     */
    public static ArrayList<String> getInstalledSocialMediaApps() {
        ArrayList<String> installedApps = new ArrayList<>();
        installedApps.addAll(getSMSApps());
        final List<PackageInfo> packageInfos = CalmeRioApp.getInstance().getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo pInfo = packageInfos.get(i);

            // Packages flagged as system apps are skipped even when their name matches.
            if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                switch (pInfo.packageName) {
                    case "com.twitter.android":
                        installedApps.add(pInfo.packageName);
                        break;

                    case "com.whatsapp":
                        installedApps.add(pInfo.packageName);
                        break;

                    case "com.facebook.katana":
                        installedApps.add(pInfo.packageName);
                        break;
                }
            }
        }

        installedApps.addAll(getEmailApps());

        return installedApps;

    }

    private static void putInMap(HashMap<String, PackageInfo> map, PackageInfo info, String key,
                                 List<PackageInfo> accepted) {
        map.put(key, info);
        accepted.add(info);
    }

    /**
     * Targets one package directly, so starting it fails when that package is not installed. The
     * subject argument is not used.
     */
    public static Intent twitterShareIntent(Context context, String subject, String message) {
        Intent twitterIntent = new Intent();
        twitterIntent.setAction(Intent.ACTION_SEND);
        twitterIntent.putExtra(Intent.EXTRA_TEXT, message);

        final String twitterTargetPackageName = "com.twitter.android";
        twitterIntent.setPackage(twitterTargetPackageName);
        twitterIntent.setType(MIME_TYPE_TEXT);
        return twitterIntent;
    }

    /**
     * Converts float into a percentage string
     */
    public static String toPercentage(float percentage, int decimalPlaces) {

        // Scales a fraction to percent and formats it with the default locale, so 0.1234f with 1
        // place gives "12.3%", with a comma separator in some locales.
        float newPerc = percentage * 100;
        return String.format("%." + decimalPlaces + "f", newPerc) + "%";
    }

    public static String toPercentage(double percentage, int decimalPlaces) {

        double newPerc = percentage * 100;
        return String.format("%." + decimalPlaces + "f", newPerc) + "%";
    }

    /**
     * Shared symbol lookup, filled on first use by getCurrencySymbol or by the symbol branch of
     * formatCurrency.
     */
    static CurrencyUtils mCurrencyUtils = new CurrencyUtils();

    /**
     * Formats an amount string using the currencyCode into currency format
     */
    public static String formatCurrency(@NonNull Context context, @NonNull String currencyCode, String amount, boolean showSymbol, boolean showCurrencyCode) {
        // Unparseable or empty amounts give "". Any exception from the Float overload, such as
        // Currency.getInstance rejecting an unknown code, is also swallowed into "".
        Float amountAsFloat = getAsFloat(amount);
        if (null != amountAsFloat) {
            String newAmount = "";
            try {
                newAmount = formatCurrency(context, currencyCode, amountAsFloat, showSymbol, showCurrencyCode);
            } catch (Exception e) {

            }
            return newAmount;
        } else {
            return "";
        }
    }

    public static String getCurrencySymbol(String currencyCode) {

        // Initializes the shared lookup on first use, then returns whatever it maps currencyCode
        // to.
        if (!mCurrencyUtils.isInitialized()) {
            mCurrencyUtils.initialize();
        }

        return mCurrencyUtils.get(currencyCode);
    }

    @NonNull
    public static String formatCurrency(@NonNull Context context,
                                        @NonNull String currencyCode,
                                        @NonNull Float amount, boolean showSymbol, boolean showCurrencyCode) {


        // Starts from the default locale's currency pattern and swaps in the requested currency.
        // JPY and HUF are capped at 0 fraction digits and all others at 2, so a JPY amount of
        // 1234.6 prints as 1,235.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.getDefault());
        Currency currency = Currency.getInstance(currencyCode);
        formatter.setCurrency(currency);

        if (shouldHideCurrencyDecmailPlaces(currencyCode)) {
            formatter.setMaximumFractionDigits(0);
        } else {
            formatter.setMaximumFractionDigits(2);
        }

        // getDecimalFormatSymbols returns a copy, so blanking its symbol has no effect until
        // setDecimalFormatSymbols is called. The symbol branch without a lookup result never calls
        // it, so there the locale's own currency symbol stays in the output.
        DecimalFormatSymbols symbol = formatter.getDecimalFormatSymbols();

        symbol.setCurrencySymbol("");

        if (showSymbol) {

            if(mCurrencyUtils.isEmpty()){
                mCurrencyUtils.initialize();
            }

            String currencySymbol = mCurrencyUtils.get(currencyCode);

            if (!TextUtils.isEmpty(currencySymbol)) {

                formatter.setDecimalFormatSymbols(symbol);

                // Negative amounts are formatted as their absolute value and placed in a separate
                // string resource, so that resource decides where the minus sign goes relative to
                // the symbol.
                if (amount >= 0f) {
                    return context.getString(R.string.currency_ammount_with_symbol_positive_string, currencySymbol, formatter.format(amount));
                } else {
                    return context.getString(R.string.currency_ammount_with_symbol_negative_string, currencySymbol, formatter.format(Math.abs(amount)));
                }
            } else {
                if (amount >= 0f) {
                    return formatter.format(amount);
                } else {
                    return "-" + formatter.format(Math.abs(amount));
                }
            }

        } else {

            formatter.setDecimalFormatSymbols(symbol);
            // showCurrencyCode is consulted only when showSymbol is false. trim removes spacing
            // left where the blanked symbol sat, giving "EUR 12.50" rather than "EUR  12.50".
            if (showCurrencyCode) {
                return currencyCode + " " + formatter.format(amount).trim();
            } else {
                return formatter.format(amount).trim();
            }
        }
    }

    /**
     * True only for JPY and HUF; every other code keeps up to two decimals.
     */
    private static boolean shouldHideCurrencyDecmailPlaces(String currencyCode) {

        if ("JPY".equals(currencyCode) || "HUF".equals(currencyCode)) {
            return true;
        }

        return false;
    }

    public static String format(float value, int decimalPlaces) {
        // Locale.US keeps the decimal separator a dot regardless of device locale, so
        // format(3.14159, 2) gives "3.14".
        return String.format(Locale.US, "%." + decimalPlaces + "f", value);
    }

    public static String format(double value, int decimalPlaces) {

        return String.format(Locale.US, "%." + decimalPlaces + "f", value);
    }

    /**
     * Returns null for null, empty or non-numeric input instead of throwing, which lets
     * formatCurrency treat bad amounts as "".
     */
    public static Float getAsFloat(String value) {
        Float returnVal = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                returnVal = Float.parseFloat(value);
            } catch (NumberFormatException e) {

            }
        }
        return returnVal;
    }

    public static Double getAsDouble(String value) {
        Double returnVal = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                returnVal = Double.parseDouble(value);
            } catch (NumberFormatException e) {

            }
        }
        return returnVal;
    }

    /**
     * Only the very first character is uppercased and every later one lowercased, so "hELLO wORLD"
     * becomes "Hello world". Null or empty input is returned unchanged.
     */
    public static String sentenceCase(String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return inputString;
        }
        StringBuilder stringBuilder = new StringBuilder();

        boolean nextTitleCase = true;

        for (char c : inputString.toCharArray()) {

            if (nextTitleCase) {
                c = Character.toUpperCase(c);
            } else {
                c = Character.toLowerCase(c);
            }

            stringBuilder.append(c);
            nextTitleCase = false;
        }

        return stringBuilder.toString();
    }

    /**
     * Parsing uses Locale.US so API dates read the same on every device, while the two output
     * formats follow the default locale. These instances are shared by every date method here.
     */
    final static SimpleDateFormat inDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    final static SimpleDateFormat outDateOnlyFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    final static SimpleDateFormat outDateOnlyFormat1 = new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.getDefault());

    /**
     * Formats a date from the api into a friendly format
     *
     * @param inDate date in yyyy-MM-dd format
     * @return the formatted date, or an empty string
     */
    public static String formatDate(String inDate) {
        // Converts yyyy-MM-dd to dd/MM/yyyy. Empty or unparseable input gives "" and the parse
        // failure is logged.
        String outDate = "";

        if (!TextUtils.isEmpty(inDate)) {
            try {
                Date fmtDate = inDateFormat.parse(inDate);
                outDate = outDateOnlyFormat.format(fmtDate);
            } catch (ParseException e) {
                Timber.e("failed to parse date: " + inDate);
            }
        }
        return outDate;
    }
    /**
     * Same as formatDate but appends the time. The input carries no time, so the time part is
     * always midnight, for example 12:00 AM.
     */
    public static String formatDate1(String inDate) {
        String outDate = "";

        if (!TextUtils.isEmpty(inDate)) {
            try {
                Date fmtDate = inDateFormat.parse(inDate);
                outDate = outDateOnlyFormat1.format(fmtDate);
            } catch (ParseException e) {
                Timber.e("failed to parse date: " + inDate);
            }
        }
        return outDate;
    }

    public static String formatDate(Calendar date) {
        return outDateOnlyFormat.format(date.getTime());
    }

    /**
     * Formats a date to send to the api
     *
     * @param date input from calender view
     * @return String
     */
    public static String formatDOBForAPI(@NonNull Calendar date) {
        // Uses the same yyyy-MM-dd pattern that formatDate parses, so the output round-trips
        // through it.
        return inDateFormat.format(date.getTime());

    }

    /**
     * Rounds by formatting to places digits and parsing back, so dformat(3.14159, 2) returns 3.14.
     * comaReplace turns any comma into a dot before Double.valueOf parses it.
     */
    public static double dformat(double value, int places) {

        return Double.valueOf(comaReplace(Utils.format(value, places)));

    }

    /**
     * Returns the SHA-1 hash of the app's first signing certificate as hex
     */
    public static String getCertSHA1Hash(Context context) {
        // "SHA" is the standard Java name for SHA-1, so success yields 40 lowercase hex characters
        // from the first signature only. Every failure, and an empty signature array, returns the
        // fixed non-hex text at the end, which callers must check for.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                byte[] digest = md.digest();

                return bytesToHex(digest);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

        return "Failed to calc HASH";
    }

    public static SpannableStringBuilder makeSectionOfTextBold(final String text, final String textForStyling) {

        final SpannableStringBuilder sb = new SpannableStringBuilder();

        // Bolds the first case-insensitive occurrence of textForStyling within text. Text "Hello
        // World" with "world" bolds characters 6 to 11. An empty or all-whitespace textForStyling,
        // or no match, returns the plain text.
        if (textForStyling.length() > 0 && !textForStyling.trim().equals("")) {

            final String textToLower = text.toLowerCase(Locale.US);
            final String textForStylingLower = textForStyling.toLowerCase(Locale.US);
            final int startIndex = textToLower.indexOf(textForStylingLower);
            final int endIndex = startIndex + textForStylingLower.length();

            if (startIndex >= 0 && endIndex >= 0) {
                if (startIndex >= 0 && endIndex >= 0) {

                    sb.append(text);

                    sb.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);

                }
            } else {

                sb.append(text);
            }

            return sb;

        } else {

            return sb.append(text);

        }
    }

    /**
     * True when an active network exists and is connected or still connecting; no active network
     * gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces every comma with a dot, for example "3,14" becomes "3.14", so the result can be
     * parsed by Double.valueOf.
     */
    public static String comaReplace(String originalStr) {

        return originalStr.replace(',', '.');
    }

}
