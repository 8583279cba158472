/*
 * Drives the e-mail verification flow under Robolectric. A view intent for a link goes through the
 * deep-link router, which must start VerifyEmailActivity, and the test then builds that screen
 * from the started intent. The stub server's shared state supplies the user and the code. Each
 * test waits for the screen's asynchronous result before checking which of its two containers is
 * visible.
 */
package com.calmerio.android.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyEmailActivityTest {

    /** The screen a tapped e-mail link opens, through the app's link router (no session needed). */
    private static VerifyEmailActivity openLink(String url) {
        CalmeRioDeepLinkActivity router = Robolectric.buildActivity(CalmeRioDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // The router only starts the next screen, and Robolectric does not launch started
        // activities, so the test reads the intent from the shadow and builds the activity itself.
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(VerifyEmailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VerifyEmailActivity.class, next).setup().get();
    }

    /** The link's code verifies the e-mail and the success page shows. */
    @Test
    public void linkVerifiesTheEmail() throws Exception {
        final State.User user;
        // The state is locked while the user and the code are made, so nothing else holding the
        // same lock sees them half set up.
        synchronized (TestApp.server.state) {
            user = TestApp.server.state.newUser("mail@mail.example");
            TestApp.server.state.sendEmailCode(user);
        }
        final VerifyEmailActivity activity = openLink("http://link.example/gb/verifyemail/" + user.emailCode);
        final View success = activity.findViewById(R.id.verifyEmailFormContainer);
        // The result comes back from the server, so the test waits for the success container
        // instead of checking it at once.
        TestApp.await(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.verifyEmailCodeErrorResultContainer).getVisibility());
        assertTrue(user.emailVerified);
    }

    /** An unknown code shows the error page. */
    @Test
    public void unknownCodeShowsTheErrorPage() throws Exception {
        final VerifyEmailActivity activity = openLink("http://link.example/verifyemail/0000");
        final View error = activity.findViewById(R.id.verifyEmailCodeErrorResultContainer);
        TestApp.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.verifyEmailFormContainer).getVisibility());
    }
}
