/*
 * Drives PhoneVerifyActivity through its password, phone entry, SMS code and success pages, which
 * sit in a view pager whose current item the test waits on, against the test app's server. enter()
 * types into one page's field, clicks that page's actionButton and runs the main looper.
 * dismissError() reads and closes the "errordialog" fragment. The server's record of the user,
 * including its phone, verified flag and last code sent, is read only while holding the lock on
 * TestApp.server.state.
 */
package com.calmerio.android.ui.verification;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyActivityTest {

    /**
     * Password, a new mobile number, the SMS code the server sent: the new number shows verified. A wrong
     * password, a number that is not a mobile and a wrong code each stop their step with its error.
     */
    @Test
    public void changesAndVerifiesTheNumber() throws Exception {
        // The returned State.User is the server's record of this user; the test reads its phone
        // and phoneVerified fields later, under the state lock.
        State.User u = TestUsers.signedIn("phone@example.com");
        final PhoneVerifyActivity a = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        enter(a, a.mPasswordEntryForm.getView(), R.id.passwordEntryEdit, "wrong-one");
        // The password check answers asynchronously, so the test polls until a fragment tagged
        // "errordialog" exists.
        TestApp.await(() -> a.getSupportFragmentManager().findFragmentByTag("errordialog") != null);
        // Closes the password error so that the later lookup by the same tag cannot find this
        // dialog again.
        dismissError(a);
        enter(a, a.mPasswordEntryForm.getView(), R.id.passwordEntryEdit, TestUsers.PASSWORD);
        TestApp.await(() -> a.mViewPager.getCurrentItem() == PhoneVerifyActivity.PHONE_ENTRY_FORM);
        // The "+44" prefix is shown with its brackets as part of the label text.
        assertEquals("(+44)", ((TextView) a.mPhoneEntryForm.getView().findViewById(R.id.phoneEntryCountryCode)).getText());

        enter(a, a.mPhoneEntryForm.getView(), R.id.phoneEntryEdit, "20 7946 0000");
        // There is no await before this, so the not-mobile error must already be showing once
        // enter's click and looper run have finished.
        assertEquals(a.getString(R.string.errror_not_mobile_number), dismissError(a));
        enter(a, a.mPhoneEntryForm.getView(), R.id.phoneEntryEdit, "7400 123456");
        TestApp.await(() -> a.mViewPager.getCurrentItem() == PhoneVerifyActivity.PHONE_VERIFY_FORM);
        String code;
        synchronized (TestApp.server.state) {
            // The number typed as "7400 123456" under (+44) is stored as "+447400123456", with the
            // prefix added and the spaces dropped.
            assertEquals("+447400123456", u.phone);
            code = TestApp.server.state.lastPhoneCode;
        }
        // Picks a code that must differ from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        enter(a, a.mPhoneVerifyForm.getView(), R.id.phonePinEntryView, code.equals("000000") ? "111111" : "000000");
        final View tryAgain = a.mPhoneVerifyForm.getView().findViewById(R.id.try_again_com);
        // A wrong code shows the try_again_com view rather than an error dialog.
        TestApp.await(() -> tryAgain.getVisibility() == View.VISIBLE);
        enter(a, a.mPhoneVerifyForm.getView(), R.id.phonePinEntryView, code);
        TestApp.await(() -> a.mViewPager.getCurrentItem() == PhoneVerifyActivity.PHONE_VERIFICATION_SUCCESS);
        final TextView shown = a.mNumUpdateFrag.getView().findViewById(R.id.updatedPhoneNumber);
        // Awaited because the success page's text can be set after the pager has switched pages;
        // the number is grouped as 4, 3 and 3 digits after "+44".
        TestApp.await(() -> "+44 7400 123 456".equals(shown.getText().toString()));
        synchronized (TestApp.server.state) {
            assertTrue(u.phoneVerified);
        }
    }

    /** A one-digit country code: a US resident's number shows under (+1), and a typed number enables Continue. */
    @Test
    public void takesANumberUnderAOneDigitCountryCode() throws Exception {
        TestUsers.signedIn("usphone@example.com");
        AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        User user = prefs.getUser();
        user.setCountry("usa");
        user.setPhone("+12025550123");
        prefs.setUser(user);
        final PhoneVerifyActivity a = Robolectric.buildActivity(PhoneVerifyActivity.class).setup().get();
        enter(a, a.mPasswordEntryForm.getView(), R.id.passwordEntryEdit, TestUsers.PASSWORD);
        TestApp.await(() -> a.mViewPager.getCurrentItem() == PhoneVerifyActivity.PHONE_ENTRY_FORM);
        View page = a.mPhoneEntryForm.getView();
        assertEquals("(+1)", ((TextView) page.findViewById(R.id.phoneEntryCountryCode)).getText());
        ((EditText) page.findViewById(R.id.phoneEntryEdit)).setText("2025550199");
        assertTrue(page.findViewById(R.id.actionButton).isEnabled());
    }

    /**
     * Sets the text, clicks the page's actionButton, then runs the pending main-looper tasks.
     * Results produced on other threads still need TestApp.await.
     */
    private static void enter(PhoneVerifyActivity a, View page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
        page.findViewById(R.id.actionButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Closes the error dialog on top; returns its message. */
    private static String dismissError(PhoneVerifyActivity a) {
        DialogFragment error = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("errordialog");
        // getDialog() gives the dialog only while it is showing, so the message is read before
        // dismissing.
        String message = ((TextView) error.getDialog().findViewById(R.id.textViewMessage)).getText().toString();
        error.dismiss();
        // Runs the looper so that the dismissal is complete before the caller continues.
        ShadowLooper.idleMainLooper();
        return message;
    }
}
