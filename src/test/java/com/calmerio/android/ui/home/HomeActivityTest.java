/*
 * Drives the home screen (HomeActivity) under Robolectric against the stub server held by TestApp.
 * One test walks the shell: a deep link kept from before sign-in, the one-time popup, the My card
 * dot and tab navigation. The other test changes the server's user between fresh launches to check
 * how the background refresh reacts. Each scenario builds a new activity after changing server
 * state, so that activity's own start-up requests pick up the change. The idle and cardTabDot
 * helpers are static, so other tests can use them to wait for server replies and to read the tab
 * dot.
 */
package com.calmerio.android.ui.home;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.databinding.ActivityHomeBinding;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivity;
import com.calmerio.android.ui.launch.MainActivity;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.views.NonSwipingViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {


    /** Lets the server's answers arrive for a while, the clock running on (data binding
     *  applies changes on the next frame). */
    public static void idle(long millis) throws Exception {
        // The deadline is wall-clock time, while each check below advances the main looper by 16
        // ms of scheduler time. So idle(1000) keeps running frames until a full real second has
        // passed, letting the server's replies land.
        final long end = System.currentTimeMillis() + millis;
        TestApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return System.currentTimeMillis() > end;
        });
    }

    /**
     * The dot image inside the third tab view, the tab that opens the My card page.
     */
    static View cardTabDot(HomeActivity home) {
        return home.findViewById(R.id.tabView3).findViewById(R.id.imageViewDot);
    }

    /** The home shell: its views (activity_home through the data binding), the link kept
     *  from before log-in, the one-time SmartSwap popup, the My card badge and the tabs. */
    @Test
    public void opensTheShellStartsThePendingLinkAndShowsTheBadge() throws Exception {
        // Without a session, the deep-link router sends the user to AuthActivity; the link itself
        // is kept for after sign-in.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/friends"));
        CalmeRioDeepLinkActivity router = Robolectric.buildActivity(CalmeRioDeepLinkActivity.class, link).setup().get();
        assertEquals(AuthActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());

        TestUsers.signedIn("sam@example.com");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each id must resolve to a view in the inflated layout; the resource entry name is the
        // failure message, so a missing view is named.
        for (int id : new int[] {R.id.drawerLayout, R.id.appBarMenu, R.id.toolbar, R.id.homePager, R.id.homeTabs,
                R.id.create_password_container, R.id.imageViewAddWallet, R.id.imageViewLiveRates}) {
            assertNotNull(home.getResources().getResourceEntryName(id), home.findViewById(id));
        }
        // The binding is looked up from the root view, and assertSame proves its fields are the
        // very views that findViewById returns, not a second inflation.
        ActivityHomeBinding bound = DataBindingUtil.getBinding(home.findViewById(R.id.drawerLayout));
        assertSame(home.findViewById(R.id.homeTabs), bound.homeTabs);
        assertSame(home.findViewById(R.id.appBarMenu), bound.appBarMenu);
        assertNotNull(bound.getVm());
        // The kept friends link now starts InviteFriendsActivity from the home screen.
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The popup is a fragment tagged with HomeActivity's class name; it is present here and
        // absent on the second launch, which shows it is one-time.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(HomeActivity.class.getName()));
        // The card is inactive: the My card tab carries a dot until it is opened.
        TestApp.await(() -> cardTabDot(home).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.create_password_container).getVisibility());

        NonSwipingViewPager pager = home.findViewById(R.id.homePager);
        // Pager positions are zero-based, so the third tab is item 2.
        home.findViewById(R.id.tabView3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, cardTabDot(home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.appBarMenu).findViewById(R.id.imageViewAddWallet).getVisibility());
        // Back from a page other than the first returns to page 0 instead of closing the activity.
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(home.isFinishing());

        // Opened again: the popup was shown once and the read tab keeps no dot.
        final HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait lets the server's replies arrive first, so the absence checks below do not pass
        // merely because nothing has loaded yet.
        idle(1000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(HomeActivity.class.getName()));
        assertEquals(View.GONE, cardTabDot(again).getVisibility());
        // ...nor in the model the binding draws the tab's dot from.
        ActivityHomeBinding binding = DataBindingUtil.getBinding(again.findViewById(R.id.drawerLayout));
        assertFalse(binding.getVm().myCardTabUnread.get());
    }

    /** The background refresh follows the server's user: no password shows the banner, a
     *  suspended account goes to verification, a cancelled one is logged out. */
    @Test
    public void backgroundRefreshFollowsTheServersUser() throws Exception {
        State.User u = TestUsers.signedIn("sam@example.com");
        // Server state is changed under its own lock, the same lock every read of it in these
        // tests takes.
        synchronized (TestApp.server.state) {
            u.password = null;
        }
        final HomeActivity noPassword = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.await(() -> noPassword.findViewById(R.id.create_password_container).getVisibility() == View.VISIBLE);
        TextView title = noPassword.findViewById(R.id.appBarMenu).findViewById(R.id.textViewTitle);
        assertEquals(noPassword.getString(R.string.create_password), title.getText().toString());

        synchronized (TestApp.server.state) {
            u.status = "suspended";
        }
        // A new activity is built so that its start-up refresh fetches the suspended status.
        final HomeActivity suspended = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.await(suspended::isFinishing);
        Intent verify = shadowOf(suspended).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), verify.getComponent().getClassName());
        // The verification screen must get at least one extra; the extras' keys are not checked.
        assertTrue(verify.getExtras().size() > 0);

        synchronized (TestApp.server.state) {
            u.status = "cancelled";
        }
        final HomeActivity cancelled = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.await(cancelled::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
        // Cancelling also clears the stored session token, not just the screen.
        assertFalse(CalmeRioApp.getInstance().getAppPreferences().hasSessionToken());
    }
}
