/*
 * Drives the app's link router, CalmeRioDeepLinkActivity, with VIEW intents and checks where each
 * link leads. The helper open builds the router, requires it to finish at once and returns the
 * intent it started, whose target is read by LaunchActivityTest.target. isPendingIntent tells
 * whether the router is holding a link for later. One test follows a held link through log-in to
 * home; the other checks which links are held, which open without a session, and that with a
 * session a link opens directly.
 */
package com.calmerio.android.deeplinks;

import android.content.Intent;
import android.net.Uri;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.home.InviteFriendsActivity;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.login.AuthActivityTest;
import com.calmerio.android.ui.login.VerifyEmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calmerio.android.ui.start.LaunchActivityTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalmeRioDeepLinkActivityTest {

    /** Opens the link through the app's link router; returns the screen it starts. */
    public static Intent open(String link) {
        CalmeRioDeepLinkActivity router = Robolectric.buildActivity(CalmeRioDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The router only dispatches: it must finish at once, and the screen it chose is its next
        // started activity.
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    /** A link needing a session, without one: log-in first; the link is kept and home opens it after log-in. */
    @Test
    public void linkWaitsForLogIn() throws Exception {
        CalmeRioDeepLinkActivity.getPendingIntent();
        // The account exists on the server, but the app holds no session, so the link must wait
        // for log-in.
        TestUsers.openAccount("sam@mail.example");
        Intent logIn = open("http://links.example/gb/friends");
        assertEquals(AuthActivity.class.getName(), target(logIn));
        assertTrue(CalmeRioDeepLinkActivity.isPendingIntent());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, logIn).setup().get();
        // Returns the class name of the screen the log-in leads to.
        String home = AuthActivityTest.logInAndRoute(auth, "sam@mail.example", TestUsers.PASSWORD);
        assertEquals(HomeActivity.class.getName(), home);
        // The toggles the new session asked for are in before home opens.
        TestApp.await(() -> CalmeRioApp.getInstance().getAppPreferences().getFeaturesToggle() != null);
        // Running create alone is enough for home to start the held link.
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class).create().get();
        Intent link = shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), target(link));
        // The country code comes from the link's first path segment.
        assertEquals("gb", link.getStringExtra("countryCode"));
        // Home has used the held link, so none is held any more.
        assertFalse(CalmeRioDeepLinkActivity.isPendingIntent());
    }

    /** Home links are not kept; links needing no session open directly; with a session every link opens. */
    @Test
    public void gateRules() throws Exception {
        CalmeRioDeepLinkActivity.getPendingIntent();
        // Without a session the startload link goes to log-in, but it is not held for afterwards.
        assertEquals(AuthActivity.class.getName(), target(open("http://links.example/startload")));
        assertFalse(CalmeRioDeepLinkActivity.isPendingIntent());
        // The verify link opens without a session and passes the path's last segment as the code.
        Intent verify = open("http://link.example/verifyemail/abc123");
        assertEquals(VerifyEmailActivity.class.getName(), target(verify));
        assertEquals("abc123", verify.getStringExtra("verifyCode"));

        // Signs the app in, so the next link no longer waits for log-in.
        TestUsers.signedIn("sam@mail.example");
        assertEquals(InviteFriendsActivity.class.getName(), target(open("http://links.example/contacts")));
        assertFalse(CalmeRioDeepLinkActivity.isPendingIntent());
    }
}
