package com.calmerio.android.ui.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.ui.start.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Predicate;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the sign-up tests: users on the server at each sign-up stage, with the app
 * holding what it holds by then (toggles fetched at launch, session, user); helpers to reach views.
 */
public final class SignupFixture {

    private SignupFixture() {
    }

    /** Fetches and stores the server's feature toggles, as LaunchActivity does at start. */
    static AppPreferences toggles() throws Exception {
        final AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        prefs.requestFeaturesAsync();
        TestApp.await(() -> prefs.getFeaturesToggle() != null);
        SignupSelector.get().reset();
        return prefs;
    }

    /** A user who has just made an account (K1): status new on the server, its session in the app. */
    static State.User signedUp(String email) throws Exception {
        State.User u;
        String token;
        synchronized (TestApp.server.state) {
            u = TestApp.server.state.newUser(email);
            u.password = State.sha256(TestUsers.PASSWORD);
            token = TestApp.server.state.openSession(u);
        }
        toggles().setSessionToken(token);
        return u;
    }

    /** A new user who has saved the personal details (K2): a UK resident born in 1990. */
    static State.User detailsSaved(String email) throws Exception {
        State.User u = signedUp(email);
        synchronized (TestApp.server.state) {
            u.title = "Mr";
            u.firstName = "Sam";
            u.lastName = "Jones";
            u.dateOfBirth = "1990-01-01";
            u.gender = "M";
            u.phone = "+447700900123";
            u.countryId = "826";
            u.nationality = "GB";
        }
        return u;
    }

    /** The app's start for a user with a session: the sign-up screen LaunchActivity opens. */
    static SignupActivity launch() throws Exception {
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestApp.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    static SignupActivity start(Intent intent) {
        return Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    /** The view of a sign-up page, as the activity's pager holds it. */
    static View page(SignupActivity activity, int position) {
        return ((Fragment) ((SignupActivity.SignUpPagerAdapter) activity.viewPager.getAdapter()).getItem(position)).getView();
    }


    /** Taps the row of a list whose text view shows the text. */
    static void clickRow(RecyclerView list, int textId, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = find(list, v -> v.getParent() == list && text.equals(((TextView) v.findViewById(textId)).getText().toString()));
        if (row == null) {
            throw new AssertionError(text + " not listed");
        }
        row.performClick();
    }

    /** The message of the AlertDialogFragment shown last, or null. */
    static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) shadowOf(dialog).getView()).getText().toString();
    }

    /** The text of the snackbar shown in the activity, or null. */
    static String snackText(Activity activity) {
        View text = find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The first view of the tree that matches. */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
