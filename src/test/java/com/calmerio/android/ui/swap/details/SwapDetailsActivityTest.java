/*
 * Robolectric tests of the swap details screen against the stub server. Swaps are created straight
 * in the server's state and then opened in one of three ways: from the first row of the Swaps tab,
 * through SwapDetailsActivity.start with a reference, status and type, or through a manage deep
 * link. shown() waits until the details fragment is resumed, and text() reads fields from it.
 * Tests check the fragment picked for running, finished and cancelled swaps, their amounts and
 * rates, the trip view and form, and the complete-now and stop-and-return actions, which are
 * confirmed in an alert and checked in the server's state.
 */
package com.calmerio.android.ui.swap.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivityTest;
import com.calmerio.android.ui.home.SwapsFragment;
import com.calmerio.android.ui.swap.details.fragments.SwapDetailsActiveFragment;
import com.calmerio.android.ui.swap.details.fragments.SwapDetailsCancelledFragment;
import com.calmerio.android.ui.swap.details.fragments.SwapDetailsFinishedFragment;
import com.calmerio.android.ui.swap.fragments.TravelDetailsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static com.calmerio.android.ui.home.SwapsFragmentTest.row;
import static com.calmerio.android.ui.home.SwapsFragmentTest.swapsTab;
import static com.calmerio.android.TestApp.click;
import static com.calmerio.android.ui.swap.CreateSwapActivityTest.pickDate;
import static com.calmerio.android.ui.swap.CreateSwapActivityTest.withBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwapDetailsActivityTest {

    /** The details of a running swap, opened from its row on the Swaps tab. */
    private static SwapDetailsActivity fromSwapsTab() throws Exception {
        // Opens the Swaps tab and taps its first row; the details screen is built from the intent
        // the tap queued.
        SwapsFragment tab = swapsTab(1);
        click(row(tab, 0));
        return shown(Robolectric.buildActivity(SwapDetailsActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get());
    }

    /** The details as the activity list opens them: by reference, status and type. */
    private static SwapDetailsActivity byReference(State.Swap s, String status) throws Exception {
        // A bare host activity only serves to capture the intent start() sends.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SwapDetailsActivity.start(host, s.reference, status, s.type);
        return shown(Robolectric.buildActivity(SwapDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get());
    }

    private static SwapDetailsActivity shown(SwapDetailsActivity activity) throws Exception {
        // The fragment is chosen once the swap has loaded, so the test waits until one exists and
        // is resumed.
        TestApp.await(() -> activity.mFragment != null && activity.mFragment.isResumed());
        return activity;
    }

    private static String text(SwapDetailsActivity activity, int id) {
        return activity.mFragment.getView().<TextView>findViewById(id).getText().toString();
    }

    private static State.Swap swap(State.User u, String type, double amount) {
        synchronized (TestApp.server.state) {
            // The swap is created directly on the server with the fee for its type, under the
            // state's lock.
            return TestApp.server.state.createSwap(u, "GBP", "EUR", type, amount, TestApp.server.state.swapFee(type));
        }
    }

    /** A running 7-day swap: amounts and rate at its fee, its trip read-only from the menu, and the share sheet. */
    @Test
    public void showsARunningSwapWithItsTripAndShares() throws Exception {
        State.User u = withBalance("w7@example.com", 100);
        State.Swap s = swap(u, "n", 40);
        synchronized (TestApp.server.state) {
            s.trip = new JsonObject();
            s.trip.addProperty("locationCode", "ES");
            s.trip.addProperty("dateFrom", "2030-06-01");
            s.trip.addProperty("dateTo", "2030-06-10");
        }
        SwapDetailsActivity activity = fromSwapsTab();
        // Type "n" is shown as the 7-day swap and opens the active fragment.
        assertTrue(activity.mFragment instanceof SwapDetailsActiveFragment);
        assertEquals(activity.getString(R.string.swap_details_type_7day), ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
        assertTrue(text(activity, R.id.swapDetailsFromAmount).contains("40.00"));
        assertTrue(text(activity, R.id.swapDetailsToAmount).contains("44.85")); // 40 × 1.1325 × 0.99
        // 1.1325 × 0.99 = 1.121175, shown as 1.1212.
        assertEquals("£1=€1.1212", text(activity, R.id.textViewRate));

        shadowOf(activity).clickMenuItem(R.id.appTrip);
        shadowOf(Looper.getMainLooper()).idle();
        // The trip fragment is added under the tag "detail"; idling the looper first commits it.
        View trip = activity.getSupportFragmentManager().findFragmentByTag("detail").getView();
        // The country name appears only after the countries load, hence the wait; the dates are
        // shown as day/month/year.
        TestApp.await(() -> "Spain".equals(trip.<TextView>findViewById(R.id.textViewWhere).getText().toString()));
        assertEquals("01/06/2030", trip.<TextView>findViewById(R.id.textViewDateFrom).getText().toString());
        assertEquals("10/06/2030", trip.<TextView>findViewById(R.id.textViewDateTo).getText().toString());

        click(activity.mFragment.getView().findViewById(R.id.shareSwapButton));
        // The share button opens the bottom sheet.
        assertTrue(activity.bottomsheet.isSheetShowing());
    }

    /** A finished immediate swap shows what it delivered; one stopped with money returned shows as cancelled. */
    @Test
    public void showsFinishedAndCancelledSwaps() throws Exception {
        State.User u = withBalance("w7f@example.com", 100);
        State.Swap done = swap(u, "i", 20);
        // The status passed to start() decides which fragment opens: "completed" gives the
        // finished fragment.
        SwapDetailsActivity finished = byReference(done, "completed");
        assertTrue(finished.mFragment instanceof SwapDetailsFinishedFragment);
        assertEquals(finished.getString(R.string.title_swap_details_complete), ((TextView) finished.findViewById(R.id.textViewTitle)).getText().toString());
        assertTrue(text(finished, R.id.swapDetailsToAmount).contains("22.20")); // 20 × 1.1325 × 0.98
        assertEquals("£1=€1.1100", text(finished, R.id.textViewRate)); // (22.65 − 0.45) / 20

        State.Swap stopped = swap(u, "f", 30);
        synchronized (TestApp.server.state) {
            // Stopping with false leaves the swap cancelled, and the activity list passes
            // "cancelled".
            TestApp.server.state.stopSwap(stopped, false);
        }
        SwapDetailsActivity cancelled = byReference(stopped, "cancelled");
        assertTrue(cancelled.mFragment instanceof SwapDetailsCancelledFragment);
        assertEquals(cancelled.getString(R.string.title_swap_details_cancelled), ((TextView) cancelled.findViewById(R.id.textViewTitle)).getText().toString());
        assertTrue(text(cancelled, R.id.swapDetailsFromAmount).contains("30.00"));
    }

    /** The manage link shows the swap whose reference it carries, not the one viewed before. */
    @Test
    public void manageLinkShowsItsSwap() throws Exception {
        State.User u = withBalance("w7l@example.com", 100);
        // Viewing another swap first makes sure the link loads its own reference rather than the
        // one seen last.
        byReference(swap(u, "i", 20), "completed");
        State.Swap linked = swap(u, "n", 40);
        SwapDetailsActivity activity = shown(Robolectric.buildActivity(SwapDetailsActivity.class,
                CalmeRioDeepLinkActivityTest.open("http://links.example/gb/manage/" + linked.reference)).setup().get());
        assertTrue(activity.mFragment instanceof SwapDetailsActiveFragment);
        assertTrue(text(activity, R.id.swapDetailsFromAmount).contains("40.00"));
    }

    /** From the details of a swap without a trip, the menu opens the trip form; saving sends it and closes. */
    @Test
    public void addsATripFromSwapDetails() throws Exception {
        State.User u = withBalance("w3d@example.com", 100);
        State.Swap s = swap(u, "n", 40);
        SwapDetailsActivity activity = fromSwapsTab();
        shadowOf(activity).clickMenuItem(R.id.appTrip);
        shadowOf(Looper.getMainLooper()).idle();
        TravelDetailsFragment form = (TravelDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("detail");
        View page = form.getView();
        TestApp.await(() -> page.<android.widget.AutoCompleteTextView>findViewById(R.id.textViewWhere).getAdapter() != null);
        page.<TextView>findViewById(R.id.textViewWhere).setText("Japan");
        // Month 0 is January, so the server gets "2030-01-05" to "2030-01-20" and the code "JP".
        pickDate(page.findViewById(R.id.textViewDateFrom), 2030, 0, 5);
        pickDate(page.findViewById(R.id.textViewDateTo), 2030, 0, 20);
        click(page.findViewById(R.id.bottonAddTravelDetails));
        TestApp.await(activity::isFinishing);
        synchronized (TestApp.server.state) {
            assertEquals("JP", s.trip.get("locationCode").getAsString());
            assertEquals("2030-01-05", s.trip.get("dateFrom").getAsString());
            assertEquals("2030-01-20", s.trip.get("dateTo").getAsString());
        }
    }

    private static void confirm() {
        // Presses OK on the latest alert; it must follow the click that opens the confirmation.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** "Complete now" exchanges the rest at the immediate fee; the server finishes the swap. */
    @Test
    public void completesARunningSwapNow() throws Exception {
        State.User u = withBalance("w8@example.com", 100);
        State.Swap s = swap(u, "n", 40);
        SwapDetailsActivity activity = fromSwapsTab();
        click(activity.mFragment.getView().findViewById(R.id.textViewCompleteAt));
        confirm();
        TestApp.await(activity::isFinishing);
        // The toast names the 2.0% immediate fee used to exchange the rest.
        assertEquals(activity.getString(R.string.msg_stopping_swap, "2.0%"), ShadowToast.getTextOfLatestToast());
        synchronized (TestApp.server.state) {
            assertEquals("4", s.exchangeStatus);
            // The rest is exchanged at the immediate fee: 40 × 1.1325 × 0.98 ≈ 44.39 EUR.
            assertEquals(40 * 1.1325 * 0.98, u.wallets.get("EUR").balance, 0.01);
        }
    }

    /** "Stop and return" gives the rest back to the from-wallet; a swap the server no longer lets stop stays open. */
    @Test
    public void stopsARunningSwapAndReturnsTheRest() throws Exception {
        State.User u = withBalance("w8r@example.com", 100);
        State.Swap s = swap(u, "f", 40);
        SwapDetailsActivity activity = fromSwapsTab();
        click(activity.mFragment.getView().findViewById(R.id.buttonStopSwap1));
        confirm();
        TestApp.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.msg_stop_swap_return), ShadowToast.getTextOfLatestToast());
        synchronized (TestApp.server.state) {
            assertEquals("3", s.exchangeStatus);
            // All 40 GBP goes back, so the home balance is 100 again.
            assertEquals(100, u.home().balance, 0.001);
        }

        State.Swap late = swap(u, "f", 40);
        // The details screen is opened before the server stops the swap, so it still offers Stop.
        SwapDetailsActivity again = fromSwapsTab();
        synchronized (TestApp.server.state) {
            TestApp.server.state.stopSwap(late, true); // finished elsewhere meanwhile
        }
        click(again.mFragment.getView().findViewById(R.id.buttonStopSwap1));
        confirm();
        // A second toast means the refused stop was reported, and the screen stays open.
        TestApp.await(() -> ShadowToast.shownToastCount() > 1);
        assertFalse(again.isFinishing());
    }
}
