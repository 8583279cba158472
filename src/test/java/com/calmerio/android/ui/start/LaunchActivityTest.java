/*
 * Robolectric tests for the app's entry screens, run against the stub API server held in
 * TestApp.server. launch() builds the launcher activity, waits for the screen it decides to start,
 * and returns that intent; target() reduces the intent to a class name so each test can compare
 * routes. Tests change the server's state (toggles, the user's status, sessions) or the local
 * preferences between launches, and every such change to the shared state object is made while
 * holding its lock. The guide and start screens are built from the intent launch() returns, so
 * they open exactly as the launcher would open them.
 */
package com.calmerio.android.ui.start;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.events.SystemBusEvents;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.interstitial.InterstitialSwapActivity;
import com.calmerio.android.ui.launch.MainActivity;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.ui.signup.JoinUsActivity;
import com.calmerio.android.ui.signup.SignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import stubserver.ApiServer;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Preferences of the running app instance, shared with the code under test; tests set the
     * intro flag here and read the stored session token back.
     */
    private final AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();

    /** The app's start: the launcher screen; returns the screen it routes to. */
    public static Intent launch() throws Exception {
        // setup() takes the activity through create, start and resume, which begins its routing.
        final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Routing waits on server answers, so the test polls until an intent is queued; peek
        // leaves it in place.
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // get, unlike peek, removes the intent, so a later read sees only what is started after
        // this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only explicit intents have a component; an implicit intent would make this throw a
     * NullPointerException.
     */
    public static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Writes under the state's lock; the change is seen by every launch that follows.
     */
    public static void toggle(String name, boolean on) {
        synchronized (TestApp.server.state) {
            TestApp.server.state.toggles.put(name, on);
        }
    }

    private static String clickAndGetStarted(android.app.Activity activity, android.view.View button) {
        button.performClick();
        // Idling the main looper runs whatever the click posted, so the started intent is queued
        // before it is read.
        shadowOf(activity.getMainLooper()).idle();
        return target(shadowOf(activity).getNextStartedActivity());
    }

    /** No session: onboarding pager by its toggle, else the intro guide once, else the start screen. */
    @Test
    public void withoutSessionRoutesByTogglesAndIntroFlag() throws Exception {
        // With the default toggles and no session, the launcher routes to MainActivity. The order
        // of the three launches matters, because the intro flag is only checked once the pager
        // toggle is off.
        assertEquals(MainActivity.class.getName(), target(launch()));
        toggle("onBoardingAndroid", false);
        assertEquals(WelcomeGuide.class.getName(), target(launch()));
        prefs.setViewedAppIntro(true);
        assertEquals(StartActivity.class.getName(), target(launch()));
    }

    /** A stored session, by the user's status: home, PIN check, swap interstitial, sign-up resume, verification. */
    @Test
    public void withSessionRoutesByUserStatus() throws Exception {
        // The session this stores is what makes every launch below take the signed-in route.
        State.User user = TestUsers.signedIn("sam@mail.example");
        assertEquals(HomeActivity.class.getName(), target(launch()));
        // Once a PIN is saved, the PIN check comes before home.
        PinActivity.savePin(CalmeRioApp.getInstance(), "1234");
        assertEquals(PinActivity.class.getName(), target(launch()));
        // The PIN stays saved, yet the swap interstitial wins at the next launch, so it outranks
        // the PIN check.
        synchronized (TestApp.server.state) {
            user.showSwapInterstitial = true;
            user.status = "full";
        }
        assertEquals(InterstitialSwapActivity.class.getName(), target(launch()));

        // showSwapInterstitial stays true and the PIN stays saved through the loop, so each of
        // these statuses wins over both. "new" resumes sign-up at "stage2" with no verify flag;
        // "in-review" and "verified" go to sign-up with EXTRA_GOTO_VERIFY and no stage;
        // "duplicate" goes back to MainActivity.
        String[] statuses = {"new", "in-review", "verified", "duplicate"};
        for (String status : statuses) {
            synchronized (TestApp.server.state) {
                user.status = status;
            }
            Intent next = launch();
            if ("duplicate".equals(status)) {
                assertEquals(MainActivity.class.getName(), target(next));
            } else {
                assertEquals(SignupActivity.class.getName(), target(next));
                assertEquals("new".equals(status) ? "stage2" : null, next.getStringExtra("EXTRA_SIGNUP_STAGE"));
                assertEquals(!"new".equals(status), next.getBooleanExtra("EXTRA_GOTO_VERIFY", false));
            }
        }
    }

    /** Toggles failing: the start screen. The server gone once they are in: Retry, which routes when it is back. */
    @Test
    public void togglesFailingOrConnectionLost() throws Exception {
        TestUsers.signedIn("sam@mail.example");
        // While the server is in maintenance the toggles call fails, and the launcher falls back
        // to the start screen even though a session is stored.
        TestApp.server.maintenance = true;
        assertEquals(StartActivity.class.getName(), target(launch()));
        TestApp.server.maintenance = false;

        // The server answers the toggles only once the screen is up; that answer waits on the main
        // looper while the server goes away, once the app's HTTP client has no call left.
        final LaunchActivity activity;
        // Holding the state lock while the activity is built delays the server's answer until
        // setup() has returned.
        synchronized (TestApp.server.state) {
            activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        }
        TestApp.awaitNoCalls();
        // The port is kept so the server can be restarted where the app's client already points.
        int port = TestApp.server.port;
        TestApp.server.stop();
        try {
            // The finally block restarts the server even if the snackbar never appears, so tests
            // that run later still have a server.
            TestApp.await(() -> activity.findViewById(android.support.design.R.id.snackbar_action) != null);
        } finally {
            TestApp.server = ApiServer.start(port);
        }
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        TextView retry = activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.msg_error_connection), text.getText().toString());
        assertEquals(activity.getString(R.string.msg_action_retry), retry.getText().toString());
        // The session token kept in preferences is mapped on the restarted server to an open
        // account, so the retried calls find a signed-in user and route home.
        synchronized (TestApp.server.state) {
            TestApp.server.state.sessions.put(prefs.getSessionToken(), TestUsers.openAccount("sam@mail.example").id);
        }
        retry.performClick();
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
    }

    /** First run, pager off: the intro guide's four pages; Log in and Sign up open their screens and mark the intro seen. */
    @Test
    public void introGuide() throws Exception {
        toggle("onBoardingAndroid", false);
        // The intent launch() returns builds the guide, so it starts exactly as the launcher would
        // start it.
        WelcomeGuide guide = Robolectric.buildActivity(WelcomeGuide.class, launch()).setup().get();
        ViewPager pager = guide.findViewById(R.id.container);
        assertEquals(4, pager.getAdapter().getCount());
        int[] titles = {R.string.intro_slide_1_title, R.string.intro_slide_2_title,
                R.string.intro_slide_3_title, R.string.intro_slide_4_title};
        Fragment page = null;
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            shadowOf(guide.getMainLooper()).idle();
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". When
            // the loop ends, page holds the last page, whose Log in and Sign up buttons are used
            // below.
            page = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + i);
            assertEquals(guide.getString(titles[i]), ((TextView) page.getView().findViewById(R.id.introStepTitle)).getText().toString());
        }
        // Log in both opens the auth screen and sets the intro-viewed flag, which the next line
        // checks.
        assertEquals(AuthActivity.class.getName(), clickAndGetStarted(guide, page.getView().findViewById(R.id.startLoginButton)));
        assertTrue(prefs.isViewedAppIntro());
        // Sign up opens JoinUsActivity and finishes the guide.
        assertEquals(JoinUsActivity.class.getName(), clickAndGetStarted(guide, page.getView().findViewById(R.id.startSignupButton)));
        assertTrue(guide.isFinishing());
    }

    /** The start screen: Log in and Sign up; a log-in elsewhere closes it. */
    @Test
    public void startScreen() throws Exception {
        toggle("onBoardingAndroid", false);
        prefs.setViewedAppIntro(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch()).setup().get();
        assertEquals(AuthActivity.class.getName(), clickAndGetStarted(start, start.findViewById(R.id.startLoginButton)));
        assertEquals(JoinUsActivity.class.getName(), clickAndGetStarted(start, start.findViewById(R.id.startSignupButton)));
        // A Login event on the default bus is enough to close the start screen.
        EventBus.getDefault().post(new SystemBusEvents.Login());
        assertTrue(start.isFinishing());
    }
}
