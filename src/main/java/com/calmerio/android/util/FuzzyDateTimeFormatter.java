/*
 * Turns a past Date into a localized "time ago" phrase. It measures the whole seconds elapsed
 * since then, picks the largest unit that fits, and takes the wording and plural forms from plural
 * resources.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.calmerio.android.R;

import java.util.Calendar;
import java.util.Date;

public class FuzzyDateTimeFormatter {

    private static final int SECONDS = 1;
    private static final int MINUTES = 60 * 1;
    private static final int HOURS = 60 * 60 * 1;
    private static final int DAYS = 60 * 60 * 24 * 1;
    private static final int WEEKS = DAYS * 7;
    /**
     * Months are fixed at 4 weeks (28 days) and years at 12 such months (336 days).
     */
    private static final int MONTHS = WEEKS * 4;
    private static final int YEARS = MONTHS * 12;

    public static String getTimeAgo(
            Context context, Date date) {

        int seconds = (int) (date.getTime() / 1000);

        // Elapsed whole seconds; a date in the future gives a negative delta, which lands in the
        // seconds branch.
        int delta = (int) (Calendar.getInstance().getTimeInMillis() / 1000) - seconds;

        int count;
        Resources mResources = context.getResources();

        // Each count is truncated: 90000 seconds is at least DAYS (86400) but below WEEKS, so it
        // reads as 1 day.
        if (delta < MINUTES) {
            count = delta / SECONDS;
            return mResources.getQuantityString(R.plurals.fuzzydatetime__seconds_ago, count, count);
        } else if (delta < HOURS) {
            count = delta / MINUTES;
            return mResources.getQuantityString(R.plurals.fuzzydatetime__minutes_ago, count, count);
        } else if (delta < DAYS) {
            count = delta / HOURS;
            return mResources.getQuantityString(R.plurals.fuzzydatetime__hours_ago, count, count);
        } else if (delta < WEEKS) {
            count = delta / DAYS;
            return mResources.getQuantityString(R.plurals.fuzzydatetime__days_ago, count, count);
        } else if (delta < MONTHS) {
            count = delta / WEEKS;
            return mResources.getQuantityString(R.plurals.fuzzydatetime__weeks_ago, count, count);
        } else if (delta < YEARS) {
            count = delta / MONTHS;
            return mResources.getQuantityString(R.plurals.fuzzydatetime__months_ago, count, count);
        } else {
            count = delta / YEARS;
            return mResources.getQuantityString(R.plurals.fuzzydatetime__years_ago, count, count);
        }
    }
}
