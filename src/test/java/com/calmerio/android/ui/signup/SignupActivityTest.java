/*
 * Walks the sign-up pager of SignupActivity against the stub server. Each step fills a page, taps
 * its button, then checks the pager position and the fields the server stored. SignupFixture
 * places users on the server at a given stage. The activity is then opened either directly at
 * stage 1 or through LaunchActivity, which picks the page a sign-up resumes at. Some tests skip
 * pages by setting values on the shared SignupSelector and calling moveTo. Server records are
 * changed inside synchronized blocks on the server state, the lock the fixture also uses.
 */
package com.calmerio.android.ui.signup;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up pages before the status page: personal details (K2), address (K3), and where a sign-up resumes (K6). */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    /** A user who has just made an account, at the first personal-details page (as JoinUsActivity opens it). */
    private static SignupActivity stage1(String email) throws Exception {
        // signedUp creates the server user with a session and stores the toggles, leaving the app
        // as JoinUsActivity would after a sign-up.
        SignupFixture.signedUp(email);
        return SignupFixture.start(SignupActivity.getStartingIntent(RuntimeEnvironment.getApplication(),
                SignupManager.STAGE1, email, null, null, null, null));
    }

    /** Names, birth date, gender, nationality, country and mobile are confirmed and saved; a UK resident goes on to the address look-up. */
    @Test
    @SuppressWarnings("unchecked")
    public void personalDetailsAreSavedThenAddressLookupOpens() throws Exception {
        final SignupActivity activity = stage1("kim@mail.example");
        // The stub server's own record for the user; its fields are read at the end to see what
        // the save wrote.
        final State.User server = TestApp.server.state.userByEmail("kim@mail.example");
        assertEquals(SignupActivity.PAGE_PERSONAL_DETAILS1, activity.viewPager.getCurrentItem());

        View names = SignupFixture.page(activity, SignupActivity.PAGE_PERSONAL_DETAILS1);
        ((EditText) names.findViewById(R.id.signupFirstname)).setText("Kim");
        ((EditText) names.findViewById(R.id.signupLastname)).setText("Lee");
        // Two valid names move the pager on to the second personal-details page.
        TestApp.click(names.findViewById(R.id.floatingActionButton));
        assertEquals(SignupActivity.PAGE_PERSONAL_DETAILS2, activity.viewPager.getCurrentItem());

        View details = SignupFixture.page(activity, SignupActivity.PAGE_PERSONAL_DETAILS2);
        // buttonOpt2 picks the gender the server later holds as "F".
        TestApp.click(details.findViewById(R.id.buttonOpt2));
        Spinner nationality = details.findViewById(R.id.labelledSpinnerSpinner);
        // The nationality is chosen by its label's position in the adapter; the server later holds
        // it as "IE".
        nationality.setSelection(((ArrayAdapter<String>) nationality.getAdapter()).getPosition("Irish"));
        // Idling the main looper lets the spinner's selection be delivered before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        // No birth date is entered, so the page's default is sent, which the last assertion checks
        // by month and day only.
        TestApp.click(details.findViewById(R.id.floatingActionButton));
        assertEquals(SignupActivity.PAGE_COUNTRY_SELECTION, activity.viewPager.getCurrentItem());

        final RecyclerView countries = (RecyclerView) SignupFixture.page(activity, SignupActivity.PAGE_COUNTRY_SELECTION).findViewById(R.id.recycleView);
        // The country list is filled asynchronously, so the test waits for the first row.
        TestApp.await(() -> countries.getAdapter() != null && countries.getAdapter().getItemCount() > 0);
        // Picking United Kingdom gives the country id 826 that the server stores.
        SignupFixture.clickRow(countries, R.id.textView, "United Kingdom");
        // The pager does not move at once after the row is tapped; letting 500 ms pass on the main
        // looper lets the move run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SignupActivity.PAGE_PHONE_ENTRY, activity.viewPager.getCurrentItem());

        View phone = SignupFixture.page(activity, SignupActivity.PAGE_PHONE_ENTRY);
        ((EditText) phone.findViewById(R.id.phoneEntryEdit)).setText("07700900123");
        TestApp.click(phone.findViewById(R.id.floatingActionButton));
        assertEquals(SignupActivity.PAGE_PERSONAL_DETAILS_CONFIRM, activity.viewPager.getCurrentItem());

        View confirm = SignupFixture.page(activity, SignupActivity.PAGE_PERSONAL_DETAILS_CONFIRM);
        assertEquals("United Kingdom", ((TextView) confirm.findViewById(R.id.textViewValueCountry)).getText().toString());
        // The entered 07700900123 comes back with +44 in place of its leading zero.
        assertEquals("+447700900123", ((TextView) confirm.findViewById(R.id.textViewValueTelephone)).getText().toString());
        ((CheckBox) confirm.findViewById(R.id.checkBoxSubscribeToCalmeRioNews)).setChecked(true);
        // Continue sends the details to the server; the address look-up page opens only after the
        // reply.
        TestApp.click(confirm.findViewById(R.id.buttonContinue));
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_ADDRESS_LOOKUP);

        assertEquals("Kim", server.firstName);
        assertEquals("Lee", server.lastName);
        assertEquals("F", server.gender);
        assertEquals("IE", server.nationality);
        assertEquals("826", server.countryId);
        assertEquals("+447700900123", server.phone);
        // The checked news box reaches the server as the string "true".
        assertEquals("true", server.calmerioMarketing);
        // Only the part after the first four characters is compared; for a date such as 1990-05-06
        // those four are the year, so month and day must match today's.
        assertEquals(State.day(System.currentTimeMillis()).substring(4), server.dateOfBirth.substring(4));
    }

    /** Required fields: a one-letter name, a missing gender and nationality, a short number keep the page. */
    @Test
    public void requiredFieldsKeepThePage() throws Exception {
        // Each step below must leave the pager where it is.
        final SignupActivity activity = stage1("short@mail.example");
        View names = SignupFixture.page(activity, SignupActivity.PAGE_PERSONAL_DETAILS1);
        ((EditText) names.findViewById(R.id.signupFirstname)).setText("K");
        ((EditText) names.findViewById(R.id.signupLastname)).setText("Lee");
        // A one-letter first name keeps the first page.
        TestApp.click(names.findViewById(R.id.floatingActionButton));
        assertEquals(SignupActivity.PAGE_PERSONAL_DETAILS1, activity.viewPager.getCurrentItem());

        ((EditText) names.findViewById(R.id.signupFirstname)).setText("Kim");
        TestApp.click(names.findViewById(R.id.floatingActionButton));
        View details = SignupFixture.page(activity, SignupActivity.PAGE_PERSONAL_DETAILS2);
        // Neither gender nor nationality was chosen, so the page stays and the gender label
        // carries an error.
        TestApp.click(details.findViewById(R.id.floatingActionButton));
        assertEquals(SignupActivity.PAGE_PERSONAL_DETAILS2, activity.viewPager.getCurrentItem());
        assertNotNull(((TextView) details.findViewById(R.id.genderLabel)).getError());

        // Gson reads the lenient, unquoted JSON into a Country with only the dialling code 44, so
        // the phone page has a country without the list being loaded.
        SignupSelector.get().setCountry(new Gson().fromJson("{telephoneCountryCode: '44'}", Country.class));
        activity.moveTo(SignupActivity.PAGE_PHONE_ENTRY);
        View phone = SignupFixture.page(activity, SignupActivity.PAGE_PHONE_ENTRY);
        ((EditText) phone.findViewById(R.id.phoneEntryEdit)).setText("0770090");
        // "0770090" has seven digits, too short for the page to accept.
        TestApp.click(phone.findViewById(R.id.floatingActionButton));
        assertEquals(SignupActivity.PAGE_PHONE_ENTRY, activity.viewPager.getCurrentItem());
    }

    /** The server finds the same person signed up already: the app forces a log-out. */
    @Test
    public void duplicatePersonLogsOut() throws Exception {
        // Another user with the same names and birth date is placed first; the server matches the
        // new details against it.
        synchronized (TestApp.server.state) {
            State.User other = TestApp.server.state.newUser("first@mail.example");
            other.firstName = "Kim";
            other.lastName = "Lee";
            other.dateOfBirth = "1990-05-06";
        }
        final SignupActivity activity = stage1("second@mail.example");
        // The entered user carries the same first and last name and date of birth as that first
        // user.
        User entered = new User("Mr", "Kim", "", "Lee", "M", "1990-05-06", "+447700900123", "826",
                null, "false", "false", (String) null, true);
        SignupSelector.get().setEnteredUser(entered);
        // moveTo jumps straight to the confirm page, which sends what the selector holds.
        activity.moveTo(SignupActivity.PAGE_PERSONAL_DETAILS_CONFIRM);
        TestApp.click(SignupFixture.page(activity, SignupActivity.PAGE_PERSONAL_DETAILS_CONFIRM).findViewById(R.id.buttonContinue));
        TestApp.await(() -> SignupFixture.dialogText() != null);
        assertEquals(activity.getString(R.string.signup_error_duplicate_msg), SignupFixture.dialogText());
        // The second account is marked "duplicate" on the server.
        assertEquals("duplicate", TestApp.server.state.userByEmail("second@mail.example").status);

        // Tapping the dialog's positive button and idling the looper runs the log-out, so the
        // session token is gone afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(CalmeRioApp.getInstance().getAppPreferences().hasSessionToken());
    }

    /** A user who saved the personal details, back at the address step. */
    private static SignupActivity atAddressStep(String email) throws Exception {
        // detailsSaved places a user with saved personal details, and launch opens the page that
        // LaunchActivity picks for it.
        SignupFixture.detailsSaved(email);
        return SignupFixture.launch();
    }

    private static void lookUp(SignupActivity activity, String house, String postcode) {
        View lookup = SignupFixture.page(activity, SignupActivity.PAGE_ADDRESS_LOOKUP);
        ((EditText) lookup.findViewById(R.id.signupAddressNumberET)).setText(house);
        ((EditText) lookup.findViewById(R.id.signupAddressPostcodeET)).setText(postcode);
        TestApp.click(lookup.findViewById(R.id.floatingActionButton));
    }

    /** House number and postcode find the address; the picked one is confirmed, KYC passes and the status page opens. */
    @Test
    public void lookedUpAddressIsConfirmed() throws Exception {
        final SignupActivity activity = atAddressStep("sam@mail.example");
        assertEquals(SignupActivity.PAGE_ADDRESS_LOOKUP, activity.viewPager.getCurrentItem());

        // The postcode is typed in lower case; the listed and confirmed address shows it as SW1A
        // 1AA.
        lookUp(activity, "2", "sw1a 1aa");
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_ADDRESS_LIST);
        RecyclerView results = (RecyclerView) SignupFixture.page(activity, SignupActivity.PAGE_ADDRESS_LIST).findViewById(R.id.recycleView);
        SignupFixture.clickRow(results, R.id.textView2, "2 High Street, London, SW1A 1AA");
        assertEquals(SignupActivity.PAGE_ADDRESS_CONFIRM, activity.viewPager.getCurrentItem());

        View confirm = SignupFixture.page(activity, SignupActivity.PAGE_ADDRESS_CONFIRM);
        // The confirm page joins the address lines with newlines and includes the county, which
        // was never typed.
        assertEquals("2 High Street\nLondon\nGreater London\nSW1A 1AA", ((TextView) confirm.findViewById(R.id.textViewAddress)).getText().toString());
        // The confirm page's button has the same id as the manual page's save button.
        TestApp.click(confirm.findViewById(R.id.signupSaveManualAddressButton));
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_VERIFICATION);

        State.User server = TestApp.server.state.userByEmail("sam@mail.example");
        assertEquals("2 High Street", server.addressLine1);
        assertEquals("2", server.propertyIdentifier);
        // KYC passing leaves the user "full" and opens the verification page.
        assertEquals("full", server.status);
    }

    /** Nothing found: the address is typed in (all required fields); an unknown one needs documents. */
    @Test
    public void typedAddressNeedsDocuments() throws Exception {
        final SignupActivity activity = atAddressStep("typed@mail.example");
        // No address is found for this house and postcode, so the manual page opens with its
        // header error shown.
        lookUp(activity, "9", "YO1 7HH");
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_ADDRESS_INPUT);
        View manual = SignupFixture.page(activity, SignupActivity.PAGE_ADDRESS_INPUT);
        assertTrue(manual.findViewById(R.id.textViewHeaderError).isShown());

        ((EditText) manual.findViewById(R.id.signupAddress1ET)).setText("9 Minster Yard");
        ((EditText) manual.findViewById(R.id.manualPostcode3ET)).setText("YO1 7HH");
        // The town is still empty, so the save is refused and the page stays.
        TestApp.click(manual.findViewById(R.id.signupSaveManualAddressButton));
        assertEquals(SignupActivity.PAGE_ADDRESS_INPUT, activity.viewPager.getCurrentItem());

        ((EditText) manual.findViewById(R.id.signupAddressTownET)).setText("York");
        TestApp.click(manual.findViewById(R.id.signupSaveManualAddressButton));
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_DOCUMENT_UPLOAD);
        State.User server = TestApp.server.state.userByEmail("typed@mail.example");
        assertEquals("York", server.town);
        // A typed address that is not found leaves the user "docs-pending" and opens the document
        // upload page.
        assertEquals("docs-pending", server.status);
    }

    /** A KYC "alert" answer puts the account in review and logs out. */
    @Test
    public void kycAlertLogsOut() throws Exception {
        final SignupActivity activity = atAddressStep("young@mail.example");
        synchronized (TestApp.server.state) {
            // Moves the server's clock back twenty 365-day years; the 20L keeps the product,
            // 630,720,000,000 ms, in long, where it would overflow int. The test expects the KYC
            // check to answer "alert" for this user born in 1990.
            TestApp.server.state.clockOffsetMillis = -20L * 365 * 24 * 3600 * 1000;
        }
        // moveTo reaches the manual address page without a look-up.
        activity.moveTo(SignupActivity.PAGE_ADDRESS_INPUT);
        View manual = SignupFixture.page(activity, SignupActivity.PAGE_ADDRESS_INPUT);
        ((EditText) manual.findViewById(R.id.signupAddress1ET)).setText("1 High Street");
        ((EditText) manual.findViewById(R.id.signupAddressTownET)).setText("London");
        ((EditText) manual.findViewById(R.id.manualPostcode3ET)).setText("SW1A 1AA");
        TestApp.click(manual.findViewById(R.id.signupSaveManualAddressButton));
        TestApp.await(() -> SignupFixture.dialogText() != null);

        assertEquals(activity.getString(R.string.in_review_message), SignupFixture.dialogText());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(CalmeRioApp.getInstance().getAppPreferences().hasSessionToken());
    }

    /** At the app's start a sign-up resumes where it stopped: the address look-up after the personal details (first page
     *  without them; the typed address for a resident abroad). */
    @Test
    public void resumesAtTheRightPage() throws Exception {
        SignupFixture.detailsSaved("back@mail.example");
        // With details saved, the sign-up resumes at the address look-up.
        assertEquals(SignupActivity.PAGE_ADDRESS_LOOKUP, SignupFixture.launch().viewPager.getCurrentItem());

        SignupFixture.signedUp("early@mail.example");
        // Without details it resumes at the first personal-details page.
        assertEquals(SignupActivity.PAGE_PERSONAL_DETAILS1, SignupFixture.launch().viewPager.getCurrentItem());

        State.User abroad = SignupFixture.detailsSaved("abroad@mail.example");
        synchronized (TestApp.server.state) {
            // Country 250 instead of 826 makes the resume land on the typed address page.
            abroad.countryId = "250";
        }
        assertEquals(SignupActivity.PAGE_ADDRESS_INPUT, SignupFixture.launch().viewPager.getCurrentItem());
    }
}
