/*
 * Checks the pending-actions banner inside the home screen's activities fragment against users set
 * up on the stub server. The static helpers find the banner fragment, test whether one of its
 * items is visible, and read the class of the next activity home started. One test covers a new
 * account's items and where they lead. The other changes the user's verification flags and card on
 * the server, calls refresh on the banner, and waits for its items to follow.
 */
package com.calmerio.android.ui.actions;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.HomeActivityTest;
import com.calmerio.android.ui.mycard.MycardNumcheckActivity;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.ui.verification.CardActivationActivity;
import com.calmerio.android.ui.views.NonSwipingViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubserver.State;

import static com.calmerio.android.ui.home.walletactivities.ActivitiesFragmentTest.activities;
import static com.calmerio.android.TestApp.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PendingActionsFragmentTest {

    /**
     * The banner is a child fragment of the activities fragment, so it is found in that fragment's
     * child manager rather than the activity's.
     */
    static PendingActionsFragment banner(HomeActivity home) {
        return (PendingActionsFragment) activities(home).getChildFragmentManager().findFragmentById(R.id.fragmentPendingAction1);
    }

    static boolean shown(HomeActivity home, int item) {
        return banner(home).getView().findViewById(item).getVisibility() == View.VISIBLE;
    }

    /**
     * getNextStartedActivity removes the entry it returns, so each call reports the next activity
     * started. It returns null when none is queued.
     */
    static String started(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A new account's banner: verify the phone and set up a PIN; the banner's count and top
     *  item, the list it opens, and where each item leads. */
    @Test
    public void bannerListsWhatIsPendingAndLeadsThere() throws Exception {
        TestUsers.signedIn("sam@example.com");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The items appear only once loading finishes, so the test waits for both before reading
        // the counter.
        TestApp.await(() -> shown(home, R.id.actionVerifyPhone) && shown(home, R.id.actionPinSetup));
        View bar = banner(home).getView();
        assertFalse(shown(home, R.id.actionActivateCard));
        assertFalse(shown(home, R.id.actionVerifyEmail));
        // The counter shows 2, matching the two items visible here, phone and PIN.
        assertEquals("2", ((TextView) bar.findViewById(R.id.textViewBatch)).getText().toString());

        // The right image opens the item list. Its button then leads to the same screen as the
        // phone item.
        bar.findViewById(R.id.imageContainerRight).performClick();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.actionContainer).getVisibility());
        bar.findViewById(R.id.buttonAction).findViewById(R.id.buttonAction).performClick();
        assertEquals(MycardNumcheckActivity.class.getName(), started(home));
        click(bar.findViewById(R.id.actionVerifyPhone));
        assertEquals(MycardNumcheckActivity.class.getName(), started(home));
        click(bar.findViewById(R.id.actionPinSetup));
        assertEquals(PinActivity.class.getName(), started(home));

        banner(home).refresh();
        TestApp.await(() -> !shown(home, R.id.actionPinSetup));
    }

    /** A verified phone with an inactive card asks for activation, an unverified e-mail for
     *  verification, an expired card leads to the My card tab. */
    @Test
    public void itemsFollowTheUserAndCard() throws Exception {
        State.User u = TestUsers.signedIn("sam@example.com");
        // The flags are changed under the server state's lock before the home screen first loads
        // the user.
        synchronized (TestApp.server.state) {
            u.phoneVerified = true;
            u.emailVerified = false;
        }
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.await(() -> shown(home, R.id.actionActivateCard) && shown(home, R.id.actionVerifyEmail));
        assertFalse(shown(home, R.id.actionVerifyPhone));
        View bar = banner(home).getView();
        click(bar.findViewById(R.id.actionActivateCard));
        Intent activate = shadowOf(home).getNextStartedActivity();
        assertEquals(CardActivationActivity.class.getName(), activate.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so the intent must carry
        // PinRetrieval set to false.
        assertFalse(activate.getBooleanExtra("PinRetrieval", true));
        click(bar.findViewById(R.id.actionVerifyEmail));
        assertNotNull(banner(home).getFragmentManager().findFragmentByTag("alertEmail"));

        synchronized (TestApp.server.state) {
            u.card.status = "active";
            // With status active and expiry one day before the server's now, the banner is
            // expected to swap the activate item for the expired one.
            u.card.expiry.setTimeInMillis(TestApp.server.state.now());
            u.card.expiry.add(Calendar.DAY_OF_MONTH, -1);
        }
        banner(home).refresh();
        TestApp.await(() -> shown(home, R.id.actionExpired) && !shown(home, R.id.actionActivateCard));
        click(banner(home).getView().findViewById(R.id.actionExpired));
        // The expired item switches the home pager to index 2.
        assertEquals(2, ((NonSwipingViewPager) home.findViewById(R.id.homePager)).getCurrentItem());
    }
}
