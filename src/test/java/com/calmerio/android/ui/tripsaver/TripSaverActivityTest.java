/*
 * Walks the trip saver screen through its pages using the app's own start-up data. After sign-in
 * it loads and waits for the countries and currencies, then picks a destination, a night count and
 * a month. It then types an average spend, picks a timing, and checks that the pager reaches the
 * fully set-up page. click performs a click and runs the main looper's pending work; pick does the
 * same and then taps a row of the newest popup window's list.
 */
package com.calmerio.android.ui.tripsaver;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.ui.tripsaver.fragments.TripSaverSelector;
import com.calmerio.android.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripSaverActivityTest {

    /** Destination, nights, month, average spend and timing lead page by page to the finished plan. */
    @Test
    public void plansATrip() throws Exception {
        TestUsers.signedIn("trip@example.com");
        // The countries and currencies the app's start-up stores.
        CalmeRioApp.getInstance().populateAppData();
        // await polls until both countries and currencies are stored, because the destination
        // search below reads them through the adapter.
        TestApp.await(() -> CalmeRioApp.getInstance().getAppPreferences().getCountries() != null
                && CalmeRioApp.getInstance().getAppPreferences().hasCurrencies());
        TripSaverActivity trip = Robolectric.buildActivity(TripSaverActivity.class).setup().get();
        View details = trip.mTripDetailsFragmentFragment.getView();
        AutoCompleteTextView goingTo = details.findViewById(R.id.textViewGoingTo);
        // The loop scans the destination adapter for "France" and fires the click listener at that
        // position. With no match nothing is chosen, and the country assertion below fails.
        for (int i = 0; i < goingTo.getAdapter().getCount(); i++) {
            if (goingTo.getAdapter().getItem(i).toString().equals("France")) {
                goingTo.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        pick(details, R.id.textViewNightValue, 4);
        // With nights picked but no month yet, Continue stays disabled.
        assertFalse(details.findViewById(R.id.buttonContinue).isEnabled());
        pick(details, R.id.textViewDate, 2);
        // Picking row 4 shows "5", so the nights rows count from 1.
        assertEquals("5", ((TextView) details.findViewById(R.id.textViewNightValue)).getText().toString());
        // The choices are read back from the TripSaverSelector singleton, which holds them across
        // pages; month row 2 gives in-month 2.
        assertEquals(2, TripSaverSelector.get().getInMonth());
        assertEquals("France", TripSaverSelector.get().getLocation().getCountryName());
        click(details, R.id.buttonContinue);

        View spend = trip.mAverageSpendFragment.getView();
        ((EditText) spend.findViewById(R.id.textViewAmountEdit)).setText("250");
        click(spend, R.id.buttonContinue);
        // A typed spend of 250 moves the pager to the timings page.
        assertEquals(TripSaverActivity.INDEX_SAVER_TIMINGS, trip.mViewPager.getCurrentItem());
        View timing = trip.mTripTimingSetupFragment.getView();
        pick(timing, R.id.textViewGoingTo, 1);
        // Timing row 1 shows the second entry of DateTimeUtil.getMonthYears().
        assertEquals(DateTimeUtil.getMonthYears().get(1), ((TextView) timing.findViewById(R.id.textViewGoingTo)).getText().toString());
        click(timing, R.id.buttonContinue);
        assertEquals(TripSaverActivity.INDEX_FULLY_SETUP, trip.mViewPager.getCurrentItem());
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Idling the main looper runs posted work such as page changes before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Opens that view's popup menu and taps its row. */
    private static void pick(View page, int id, int row) {
        // The click opens the popup, whose content view is taken to be a ListView; the chosen row
        // is clicked by position.
        click(page, id);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }
}
