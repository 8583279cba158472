/*
 * Checks that changing the phone number starts with a password check. The update-phone control on
 * the home screen starts PhoneVerifyActivity on its password page. A short password keeps the
 * button disabled, a wrong one shows the general error dialog and keeps the page, and the right
 * one signs in again with a new session token before the phone entry page opens.
 */
package com.calmerio.android.ui.verification;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calmerio.android.ui.start.LaunchActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordEntryFormTest {

    /** Home → More → update phone asks for the password first: short keeps the button off, wrong shows an error, right logs in again (new session) and the phone entry page follows. */
    @Test
    public void reauthenticateBeforePhoneChange() throws Exception {
        AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        TestUsers.signedIn("sam@mail.example");
        // LaunchActivityTest.launch supplies the intent the home screen is built from.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
        home.findViewById(R.id.updatephone).performClick();
        final PhoneVerifyActivity phone = Robolectric.buildActivity(PhoneVerifyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ViewPager pager = phone.findViewById(R.id.container);
        assertEquals(PhoneVerifyActivity.PASSWORD_ENTRY_FORM, pager.getCurrentItem());
        EditText password = phone.findViewById(R.id.passwordEntryEdit);
        // A three-letter password keeps the button disabled.
        password.setText("abc");
        assertFalse(phone.findViewById(R.id.actionButton).isEnabled());

        password.setText("wrong-password");
        phone.findViewById(R.id.actionButton).performClick();
        TestApp.await(() -> phone.getSupportFragmentManager().findFragmentByTag("errordialog") != null);
        DialogFragment error = (DialogFragment) phone.getSupportFragmentManager().findFragmentByTag("errordialog");
        assertEquals(phone.getString(R.string.card_activation_error_general_error),
                ((TextView) error.getDialog().findViewById(R.id.textViewMessage)).getText().toString());
        error.dismiss();
        // Idling after the dismiss lets the dialog close before the page is checked again.
        shadowOf(phone.getMainLooper()).idle();
        assertEquals(PhoneVerifyActivity.PASSWORD_ENTRY_FORM, pager.getCurrentItem());

        // The token is saved before the right password is sent, so the comparison below proves the
        // sign-in issued a new one.
        String oldSession = prefs.getSessionToken();
        password.setText(TestUsers.PASSWORD);
        phone.findViewById(R.id.actionButton).performClick();
        // The pager moves to the phone entry page only after the server accepts the password.
        TestApp.await(() -> pager.getCurrentItem() == PhoneVerifyActivity.PHONE_ENTRY_FORM);
        assertNotEquals(oldSession, prefs.getSessionToken());
    }
}
