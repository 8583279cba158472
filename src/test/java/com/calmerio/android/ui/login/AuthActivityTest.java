/*
 * Tests the log-in screen and the password reset that hangs off it. Each screen is reached by the
 * route a user takes: launcher, start screen and Log in button, or an e-mailed link opened through
 * the deep-link router. openFromStart, logIn and logInAndRoute are public and static, so other
 * test classes can call them. logInAndRoute returns the class name of the activity that log-in
 * started. Reset codes are written straight into server state with the fields a forgot-password
 * request sets. The server's clock offset ages one code past its validity.
 */
package com.calmerio.android.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivity;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.interstitial.InterstitialSwapActivity;
import com.calmerio.android.ui.signup.SignupActivity;
import com.calmerio.android.ui.start.StartActivity;
import com.calmerio.android.ui.views.FloatingEditView;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static com.calmerio.android.ui.start.LaunchActivityTest.launch;
import static com.calmerio.android.ui.start.LaunchActivityTest.target;
import static com.calmerio.android.ui.start.LaunchActivityTest.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * Preferences are read from the app instance, so checks see the session token and user that
     * log-in stored.
     */
    private final AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();

    /** The log-in screen as the start screen's Log in button opens it, the launcher having opened that. */
    public static AuthActivity openFromStart() throws Exception {
        // Onboarding is switched off and the intro marked as viewed, so the launcher goes straight
        // to the start screen.
        toggle("onBoardingAndroid", false);
        CalmeRioApp.getInstance().getAppPreferences().setViewedAppIntro(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch()).setup().get();
        start.findViewById(R.id.startLoginButton).performClick();
        // Idling the main looper runs work the click posted, so the log-in intent is queued before
        // it is read.
        shadowOf(start.getMainLooper()).idle();
        return Robolectric.buildActivity(AuthActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /**
     * Fills both fields and clicks without waiting. Callers await whatever result they need.
     */
    public static void logIn(AuthActivity auth, String email, String password) {
        ((FloatingEditView) auth.findViewById(R.id.loginEmail)).setText(email);
        ((FloatingEditView) auth.findViewById(R.id.loginPassword)).setText(password);
        auth.findViewById(R.id.LoginButton).performClick();
    }

    /** Logs in on the screen and returns the screen the log-in routes to. */
    public static String logInAndRoute(final AuthActivity auth, String email, String password) throws Exception {
        logIn(auth, email, password);
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it before
        // getNextStartedActivity reads it.
        TestApp.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return target(shadowOf(auth).getNextStartedActivity());
    }

    /**
     * The snackbar text view exists only while a snackbar is shown, so callers wait for it before
     * calling this.
     */
    private static String snack(FragmentActivity activity) {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /**
     * The result dialogs in these flows are found by the fragment tag "uitest4". The wait covers
     * the server's answer arriving after the click.
     */
    private static DialogFragment awaitDialog(final FragmentActivity activity) throws Exception {
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("uitest4") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("uitest4");
    }

    private static String dialogText(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.textViewSubTitle)).getText().toString();
    }

    /** E-mail and password: routed by the user's status (home, swap interstitial, sign-up resume, verification). */
    @Test
    public void logInRoutesByStatus() throws Exception {
        State.User user = TestUsers.openAccount("sam@mail.example");
        // An active account routes to HomeActivity and leaves a session token and the signed-in
        // user's e-mail in the preferences.
        assertEquals(HomeActivity.class.getName(), logInAndRoute(openFromStart(), "sam@mail.example", TestUsers.PASSWORD));
        assertTrue(prefs.hasSessionToken());
        assertEquals("sam@mail.example", prefs.getUser().getEmail());
        // Opening the log-in screen again shows the last e-mail already filled in.
        assertEquals("sam@mail.example", ((FloatingEditView) openFromStart().findViewById(R.id.loginEmail)).getText().toString());

        // With the swap interstitial flag on, "full" routes to the interstitial, while "new" and
        // "in-review" resume sign-up.
        String[] statuses = {"full", "new", "in-review"};
        String[] targets = {InterstitialSwapActivity.class.getName(), SignupActivity.class.getName(), SignupActivity.class.getName()};
        for (int i = 0; i < statuses.length; i++) {
            // The user record is changed under the state lock before each log-in, so each pass
            // sees its own status.
            synchronized (TestApp.server.state) {
                user.showSwapInterstitial = true;
                user.status = statuses[i];
            }
            assertEquals(targets[i], logInAndRoute(openFromStart(), "sam@mail.example", TestUsers.PASSWORD));
        }
    }

    /** The form is checked before sending; a wrong password shows its error and no session is made. */
    @Test
    public void formChecksAndWrongPassword() throws Exception {
        TestUsers.openAccount("sam@mail.example");
        final AuthActivity auth = openFromStart();
        // A malformed e-mail is refused on the device: the field error shows and no request goes
        // out.
        logIn(auth, "not-an-email", TestUsers.PASSWORD);
        EditText email = ((FloatingEditView) auth.findViewById(R.id.loginEmail)).getEditText();
        assertEquals(auth.getString(R.string.msg_login_email_invalid), String.valueOf(email.getError()));
        // Idling between attempts lets the previous attempt's pending UI work finish before the
        // fields are set again.
        shadowOf(auth.getMainLooper()).idle();
        logIn(auth, "sam@mail.example", "abc");
        EditText password = ((FloatingEditView) auth.findViewById(R.id.loginPassword)).getEditText();
        assertEquals(auth.getString(R.string.msg_login_pass_more_than), String.valueOf(password.getError()));
        // The loading container stays gone after the short password, which shows that no request
        // was started.
        assertEquals(View.GONE, auth.findViewById(R.id.loadingContainer).getVisibility());

        shadowOf(auth.getMainLooper()).idle();
        logIn(auth, "sam@mail.example", "wrong-password");
        // A wrong password is answered by the server, so the snackbar is awaited instead of
        // checked at once.
        TestApp.await(() -> auth.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(auth.getString(R.string.msg_error_login_error), snack(auth));
        assertFalse(prefs.hasSessionToken());
    }

    /** Twitter and Facebook: their sign-in refuses here; the screen says so and stays. */
    @Test
    public void socialLogInRefused() throws Exception {
        final AuthActivity auth = openFromStart();
        // This sign-in is refused on the device, and the reason is shown in a snackbar.
        auth.findViewById(R.id.tiltTwitter).performClick();
        TestApp.await(() -> auth.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Twitter sign-in is not available", snack(auth));
        // The loading view stays gone after the refusal.
        assertEquals(View.GONE, auth.findViewById(R.id.loadingContainer).getVisibility());

        shadowOf(auth.getMainLooper()).idle();
        auth.findViewById(R.id.tiltFacebook).performClick();
        // Facebook's sign-in screen, as its SDK opens it: it can't reach Facebook and gives up.
        Intent facebook = shadowOf(auth).getNextStartedActivity();
        // FacebookActivity finishes during setup because it cannot reach the service.
        FacebookActivity signIn = Robolectric.buildActivity(FacebookActivity.class, facebook).setup().get();
        assertTrue(signIn.isFinishing());
        // Its result code and intent are handed back to the log-in screen, as the platform would
        // do on return.
        shadowOf(auth).receiveResult(facebook, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        shadowOf(auth.getMainLooper()).idle();
        // The cancelled result shows "Request cancelled". No session is stored and the log-in
        // screen stays open.
        assertEquals("Request cancelled", snack(auth));
        assertFalse(prefs.hasSessionToken());
        assertFalse(auth.isFinishing());
    }

    /** Forgot password, for the e-mail typed on log-in: the request is sent (the e-mail goes out); result page. Asked again at once: the same page. */
    @Test
    public void forgotPassword() throws Exception {
        TestUsers.openAccount("sam@mail.example");
        // The first pass records the reset code. On the second pass the code must be equal, so an
        // immediate repeat request reuses it.
        String code = null;
        for (int i = 0; i < 2; i++) {
            AuthActivity auth = openFromStart();
            ((FloatingEditView) auth.findViewById(R.id.loginEmail)).setText("sam@mail.example");
            auth.findViewById(R.id.loginForgotPasswordLink).performClick();
            ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class,
                    shadowOf(auth).getNextStartedActivity()).setup().get();
            // The forgot-password screen arrives with the e-mail typed on the log-in screen.
            assertEquals("sam@mail.example", ((EditText) forgot.findViewById(R.id.loginEmail)).getText().toString());
            forgot.findViewById(R.id.forgotResetButton).performClick();
            DialogFragment result = awaitDialog(forgot);
            assertEquals(forgot.getString(R.string.forgot_success_msg), dialogText(result));
            synchronized (TestApp.server.state) {
                assertTrue(TestApp.server.state.lastResetCode != null && (code == null || code.equals(TestApp.server.state.lastResetCode)));
                code = TestApp.server.state.lastResetCode;
            }
            // The dialog's action button closes the forgot-password screen.
            result.getDialog().findViewById(R.id.buttonAction).performClick();
            assertTrue(forgot.isFinishing());
        }
    }

    /** A reset code on the server, as a forgot-password request makes it; returns the e-mailed link. */
    private static String emailedLink(State.User user, State.ResetCode code) {
        synchronized (TestApp.server.state) {
            // The code and its creation time are set under the state lock. Using the server's
            // now() makes the code fresh unless the clock offset is moved.
            code.code = TestApp.server.state.randomHex(12);
            code.created = TestApp.server.state.now();
            user.resetCodes.add(code);
        }
        // The link carries the account number and the code as its last two path segments.
        return "http://links.example/reset-password/" + user.accountNumber + "/" + code.code;
    }

    /** The e-mailed link opened through the app's link router: the reset screen, once it has checked the code. */
    private static ResetPasswordActivity openResetLink(String link) throws Exception {
        // The router is built from a VIEW intent for the link and starts the reset screen.
        CalmeRioDeepLinkActivity router = Robolectric.buildActivity(CalmeRioDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        // Either the form or the code-error container becomes visible once the code check is
        // answered, and the helper waits for whichever comes first.
        TestApp.await(() -> reset.findViewById(R.id.resetPasswordFormContainer).getVisibility() == View.VISIBLE
                || reset.findViewById(R.id.resetPasswordCodeErrorResultContainer).getVisibility() == View.VISIBLE);
        return reset;
    }

    /** The e-mailed link: code checked, new password set (a weak one refused), then log-in with it goes home. */
    @Test
    public void resetPasswordFromLink() throws Exception {
        State.User user = TestUsers.openAccount("sam@mail.example");
        ResetPasswordActivity reset = openResetLink(emailedLink(user, new State.ResetCode()));
        FloatingEditView password = reset.findViewById(R.id.resetNewPassword);
        // "short" fails the password rule on the device, so the field error shows before anything
        // is sent.
        password.setText("short");
        reset.findViewById(R.id.resetResetButton).performClick();
        assertEquals(reset.getString(R.string.password_error), String.valueOf(password.getEditText().getError()));
        shadowOf(reset.getMainLooper()).idle();

        password.setText("newpass456");
        reset.findViewById(R.id.resetResetButton).performClick();
        DialogFragment done = awaitDialog(reset);
        assertEquals(reset.getString(R.string.password_has_been_reset), dialogText(done));
        // Tapping the dialog's action starts the log-in screen, which logs in with the new
        // password and routes home.
        done.getDialog().findViewById(R.id.buttonAction).performClick();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
        assertEquals(HomeActivity.class.getName(), logInAndRoute(auth, "sam@mail.example", "newpass456"));
    }

    /** A spent link (used, superseded, expired): the error page says which; no form. */
    @Test
    public void spentResetLink() throws Exception {
        State.User user = TestUsers.openAccount("sam@mail.example");
        // The used and superseded flags are set before the codes are stored. The third code is
        // spent only by its age.
        State.ResetCode used = new State.ResetCode();
        used.used = true;
        State.ResetCode superseded = new State.ResetCode();
        superseded.superseded = true;
        String[] links = {emailedLink(user, used), emailedLink(user, superseded), emailedLink(user, new State.ResetCode())};
        int[] messages = {R.string.msg_error_passwd_reset_used, R.string.msg_error_passwd_reset_superceded,
                R.string.msg_error_passwd_reset_expired};
        for (int i = 0; i < links.length; i++) {
            synchronized (TestApp.server.state) {
                // For the third link the clock is moved three days ahead (3 × 24 × 3600 × 1000 =
                // 259,200,000 ms). The offset returns to 0 for the first two, so only their flags
                // decide.
                TestApp.server.state.clockOffsetMillis = i == 2 ? 3L * 24 * 3600 * 1000 : 0;
            }
            ResetPasswordActivity reset = openResetLink(links[i]);
            // For a spent link the reset button stays gone and the error text names the reason.
            assertEquals(View.GONE, reset.findViewById(R.id.resetResetButton).getVisibility());
            assertEquals(reset.getString(messages[i]), ((TextView) reset.findViewById(R.id.textViewError)).getText().toString());
        }
    }
}
