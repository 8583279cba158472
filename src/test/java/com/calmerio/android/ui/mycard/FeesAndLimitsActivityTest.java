/*
 * Checks the fees-and-limits screen reached from home's card tab. The test signs a user in, marks
 * the card active in the stub server state, taps the button on the card tab and builds the screen
 * from the intent that home started. It then switches the screen's pager with its two tab buttons
 * and looks for rows by their text inside each table view.
 */
package com.calmerio.android.ui.mycard;

import com.calmerio.android.TestUsers;
import android.content.Intent;
import android.view.View;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.HomeActivityTest;
import com.calmerio.android.ui.home.MyCardFragmentTest;
import com.calmerio.android.ui.views.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static com.calmerio.android.ui.home.MyCardFragmentTest.find;
import static com.calmerio.android.TestApp.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeesAndLimitsActivityTest {

    /**
     * Looks for a view showing the given text inside the table with that id; the asserts expect a
     * non-null match.
     */
    static View row(FeesAndLimitsActivity activity, int table, String text) {
        return find(activity.findViewById(table), text);
    }

    /** From the card tab's button: the limits table first; the fees tab shows the fees
     *  table, and back again. */
    @Test
    public void showsTheLimitsAndFeesTables() throws Exception {
        State.User u = TestUsers.signedIn("sam@example.com");
        synchronized (TestApp.server.state) {
            // The card is made active before the tab opens, because the test expects the fees
            // button to appear for an active card.
            u.card.status = "active";
        }
        final HomeActivity home = MyCardFragmentTest.openCardTab();
        TestApp.await(() -> MyCardFragmentTest.shows(home, "See my fees and limits"));
        MyCardFragmentTest.click(home, "See my fees and limits");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FeesAndLimitsActivity.class.getName(), intent.getComponent().getClassName());

        FeesAndLimitsActivity activity = Robolectric.buildActivity(FeesAndLimitsActivity.class, intent).setup().get();
        CustomViewPager pager = activity.findViewById(R.id.lafPager);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(row(activity, R.id.falLoadLimits, "Max single load"));
        assertNotNull(row(activity, R.id.falLoadLimits, "\u00A33,000"));
        click(activity.findViewById(R.id.lafButtonFee));
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(row(activity, R.id.falSwapFees, "3 Days Swap"));
        assertNotNull(row(activity, R.id.falSwapFees, "1.3%"));
        assertNotNull(row(activity, R.id.falATMFees, "GBP below \u00A3200"));
        click(activity.findViewById(R.id.lafButtonLimit));
        assertEquals(0, pager.getCurrentItem());
    }
}
