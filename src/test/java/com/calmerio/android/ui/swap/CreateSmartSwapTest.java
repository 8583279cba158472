/*
 * Robolectric tests of the SmartSwap path on the swap screen, reusing open() and withBalance()
 * from CreateSwapActivityTest. smartSwapPage() picks the SmartSwap side, enters GBP 50 and moves
 * to the SmartSwap page. target() then sets the wanted amount through its edit dialog. One test
 * sets a target and an expiry date, starts the swap and reads the resulting order from the stub
 * server's state. The other checks that a target below today's amount is refused.
 */
package com.calmerio.android.ui.swap;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static com.calmerio.android.TestApp.click;
import static com.calmerio.android.ui.swap.CreateSwapActivityTest.open;
import static com.calmerio.android.ui.swap.CreateSwapActivityTest.withBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateSmartSwapTest {

    /** Page 0 on its SmartSwap side, GBP 50 to EUR, on to the SmartSwap page. */
    private static View smartSwapPage(CreateSwapActivity activity) {
        // Item 1 of this inner pager selects the SmartSwap side, so the swap button leads to the
        // SmartSwap page instead of the summary.
        activity.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(1);
        activity.<EditText>findViewById(R.id.createSwapFromAmount).setText("50");
        click(activity.findViewById(R.id.createSwapButton));
        assertEquals(CreateSwapActivity.PAGE_SMART_SWAP, activity.mViewPager.getCurrentItem());
        return activity.mCreateSmartSwapFragment.getView();
    }

    /** Types a target amount into the edit dialog the "to" amount opens. */
    private static void target(View page, String amount) {
        click(page.findViewById(R.id.textViewTo));
        // The edit dialog is read as the latest dialog shown, so this must run right after the
        // click that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(R.id.editSmartSwapAmount).setText(amount);
        click(dialog.findViewById(R.id.buttonDone));
    }

    /** Target EUR 60 for GBP 50 (today 55.49), expiring in 30 days, auto-swap on: the server holds the order. */
    @Test
    public void createsASmartSwapOnTheServer() throws Exception {
        State.User u = withBalance("w5@example.com", 100);
        CreateSwapActivity activity = open();
        View page = smartSwapPage(activity);
        // Today's amount is 50 × 1.1325 × 0.98 = 55.49, the rate and 2% fee used throughout these
        // tests.
        assertEquals("€55.49", page.<TextView>findViewById(R.id.textPresentAmount).getText().toString());
        target(page, "60");
        assertEquals("€60.00", page.<TextView>findViewById(R.id.textViewTo).getText().toString());

        click(page.findViewById(R.id.textViewDate));
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 30);
        picker.<DatePicker>findViewById(R.id.datePicker).updateDate(expiry.get(Calendar.YEAR),
                expiry.get(Calendar.MONTH), expiry.get(Calendar.DAY_OF_MONTH));
        click(picker.findViewById(R.id.buttonDone));
        // The page shows the chosen date as day/month/two-digit year.
        assertEquals(new SimpleDateFormat("dd/MM/yy", Locale.US).format(expiry.getTime()),
                page.<TextView>findViewById(R.id.textViewDate).getText().toString());

        View start = page.findViewById(R.id.buttonStartSmartSwap);
        // The start button is clickable only once a valid target and a date are set; the other
        // test shows it stays unclickable without them.
        assertTrue(start.isClickable());
        click(start);
        TestApp.await(activity::isFinishing);
        assertEquals(76278, shadowOf(activity).getResultCode());
        synchronized (TestApp.server.state) {
            State.SmartSwap s = u.smartSwaps.get(0);
            assertEquals("pending", s.status);
            assertEquals(50, s.amount, 0.001);
            assertEquals(60, s.targetAmount, 0.001);
            // The stored rate is the one that yields the target after the 2% fee: 60 / 50 = 1.2,
            // and 1.2 / 0.98 ≈ 1.2245.
            assertEquals(60 / 50.0 / 0.98, s.targetRate, 0.0001);
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry.getTime()), s.expiryDate);
            assertTrue(s.executeOnExpiry);
            // The 50 GBP is taken from the 100 GBP home wallet as soon as the order exists.
            assertEquals(50, u.home().balance, 0.001);
        }
    }

    /** A target under what the amount buys today is refused with the error popup; without a date nothing can start. */
    @Test
    public void refusesATargetBelowTodaysAmount() throws Exception {
        State.User u = withBalance("w5e@example.com", 100);
        CreateSwapActivity activity = open();
        View page = smartSwapPage(activity);
        // 50 is below today's 55.49, so an error popup with an OK button is shown instead of
        // taking the value.
        target(page, "50");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(popup.findViewById(R.id.buttonOk) != null);
        // The "to" amount falls back to today's amount.
        assertEquals("€55.49", page.<TextView>findViewById(R.id.textViewTo).getText().toString());
        // With the target refused and no date picked, the start button stays unclickable, and the
        // server's list of SmartSwaps stays empty.
        assertFalse(page.findViewById(R.id.buttonStartSmartSwap).isClickable());
        synchronized (TestApp.server.state) {
            assertTrue(u.smartSwaps.isEmpty());
        }
    }
}
