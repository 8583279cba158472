/*
 * Exercises the PIN screen in its setup, unlock, reset and forgot paths. Each test signs a user
 * in, may store a PIN, and reaches PinActivity either from the launcher intent or from a row of
 * home's More menu. Digits are entered by clicking keypad buttons and idling the main looper so
 * that work the screen posts gets to run. Results are read from the instruction text, toasts, the
 * dialog fragment, the stored preference and the next started activity. savePin comes before
 * launch() in the tests that expect the launcher to ask for the PIN.
 */
package com.calmerio.android.ui.pin;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestUsers;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.login.AuthActivity;
import com.calmerio.android.ui.login.AuthActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.calmerio.android.ui.start.LaunchActivityTest.launch;
import static com.calmerio.android.ui.start.LaunchActivityTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    /**
     * Indexed by digit value, so entry i holds the id of the key for digit i.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /** Home, then a row of its More menu; returns the PIN screen it opens. */
    private static PinActivity openFromMore(Intent toHome, int row) {
        assertEquals(HomeActivity.class.getName(), target(toHome));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(row).getVisibility());
        home.findViewById(row).performClick();
        return Robolectric.buildActivity(PinActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the digits on the keypad and lets the screen take the entry in. */
    private static void enter(PinActivity pin, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns the characters '0' to '9' into 0 to 9; any other character would index
            // outside the array.
            pin.findViewById(DIGITS[c - '0']).performClick();
            shadowOf(pin.getMainLooper()).idle();
        }
        // Three seconds of idle time let delayed work that the screen posts after an entry run
        // before the caller reads its state.
        shadowOf(pin.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String instruction(PinActivity pin) {
        return ((TextView) pin.findViewById(R.id.textViewInstruction)).getText().toString();
    }

    private static String savedPin() {
        // Returns an empty string when no PIN has been stored, which setUpPin relies on after a
        // mismatch.
        return CalmeRioApp.getInstance().getSharedPreferences("pinpref", 0).getString("pin", "");
    }

    /** More → set PIN: four digits twice (a mismatch asks again); saved and thanked for. */
    @Test
    public void setUpPin() throws Exception {
        TestUsers.signedIn("sam@mail.example");
        PinActivity pin = openFromMore(launch(), R.id.action_set_pin_login);
        assertEquals(pin.getString(R.string.enter_your_new_pin), instruction(pin));
        enter(pin, "1230");
        assertEquals(pin.getString(R.string.reenter_pin), instruction(pin));
        // A second entry that differs is rejected with a toast, and the flow starts over from the
        // first prompt without saving anything.
        enter(pin, "9999");
        assertEquals(pin.getString(R.string.mismatch_error), ShadowToast.getTextOfLatestToast());
        assertEquals(pin.getString(R.string.enter_your_new_pin), instruction(pin));
        assertEquals("", savedPin());

        enter(pin, "1230");
        enter(pin, "1230");
        assertEquals("1230", savedPin());
        // The confirmation dialog is found by its fragment tag, and its button is expected to
        // close the PIN screen.
        DialogFragment thanks = (DialogFragment) pin.getSupportFragmentManager().findFragmentByTag("uitest4");
        assertEquals(pin.getString(R.string.pin_setup_complete),
                ((TextView) thanks.getDialog().findViewById(R.id.textViewSubTitle)).getText().toString());
        thanks.getDialog().findViewById(R.id.buttonAction).performClick();
        assertTrue(pin.isFinishing());
    }

    /** The launcher asks for the PIN once one is set: a wrong one is refused, the right one opens home. No fingerprint hardware: PIN only. */
    @Test
    public void unlockWithPin() throws Exception {
        TestUsers.signedIn("sam@mail.example");
        PinActivity.savePin(CalmeRioApp.getInstance(), "4321");
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, launch()).setup().get();
        assertEquals(pin.getString(R.string.enter_your_pin), instruction(pin));
        // With no fingerprint hardware in this environment, the fingerprint button stays
        // invisible.
        assertEquals(View.INVISIBLE, pin.findViewById(R.id.buttonFingerPrint).getVisibility());
        enter(pin, "1111");
        assertFalse(pin.isFinishing());
        // A wrong PIN leaves the screen open and starts nothing, and the correct PIN entered right
        // after still unlocks.
        assertNull(shadowOf(pin).getNextStartedActivity());
        enter(pin, "4321");
        assertTrue(pin.isFinishing());
        assertEquals(HomeActivity.class.getName(), target(shadowOf(pin).getNextStartedActivity()));
    }

    /** Unlocked, More → reset PIN: a new PIN twice replaces the old one. */
    @Test
    public void changePin() throws Exception {
        TestUsers.signedIn("sam@mail.example");
        PinActivity.savePin(CalmeRioApp.getInstance(), "4321");
        PinActivity unlock = Robolectric.buildActivity(PinActivity.class, launch()).setup().get();
        enter(unlock, "4321");
        PinActivity pin = openFromMore(shadowOf(unlock).getNextStartedActivity(), R.id.action_reset_pin_login);
        // In reset mode the forgot button is hidden, and the new PIN is taken twice without asking
        // for the old one.
        assertEquals(View.INVISIBLE, pin.findViewById(R.id.buttonForgot).getVisibility());
        enter(pin, "5678");
        enter(pin, "5678");
        assertEquals("5678", savedPin());
    }

    /** Forgot PIN: logged out to log-in; after logging in again home asks for a new PIN. */
    @Test
    public void forgotPinGoesToLogIn() throws Exception {
        TestUsers.signedIn("sam@mail.example");
        PinActivity.savePin(CalmeRioApp.getInstance(), "4321");
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, launch()).setup().get();
        pin.findViewById(R.id.buttonForgot).performClick();
        assertTrue(pin.isFinishing());
        assertFalse(CalmeRioApp.getInstance().getAppPreferences().hasSessionToken());
        Intent logIn = shadowOf(pin).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), target(logIn));

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, logIn).setup().get();
        assertEquals(HomeActivity.class.getName(), AuthActivityTest.logInAndRoute(auth, "sam@mail.example", TestUsers.PASSWORD));
        // Home is built with no intent and is only created, because its redirect to PIN setup is
        // expected to happen in onCreate.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        Intent reset = shadowOf(home).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), target(reset));
        // The test expects mode 2 in the redirect, and building that screen is expected to clear
        // forcePINSetup.
        assertEquals(2, reset.getIntExtra(PinActivity.EXTRA_PIN_MODE, 0));
        Robolectric.buildActivity(PinActivity.class, reset).setup();
        assertFalse(PinActivity.forcePINSetup());
    }
}
