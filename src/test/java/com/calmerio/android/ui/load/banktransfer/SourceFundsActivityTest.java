/*
 * Drives the source-of-funds screen against the in-process stub server and checks two things:
 * which screen opens next, and what was recorded for the signed-in user. Each test signs a user
 * in, builds the activity from one of its static starting intents, makes a choice through the
 * carousel or the spinners, and presses the call to action. Fields of the user record are read
 * inside a block synchronized on TestApp.server.state, which is the lock every access to that
 * state in these tests takes.
 */
package com.calmerio.android.ui.load.banktransfer;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.load.LoadTestSupport;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.ui.views.LabelledSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SourceFundsActivityTest {

    /** New flow: the source picked in the carousel is saved once, then the card load opens. */
    @Test
    public void declaresSourceThenOpensCardLoad() throws Exception {
        // The fields of u are asserted after the flow, so the screen's save has to land on this
        // same user object for the checks to pass.
        State.User u = TestUsers.signedIn("l1@example.com");
        // The debit starting intent with amount "0.00" is the one whose next screen is
        // LoadCardActivity. The old-flow test below starts from the BACS intent and ends on
        // LoadBacsActivity.
        final SourceFundsActivity activity = Robolectric.buildActivity(SourceFundsActivity.class,
                SourceFundsActivity.getStartingIntentDebit(CalmeRioApp.getInstance(), "GBP", "0.00")).setup().get();
        View root = activity.findViewById(R.id.infoFragmentContainer);
        // Item 1 of the sourceFundsMainOption carousel is the choice that the last assertion
        // expects to be stored as "Savings".
        TestApp.click(LoadTestSupport.carouselItem(root, R.id.sourceFundsMainOption, 1));
        TestApp.click(activity.findViewById(R.id.sourceFundsCTA));
        // The next started activity is read only once the screen is finishing, because the card
        // load opens after the save has been answered.
        TestApp.await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadCardActivity.class.getName(), next.getComponent().getClassName());
        // The local preference flag is checked as well as the server record, so both sides of the
        // single save are covered.
        assertTrue(CalmeRioApp.getInstance().getAppPreferences().isFundingSourceChecked());
        synchronized (TestApp.server.state) {
            assertTrue(u.sourceOfFundsSaved);
            assertEquals("Savings", u.sourceType);
        }
    }

    /** Old flow (toggle off): Benefits asks for a frequency; both are saved, then the bank-transfer details open. */
    @Test
    public void oldFormSavesBenefitsWithFrequencyThenOpensBankTransfer() throws Exception {
        // The toggle is switched off before the activity is built, so the screen comes up in the
        // older spinner form instead of the carousel.
        LoadTestSupport.toggle("newLoadFlowAndroid", false);
        State.User u = TestUsers.signedIn("l1old@example.com");
        final SourceFundsActivity activity = Robolectric.buildActivity(SourceFundsActivity.class,
                SourceFundsActivity.getStartingIntentBACS(CalmeRioApp.getInstance(), "GBP")).setup().get();
        // The spinners are touched only after the loading view has gone, because selections made
        // earlier would hit a form that is not ready.
        TestApp.await(() -> activity.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        ((LabelledSpinner) activity.findViewById(R.id.SourceFundsMainSrcSpinner)).setSelection(2);
        // The frequency spinner shows only after that choice, so the test waits for it to become
        // visible before selecting.
        TestApp.await(() -> activity.findViewById(R.id.SourceFundsFreqSpinner).getVisibility() == View.VISIBLE);
        ((LabelledSpinner) activity.findViewById(R.id.SourceFundsFreqSpinner)).setSelection(2);
        TestApp.click(activity.findViewById(R.id.SaveSourceFundButton));
        TestApp.await(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Choosing the BACS start sends the flow to the bank-transfer details screen rather than
        // to the card load.
        assertEquals(LoadBacsActivity.class.getName(), next.getComponent().getClassName());
        synchronized (TestApp.server.state) {
            assertEquals("Benefits", u.sourceType);
            assertEquals("Monthly", u.sourceName);
        }
    }

    /** Rules of the "Other" text: no three equal letters in a row, at least four characters. */
    @Test
    public void otherSourceNeedsFourPlainCharacters() throws Exception {
        State.User u = TestUsers.signedIn("l1other@example.com");
        final SourceFundsActivity activity = Robolectric.buildActivity(SourceFundsActivity.class,
                SourceFundsActivity.getStartingIntentDebit(CalmeRioApp.getInstance(), "GBP", "0.00")).setup().get();
        View root = activity.findViewById(R.id.infoFragmentContainer);
        // Item 4 is the "Other" choice, which brings up the free-text field used below.
        TestApp.click(LoadTestSupport.carouselItem(root, R.id.sourceFundsMainOption, 4));
        EditText other = (EditText) activity.findViewById(R.id.sourceFundsOtherText);
        View cta = activity.findViewById(R.id.sourceFundsCTA);
        // "aaab" breaks the repeat rule with three equal letters in a row, so the button stays
        // disabled even though the text has four characters.
        other.setText("aaab");
        assertFalse(cta.isEnabled());
        // "abc" passes the repeat rule, so the button enables. The length rule is applied only on
        // the tap that follows.
        other.setText("abc");
        assertTrue(cta.isEnabled());
        TestApp.click(cta);
        // A tap with three characters shows the min_4_char error on the field. The screen does not
        // finish and nothing is saved.
        assertEquals(activity.getString(R.string.min_4_char), other.getError().toString());
        assertFalse(activity.isFinishing());
        synchronized (TestApp.server.state) {
            assertNull(u.sourceType);
        }
    }
}
