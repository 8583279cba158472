/*
 * Checks the SmartSwap details screen, opened from the first row of the swaps tab: it shows the
 * swap's amounts, expiry date and auto-swap flag read-only, and its cancel button asks for
 * confirmation before cancelling on the stub server. The server state is seeded and read back
 * under its lock, and the screen is built by Robolectric from the intent that the swaps tab
 * started.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.SwapsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.State;

import static com.calmerio.android.ui.home.SwapsFragmentTest.row;
import static com.calmerio.android.ui.home.SwapsFragmentTest.swapsTab;
import static com.calmerio.android.TestApp.click;
import static com.calmerio.android.ui.swap.CreateSwapActivityTest.withBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartSwapDetailsActivityTest {

    private static String text(View page, int id) {
        return page.<TextView>findViewById(id).getText().toString();
    }

    /**
     * Taps one button of the newest AlertDialog Robolectric has recorded; the DialogInterface
     * constant chooses positive or negative.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(button));
    }

    /** The SmartSwap row opens it read-only; "no" keeps it, "yes" cancels it on the server and gives the money back. */
    @Test
    public void showsAndCancelsASmartSwap() throws Exception {
        // The balance of 100 is the figure expected again once the cancelled swap has returned its
        // money.
        State.User u = withBalance("w9@example.com", 100);
        // Thirty days on the server's clock is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is
        // more than an int can hold, so the first factor is a long literal.
        long expiry = TestApp.server.state.now() + 30L * 24 * 3600 * 1000;
        State.SmartSwap s;
        synchronized (TestApp.server.state) {
            s = TestApp.server.state.createSmartSwap(u, "GBP", "USD", 20, 40, 2, true, State.day(expiry));
        }
        SwapsFragment tab = swapsTab(1);
        click(row(tab, 0));
        // The row starts the details activity asynchronously, so the test waits for a queued
        // intent and then builds the activity from it.
        TestApp.await(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        SmartSwapDetailsActivity activity = Robolectric.buildActivity(SmartSwapDetailsActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        View page = activity.findViewById(R.id.smartSwapDetailsContainer);
        assertEquals("£20.00", text(page, R.id.textViewFrom));
        assertEquals("$40.00", text(page, R.id.textViewTo));
        // The expected date uses the same pattern and the same millisecond value, so the check
        // passes whatever day it runs.
        assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.US).format(new Date(expiry)), text(page, R.id.textViewDate));
        SwitchCompat autoSwap = page.findViewById(R.id.autoSwapToggle);
        assertTrue(autoSwap.isChecked());
        assertFalse(autoSwap.isClickable());

        click(page.findViewById(R.id.buttonCancelSmartSwap));
        // The negative answer must leave the screen open and the swap as it was.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        click(page.findViewById(R.id.buttonCancelSmartSwap));
        answer(DialogInterface.BUTTON_POSITIVE);
        // After the positive answer the activity finishes; only then are the cancelled status and
        // the restored balance read.
        TestApp.await(activity::isFinishing);
        synchronized (TestApp.server.state) {
            assertEquals("cancelled", s.status);
            assertEquals(100, u.home().balance, 0.001);
        }
    }
}
