/*
 * Drives the first-start flow: a signed-in user flagged for the swap interstitial is launched
 * through LaunchActivity, then walks InterstitialSwapActivity's view pager from the thank-you page
 * through the first-swap and source-of-funds pages to card entry. The tests then hand the activity
 * a card-entry result by hand and check which pager page follows and what the stub server
 * recorded. Helpers read the activity's pager and page fragments as fields, and reach a spinner's
 * popup list through Android's window registry by reflection. SwapSelector and LoadSelector are
 * shared selection objects that the flow reads and fills.
 */
package com.calmerio.android.ui.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.load.stripe.AddCardActivityV2;
import com.calmerio.android.ui.load.stripe.LoadSelector;
import com.calmerio.android.ui.start.LaunchActivity;
import com.calmerio.android.ui.swap.SwapSelector;
import com.calmerio.android.ui.views.AmountEditViewV1;
import com.calmerio.android.ui.views.EditTextValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.State;

import static com.calmerio.android.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSwapActivityTest {

    /** A new account whose first start shows the interstitial: the app's start opens it. */
    private static InterstitialSwapActivity fromTheAppsStart(State.User u) throws Exception {
        // The launch screen decides where to go asynchronously, so the test polls for a queued
        // intent before reading it.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestApp.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        // The interstitial is expected here only because firstStart set showSwapInterstitial on
        // the server.
        assertEquals(InterstitialSwapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InterstitialSwapActivity.class, next).setup().get();
    }

    /** Thank-you page, GBP 100 to EUR on the first-swap page, "Salary" as the source: on to card entry. */
    private static Intent toCardEntry(InterstitialSwapActivity activity) throws Exception {
        click(activity.findViewById(R.id.buttonFirstSwap));
        View swap = activity.mCreateFirstSwapFragment.getView();
        // Typing waits until the swap-type segments have been filled in, which marks the
        // first-swap page as loaded.
        TestApp.await(() -> swap.<ViewGroup>findViewById(R.id.swapTypeSegmentGrp).getChildCount() > 0);
        swap.<AmountEditViewV1>findViewById(R.id.createSwapFromSpinner).getEditText().setText("100");
        assertEquals("€110.99", swap.<TextView>findViewById(R.id.createSwapToAmount).getText().toString());
        click(swap.findViewById(R.id.buttonGetTravelMoney));
        // Continuing moves the pager to the source page instead of starting an activity.
        assertEquals(InterstitialSwapActivity.SOURCE_PAGE, activity.mViewPager.getCurrentItem());

        View source = activity.mSourceFragment.getView();
        // The source list is loaded before the spinner is tapped, so its popup has entries to pick
        // from.
        TestApp.await(() -> !activity.mSourceFragment.isLoading());
        click(source.findViewById(R.id.sourceSpinner));
        pickFromPopup(0); // Salary
        click(source.findViewById(R.id.buttonGetTravelMoney));
        // Card entry is started for a result, so it is read with the ForResult variant; the intent
        // is returned so the test can answer it later.
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent card = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddCardActivityV2.class.getName(), card.getComponent().getClassName());
        return card;
    }

    /** Taps an item of the (support) popup menu last shown: its list is in the newest window. */
    private static void pickFromPopup(int position) throws Exception {
        // WindowManagerGlobal is a hidden platform class, so its singleton and its mViews list of
        // window root views are reached by reflection.
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(windows, "mViews");
        // The last root is the newest window, the popup the spinner tap opened.
        ListView list = list(roots.get(roots.size() - 1));
        // A null view is enough here; idling the main looper afterwards runs whatever the
        // selection posted.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(View v) {
        // Depth-first search that returns the first ListView in pre-order, or null if the tree has
        // none; the loop only descends into ViewGroups, so other leaves end at once.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static State.User firstStart(String email) throws Exception {
        State.User u = TestUsers.signedIn(email);
        synchronized (TestApp.server.state) {
            // Set under the server lock so that the app's next start sees the flag.
            u.showSwapInterstitial = true;
        }
        return u;
    }

    /** An amount typed with a "," decimal goes on to the next page as that amount. */
    @Test
    public void commaAmountGoesOnAsTyped() throws Exception {
        InterstitialSwapActivity activity = fromTheAppsStart(firstStart("w10c@example.com"));
        click(activity.findViewById(R.id.buttonFirstSwap));
        View swap = activity.mCreateFirstSwapFragment.getView();
        TestApp.await(() -> swap.<ViewGroup>findViewById(R.id.swapTypeSegmentGrp).getChildCount() > 0);
        swap.<AmountEditViewV1>findViewById(R.id.createSwapFromSpinner).getEditText().setText("100");
        // "100" is typed first and then replaced by "100,5", so the comma is read as a decimal
        // mark in a field that already held a value.
        swap.<AmountEditViewV1>findViewById(R.id.createSwapFromSpinner).getEditText().setText("100,5");
        click(swap.findViewById(R.id.buttonGetTravelMoney));
        assertEquals(InterstitialSwapActivity.SOURCE_PAGE, activity.mViewPager.getCurrentItem());
        // The amount passed on is 100.5, not 100 or 1005, within 0.001.
        assertEquals(100.5f, SwapSelector.get().getAmount(), 0.001f);
    }

    /**
     * Load by a card the test adds on the server (standing in for Stripe's card entry), then the
     * swap: waiting page, finish page, Home. The server loads GBP 100 and swaps it to EUR.
     */
    @Test
    public void loadsAndSwapsOnTheFirstStart() throws Exception {
        State.User u = firstStart("w10@example.com");
        InterstitialSwapActivity activity = fromTheAppsStart(u);
        Intent cardEntry = toCardEntry(activity);
        synchronized (TestApp.server.state) {
            // Getting to card entry has already saved the source-of-funds answer on the server.
            assertTrue(u.sourceOfFundsSaved);
            State.PaymentCard saved = new State.PaymentCard();
            saved.cardRef = "card_test";
            saved.brand = "Visa";
            saved.pan = "4242";
            saved.expiry = "12/30";
            saved.saved = true;
            // The card is stored under the same cardRef the selection below uses, so the server
            // can find it when the load is made.
            u.paymentCards.put(saved.cardRef, saved);
        }
        StripeCard card = new StripeCard();
        card.cardRef = "card_test";
        LoadSelector.get().setLoadMethod(card);
        // A RESULT_OK result resumes the flow as if card entry had succeeded, leading to the load
        // and the swap.
        shadowOf(activity).receiveResult(cardEntry, Activity.RESULT_OK, null);

        // The final page appears only after the load and the swap have completed on the server.
        TestApp.await(() -> activity.mViewPager.getCurrentItem() == InterstitialSwapActivity.FINAL_PAGE);
        assertEquals("€110.99", activity.mFinishedPage.getView().<TextView>findViewById(R.id.textViewAmount).getText().toString());
        synchronized (TestApp.server.state) {
            // The 100 loaded into the home wallet has all been swapped, leaving 0 there and the
            // converted amount in EUR.
            assertEquals(0, u.home().balance, 0.001);
            assertEquals(110.99, u.wallets.get("EUR").balance, 0.01);
            // The server has cleared the flag, so the interstitial is not shown on a later start.
            assertTrue(!u.showSwapInterstitial);
        }
        click(activity.mFinishedPage.getView().findViewById(R.id.buttonGotoDashboard));
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Card entry cannot reach Stripe: it answers refused, and the flow is back on the first-swap page with an error. */
    @Test
    public void stripeRefusesTheCard() throws Exception {
        State.User u = firstStart("w10s@example.com");
        InterstitialSwapActivity activity = fromTheAppsStart(u);
        Intent cardEntry = toCardEntry(activity);
        // Built from the intent the interstitial started, so card entry gets the same extras it
        // would in the app.
        AddCardActivityV2 entry = Robolectric.buildActivity(AddCardActivityV2.class, cardEntry).setup().get();
        entry.<EditTextValidator>findViewById(R.id.textViewNumberOnCard).setText("4000056655665556");
        entry.<EditTextValidator>findViewById(R.id.textViewExpiryValue).setText("1230");
        entry.<EditTextValidator>findViewById(R.id.textViewCVV).setText("123");
        click(entry.findViewById(R.id.confirmAddCardBtn));
        TestApp.await(entry::isFinishing);
        // The card is refused, so card entry finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(entry).getResultCode());
        // Clears earlier toasts so the one read below comes from handling this result.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(cardEntry, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        // Runs the work posted while handling the result before the page and the toast are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InterstitialSwapActivity.CREATE_SWAP_PAGE, activity.mViewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.stripe_payment_card_error), ShadowToast.getTextOfLatestToast());
        synchronized (TestApp.server.state) {
            // No load was recorded and no money was added after the refusal.
            assertEquals(0, u.home().balance, 0.001);
            assertTrue(u.loads.isEmpty());
        }
    }
}
