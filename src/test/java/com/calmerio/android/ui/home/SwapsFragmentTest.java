/*
 * Robolectric tests of the Swaps tab, with helpers that other tests can reuse. swapsTab hosts the
 * fragment made by SwapsFragment.instance() in a bare FragmentActivity and waits until its list
 * holds the expected number of loaded rows. row lays the list out and returns one row's view. The
 * test creates swaps and a SmartSwap on the stub server, then checks the listed rows, their layout
 * and the details screens they open.
 */
package com.calmerio.android.ui.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.walletactivities.SmartSwapDetailsActivity;
import com.calmerio.android.ui.swap.details.SwapDetailsActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static com.calmerio.android.TestApp.click;
import static com.calmerio.android.ui.swap.CreateSwapActivityTest.withBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwapsFragmentTest {

    /**
     * The Swaps tab, as HomeActivity's pager makes it (SwapsFragment.instance()); held here by a
     * plain activity, so this test does not rest on the other Home tabs.
     */
    public static SwapsFragment swapsTab(int rows) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SwapsFragment tab = SwapsFragment.instance();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = ((SuperRecyclerView) tab.getView().findViewById(R.id.recycle)).getRecyclerView();
        // The wait ends only when the adapter holds exactly rows items and, if there is any row,
        // the first is no longer titled still_loading. A list of loading rows therefore doesn't
        // count as loaded. With rows 0 the title check is skipped, since there is no row to read.
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && (rows == 0 || !row(tab, 0).<TextView>findViewById(R.id.activityItemTitle).getText().toString()
                .equals(tab.getString(R.string.still_loading))));
        return tab;
    }

    public static View row(SwapsFragment tab, int position) {
        RecyclerView list = ((SuperRecyclerView) tab.getView().findViewById(R.id.recycle)).getRecyclerView();
        // The list is measured and laid out at a fixed 1080 by 1920 so it binds view holders;
        // before layout, findViewHolderForAdapterPosition finds none. Only positions that fit on
        // that screen get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return row.<TextView>findViewById(id).getText().toString();
    }

    /** The running 7-day swap, then the active SmartSwap, amounts at the right; finished swaps are not listed; rows open their details. */
    @Test
    public void listsRunningSwapsAndActiveSmartSwaps() throws Exception {
        State.User u = withBalance("w6@example.com", 100);
        synchronized (TestApp.server.state) {
            // Two GBP to EUR swaps are created, of £10 and £30, but only the £30 one is expected
            // among the two rows shown.
            TestApp.server.state.createSwap(u, "GBP", "EUR", "i", 10, 0.02);
            TestApp.server.state.createSwap(u, "GBP", "EUR", "n", 30, 0.01);
            TestApp.server.state.createSmartSwap(u, "GBP", "USD", 20, 40, 2, false,
                    State.day(TestApp.server.state.now() + 30L * 24 * 3600 * 1000));
        }
        // Two rows are expected: the £30 swap and the SmartSwap.
        SwapsFragment tab = swapsTab(2);
        View swap = row(tab, 0);
        assertEquals(tab.getString(R.string.swap_item_title_x_day_swap, 7), text(swap, R.id.activityItemTitle));
        assertEquals("£30.00", text(swap, R.id.activityItemFromAmount));
        assertEquals("EUR", text(swap, R.id.activityStatus));
        View smart = row(tab, 1);
        assertEquals(tab.getString(R.string.start_smart_title), text(smart, R.id.activityItemTitle));
        assertEquals("£20.00", text(smart, R.id.activityItemFromAmount));
        assertEquals("USD", text(smart, R.id.activityStatus));
        // The amount stays at the right of a row's title; the empty text shows only for an empty list.
        assertTrue(swap.findViewById(R.id.activityItemFromAmount).getLeft() > swap.findViewById(R.id.activityItemTitle).getRight());
        assertFalse(tab.getView().findViewById(R.id.emptyText).isShown());

        click(swap);
        Intent details = shadowOf(tab.getActivity()).getNextStartedActivity();
        // A plain swap row starts SwapDetailsActivity straight away, so the next started activity
        // can be read at once.
        assertEquals(SwapDetailsActivity.class.getName(), details.getComponent().getClassName());
        click(smart);
        // The SmartSwap row's activity is awaited instead of read at once, so it may start after
        // later work. peek leaves it queued for the assert to take.
        TestApp.await(() -> shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        assertEquals(SmartSwapDetailsActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
