/*
 * Robolectric tests of the wallet home: HomeActivity shows a pager of wallet cards and an
 * ActivitiesFragment whose recycler lists the shown wallet's feed. fundedUser gives a signed-in
 * user £100 and an active card on the stub server. The tests add items there, open HomeActivity
 * and read rows back as "title|status|amount" strings, through helpers that first lay the list out
 * so its view holders exist. settle waits out any next-page fetch the layout started before a test
 * asks for another load. animate moves the main looper clock by a second so animations finish.
 */
package com.calmerio.android.ui.home.walletactivities;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.HomeActivityTest;
import com.calmerio.android.ui.swap.TransactionDetailsActivity;
import com.calmerio.android.ui.views.AnimatedRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static com.calmerio.android.TestApp.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {

    /** An open account with £100 loaded by bank transfer and an active card. */
    public static State.User fundedUser() throws Exception {
        State.User u = TestUsers.signedIn("sam@example.com");
        synchronized (TestApp.server.state) {
            // The load arrives as a bank transfer to the user's load reference, which puts a £100
            // row at the end of the GBP feed.
            TestApp.server.state.receiveBankTransfer(u.loadReference, "GBP", 100);
            u.card.status = "active";
        }
        return u;
    }

    static HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    public static ActivitiesFragment activities(HomeActivity home) {
        // Returns the first ActivitiesFragment among the home's fragments; having none fails the
        // test instead of returning null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivitiesFragment) {
                return (ActivitiesFragment) f;
            }
        }
        throw new AssertionError("no activities page");
    }

    static RecyclerView list(HomeActivity home) {
        return ((AnimatedRecyclerView) activities(home).getView().findViewById(R.id.recycle)).getRecyclerView();
    }

    /** The number of rows in the feed. */
    static int count(HomeActivity home) {
        RecyclerView rv = list(home);
        // Measuring and laying out at 480 by 800 makes the recycler bind holders for the visible
        // rows, which rows and row then read. The count itself comes from the adapter and is 0
        // while there is no adapter.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The rows of a short feed (all on screen), each as "title|status|amount". */
    static List<String> rows(HomeActivity home) {
        RecyclerView rv = list(home);
        List<String> rows = new ArrayList<>();
        // count runs on each pass, laying the list out again. Only rows within the 800-pixel
        // height get holders, so this helper suits short feeds only.
        for (int i = 0; i < count(home); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.activityItemTitle) + "|" + text(row, R.id.activityStatus) + "|"
                    + text(row, R.id.activityItemFromAmount));
        }
        return rows;
    }

    static View row(HomeActivity home, int position) {
        // rows is called for its layout, so that the holder at position exists.
        rows(home);
        return list(home).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }


    /** Waits while the list fetches a next page: it asks for one as it lays out, and the page
     *  allows one fetch at a time. */
    static void settle(HomeActivity home) throws Exception {
        final AnimatedRecyclerView feed = activities(home).getView().findViewById(R.id.recycle);
        // count lays the list out, which may make it ask for a next page; the wait then lets that
        // fetch finish.
        count(home);
        TestApp.await(() -> !feed.isLoadingMore());
    }

    static void animate() {
        // Runs a second of main-looper time so animations finish, such as the filter bar opening
        // or the pager turning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Wallet cards with the server's balances, one page per dashboard wallet plus the
     *  add-wallet page; the feed of the wallet shown, by type; the filter bar; pull to refresh;
     *  swiping to another wallet. */
    @Test
    public void showsWalletsAndTheirFeed() throws Exception {
        State.User u = fundedUser();
        synchronized (TestApp.server.state) {
            State state = TestApp.server.state;
            // The £500 spend is expected to show as Declined, and the EUR transfer belongs to
            // another wallet, so the GBP feed has three rows.
            state.cardSpend(u, "GBP", 12.5, "Cafe Rio", "Eating Out", "FRA");
            state.cardSpend(u, "GBP", 500, "Big Shop", "Shopping", "GBR");
            state.receiveBankTransfer(u.loadReference, "EUR", 20);
            // Turning dashboard off for the USD wallet keeps it out of the pager: the GBP and EUR
            // pages plus the add-wallet page make 3.
            state.wallet(u, "USD", true).dashboard = false;
        }
        final HomeActivity home = openHome();
        TestApp.await(() -> rows(home).size() == 3);
        View card = home.findViewById(R.id.viewpager);
        assertEquals(3, ((android.support.v4.view.ViewPager) card).getAdapter().getCount());
        assertEquals("GBP", text(card, R.id.textViewCurrencyName));
        // The balance is 100 - 12.50 = 87.50; the declined £500 does not reduce it.
        assertTrue(text(card, R.id.textViewBalanceAmount), text(card, R.id.textViewBalanceAmount).contains("87.50"));
        List<String> rows = rows(home);
        // Rows come newest first: the declined Big Shop, then Cafe Rio with an empty status, then
        // the £100 load.
        assertTrue(rows.toString(), rows.get(0).startsWith("Big Shop|Declined|"));
        assertTrue(rows.toString(), rows.get(1).startsWith("Cafe Rio||") && rows.get(1).contains("12.50"));
        assertTrue(rows.toString(), rows.get(2).contains("100.00"));

        ActivitiesFragment fragment = activities(home);
        // The activityBarSortExport view opens the filter bar. animate and settle let the bar open
        // and the list finish fetching before button1 is tapped.
        click(fragment.getView().findViewById(R.id.activityBarSortExport));
        animate();
        settle(home);
        fragment.getView().findViewById(R.id.button1).performClick();
        // With button1 tapped, only the Cafe Rio row remains.
        TestApp.await(() -> rows(home).size() == 1);
        assertTrue(rows(home).get(0).startsWith("Cafe Rio|"));

        synchronized (TestApp.server.state) {
            // A spend added after the list loaded appears only once onRefresh fetches again.
            TestApp.server.state.cardSpend(u, "GBP", 2, "Kiosk", "Groceries", "GBR");
        }
        settle(home);
        fragment.onRefresh();
        // Two rows, not four, show that button1's filter still applies after the refresh, and the
        // new Kiosk spend comes first as the newest.
        TestApp.await(() -> rows(home).size() == 2);
        assertTrue(rows(home).get(0).startsWith("Kiosk|"));

        settle(home);
        fragment.getView().findViewById(R.id.button2).performClick();
        // With button2 tapped, only the £100 load row remains.
        TestApp.await(() -> rows(home).size() == 1 && rows(home).get(0).contains("100.00"));
        settle(home);
        ((android.support.v4.view.ViewPager) card).setCurrentItem(1);
        // Page 1 of the pager is the EUR wallet, whose feed is its single £20 transfer.
        animate();
        TestApp.await(() -> rows(home).size() == 1 && rows(home).get(0).contains("20.00"));
    }

    /** The feed comes in pages of 35, the list asking for the next page as it shows them,
     *  until a page comes back empty. */
    @Test
    public void pagesTheFeedOnScroll() throws Exception {
        State.User u = fundedUser();
        synchronized (TestApp.server.state) {
            // The 39 spends plus the £100 load make 40 rows: a first page of 35, a second page of
            // 5, then an empty page.
            for (int i = 0; i < 39; i++) {
                TestApp.server.state.cardSpend(u, "GBP", 1, "Shop " + i, "Shopping", "GBR");
            }
        }
        final HomeActivity home = openHome();
        TestApp.await(() -> count(home) == 40);
        // Scrolling to the last row makes the list ask for another page; that page comes back
        // empty, so after idling the count stays 40.
        list(home).scrollToPosition(39);
        HomeActivityTest.idle(500);
        assertEquals(40, count(home));
    }

    /** Drags a row from its right edge to its left edge. */
    static void swipe(View row) {
        // One timestamp serves every event. The row is laid out 480 wide, so the drag runs from x
        // 470 to 20 at y 30, in steps of 50 through 420, 370 and on to 20: nine moves.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 470, 30, 0));
        for (int x = 420; x >= 20; x -= 50) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 30, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 30, 0));
    }

    /** Swiping a row tags it as an expense on the server and marks it; swiping again
     *  untags it. A promotion row does not swipe. */
    @Test
    public void swipeTagsAndUntagsAnExpense() throws Exception {
        State.User u = fundedUser();
        final State.Item spend;
        final State.Item promo;
        synchronized (TestApp.server.state) {
            spend = TestApp.server.state.cardSpend(u, "GBP", 12.5, "Cafe Rio", "Eating Out", "FRA");
            // The promotion is the newest item, so the rows are the promotion at 0, Cafe Rio at 1
            // and the load at 2.
            promo = TestApp.server.state.addItem(u, "GBP", "promotion_load", 5, "completed", "promoCode", "HELLO");
        }
        final HomeActivity home = openHome();
        TestApp.await(() -> rows(home).size() == 3);
        swipe(row(home, 1));
        // rightLine turning visible marks the row as tagged; the server item's expense flag is
        // read only after that.
        TestApp.await(() -> row(home, 1).findViewById(R.id.rightLine).getVisibility() == View.VISIBLE);
        assertTrue(spend.expense);
        // A tagged row's expense action now offers removal.
        assertEquals(home.getString(R.string.remove_expense), text(row(home, 1), R.id.expense));

        swipe(row(home, 1));
        TestApp.await(() -> row(home, 1).findViewById(R.id.rightLine).getVisibility() == View.GONE);
        assertFalse(spend.expense);

        swipe(row(home, 0));
        // The idle gives any request time to reach the server, so the promotion's untouched flag
        // is a real result.
        HomeActivityTest.idle(500);
        assertFalse(promo.expense);
        assertEquals(View.GONE, row(home, 0).findViewById(R.id.rightLine).getVisibility());
    }

    /** Tapping a spend row opens its details (merchant, category, country, amounts, date);
     *  a refund row opens them titled Refund; a decline row opens nothing. */
    @Test
    public void spendRowOpensItsDetails() throws Exception {
        State.User u = fundedUser();
        synchronized (TestApp.server.state) {
            TestApp.server.state.cardSpend(u, "GBP", 12.5, "Cafe Rio", "Eating Out", "FRA");
            TestApp.server.state.cardSpend(u, "GBP", 500, "Big Shop", "Shopping", "GBR");
            // The refund is the newest item and carries Cafe Rio's merchant details. The rows are
            // therefore the refund at 0, Big Shop at 1, Cafe Rio at 2 and the load at 3.
            TestApp.server.state.addItem(u, "GBP", "refund", 4, "completed", "merchant", "Cafe Rio",
                    "merchantCategory", "Eating Out", "merchantIcon", "", "country", "FRA");
        }
        final HomeActivity home = openHome();
        TestApp.await(() -> rows(home).size() == 4);
        // Row 2 is the Cafe Rio spend. Its click starts TransactionDetailsActivity, which the test
        // then builds from the same intent to read.
        row(home, 2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        View page = details.getWindow().getDecorView();
        assertEquals("Cafe Rio", text(page, R.id.textViewMarchant));
        assertEquals(details.getString(R.string.eating_out), text(page, R.id.textViewCategory));
        // The country code FRA is shown as France.
        assertEquals("France", text(page, R.id.textViewCountry));
        assertTrue(text(page, R.id.textViewAmount), text(page, R.id.textViewAmount).contains("12.50"));
        assertFalse(text(page, R.id.swapDetailsEndDate).isEmpty());
        // A spend's details are not titled Refund.
        assertFalse(details.getString(R.string.refund).equals(text(page, R.id.textViewTitle)));

        row(home, 1).performClick();
        // Row 1 is the declined Big Shop spend, and tapping it starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        row(home, 0).performClick();
        TransactionDetailsActivity refund = Robolectric.buildActivity(TransactionDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The refund row opens the same details screen, titled Refund.
        assertEquals(refund.getString(R.string.refund), text(refund.getWindow().getDecorView(), R.id.textViewTitle));
    }
}
