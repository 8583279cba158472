/*
 * Tests the My card page against the stub server's card: which texts and actions show for each
 * status, expiry, country and toggle, and what blocking, unblocking and "Send me my PIN" do. Each
 * case changes the server's card through card(), then opens a fresh home screen on the card tab
 * with openCardTab, so the page loads that state. Views are found by their shown text. page
 * locates the MyCardFragment's view and find searches it depth first. shows first advances the
 * main looper 20 ms so data binding can apply, and click taps, then runs pending looper tasks.
 * Most checks await the expected texts before asserting absences, so an absence is not just data
 * that has not loaded yet.
 */
package com.calmerio.android.ui.home;

import com.calmerio.android.TestUsers;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.ui.verification.CardActivationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import stubserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCardFragmentTest {

    /** The home screen opened on its My card tab. */
    public static HomeActivity openCardTab() {
        // Tapping the third tab selects the My card page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tabView3).performClick();
        return home;
    }

    static View page(HomeActivity home) {
        // Throws if no MyCardFragment is attached, rather than returning null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCardFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no card page");
    }

    /** The view of the card page showing that text, or null. */
    public static View find(View view, String text) {
        // Text must match exactly; the search goes fully into each child before the next sibling,
        // and the first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the card page shows that text, after the data binding's next frame. */
    public static boolean shows(HomeActivity home, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View v = find(page(home), text);
        // isShown needs the view and all its ancestors to be visible, so text in a hidden
        // container counts as not shown.
        return v != null && v.isShown();
    }

    public static void click(HomeActivity home, String text) {
        // Throws NullPointerException if no view carries that text.
        find(page(home), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void card(State.User u, String status, int expiryDays) {
        synchronized (TestApp.server.state) {
            u.card.status = status;
            // Expiry is set from the server's own clock, then moved by expiryDays: -1 gives
            // yesterday, 365 a year on.
            u.card.expiry.setTimeInMillis(TestApp.server.state.now());
            u.card.expiry.add(Calendar.DAY_OF_MONTH, expiryDays);
        }
    }

    /** The card tab shows the server's card: the name on it; an inactive card offers
     *  activation; an active UK card blocking, its PIN and the fees & limits; a blocked one is
     *  marked and offers unblocking; an expired or replaced one says so. */
    @Test
    public void showsTheServersCardState() throws Exception {
        State.User u = TestUsers.signedIn("sam@example.com");
        final HomeActivity inactive = openCardTab();
        // The card starts inactive here, so activation and the name show while the card actions
        // stay hidden.
        TestApp.await(() -> shows(inactive, "Activate card") && shows(inactive, "Sam Jones"));
        assertFalse(shows(inactive, "Block card"));
        assertFalse(shows(inactive, "Send me my PIN"));
        assertFalse(shows(inactive, "See my fees and limits"));

        card(u, "active", 365);
        final HomeActivity active = openCardTab();
        // Block card can be shown before it is enabled, so the wait also checks that it is
        // enabled.
        TestApp.await(() -> shows(active, "See my fees and limits") && find(page(active), "Block card").isEnabled());
        assertTrue(shows(active, "Send me my PIN"));
        assertFalse(shows(active, "Activate card"));
        assertFalse(shows(active, "BLOCKED"));

        card(u, "blocked", 365);
        final HomeActivity blocked = openCardTab();
        TestApp.await(() -> shows(blocked, "BLOCKED") && shows(blocked, "Unblock card"));
        assertFalse(shows(blocked, "Block card"));

        // The status is still "active" but the card expired a day ago; the page shows the expiry
        // message and keeps Block card disabled.
        card(u, "active", -1);
        final HomeActivity expired = openCardTab();
        TestApp.await(() -> shows(expired, "Your card has expired."));
        assertFalse(find(page(expired), "Block card").isEnabled());

        card(u, "replaced", 365);
        final HomeActivity replaced = openCardTab();
        // The replacement message is formatted with "3-5" as its argument.
        final String message = replaced.getString(R.string.a_replacement_card_will_be_sent, "3-5");
        TestApp.await(() -> shows(replaced, message));
    }

    /** Fees & limits are offered only for a UK account while the toggle is on. */
    @Test
    public void feesAndLimitsNeedAUkAccountAndTheToggle() throws Exception {
        State.User u = TestUsers.signedIn("sam@example.com");
        card(u, "active", 365);
        synchronized (TestApp.server.state) {
            u.countryId = "250";
        }
        final HomeActivity france = openCardTab();
        // The name and Block card are awaited first, so the missing fees row reflects the loaded
        // account.
        TestApp.await(() -> shows(france, "Sam Jones") && shows(france, "Block card"));
        assertFalse(shows(france, "See my fees and limits"));

        synchronized (TestApp.server.state) {
            // Country id 826 with the feesLimitAndroid toggle off must also hide the row.
            u.countryId = "826";
            TestApp.server.state.toggles.put("feesLimitAndroid", false);
        }
        final HomeActivity off = openCardTab();
        TestApp.await(() -> shows(off, "Sam Jones") && shows(off, "Block card"));
        assertFalse(shows(off, "See my fees and limits"));
    }

    /** Blocking asks first, then blocks on the server and offers unblocking; unblocking is
     *  at once. */
    @Test
    public void blocksAndUnblocksTheCard() throws Exception {
        final State.User u = TestUsers.signedIn("sam@example.com");
        card(u, "active", 365);
        final HomeActivity home = openCardTab();
        TestApp.await(() -> shows(home, "Block card") && find(page(home), "Block card").isEnabled());
        click(home, "Block card");
        // The first tap only opens a confirmation dialog, whose positive button is labelled with
        // the block_card string.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.block_card), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the server status becomes blocked and the page swaps to Unblock with
        // the BLOCKED mark.
        TestApp.await(() -> shows(home, "Unblock card") && shows(home, "BLOCKED"));
        assertEquals("blocked", u.card.status);

        // The tap reads the card of the stored user, which the same refresh brings.
        TestApp.await(() -> find(page(home), "Unblock card").isEnabled()
                && CalmeRioApp.getInstance().getAppPreferences().getUser().getCard().isBlocked());
        // No dialog here: one tap unblocks on the server.
        click(home, "Unblock card");
        TestApp.await(() -> shows(home, "Block card") && !shows(home, "BLOCKED"));
        assertEquals("active", u.card.status);
    }

    /** Blocking is refused while a swap is running: the card stays active. */
    @Test
    public void blockingIsRefusedWhileSwapsRun() throws Exception {
        final State.User u = TestUsers.signedIn("sam@example.com");
        card(u, "active", 365);
        synchronized (TestApp.server.state) {
            // 50 GBP is credited and a swap is created, so the server has a running swap when
            // blocking is asked for.
            TestApp.server.state.credit(u, "GBP", 50);
            TestApp.server.state.createSwap(u, "GBP", "EUR", "f", 20, 0.013);
        }
        final HomeActivity home = openCardTab();
        TestApp.await(() -> shows(home, "Block card") && find(page(home), "Block card").isEnabled());
        click(home, "Block card");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String refused = home.getString(R.string.error_active_swaps);
        // The refusal comes as a toast, and the card keeps its active status and its enabled Block
        // button.
        TestApp.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("active", u.card.status);
        assertFalse(shows(home, "BLOCKED"));
        assertTrue(find(page(home), "Block card").isEnabled());
    }

    /** "Send me my PIN" opens PIN retrieval for a verified phone; a blocked card must be
     *  unblocked first; an unverified phone must be verified first. */
    @Test
    public void sendPinLeadsToRetrieval() throws Exception {
        final State.User u = TestUsers.signedIn("sam@example.com");
        card(u, "active", 365);
        synchronized (TestApp.server.state) {
            u.phoneVerified = true;
        }
        final AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        final HomeActivity home = openCardTab();
        // The wait also covers the stored user, which must agree with the server before the tap.
        TestApp.await(() -> shows(home, "Send me my PIN") && prefs.getUser().isPhoneVerified());
        click(home, "Send me my PIN");
        Intent retrieval = shadowOf(home).getNextStartedActivity();
        assertEquals(CardActivationActivity.class.getName(), retrieval.getComponent().getClassName());
        // Retrieval mode is passed as the boolean extra PinRetrieval.
        assertTrue(retrieval.getBooleanExtra("PinRetrieval", false));

        synchronized (TestApp.server.state) {
            u.phoneVerified = false;
        }
        final HomeActivity unverified = openCardTab();
        TestApp.await(() -> shows(unverified, "Send me my PIN") && !prefs.getUser().isPhoneVerified());
        click(unverified, "Send me my PIN");
        // An unverified phone shows a dialog fragment tagged "errordialog" and starts no activity.
        assertNotNull(unverified.getSupportFragmentManager().findFragmentByTag("errordialog"));
        assertEquals(null, shadowOf(unverified).getNextStartedActivity());

        card(u, "blocked", 365);
        final HomeActivity blocked = openCardTab();
        TestApp.await(() -> shows(blocked, "BLOCKED") && prefs.getUser().getCard().isBlocked());
        // The phone is still unverified here, yet the unblock toast shows instead of the error
        // dialog, so the blocked card is checked first.
        click(blocked, "Send me my PIN");
        final String first = blocked.getString(R.string.unblock_card_first);
        TestApp.await(() -> first.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(blocked).getNextStartedActivity());
    }
}
