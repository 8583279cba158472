/*
 * Covers the card load screen against the stub server: saved-card loads with and without a 3-D
 * Secure step, amount limits, refusals, the older list-based flow, removing a saved card, and
 * hiding Google Pay. open builds the activity from its static starting intent. openNewFlow then
 * waits until the carousel holds a given number of items, which is how a test knows the card list
 * has arrived: three with one saved card, two with none. load sets an amount and taps the regular
 * load button. balance reads the GBP balance under the state lock, so money can be compared before
 * and after each step.
 */
package com.calmerio.android.ui.load.stripe;

import com.calmerio.android.TestUsers;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.load.LoadTestSupport;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.views.NonSwipingViewPager;
import com.calmerio.android.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadCardActivityTest {

    /**
     * Returns the controller rather than the activity, so the old-flow test can pause and resume
     * the screen later.
     */
    private static ActivityController<LoadCardActivity> open() {
        return Robolectric.buildActivity(LoadCardActivity.class,
                LoadCardActivity.getStartingIntent(CalmeRioApp.getInstance(), "GBP", "0.00")).setup();
    }

    /** New flow, once the carousel shows the given number of load methods. */
    private static LoadCardActivity openNewFlow(final int methods) throws Exception {
        final LoadCardActivity activity = open().get();
        TestApp.await(() -> LoadTestSupport.carouselCount(activity.getWindow().getDecorView(), R.id.cardBubbleBar) == methods);
        return activity;
    }

    /**
     * Sets the amount in one call and taps at once. Callers wait for the outcome themselves.
     */
    private static void load(LoadCardActivity activity, String amount) {
        ((TextView) activity.findViewById(R.id.loadAmountView)).setText(amount);
        TestApp.click(activity.findViewById(R.id.regularLoadCTA));
    }

    /**
     * Reading the balance takes the state lock that every other state access in these tests uses.
     */
    private static double balance(State.User u) {
        synchronized (TestApp.server.state) {
            return TestApp.server.state.balance(u, "GBP");
        }
    }

    /** A saved card loads 50 GBP after the 3-D Secure step; the success page offers a swap of it. */
    @Test
    public void loadsBySavedCardThroughThreeDSecure() throws Exception {
        State.User u = TestUsers.signedIn("l2@example.com");
        LoadTestSupport.savedCard(u, "tok_3ds_visa", "4242");
        LoadCardActivity activity = openNewFlow(3);
        load(activity, "50");
        final WebView web = (WebView) activity.findViewById(R.id.webview);
        // The WebView turning visible marks the 3-D Secure step. The zero balance checked next
        // shows nothing is credited before authorisation.
        TestApp.await(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(0.0, balance(u), 0.001);
        // The helper answers the step with "authorise". Only after that does the pager reach
        // PAGE_SUCCESS and the balance become 50.
        LoadTestSupport.threeDSecure(web, u, "authorise");
        final NonSwipingViewPager pager = (NonSwipingViewPager) activity.findViewById(R.id.container);
        TestApp.await(() -> pager.getCurrentItem() == LoadCardActivity.PAGE_SUCCESS);
        assertEquals(50.0, balance(u), 0.001);
        String shown = ((TextView) activity.findViewById(R.id.textViewMessageAmount)).getText().toString();
        assertTrue(shown, shown.contains("50.00"));
        String delight = ((TextView) activity.findViewById(R.id.successScreenDelightText)).getText().toString();
        // The delight text must begin with a whole number that has no leading zero, such as "That
        // is about 12 …".
        assertTrue(delight, delight.matches("That is about [1-9][0-9]* .*"));
        TestApp.click(activity.findViewById(R.id.loadButtonGotoSwap));
        Intent swap = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateSwapActivity.class.getName(), swap.getComponent().getClassName());
        // The swap screen receives the loaded amount as the float extra CURRENCY_VALUE, here 50.
        assertEquals(50f, swap.getFloatExtra("CURRENCY_VALUE", 0), 0.001);
    }

    /** Below the minimum the screen says so and loads nothing; past the maximum the server's limit shows. */
    @Test
    public void amountsOutsideTheLimitsShowTheirError() throws Exception {
        State.User u = TestUsers.signedIn("l2limits@example.com");
        LoadTestSupport.savedCard(u, "tok_visa", "4242");
        LoadCardActivity activity = openNewFlow(3);
        TextView error = (TextView) activity.findViewById(R.id.loadAmountViewError);
        // The minimum message is built with the same formatter the screen uses, for "10" GBP, so
        // the two strings compare equal.
        String min = activity.getString(R.string.min_load_value, Utils.formatCurrency(activity, "GBP", "10", true, false));
        // the limits arrive in an answer of their own: tap until they are known
        TestApp.await(() -> {
            load(activity, "5");
            return min.equals(error.getText().toString());
        });
        // 3500 is above the 3000 GBP maximum checked next. That error arrives as a toast, not in
        // the field under the amount.
        load(activity, "3500");
        String max = activity.getString(R.string.stripe_load_max, Utils.formatCurrency(activity, "GBP", 3000f, true, false));
        TestApp.await(() -> max.equals(ShadowToast.getTextOfLatestToast()));
        synchronized (TestApp.server.state) {
            // Neither the amount below the minimum nor the one above the maximum created a load
            // record.
            assertTrue(u.loads.isEmpty());
        }
    }

    /**
     * Refusals load nothing: a card the bank declines and a declined 3-D Secure step show the
     * bank message; a load the server cannot complete (blocked card) closes the screen with its own.
     */
    @Test
    public void refusalsShowTheirMessage() throws Exception {
        State.User u = TestUsers.signedIn("l2declined@example.com");
        // The declined token makes the bank refuse the charge outright, without a 3-D Secure page.
        LoadTestSupport.savedCard(u, "tok_declined", "0002");
        LoadCardActivity activity = openNewFlow(3);
        final String contactBank = activity.getString(R.string.stripe_contact_bank);
        load(activity, "20");
        TestApp.await(() -> contactBank.equals(ShadowToast.getTextOfLatestToast()));

        // A second user is signed in, and a fresh screen is built for that user. The reassigned
        // activity variable is used from here on.
        State.User v = TestUsers.signedIn("l2declines3ds@example.com");
        LoadTestSupport.savedCard(v, "tok_3ds_visa", "3155");
        // Resetting toasts is needed so that the earlier contactBank toast cannot satisfy the next
        // wait by itself.
        ShadowToast.reset();
        activity = openNewFlow(3);
        load(activity, "20");
        final WebView web = (WebView) activity.findViewById(R.id.webview);
        TestApp.await(() -> web.getVisibility() == View.VISIBLE);
        LoadTestSupport.threeDSecure(web, v, "decline");
        TestApp.await(() -> contactBank.equals(ShadowToast.getTextOfLatestToast()));
        // After a declined 3-D Secure step the pager returns to amount entry instead of the
        // success page.
        assertEquals(LoadCardActivity.PAGE_AMOUNT_ENTRY, ((NonSwipingViewPager) activity.findViewById(R.id.container)).getCurrentItem());

        synchronized (TestApp.server.state) {
            // v.card is marked blocked before a third attempt on the same screen, and this time
            // the load cannot be completed.
            v.card.status = "blocked";
        }
        load(activity, "20");
        final LoadCardActivity closing = activity;
        // The screen closes and shows error_ymc_load_fail instead of the bank message.
        TestApp.await(() -> closing.isFinishing()
                && closing.getString(R.string.error_ymc_load_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Adding both users' balances checks in one assertion that none of the three refusals
        // credited either user.
        assertEquals(0.0, balance(u) + balance(v), 0.001);
    }

    /** Old flow: the card picked in SelectCardActivity loads 40 GBP; the plain success page shows it. */
    @Test
    public void oldFlowLoadsByTheCardPickedInTheList() throws Exception {
        // With the new-flow toggle off, the screen shows a single card on an amount page instead
        // of the carousel.
        LoadTestSupport.toggle("newLoadFlowAndroid", false);
        State.User u = TestUsers.signedIn("l3@example.com");
        LoadTestSupport.savedCard(u, "tok_visa", "1111");
        // The second card is kept so that its cardRef can be matched against the load the server
        // records.
        State.PaymentCard second = LoadTestSupport.savedCard(u, "tok_visa", "2222");
        ActivityController<LoadCardActivity> controller = open();
        final LoadCardActivity activity = controller.get();
        // The fields are read from the amount fragment's own view, which this flow uses in place
        // of the carousel.
        final View page = activity.mLoadAmountFragment.getView();
        final TextView pan = (TextView) page.findViewById(R.id.textViewCardPan);
        // Before any choice the first saved card, ending 1111, is shown.
        TestApp.await(() -> "....1111".equals(pan.getText().toString()));

        TestApp.click(page.findViewById(R.id.cardContainer));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        final SelectCardActivity list = Robolectric.buildActivity(SelectCardActivity.class, pick).setup().get();
        final android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) list.findViewById(R.id.recycleView);
        // With two saved cards the list settles at four rows. Row 1 holds the card ending 2222.
        TestApp.await(() -> rows.getChildCount() == 4);
        TestApp.click(rows.getChildAt(1).findViewById(R.id.cardContainer));
        assertTrue(list.isFinishing());
        // Pause and resume bring the load screen back to the front, and only after that does the
        // shown card read "....2222".
        controller.pause().resume();
        assertEquals("....2222", pan.getText().toString());

        ((TextView) page.findViewById(R.id.amountEdit)).setText("40");
        TestApp.click(page.findViewById(R.id.actionButton));
        final NonSwipingViewPager pager = (NonSwipingViewPager) activity.findViewById(R.id.container);
        TestApp.await(() -> pager.getCurrentItem() == LoadCardActivity.PAGE_SUCCESS);
        assertEquals(40.0, balance(u), 0.001);
        synchronized (TestApp.server.state) {
            // The first load on the server carries the second card's reference, so the list choice
            // reached the request.
            assertEquals(second.cardRef, u.loads.get(0).cardRef);
        }
        String shown = ((TextView) activity.mSuccessFragment.getView().findViewById(R.id.textViewMessageAmount)).getText().toString();
        assertTrue(shown, shown.contains("40.00"));
    }

    /** A long press on a saved card, its remove mark and Yes delete it on the server; the carousel is fetched again. */
    @Test
    public void removesASavedCard() throws Exception {
        State.User u = TestUsers.signedIn("l5@example.com");
        LoadTestSupport.savedCard(u, "tok_visa", "4242");
        final LoadCardActivity activity = openNewFlow(3);
        View root = activity.getWindow().getDecorView();
        // performLongClick returns true only when the long press was handled.
        assertTrue(LoadTestSupport.carouselItem(root, R.id.cardBubbleBar, 0).performLongClick());
        // Idling the main looper lets the long press's posted work run, so the remove mark exists
        // before it is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestApp.click(LoadTestSupport.carouselItem(root, R.id.cardBubbleBar, 0).findViewById(R.id.carouselItemRemove));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        TestApp.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The carousel is fetched again after the delete and drops from three items to two.
        TestApp.await(() -> LoadTestSupport.carouselCount(activity.getWindow().getDecorView(), R.id.cardBubbleBar) == 2);
        synchronized (TestApp.server.state) {
            assertTrue(u.paymentCards.isEmpty());
        }
    }

    /** With Google Pay switched on, the stand-in answers not ready: no Google Pay item or button. */
    @Test
    public void hidesGooglePayWhenNotReady() throws Exception {
        // The toggle is switched on before the screen is built, so the Google Pay preference reads
        // true.
        LoadTestSupport.toggle("googlePayAndroid", true);
        TestUsers.signedIn("l6@example.com");
        // With no saved card, only two items are expected, so no Google Pay item was added.
        LoadCardActivity activity = openNewFlow(2);
        assertTrue(CalmeRioApp.getInstance().getAppPreferences().isGooglePayEnabled());
        assertFalse(activity.isAndroidPayReady());
        View root = activity.getWindow().getDecorView();
        String first = ((TextView) LoadTestSupport.carouselItem(root, R.id.cardBubbleBar, 0).findViewById(R.id.carouselItemText)).getText().toString();
        // The first carousel item is the bank-transfer load, which confirms Google Pay did not
        // take that slot.
        assertEquals(activity.getString(R.string.action_wallet_load_money_bacs), first);
        assertEquals(View.GONE, activity.findViewById(R.id.gPayLoadCTA).getVisibility());
    }
}
