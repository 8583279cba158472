/*
 * Checks, under Robolectric, that the buttons on a wallet's card page in the home screen open the
 * right screens and are enabled, hidden or redirected according to the user's state on the stub
 * server. Each test changes that state while holding the server state's lock, opens a fresh
 * HomeActivity so the app fetches it again, polls until the card page reflects it, and then
 * inspects a button or the next started activity. card finds a page by the currency name it shows,
 * and click reports which activity a tap started.
 */
package com.calmerio.android.ui.home.walletactivities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.load.banktransfer.SourceFundsActivity;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.ui.swap.CreateSwapActivity;
import com.calmerio.android.ui.transfers.TransfersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubserver.State;

import static com.calmerio.android.TestApp.click;
import static com.calmerio.android.ui.home.walletactivities.ActivitiesFragmentTest.fundedUser;
import static com.calmerio.android.ui.home.walletactivities.ActivitiesFragmentTest.openHome;
import static com.calmerio.android.ui.home.walletactivities.ActivitiesFragmentTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {

    /** The card page of a wallet, or null while it is not there. */
    static View card(HomeActivity home, String currency) {
        // Scans every fragment the home activity's manager holds, since there can be one
        // CardFragment per wallet; only fragments whose view has been created can be matched by
        // their currency label.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CardFragment && f.getView() != null
                    && currency.equals(text(f.getView(), R.id.textViewCurrencyName))) {
                return f.getView();
            }
        }
        // Returning null lets callers poll inside TestApp.await until the page for that currency
        // has been built.
        return null;
    }

    /**
     * Returns the class name of the activity the tap started, or null when none was, as when a
     * dialog is shown instead; getNextStartedActivity consumes the intent, so each start is
     * reported once.
     */
    static String click(HomeActivity home, View card, int button) {
        TestApp.click(card.findViewById(button));
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Load goes to the source-of-funds questions until the server has the answers, then to
     *  card loading; Swap opens the swap screen for that wallet; Send opens transfers. */
    @Test
    public void cardButtonsOpenTheirScreens() throws Exception {
        State.User u = fundedUser();
        final HomeActivity home = openHome();
        // Waiting for Swap to be enabled, not only for the page, means the wallet's balance has
        // arrived before any button is tested.
        TestApp.await(() -> card(home, "GBP") != null && card(home, "GBP").findViewById(R.id.floatingActionSwap).isEnabled());
        View gbp = card(home, "GBP");
        assertEquals(SourceFundsActivity.class.getName(), click(home, gbp, R.id.floatingActionLoad));

        // Tapped directly rather than through click, because the intent's extras are checked as
        // well as its target.
        TestApp.click(gbp.findViewById(R.id.floatingActionSwap));
        Intent swap = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateSwapActivity.class.getName(), swap.getComponent().getClassName());
        assertEquals("GBP", swap.getStringExtra("CURRENCY_CODE"));
        assertEquals(1, swap.getParcelableArrayListExtra("ACTIVE_WALLETS").size());
        assertEquals(TransfersActivity.class.getName(), click(home, gbp, R.id.floatingActionSend));

        // The app's requests may be served on another thread, so the shared state is only changed
        // while holding its lock.
        synchronized (TestApp.server.state) {
            u.sourceOfFundsSaved = true;
        }
        // A new HomeActivity makes the app fetch the changed user; the await also waits for the
        // stored flag recording that the funding source was checked.
        final HomeActivity again = openHome();
        TestApp.await(() -> CalmeRioApp.getInstance().getAppPreferences().isFundingSourceChecked()
                && card(again, "GBP") != null);
        assertEquals(LoadCardActivity.class.getName(), click(again, card(again, "GBP"), R.id.floatingActionLoad));
    }

    /** An empty wallet cannot swap or send; a blocked card cannot load or swap; an expired
     *  card shows the expiry dialog instead of the swap screen. */
    @Test
    public void cardButtonsFollowTheCardAndBalance() throws Exception {
        State.User u = fundedUser();
        synchronized (TestApp.server.state) {
            TestApp.server.state.wallet(u, "CHF", true);
        }
        final HomeActivity home = openHome();
        // GBP's enabled Swap shows that balances have arrived, so the disabled CHF buttons checked
        // next reflect the data and not a half-loaded page.
        TestApp.await(() -> card(home, "CHF") != null && card(home, "GBP") != null
                && card(home, "GBP").findViewById(R.id.floatingActionSwap).isEnabled());
        assertFalse(card(home, "CHF").findViewById(R.id.floatingActionSwap).isEnabled());
        assertFalse(card(home, "CHF").findViewById(R.id.floatingActionSend).isEnabled());
        // On the CHF card, Load is hidden altogether rather than just disabled.
        assertEquals(View.GONE, card(home, "CHF").findViewById(R.id.floatingActionLoad).getVisibility());

        synchronized (TestApp.server.state) {
            u.card.status = "blocked";
        }
        final HomeActivity blocked = openHome();
        // The disabled buttons only appear once the new activity has reloaded the card, so they
        // are polled for rather than asserted once.
        TestApp.await(() -> card(blocked, "GBP") != null
                && !card(blocked, "GBP").findViewById(R.id.floatingActionLoad).isEnabled()
                && !card(blocked, "GBP").findViewById(R.id.floatingActionSwap).isEnabled());

        synchronized (TestApp.server.state) {
            u.card.status = "active";
            // The expiry is set from the server's own clock and moved back one day, so server and
            // card agree that it has passed.
            u.card.expiry.setTimeInMillis(TestApp.server.state.now());
            u.card.expiry.add(Calendar.DAY_OF_MONTH, -1);
        }
        final HomeActivity expired = openHome();
        TestApp.await(() -> CalmeRioApp.getInstance().getAppPreferences().isCardExpired() && card(expired, "GBP") != null
                && card(expired, "GBP").findViewById(R.id.floatingActionSwap).isEnabled());
        // A null result means no activity was started; the expiry dialog found by its tag is shown
        // instead.
        assertNull(click(expired, card(expired, "GBP"), R.id.floatingActionSwap));
        assertNotNull(expired.getSupportFragmentManager().findFragmentByTag("Expiry dialog"));
        // For the expired card, Load stays disabled even though Swap is enabled.
        assertTrue(!card(expired, "GBP").findViewById(R.id.floatingActionLoad).isEnabled());
    }
}
