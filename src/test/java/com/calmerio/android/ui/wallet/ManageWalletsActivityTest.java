/*
 * Follows the wallet list from HomeActivity into ManageWalletsActivity and back. EUR and USD are
 * credited on the test server, so home holds three wallets, with GBP first. The manage screen is
 * built from the intent home started for a result. The test hides one wallet, adds another, moves
 * it and opens the info page. It then hands the activity's result back to home. codes(), row() and
 * position() read the lists and rows that the assertions compare.
 */
package com.calmerio.android.ui.wallet;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.HomeActivityTest;
import com.calmerio.android.ui.home.InfoActivity;
import com.calmerio.android.ui.home.walletactivities.ActivitiesFragmentTest;
import com.calmerio.android.ui.shared.dialog.CustomDialogFragment;
import com.calmerio.android.ui.wallet.helper.ItemTouchHelperAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageWalletsActivityTest {

    /**
     * Lists the currency codes in list order, so a list compares as a string such as "[GBP, CHF,
     * EUR]".
     */
    static List<String> codes(List<Wallet> wallets) {
        List<String> codes = new ArrayList<>();
        for (Wallet w : wallets) {
            codes.add(w.getCurrencyCode());
        }
        return codes;
    }

    /** The row of a currency in the list. */
    static View row(ManageWalletsActivity activity, String code) {
        // The RecyclerView creates child rows only after it is measured and laid out. A 480 by
        // 5000 exact size gives a short list room for all of its rows to become children.
        RecyclerView rv = activity.findViewById(R.id.recycle);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (code.equals(((TextView) row.findViewById(R.id.manageWalletItemCurrencyCode)).getText().toString())) {
                return row;
            }
        }
        // A code with no laid-out row fails the test instead of returning null.
        throw new AssertionError("no row " + code);
    }

    static int position(ManageWalletsActivity activity, String code) {
        // Gives the adapter position, which can differ from the index among the child views.
        return ((RecyclerView) activity.findViewById(R.id.recycle)).getChildAdapterPosition(row(activity, code));
    }

    /** From the home add-wallet button: the home wallet first and fixed; a tap shows or
     *  hides a wallet on the server; a drag reorders the list, kept on the phone; the info
     *  button's dialog leads to the "where is my currency" page; Back hands the wallets back and
     *  the home page shows the shown ones in that order. */
    @Test
    public void showsHidesAndReordersWallets() throws Exception {
        final State.User u = TestUsers.signedIn("sam@example.com");
        synchronized (TestApp.server.state) {
            TestApp.server.state.credit(u, "EUR", 20);
            TestApp.server.state.credit(u, "USD", 30);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Three wallets: GBP and the two just credited.
        TestApp.await(() -> ActivitiesFragmentTest.activities(home).getmWalletsAdapter().getWallets().size() == 3);
        TestApp.click(home.findViewById(R.id.appBarMenu).findViewById(R.id.imageViewAddWallet));
        // Home starts the manage screen for a result; the same intent is reused below to deliver
        // that result back to home.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        final ManageWalletsActivity manage = Robolectric.buildActivity(ManageWalletsActivity.class, started).setup().get();
        // Opening the screen shows a first-run dialog on top of the list.
        assertNotNull(manage.getSupportFragmentManager().findFragmentByTag("firstRunDlg"));
        assertEquals(0, position(manage, "GBP"));
        // The GBP row is disabled, so it cannot be toggled.
        assertFalse(row(manage, "GBP").isEnabled());

        TestApp.click(row(manage, "USD"));
        // USD starts shown, so a tap hides it on the server (dashboard false). Waiting for
        // loadingView to go away keeps the next tap from overlapping the pending request.
        TestApp.await(() -> !u.wallets.get("USD").dashboard && manage.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        TestApp.click(row(manage, "CHF"));
        // CHF has no wallet on the server until this tap creates one, and the new wallet is shown.
        TestApp.await(() -> u.wallets.containsKey("CHF") && manage.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
        assertTrue(u.wallets.get("CHF").dashboard);
        RecyclerView rv = manage.findViewById(R.id.recycle);
        // Calls the adapter's move directly instead of simulating a drag: CHF goes to position 1,
        // just after GBP. A return of true means the move was accepted.
        assertTrue(((ItemTouchHelperAdapter) rv.getAdapter()).onItemMove(position(manage, "CHF"), 1));

        TestApp.click(manage.findViewById(R.id.fabCurrency));
        CustomDialogFragment info = (CustomDialogFragment) manage.getSupportFragmentManager()
                .findFragmentByTag(ManageWalletsActivity.class.getName());
        info.getView().findViewById(R.id.textViewReadMore).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // The dialog's read-more link opens InfoActivity with the GLOBAL_CURRENCY page type.
        assertEquals(InfoActivity.GLOBAL_CURRENCY, next.getIntExtra(InfoActivity.EXTRA_TYPE, -1));

        manage.onBackPressed();
        assertTrue(manage.isFinishing());
        // Back finishes the activity with RESULT_UPDATED instead of a plain cancel.
        assertEquals(ManageWalletsActivity.RESULT_UPDATED, shadowOf(manage).getResultCode());
        for (WalletMeta m : CalmeRioApp.getInstance().getAppPreferences().getWalletsMeta()) {
            // For each saved meta, order 1 holds exactly when the code is CHF; the code is the
            // failure message.
            assertEquals(m.getCurrencyCode(), m.getCurrencyCode().equals("CHF"), m.getOrder() == 1);
        }
        shadowOf(home).receiveResult(started, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        // USD is gone because it was hidden, and CHF comes second by its saved order.
        assertEquals("[GBP, CHF, EUR]", codes(ActivitiesFragmentTest.activities(home).getmWalletsAdapter().getWallets()).toString());
    }
}
