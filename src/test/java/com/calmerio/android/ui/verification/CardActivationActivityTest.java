/*
 * Tests card activation and PIN resending against the stub server, with static helpers for the
 * setup. user sets the phone-verified flag and card status on the server, then waits until the
 * app's stored user shows both. open builds the screen from the intent
 * CardActivationActivity.startActivity fires. page finds a page's view by its fragment class, and
 * send types digits until the button enables and then taps it. The three tests cover a successful
 * activation, wrong digits up to refusal, and resending the PIN of an active card.
 */
package com.calmerio.android.ui.verification;

import com.calmerio.android.TestUsers;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.ui.home.HomeActivityTest;
import com.calmerio.android.ui.shared.dialog.AlertDialogFragment;
import com.calmerio.android.ui.verification.fragments.ActivationSuccessPage;
import com.calmerio.android.ui.verification.fragments.CardActivationEntryForm;
import com.calmerio.android.ui.views.NonSwipingViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static com.calmerio.android.TestApp.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardActivationActivityTest {

    /** A signed-in user with a verified phone, the card in that state, as the app last saw it. */
    static State.User user(final String cardStatus) throws Exception {
        State.User u = TestUsers.signedIn("sam@example.com");
        synchronized (TestApp.server.state) {
            u.phoneVerified = true;
            u.card.status = cardStatus;
        }
        final AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        // Refreshing the user runs alongside the test, so the await below polls until both changed
        // fields reach the preferences.
        prefs.refreshUserData(null);
        TestApp.await(() -> prefs.getUser().isPhoneVerified() && cardStatus.equals(prefs.getUser().getCard().getStatus()));
        return u;
    }

    /** The screen as CardActivationActivity.startActivity opens it. */
    static CardActivationActivity open(boolean pinRetrieval) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardActivationActivity.startActivity(host, pinRetrieval);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The pinRetrieval flag reaches the screen only through the intent startActivity built.
        return Robolectric.buildActivity(CardActivationActivity.class, intent).setup().get();
    }

    static View page(CardActivationActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the given type wins, and an AssertionError names the class if none
        // is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Types the digits once the form has the server's user, and sends them. */
    static void send(final CardActivationActivity activity, String digits) throws Exception {
        final View form = page(activity, CardActivationEntryForm.class);
        ((EditText) form.findViewById(R.id.cardPinEntryView)).setText(digits);
        // The text is set again on every poll, so the form can recheck its button once it has the
        // server's user. The click happens only after the button is enabled.
        TestApp.await(() -> {
            ((EditText) form.findViewById(R.id.cardPinEntryView)).setText(digits);
            return form.findViewById(R.id.actionButton).isEnabled();
        });
        click(form.findViewById(R.id.actionButton));
    }

    static int current(CardActivationActivity activity) {
        return ((NonSwipingViewPager) activity.findViewById(R.id.container)).getCurrentItem();
    }

    /** The card's last 4 digits activate it on the server; its PIN is sent by SMS and the
     *  success page shows the name on the card. */
    @Test
    public void activatesTheCardWithItsLastFourDigits() throws Exception {
        final State.User u = user("inactive");
        final CardActivationActivity activity = open(false);
        send(activity, u.card.last4);
        // Both have to hold: the pager on the success page, and the server's last SMS carrying the
        // card's PIN.
        TestApp.await(() -> current(activity) == CardActivationActivity.VERIFICATION_SUCCESS
                && TestApp.server.state.lastMessage.contains(u.card.pin));
        // The server now holds the card as active.
        assertEquals("active", u.card.status);
        View success = page(activity, ActivationSuccessPage.class);
        // The success page shows the cardholder name that the server returned.
        assertEquals("SAM JONES", ((TextView) success.findViewById(R.id.cardholderName)).getText().toString());
        click(success.findViewById(R.id.actionButton));
        assertTrue(activity.isFinishing());
    }

    /** The button waits for 4 digits and a verified phone; a wrong number clears the field
     *  and shows "try again"; the third wrong one is refused as too many requests. */
    @Test
    public void wrongDigitsShowTheirError() throws Exception {
        final State.User u = user("inactive");
        synchronized (TestApp.server.state) {
            // Only the server loses the verified phone. The app's user still shows it verified
            // from user().
            u.phoneVerified = false;
        }
        final CardActivationActivity unverified = open(false);
        View form = page(unverified, CardActivationEntryForm.class);
        ((EditText) form.findViewById(R.id.cardPinEntryView)).setText(u.card.last4);
        // Half a second lets the form fetch the server's user, and re-entering the digits
        // afterwards makes it judge them with that user.
        HomeActivityTest.idle(500);
        ((EditText) form.findViewById(R.id.cardPinEntryView)).setText(u.card.last4);
        // Four correct digits still leave the button disabled while the phone is unverified.
        assertFalse(form.findViewById(R.id.actionButton).isEnabled());

        synchronized (TestApp.server.state) {
            u.phoneVerified = true;
        }
        final CardActivationActivity activity = open(false);
        final View entry = page(activity, CardActivationEntryForm.class);
        // The wrong number is always different from the card's last 4: "2222" if they are "1111",
        // otherwise "1111".
        String wrong = u.card.last4.equals("1111") ? "2222" : "1111";
        for (int attempt = 1; attempt <= 2; attempt++) {
            send(activity, wrong);
            // A wrong attempt shows "try again" and empties the field.
            TestApp.await(() -> entry.findViewById(R.id.try_again_com2).getVisibility() == View.VISIBLE
                    && ((EditText) entry.findViewById(R.id.cardPinEntryView)).length() == 0);
            // Hiding the label after each attempt keeps the next await from passing on the
            // previous attempt's label.
            entry.findViewById(R.id.try_again_com2).setVisibility(View.GONE);
        }
        send(activity, wrong);
        // The third wrong attempt brings up the alert dialog instead of the label.
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
        // The label ends INVISIBLE, not the GONE set above, so the screen itself changed it.
        assertEquals(View.INVISIBLE, entry.findViewById(R.id.try_again_com2).getVisibility());
        assertEquals("inactive", u.card.status);
        // Nothing was activated, and the pager is still on the entry form.
        assertEquals(CardActivationActivity.CARD_ENTRY_FORM, current(activity));
    }

    /** For an active card the same digits send its PIN again by SMS, and the page says so. */
    @Test
    public void sendsThePinAgain() throws Exception {
        final State.User u = user("active");
        // true opens the screen in PIN-retrieval mode, which changes the form's title to get_pin.
        final CardActivationActivity activity = open(true);
        assertEquals(activity.getString(R.string.get_pin),
                ((TextView) page(activity, CardActivationEntryForm.class).findViewById(R.id.card_entry_title)).getText().toString());
        send(activity, u.card.last4);
        TestApp.await(() -> current(activity) == CardActivationActivity.VERIFICATION_SUCCESS
                && TestApp.server.state.lastMessage.contains(u.card.pin));
        View sent = page(activity, ActivationSuccessPage.class);
        assertEquals(activity.getString(R.string.check_your_text_for_ping), ((TextView) sent.findViewById(R.id.tex1)).getText().toString());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.pinGet).getVisibility());
        // Exactly one PIN request was recorded on the server for this user.
        assertEquals(1, u.pinRequests.size());
    }
}
