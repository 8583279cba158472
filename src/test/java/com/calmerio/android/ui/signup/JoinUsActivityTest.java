/*
 * Drives the join screen in Robolectric against the stub server that TestApp holds, and checks
 * what reaches the server and what the app does next. Each screen test opens the screen through
 * open, which first stores the feature toggles and resets the shared sign-up selector. It then
 * fills the form and taps the action button through submit. Replies arrive asynchronously, so
 * every check waits with TestApp.await for a started activity, a snackbar or a toast. The last
 * test calls SignupManager directly with a callback instead of going through the screen.
 */
package com.calmerio.android.ui.signup;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivity;
import com.calmerio.android.ui.login.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinUsActivityTest {

    /**
     * Toggles are fetched and stored before the activity is built, so the screen finds them as
     * after a normal start; SignupFixture.toggles also resets SignupSelector, so choices from an
     * earlier test do not carry over.
     */
    private static JoinUsActivity open(Intent intent) throws Exception {
        SignupFixture.toggles();
        return Robolectric.buildActivity(JoinUsActivity.class, intent).setup().get();
    }

    /**
     * All three fields are set on every call, so passing an empty promo replaces a code left by an
     * earlier call in the same test.
     */
    private static void submit(JoinUsActivity activity, String email, String password, String promo) {
        ((EditText) activity.findViewById(R.id.loginEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.textViewPromoCode)).setText(promo);
        TestApp.click(activity.findViewById(R.id.floatingActionButton));
    }

    /** A new e-mail, password and promo code make an account; the app holds its session and opens stage 1. */
    @Test
    public void signsUpAndOpensPersonalDetails() throws Exception {
        // The join screen is opened with the starting intent that AuthActivity builds for the
        // application context.
        final JoinUsActivity activity = open(AuthActivity.getStartingIntent(RuntimeEnvironment.getApplication(), true));
        submit(activity, "new@mail.example", TestUsers.PASSWORD, "WELCOME5");
        // The sign-up is answered asynchronously, so the test waits until the screen has asked to
        // start another activity; peek leaves that intent queued, so getNextStartedActivity below
        // still returns it.
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets stage 1 and the e-mail as extras, which is what makes the sign-up
        // pages start at their first page for this address.
        assertEquals(SignupManager.STAGE1, next.getStringExtra("EXTRA_SIGNUP_STAGE"));
        assertEquals("new@mail.example", next.getStringExtra("EXTRA_email"));
        State.User user = TestApp.server.state.userByEmail("new@mail.example");
        assertNotNull(user);
        assertEquals("WELCOME5", user.signupPromo);
        // The app's stored session token must map, in the stub server's session table, to the new
        // user's id, which shows the app kept the session from the sign-up reply.
        assertEquals(user.id, TestApp.server.state.sessions.get(CalmeRioApp.getInstance().getAppPreferences().getSessionToken()));
        assertTrue(activity.isFinishing());
    }

    /** The invite code of a link reaches the server with the sign-up. */
    @Test
    public void invitationLinkCarriesItsCode() throws Exception {
        // A view intent for an invite link; its last path segment, FRIEND42, is the code expected
        // on the server at the end.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/gb/invite/FRIEND42"));
        // The router is built with no session stored, which is why the log-in screen is the next
        // one started.
        CalmeRioDeepLinkActivity router = Robolectric.buildActivity(CalmeRioDeepLinkActivity.class, link).setup().get();
        // No session yet: the gate opens the log-in screen and keeps the link for later.
        assertEquals(AuthActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        // getPendingIntent hands back the link the router kept, and the join screen opened with it
        // must show the invite message.
        final JoinUsActivity activity = open(CalmeRioDeepLinkActivity.getPendingIntent());
        assertTrue(activity.findViewById(R.id.signupInviteFriendMsg).isShown());

        // The promo is left empty, so the only code that travels with this sign-up is the one from
        // the link.
        submit(activity, "invited@mail.example", TestUsers.PASSWORD, "");
        TestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("FRIEND42", TestApp.server.state.userByEmail("invited@mail.example").inviteCode);
    }

    /** A registered e-mail is refused with its own message. */
    @Test
    public void duplicateEmailShowsItsError() throws Exception {
        // The address is registered first, so this sign-up hits the server's duplicate check.
        TestUsers.openAccount("taken@mail.example");
        final JoinUsActivity activity = open(AuthActivity.getStartingIntent(RuntimeEnvironment.getApplication(), true));
        submit(activity, "taken@mail.example", TestUsers.PASSWORD, "");
        // The refusal is shown as a snackbar, found by its view id in the decor view, so the test
        // waits until that text exists.
        TestApp.await(() -> SignupFixture.snackText(activity) != null);

        assertEquals(activity.getString(R.string.msg_error_signup_on_login_duplicate_email), SignupFixture.snackText(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused sign-up leaves no session token in the preferences.
        assertFalse(CalmeRioApp.getInstance().getAppPreferences().hasSessionToken());
    }

    /** Form rules: a bad e-mail or weak password sends nothing; a promo code must be well formed and known. */
    @Test
    public void formRulesAndPromoCode() throws Exception {
        final JoinUsActivity activity = open(AuthActivity.getStartingIntent(RuntimeEnvironment.getApplication(), true));
        // An invalid e-mail is flagged on the field itself as soon as the button is tapped, with
        // no wait for the server.
        submit(activity, "not-an-email", TestUsers.PASSWORD, "");
        assertNotNull(((EditText) activity.findViewById(R.id.loginEmail)).getError());
        // A password without digits; nothing is asserted here, and the final check that no account
        // exists covers it.
        submit(activity, "ok@mail.example", "nodigitshere", "");

        // "AB 12" contains a space; the test waits for a fragment tagged "promocode" instead of
        // any request.
        submit(activity, "ok@mail.example", TestUsers.PASSWORD, "AB 12");
        TestApp.await(() -> activity.getSupportFragmentManager().findFragmentByTag("promocode") != null);

        // A well-formed code the server does not know comes back as a toast.
        submit(activity, "ok@mail.example", TestUsers.PASSWORD, "NOSUCHCODE");
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither the weak password nor the unknown code made an account.
        assertNull(TestApp.server.state.userByEmail("ok@mail.example"));
    }

    /** Signs up with a network account through the manager; returns "stage:network" or "error:message". */
    private static String socialSignup(SignupManager manager, String userId) throws Exception {
        // The callback may run off the test thread; the AtomicReference gives the polling lambda a
        // value it can see once set.
        final AtomicReference<String> answer = new AtomicReference<>();
        // The arguments are a network token, the network's user id, a null, the network name
        // "facebook" and the invite code FRIEND42.
        manager.signup("fb-token", userId, null, "facebook", "FRIEND42", new SignupManager.SignupAuthicateCallback() {
            @Override
            public void onSignupAuthComplete(String stage, String network) {
                // Success is encoded as "stage:network", for example STAGE1_SOCIAL + ":facebook".
                answer.set(stage + ":" + network);
            }

            @Override
            public void onSignupAuthError(int code, String error) {
                // The numeric code is dropped and only the message is kept, prefixed with
                // "error:".
                answer.set("error:" + error);
            }
        });
        // Blocks until either callback has stored its answer.
        TestApp.await(() -> answer.get() != null);
        return answer.get();
    }

    /** The social sign-up (no caller in the app) makes a network account; the same account again is refused. */
    @Test
    public void socialSignupAndItsDuplicate() throws Exception {
        // toggles returns the same preferences object the manager is given, so the session token
        // it stores can be read back below.
        AppPreferences prefs = SignupFixture.toggles();
        SignupManager manager = new SignupManager(prefs);
        assertEquals(SignupManager.STAGE1_SOCIAL + ":facebook", socialSignup(manager, "fb-1001"));

        // Follows token to user id to user record in the stub server's tables.
        State.User user = TestApp.server.state.users.get(TestApp.server.state.sessions.get(prefs.getSessionToken()));
        assertEquals("fb-1001", user.networks.get("facebook"));
        assertEquals("FRIEND42", user.inviteCode);
        // A second sign-up with the same network user id is refused with the server's own message.
        assertEquals("error:social user already exists", socialSignup(manager, "fb-1001"));
    }
}
