/*
 * Holds the trip-saver choices in one eagerly created, process-wide instance that the step
 * fragments read and write through get(). The setters record location, nights, month and amount,
 * and setLocation also derives the destination currency. reset clears everything.
 * validateScreenOne and validateScreenTwo tell a fragment whether its step is complete.
 */
package com.calmerio.android.ui.tripsaver.fragments;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.util.DateTimeUtil;

import java.util.Calendar;

public class TripSaverSelector {

    private static TripSaverSelector ourInstance = new TripSaverSelector();
    private Currency mHomeCurrency;
    private Currency mDestinationCurrency;
    private Calendar mInMonthCalendar;
    private Country mLocation;
    private String mInMonth;
    private int mNights;
    private float mSpendAmount;

    public static TripSaverSelector get() {
        return ourInstance;
    }

    private TripSaverSelector() {

    }

    /**
     * Returns every field to its unset value. The trip-details fragment calls this each time its
     * view is created.
     */
    public void reset() {
        mHomeCurrency = null;
        mDestinationCurrency = null;
        mLocation = null;
        mNights = 0;
        mInMonth = null;
        mInMonthCalendar = null;
        mSpendAmount = 0.0f;
    }

    /**
     * Checks the parsed calendar, not the raw month string, so a month counts only once it has
     * gone through setInMonth.
     */
    boolean validateScreenOne() {
        return mLocation != null
                && mNights != 0
                && mInMonthCalendar != null;
    }

    boolean validateScreenTwo() {
        // Exact float comparison: 0.0f, and also -0.0f, fails, while any other value such as 12.5f
        // passes.
        return mSpendAmount != 0.0f;
    }


    public static TripSaverSelector getOurInstance() {
        return ourInstance;
    }

    /**
     * Replaces the instance that get() hands out, so callers still holding the old instance no
     * longer share state with new callers.
     */
    public static void setOurInstance(TripSaverSelector ourInstance) {
        TripSaverSelector.ourInstance = ourInstance;
    }

    public Currency getHomeCurrency() {
        return mHomeCurrency;
    }

    public void setHomeCurrency(Currency mHomeCurrency) {
        this.mHomeCurrency = mHomeCurrency;
    }

    public Currency getDestinationCurrency() {
        return mDestinationCurrency;
    }

    public void setDestinationCurrency(Currency mDestinationCurrency) {
        this.mDestinationCurrency = mDestinationCurrency;
    }

    public Country getLocation() {
        return mLocation;
    }

    public void setLocation(Country mLocation) {
        this.mLocation = mLocation;
        // Derives the destination currency from the country's currency id. The country must not be
        // null, because its method is called here.
        mDestinationCurrency = CalmeRioApp.getInstance().getAppPreferences().getCurrency(mLocation.getCurrencyId());
    }

    public int getNights() {
        return mNights;
    }

    public void setNights(int mNights) {
        this.mNights = mNights;
    }

    public int getInMonth() {
        // Recomputed from the parsed calendar on every call, so the result is relative to today's
        // date at the moment of the call.
        return DateTimeUtil.getMonthDifferenceFromToday(mInMonthCalendar);
    }

    public void setInMonth(String mInMonth) {
        this.mInMonthCalendar = DateTimeUtil.getDateFromStringDate(mInMonth);
        this.mInMonth = mInMonth;
    }

    public float getSpendAmount() {
        return mSpendAmount;
    }


    public void setSpendAmount(float mSpendAmount) {
        this.mSpendAmount = mSpendAmount;
    }

    private float getSavingPerMonth() {
        return 0.0f;
    }
}
