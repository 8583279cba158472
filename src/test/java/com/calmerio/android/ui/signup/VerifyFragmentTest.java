/*
 * Checks the sign-up status page that LaunchActivity opens for a user past both sign-up stages.
 * statusPage places such a user with a given status, an interstitial flag and documents uploaded
 * now under a one-hour review. It opens the app through SignupFixture.launch and waits until the
 * page has shown its text or hidden Refresh. The tests then move the server clock, open the
 * account or tap a button, and check the text shown, the next activity and the stored session.
 */
package com.calmerio.android.ui.signup;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.interstitial.InterstitialSwapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyFragmentTest {

    /** A user past both stages, whose status the server gives; the app opens the status page as LaunchActivity does. */
    private static SignupActivity statusPage(String email, String status) throws Exception {
        // Shows the swap interstitial unless told otherwise.
        return statusPage(email, status, true);
    }

    private static SignupActivity statusPage(String email, String status, boolean interstitial) throws Exception {
        State.User u = SignupFixture.detailsSaved(email);
        synchronized (TestApp.server.state) {
            u.status = status;
            u.showSwapInterstitial = interstitial;
            // Documents count as uploaded at the server's current time, with a review of 3600 s.
            u.docsUploadedAt = TestApp.server.state.now();
            TestApp.server.state.documentReviewSeconds = 3600;
        }
        final SignupActivity activity = SignupFixture.launch();
        assertEquals(SignupActivity.PAGE_VERIFICATION, activity.viewPager.getCurrentItem());
        final View refresh = SignupFixture.page(activity, SignupActivity.PAGE_VERIFICATION).findViewById(R.id.verifyRefreshButton);
        // The page has loaded either when its text is filled or when Refresh is hidden, as for a
        // suspended account.
        TestApp.await(() -> text(activity, R.id.textViewJustClick).length() > 0 || !refresh.isShown());
        return activity;
    }

    private static String text(SignupActivity activity, int id) {
        return ((TextView) SignupFixture.page(activity, SignupActivity.PAGE_VERIFICATION).findViewById(id)).getText().toString();
    }

    /** Documents in review show their text; once the review passes, Refresh opens the swap interstitial. */
    @Test
    public void refreshMovesOnWhenTheAccountOpens() throws Exception {
        final SignupActivity activity = statusPage("wait@mail.example", "processing");
        assertEquals(activity.getString(R.string.we_are_processing_your_documents), text(activity, R.id.textViewBigBoldText));
        assertEquals(activity.getString(R.string.please_hang_tight), text(activity, R.id.textViewHeader));

        synchronized (TestApp.server.state) {
            // Moving the server clock 2 h ahead passes the 3600 s review, so the next status
            // request finds the account "full".
            TestApp.server.state.clockOffsetMillis = 2 * 3600 * 1000;
        }
        TestApp.click(SignupFixture.page(activity, SignupActivity.PAGE_VERIFICATION).findViewById(R.id.verifyRefreshButton));
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With the interstitial flag on, an open account leads to InterstitialSwapActivity.
        assertEquals(InterstitialSwapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("full", TestApp.server.state.userByEmail("wait@mail.example").status);
    }

    /** The page asks again every 5 s (toggle optionalVerifyEmail); an open account without the interstitial goes home. */
    @Test
    public void pollingFindsTheAccountOpenAndGoesHome() throws Exception {
        final SignupActivity activity = statusPage("home@mail.example", "in-review", false);
        synchronized (TestApp.server.state) {
            // The account is opened on the server without any tap in the app.
            TestApp.server.state.openAccount(TestApp.server.state.userByEmail("home@mail.example"));
        }
        // Letting five seconds pass on the main looper triggers one poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each status shows its own text; a suspended account loses Refresh, and Log out leaves and forgets the session. */
    @Test
    public void eachStatusShowsItsTextAndLogOut() throws Exception {
        // Each row holds the status, the bold text or null when it is not checked, and the text
        // under it.
        Object[][] cases = {
                {"in-review", R.string.we_need_some_more_information, R.string.to_finish_your_registration},
                {"alert", null, R.string.verify_status_issue},
                {"cancelled", null, R.string.verify_status_closed},
                {"verifyemail", R.string.we_sent_you_an_email, R.string.just_click_on_the_link},
        };
        for (Object[] c : cases) {
            // Each case gets its own user, named after its status.
            SignupActivity activity = statusPage(c[0] + "@mail.example", (String) c[0]);
            if (c[1] != null) {
                // The status is the assertion message, so a failure names its case.
                assertEquals((String) c[0], activity.getString((Integer) c[1]), text(activity, R.id.textViewBigBoldText));
            }
            assertEquals((String) c[0], activity.getString((Integer) c[2]), text(activity, R.id.textViewJustClick));
        }
        SignupActivity suspended = statusPage("suspended@mail.example", "suspended");
        View page = SignupFixture.page(suspended, SignupActivity.PAGE_VERIFICATION);
        // A suspended account's page has its Refresh button gone.
        assertEquals(View.GONE, page.findViewById(R.id.verifyRefreshButton).getVisibility());
        TestApp.click(page.findViewById(R.id.buttonLogout));
        assertTrue(suspended.isFinishing());
        assertFalse(CalmeRioApp.getInstance().getAppPreferences().hasSessionToken());
    }
}
