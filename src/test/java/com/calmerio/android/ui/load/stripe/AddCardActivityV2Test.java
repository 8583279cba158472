/*
 * Exercises the add-card screen as it is reached from the card-load carousel: the test types into
 * its validating fields and presses confirm. openFromLoadScreen builds LoadCardActivity, waits for
 * its carousel to hold two items, and taps the second. It then builds AddCardActivityV2 from the
 * intent that tap started, so each test gets the extras the load screen really passes. One test
 * follows a well-formed card to a refusal and checks the toast, the result code and the empty
 * server card list. The other changes one field at a time and watches whether confirm is enabled.
 */
package com.calmerio.android.ui.load.stripe;

import com.calmerio.android.TestUsers;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.load.LoadTestSupport;
import com.calmerio.android.ui.views.EditTextValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCardActivityV2Test {

    /** The add-card screen as the load carousel's "add card" item opens it. */
    private static AddCardActivityV2 openFromLoadScreen() throws Exception {
        final LoadCardActivity load = Robolectric.buildActivity(LoadCardActivity.class,
                LoadCardActivity.getStartingIntent(CalmeRioApp.getInstance(), "GBP", "0.00")).setup().get();
        final View root = load.getWindow().getDecorView();
        // A user with no saved card gets two carousel items. Waiting for that count means the card
        // list has arrived before the tap.
        TestApp.await(() -> LoadTestSupport.carouselCount(root, R.id.cardBubbleBar) == 2);
        TestApp.click(LoadTestSupport.carouselItem(root, R.id.cardBubbleBar, 1));
        // getNextStartedActivity takes the intent off the shadow's queue, and the add screen is
        // built from that exact intent.
        Intent add = shadowOf(load).getNextStartedActivity();
        assertEquals(AddCardActivityV2.class.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(AddCardActivityV2.class, add).setup().get();
    }

    /**
     * Sets the whole text in one call. The field's formatting still runs, as the grouped number
     * and "12/30" asserted below show.
     */
    private static void type(Activity a, int id, String text) {
        ((EditTextValidator) a.findViewById(id)).setText(text);
    }

    /** A well-formed card goes to Stripe, which refuses here (unpaid): the screen says so and returns no card. */
    @Test
    public void stripeRefusesTheCardAndTheScreenSaysSo() throws Exception {
        State.User u = TestUsers.signedIn("l4@example.com");
        final AddCardActivityV2 add = openFromLoadScreen();
        // The name field arrives already filled, so the test types only the number, expiry and
        // CVV.
        assertEquals("Sam Jones", ((EditTextValidator) add.findViewById(R.id.textViewNameOnCard)).getText().toString());
        type(add, R.id.textViewNumberOnCard, "4000056655665556");
        type(add, R.id.textViewExpiryValue, "1230");
        type(add, R.id.textViewCVV, "123");
        // Sixteen digits come back in four groups of four with single spaces, 19 characters in
        // all. The four expiry digits "1230" are shown as "12/30".
        assertEquals("4000 0566 5566 5556", ((EditTextValidator) add.findViewById(R.id.textViewNumberOnCard)).getText().toString());
        assertEquals("12/30", ((EditTextValidator) add.findViewById(R.id.textViewExpiryValue)).getText().toString());
        View confirm = add.findViewById(R.id.confirmAddCardBtn);
        assertTrue(confirm.isEnabled());
        TestApp.click(confirm);
        // The screen finishes first, and the error toast is awaited after that, so both must
        // happen for the test to pass.
        TestApp.await(() -> add.isFinishing());
        TestApp.await(() -> add.getString(R.string.stripe_payment_card_error).equals(ShadowToast.getTextOfLatestToast()));
        // RESULT_CANCELED tells the caller that no card came back, which matches the empty card
        // list on the server.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        synchronized (TestApp.server.state) {
            assertTrue(u.paymentCards.isEmpty());
        }
    }

    /** Field checks: the confirm button stays off for a failing card number, a past expiry or a short CVC. */
    @Test
    public void confirmWaitsForEveryFieldToPass() throws Exception {
        TestUsers.signedIn("l4fields@example.com");
        AddCardActivityV2 add = openFromLoadScreen();
        View confirm = add.findViewById(R.id.confirmAddCardBtn);
        type(add, R.id.textViewNumberOnCard, "4000056655665556");
        type(add, R.id.textViewExpiryValue, "1230");
        // A two-digit CVV keeps confirm off even when the number and expiry pass.
        type(add, R.id.textViewCVV, "12");
        assertFalse(confirm.isEnabled());
        type(add, R.id.textViewCVV, "123");
        assertTrue(confirm.isEnabled());
        // Going back to two digits after three turns confirm off again, which shows the state is
        // re-checked on every edit and not latched.
        type(add, R.id.textViewCVV, "12");
        assertFalse(confirm.isEnabled());
        type(add, R.id.textViewCVV, "123");
        // Changing only the last digit makes the number fail its check, so confirm goes off with
        // the other fields valid.
        type(add, R.id.textViewNumberOnCard, "4000056655665557");
        assertFalse(confirm.isEnabled());
        type(add, R.id.textViewNumberOnCard, "4000056655665556");
        // "0119" reads as 01/19, a past expiry, so confirm stays off once the number is valid
        // again.
        type(add, R.id.textViewExpiryValue, "0119");
        assertFalse(confirm.isEnabled());
    }
}
