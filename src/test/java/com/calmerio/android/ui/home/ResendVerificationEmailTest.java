/*
 * Robolectric tests of resending the e-mail verification link from the profile screen and from
 * EmailAlertDialog, run against the stub server. unverifiedProfile signs a user in, marks their
 * e-mail unverified on the server, waits for the feature toggles to load, and only then builds
 * ProfileActivity. Each test then compares the server's lastEmailCode with the user's emailCode to
 * check that a mail went out.
 */
package com.calmerio.android.ui.home;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.ui.shared.dialog.EmailAlertDialog;
import com.calmerio.android.ui.signup.SignupFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResendVerificationEmailTest {

    /** The profile of an open account whose e-mail is not verified yet (toggle optionalVerifyEmail on). */
    private static ProfileActivity unverifiedProfile(String email) throws Exception {
        State.User u = TestUsers.signedIn(email);
        synchronized (TestApp.server.state) {
            u.emailVerified = false;
        }
        // The toggles are requested and awaited before the activity is built, so the profile is
        // set up with them known.
        CalmeRioApp.getInstance().getAppPreferences().requestFeaturesAsync();
        TestApp.await(() -> CalmeRioApp.getInstance().getAppPreferences().getFeaturesToggle() != null);
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /** The profile's link sends the verification e-mail again. */
    @Test
    public void profileLinkResendsTheEmail() throws Exception {
        final ProfileActivity profile = unverifiedProfile("unverified@mail.example");
        final TextView link = profile.findViewById(R.id.textViewEmailAction);
        TestApp.await(() -> link.getVisibility() == View.VISIBLE);
        // No verification code has been mailed before the tap, so the later equality proves the
        // tap sent one.
        assertNull(TestApp.server.state.lastEmailCode);

        // The link is measured and laid out so it has real bounds; the ACTION_UP at (2, 2) then
        // lands inside them.
        link.measure(0, 0);
        link.layout(0, 0, link.getMeasuredWidth(), link.getMeasuredHeight());
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        // The link's text changing to the verification_email string marks that the request has
        // finished.
        TestApp.await(() -> profile.getString(R.string.verification_email).equals(link.getText().toString()));
        assertEquals(TestApp.server.state.userByEmail("unverified@mail.example").emailCode, TestApp.server.state.lastEmailCode);
    }

    /** The pending-actions dialog (shown as that item shows it): "send again" mails a link and says so; a failure shows the general error. */
    @Test
    public void dialogSendsAgainOrShowsTheError() throws Exception {
        ProfileActivity host = unverifiedProfile("dialog@mail.example");
        // The loop runs twice. The first round uses a working server and expects the
        // verification_email toast; the second runs with the server in maintenance and expects
        // msg_error_general.
        for (int answer : new int[] {R.string.verification_email, R.string.msg_error_general}) {
            // Clearing toasts makes the await below wait for this round's toast instead of finding
            // the previous round's.
            ShadowToast.reset();
            EmailAlertDialog dialog = new EmailAlertDialog();
            dialog.show(host.getSupportFragmentManager(), "alertEmail");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("dialog@mail.example", ((TextView) dialog.getView().findViewById(R.id.textViewEmail)).getText().toString());
            TestApp.click(dialog.getView().findViewById(R.id.bottonSendAgain));
            TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(host.getString(answer), ShadowToast.getTextOfLatestToast());
            // The first request mailed a new link; the next one meets a server that is down.
            TestApp.server.maintenance = true;
        }
        // The last code mailed is the user's current emailCode, the one the first round sent.
        assertEquals(TestApp.server.state.userByEmail("dialog@mail.example").emailCode, TestApp.server.state.lastEmailCode);
    }
}
