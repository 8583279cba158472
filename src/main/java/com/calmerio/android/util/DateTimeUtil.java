/*
 * Date helpers built on Calendar and SimpleDateFormat. They format dates for display, build and
 * parse "Month Year" labels in the device locale, turn server timestamps of the form "yyyy-MM-dd
 * HH:mm:ss" with a "UTC" marker into relative "Today"/"Yesterday" strings or absolute ones, and
 * convert between the smart-swap "dd/MM/yy" form and ISO-style strings. daysBetween counts whole
 * calendar days and ignores the time of day; getDateByPattern and AppRaterManager rely on it.
 * Parsing helpers return null on empty input, and most of them also return null on a parse
 * failure. The timestamp formatters instead return the normalised input string.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.calmerio.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {
    /**
     * 86,400,000, which still fits in int arithmetic before the widening to long.
     */
    public static final long MILLI_SECS_IN_DAY = 24 * 60 * 60 * 1000;

    public static String getDateInString(Calendar calendarDate) {
        final String DATE_FORMAT = "d MMMM yyyy";
        // Uses the device's default locale, so the month name is localized.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(calendarDate.getTime());
    }

    public static List<String> getMonthYears() {
        ArrayList<String> list = new ArrayList<>();

        Calendar aCurrentMonth = Calendar.getInstance();
        Calendar aDate = Calendar.getInstance();
        // Day 1 keeps each monthly step from spilling into the next month when the current day is
        // past a shorter month's end.
        aDate.set(Calendar.DAY_OF_MONTH, 1);

        Calendar aMaxDate = (Calendar) aDate.clone();
        aMaxDate.add(Calendar.MONTH, 6);
        // The loop stops at the start date plus six months, so it always yields six labels,
        // starting with the current month.
        while (aDate.getTimeInMillis() < aMaxDate.getTimeInMillis()) {
            String curMonth = aDate.getDisplayName(Calendar.MONTH, Calendar.LONG,
                    Locale.getDefault());
            int curYear = aDate.get(Calendar.YEAR);
            list.add(curMonth + " " + curYear);
            aDate.add(Calendar.MONTH, 1);
        }
        return list;
    }

    public static String getThisMonth() {
        Calendar aCal = Calendar.getInstance();
        return aCal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + aCal.get(Calendar.YEAR);
    }

    /**
     * Within the same year this is the plain month gap, which can be negative for a past month.
     * Across years it assumes the following year: current month 11 and selected month 2 give 12 -
     * 11 + 2 = 3, whatever the year gap.
     */
    public static int getMonthDifferenceFromToday(Calendar aSelectedDate) {
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int selctedMonth = aSelectedDate.get(Calendar.MONTH) + 1;
        int selectedYear = aSelectedDate.get(Calendar.YEAR);

        int yearsDifference = selectedYear - currentYear;

        int diff = selctedMonth - currentMonth;

        if (yearsDifference == 0) {
            return diff;
        } else {
            return 12 - currentMonth + selctedMonth;
        }
    }

    /**
     * Parses labels in the "MonthName Year" form produced by getMonthYears and getThisMonth,
     * matching the name against the default-locale month names. The year part must be numeric, or
     * Integer.parseInt throws. The day is set to 1 while the time of day stays current.
     */
    public static Calendar getDateFromStringDate(String aString) {
        if (TextUtils.isEmpty(aString)) {
            return null;
        }
        String[] split = aString.split(" ");
        int month = -1;
        int year = -1;
        if (split.length == 2) {
            year = Integer.parseInt(split[1]);
            Calendar aDate = Calendar.getInstance();
            // Setting day 1 first lets every month be selected during the name lookup without
            // rolling into the next month.
            aDate.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < 12; i++) {
                if (month == -1) {
                    aDate.set(Calendar.MONTH, i);
                    if (aDate.getDisplayName(Calendar.MONTH, Calendar.LONG,
                            Locale.getDefault()).equals(split[0])) {
                        month = i;
                    }
                }
            }
        }

        // Wrong part counts or unmatched month names leave month at -1 and yield null.
        if (month != -1 && year != -1) {
            Calendar aToday = Calendar.getInstance();
            aToday.set(Calendar.DAY_OF_MONTH, 1);
            aToday.set(Calendar.MONTH, month);
            aToday.set(Calendar.YEAR, year);
            return aToday;
        }

        return null;
    }

    public static Calendar getDateFromStringFormat(String date, String dateFormat) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        // The pattern is read with the US locale, so month and day names in the input must be
        // English. Any parse error returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
        try {
            Calendar aCal = Calendar.getInstance();
            aCal.setTime(simpleDateFormat.parse(date));
            return aCal;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUserFriendlyDate(Context context, String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        // Removes the "UTC" marker and appends six zero digits so the text matches the microsecond
        // pattern below.
        String formatedString = date.replace("UTC", "");
        formatedString = formatedString.trim() + ".000000";
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEE, MMM d", Locale.US);
        try {
            Calendar aCal = Calendar.getInstance();
            // The text is read as GMT and then shown in the device's time zone by
            // getDateByPattern.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            aCal.setTime(simpleDateFormat.parse(formatedString));
            return getDateByPattern(context, aCal.getTimeInMillis(), "d MMM yy, hh.mm a");

        } catch (Exception e) {
            // On failure the caller gets the normalised text with the appended digits, not the
            // original string.
            return formatedString;
        }
    }

    /**
     * Same parsing as getUserFriendlyDate, but always formats as an absolute date with no Today or
     * Yesterday prefix.
     */
    public static String getDateInFormat(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        String formatedString = date.replace("UTC", "");
        formatedString = formatedString.trim() + ".000000";
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEE, MMM d", Locale.US);
        try {
            Calendar aCal = Calendar.getInstance();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            aCal.setTime(simpleDateFormat.parse(formatedString));
            return getTimeString("d MMM yy, hh.mm a", aCal.getTime());

        } catch (Exception e) {
            return formatedString;
        }
    }

    public static String cancelSmartSwapFormat(String aString) {
        if (TextUtils.isEmpty(aString)) {
            return null;
        }
        String formatedString = aString.replace("UTC", "");
        formatedString = formatedString.trim() + ".000000";

        // No time zone is set here, so the timestamp is read in the device's zone, unlike the GMT
        // parsing above.
        SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", Locale.US);
        SimpleDateFormat to = new SimpleDateFormat("dd/MM/yy", Locale.US);
        try {
            return to.format(from.parse(formatedString));
        } catch (Exception e) {
            return formatedString;
        }
    }

    /**
     * Picks the pattern from the calendar-day distance. The same day gives "Today, " plus the
     * time. One day in the past gives "Yesterday, " plus the time. Any other date in the current
     * year, including tomorrow, uses "d MMM yy, hh.mm a". Only dates in other years keep the
     * caller's pattern.
     */
    public static String getDateByPattern(Context context, long aLong, String datePattern) {
        Calendar aToday = Calendar.getInstance();
        Calendar aDate = Calendar.getInstance();

        long todaryMillis = aToday.getTimeInMillis();
        aDate.setTimeInMillis(aLong);

        long millis = aDate.getTimeInMillis() - todaryMillis;

        long days = DateTimeUtil.daysBetween(aToday, aDate);

        String prefixString = "";

        if (days == 0) {
            prefixString = context.getString(R.string.today) + ", ";
            datePattern = "hh.mm a";
        } else if (days == 1 && millis < 0) {
            prefixString = context.getString(R.string.yesterday) + ", ";
            datePattern = "hh.mm a";
        } else if (aDate.get(Calendar.YEAR) == aToday.get(Calendar.YEAR)) {
            datePattern = "d MMM yy, hh.mm a";
        }
        return prefixString + getTimeString(datePattern, aDate.getTime());
    }

    /**
     * The default-locale SimpleDateFormat throws on an invalid pattern, and that case returns an
     * empty string.
     */
    public static String getTimeString(String format, Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Both calendars are cloned, so the caller's objects are not changed. Within one year the
     * result is the absolute day-of-year gap. Across years the later date is moved into dayOne,
     * the lengths of the years in between are summed, and dayTwo's day-of-year is subtracted. For
     * example, day 365 of a 365-day year and day 2 of the next year give 365 - 365 + 2 = 2.
     */
    public static int daysBetween(Calendar day1, Calendar day2) {
        Calendar dayOne = (Calendar) day1.clone(), dayTwo = (Calendar) day2.clone();

        if (dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)) {
            return Math.abs(dayOne.get(Calendar.DAY_OF_YEAR) - dayTwo.get(Calendar.DAY_OF_YEAR));
        } else {
            if (dayTwo.get(Calendar.YEAR) > dayOne.get(Calendar.YEAR)) {
                //swap them
                Calendar temp = dayOne;
                dayOne = dayTwo;
                dayTwo = temp;
            }
            int extraDays = 0;

            int dayOneOriginalYearDays = dayOne.get(Calendar.DAY_OF_YEAR);

            while (dayOne.get(Calendar.YEAR) > dayTwo.get(Calendar.YEAR)) {
                dayOne.add(Calendar.YEAR, -1);
                // getActualMaximum() important for leap years
                extraDays += dayOne.getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            return extraDays - dayTwo.get(Calendar.DAY_OF_YEAR) + dayOneOriginalYearDays;
        }
    }

    /**
     * A fixed 30 days back, not one calendar month.
     */
    public static Calendar getOneMonthAgoDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -30);
        return cal;
    }

    public static Calendar getTodayDate() {
        return Calendar.getInstance();
    }

    public static String getDateToString(Calendar date) {
        // Keeps localized month names only when MonthNameUtils reports a supported device
        // language; otherwise English abbreviations are used.
        SimpleDateFormat simpleDateFormat = MonthNameUtils.isDeviceInSupportedLanguage() ? new SimpleDateFormat("dd MMM yyyy")
                : new SimpleDateFormat("dd MMM yyyy",Locale.US);
        return simpleDateFormat.format(date.getTime());
    }

    public static String getSmartSwapDateString(Calendar date) {
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("dd/MM/yy",Locale.US);
        return simpleDateFormat.format(date.getTime());
    }

    public static String getStringToDateFormat(String date, String time) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        // Date and time are joined with no separator, so the pattern below has none either. The
        // date part must be "dd MMM yyyy" with English month abbreviations and the time part
        // "HH:mm:ss".
        String string = date + time;
        Date date_;
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyyHH:mm:ss",Locale.US);
        SimpleDateFormat formatterString = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss",Locale.US);
        try {
            date_ = formatter.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return formatterString.format(date_);
    }

    public static String getStringToSmartSwapDateFormat(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        Date date_ = null;
        // SimpleDateFormat places a two-digit year within 80 years before and 20 years after the
        // moment the formatter was created.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy",Locale.US);
        SimpleDateFormat formatterString = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        try {
            date_ = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return formatterString.format(date_);
    }
}
