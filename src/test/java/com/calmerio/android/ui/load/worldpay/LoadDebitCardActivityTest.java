/*
 * Launches the WorldPay load screens directly and checks loads that finish through their callback
 * URLs against the stub server. In the saved-card test the screen is built, the card row text is
 * awaited, the amount and security code are filled, and the screen must finish with a success
 * toast and the balance credited. In the new-card test the user has no saved card, so the list
 * screen finishes and starts the new-card screen, which the test builds from that intent. On the
 * new-card screen one amount is refused and a second is accepted.
 */
package com.calmerio.android.ui.load.worldpay;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.load.LoadTestSupport;
import com.calmerio.android.ui.wallet.SaveCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The WorldPay screens are runtime-dead behind isStripeON(): launched directly. */
@RunWith(RobolectricTestRunner.class)
public class LoadDebitCardActivityTest {

    /**
     * Reads the balance under the same state lock used everywhere else in these tests.
     */
    private static double balance(State.User u) {
        synchronized (TestApp.server.state) {
            return TestApp.server.state.balance(u, "GBP");
        }
    }

    /** A saved card loads 25 GBP; the success callback URL closes the screen with its message. */
    @Test
    public void loadsBySavedCardThroughTheSuccessCallback() throws Exception {
        State.User u = TestUsers.signedIn("l8@example.com");
        LoadTestSupport.savedCard(u, "tok_visa", "4242");
        final LoadDebitCardActivity activity = Robolectric.buildActivity(LoadDebitCardActivity.class,
                LoadDebitCardActivity.getStartingIntent(CalmeRioApp.getInstance(), "GBP")).setup().get();
        // The form is filled only after the saved card's label shows, so the card is selected
        // before the load is sent.
        TestApp.await(() -> LoadTestSupport.shows(activity.getWindow().getDecorView(), "Visa ending 4242"));
        ((TextView) activity.findViewById(R.id.loadDebitAmount)).setText("25");
        ((TextView) activity.findViewById(R.id.loadDebitSecurityCode)).setText("123");
        TestApp.click(activity.findViewById(R.id.loadCardButton));
        TestApp.await(() -> activity.isFinishing());
        // The success message formats the amount with two decimals, "25.00", followed by the
        // currency code.
        assertEquals(activity.getString(R.string.msg_sucessful_debit_card_load, "25.00", "GBP"), ShadowToast.getTextOfLatestToast());
        assertEquals(25.0, balance(u), 0.001);
    }

    /** No saved card: the new-card screen loads; a refusal comes back through the error callback URL. */
    @Test
    public void newCardLoadsAndRefusalsShowThroughTheErrorCallback() throws Exception {
        State.User u = TestUsers.signedIn("l8new@example.com");
        final LoadDebitCardActivity list = Robolectric.buildActivity(LoadDebitCardActivity.class,
                LoadDebitCardActivity.getStartingIntent(CalmeRioApp.getInstance(), "GBP")).setup().get();
        // With no saved card the list screen finishes at once, and the intent it started opens the
        // new-card screen.
        TestApp.await(() -> list.isFinishing());
        Intent newCard = shadowOf(list).getNextStartedActivity();
        final LoadDebitNewCardActivity activity = Robolectric.buildActivity(LoadDebitNewCardActivity.class, newCard).setup().get();
        synchronized (TestApp.server.state) {
            // Credits 5990 before loading. With 20 the total would be 6010 and the load is
            // refused. With 10 it is exactly 6000, which the last assertion checks.
            TestApp.server.state.credit(u, "GBP", 5990);
        }
        ((TextView) activity.findViewById(R.id.loadDebitAmountNewCard)).setText("20");
        TestApp.click(activity.findViewById(R.id.loadNewCardButton));
        final String refused = activity.getString(R.string.msg_worldpay_error7);
        // The refusal comes back through the error callback, and its text must appear somewhere in
        // the screen's views.
        TestApp.await(() -> LoadTestSupport.shows(activity.getWindow().getDecorView(), refused));

        ((TextView) activity.findViewById(R.id.loadDebitAmountNewCard)).setText("10");
        TestApp.click(activity.findViewById(R.id.loadNewCardButton));
        TestApp.await(() -> activity.isFinishing());
        // After a successful new-card load the screen offers to save the card by starting
        // SaveCardActivity.
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveCardActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(6000.0, balance(u), 0.001);
    }
}
