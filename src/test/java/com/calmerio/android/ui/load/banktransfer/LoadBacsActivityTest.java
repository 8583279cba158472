/*
 * Checks the bank-transfer load screens. The first test reaches LoadBacsActivityV2 through the
 * load screen's carousel and checks the bank details, the user's reference, the limits line and
 * the text handed to the share chooser. The second opens the older LoadBacsActivity, appends a
 * second GBP receiving account to the stub server's data, switches to it through
 * SelectAccountActivity and copies the reference. Server data is changed under the state's lock,
 * and the appended account is removed in a finally block so that later tests see the list
 * unchanged.
 */
package com.calmerio.android.ui.load.banktransfer;

import com.calmerio.android.TestUsers;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.load.LoadTestSupport;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.util.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadBacsActivityTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** New flow: the carousel's bank item opens the details: account, the user's reference, limits; they can be shared. */
    @Test
    public void showsBankTransferDetailsAndSharesThem() throws Exception {
        State.User u = TestUsers.signedIn("l7@example.com");
        final LoadCardActivity load = Robolectric.buildActivity(LoadCardActivity.class,
                LoadCardActivity.getStartingIntent(CalmeRioApp.getInstance(), "GBP", "0.00")).setup().get();
        View root = load.getWindow().getDecorView();
        // Waits until both carousel items have loaded before tapping the first, which opens the
        // bank transfer option.
        TestApp.await(() -> LoadTestSupport.carouselCount(root, R.id.cardBubbleBar) == 2);
        TestApp.click(LoadTestSupport.carouselItem(root, R.id.cardBubbleBar, 0));
        TestApp.click(load.findViewById(R.id.regularLoadCTA));
        // The regular-load button starts the details screen, and Robolectric builds it from that
        // intent.
        Intent details = shadowOf(load).getNextStartedActivity();
        final LoadBacsActivityV2 activity = Robolectric.buildActivity(LoadBacsActivityV2.class, details).setup().get();
        // The container only becomes visible once the bank details have arrived.
        TestApp.await(() -> activity.findViewById(R.id.bankTransferContainer).getVisibility() == View.VISIBLE);

        // The fixed prefix plus the user's load reference, upper-cased; the same string is
        // expected in the shared text and, in the other test, on the clipboard.
        String reference = ("WSWGBP" + u.loadReference).toUpperCase();
        assertEquals(reference, text(activity, R.id.addFundsUnquieRef));
        assertEquals("Example Bank plc", text(activity, R.id.bankDetailsBankName));
        assertEquals("04-00-75", text(activity, R.id.bankDetailsSortCode));
        assertEquals(u.accountNumber, text(activity, R.id.bankDetailsAccountNumber));
        // Built with the app's own string resource and currency formatter for 10 and 3000 GBP, so
        // the check does not depend on how the device formats amounts.
        assertEquals(activity.getString(R.string.dont_forget, Utils.formatCurrency(activity, "GBP", 10f, true, true),
                Utils.formatCurrency(activity, "GBP", 3000f, true, true)), text(activity, R.id.textViewDontForget));
        assertEquals(View.GONE, activity.findViewById(R.id.bankTransferCarousel).getVisibility());

        TestApp.click(activity.findViewById(R.id.bankTransferShareBtn));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser, so the text is read from the intent wrapped under EXTRA_INTENT.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the message so that a failure shows it in full.
        assertTrue(shared, shared.contains("GB29EXBK04007512345678") && shared.contains(reference));
    }

    /** Old screen: with two receiving accounts, SelectAccountActivity picks the one shown; the reference copies. */
    @Test
    public void oldScreenSwitchesAccountAndCopiesTheReference() throws Exception {
        State.User u = TestUsers.signedIn("l7old@example.com");
        synchronized (TestApp.server.state) {
            // Copies the bank account at index 1 with deepCopy, so the original entry stays
            // unchanged, then relabels the copy as GBP with a new bank name and appends it.
            JsonObject second = TestApp.server.state.data.getAsJsonArray("bankAccounts").get(1).getAsJsonObject().deepCopy();
            second.addProperty("currency", "GBP");
            second.addProperty("bankName", "Second Bank");
            TestApp.server.state.data.getAsJsonArray("bankAccounts").add(second);
        }
        // The try keeps the cleanup in finally running even when an assertion fails.
        try {
            ActivityController<LoadBacsActivity> controller = Robolectric.buildActivity(LoadBacsActivity.class,
                    LoadBacsActivity.getStartingIntent(CalmeRioApp.getInstance(), "GBP")).setup();
            final LoadBacsActivity activity = controller.get();
            TestApp.await(() -> activity.findViewById(R.id.spinner).getVisibility() == View.VISIBLE);
            assertEquals("Example Bank plc", text(activity, R.id.textViewBank));

            TestApp.click(activity.findViewById(R.id.spinner));
            Intent pick = shadowOf(activity).getNextStartedActivity();
            SelectAccountActivity select = Robolectric.buildActivity(SelectAccountActivity.class, pick).setup().get();
            ListView list = (ListView) select.findViewById(R.id.selectAccountList);
            // Picks the second account; the picker finishes as soon as it is chosen.
            shadowOf(list).performItemClick(1);
            assertTrue(select.isFinishing());
            // Pausing and resuming the original activity runs its resume path, after which it is
            // expected to show the second bank's name and IBAN.
            controller.pause().resume();
            assertEquals("Second Bank", text(activity, R.id.textViewBank));
            assertEquals("IE64EXBK93115287654321", text(activity, R.id.bankDetailsIBan));

            TestApp.click(activity.findViewById(R.id.addBacsCopyToClipButton));
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy button puts the upper-cased reference first in the primary clip.
            assertEquals(("WSWGBP" + u.loadReference).toUpperCase(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            synchronized (TestApp.server.state) {
                // Removes index 2, where the appended copy sits when the list held two accounts
                // before it was added.
                TestApp.server.state.data.getAsJsonArray("bankAccounts").remove(2);
            }
        }
    }
}
