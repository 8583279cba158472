/*
 * Robolectric tests of the swap screen against the stub server, with helpers that other test
 * classes reuse. withBalance() signs a user in, sets the home balance and waits for the app data
 * the screen needs. open() builds the screen and waits until it shows a rate. swap() steps from
 * page 0 through the summary to confirm. Tests then check the previewed amounts, the client-side
 * refusals, the server's wallets after a swap, and the pages that follow it: the travel-cash offer
 * or the trip form, and the seven days during which a closed offer stays hidden.
 */
package com.calmerio.android.ui.swap;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import stubserver.State;

import static com.calmerio.android.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateSwapActivityTest {

    /** A signed-in UK user with this much in the GBP home wallet, and the app data a start loads. */
    public static State.User withBalance(String email, double gbp) throws Exception {
        State.User u = TestUsers.signedIn(email);
        synchronized (TestApp.server.state) {
            // The balance is written under the state's lock, as for every change to server state.
            u.home().balance = gbp;
        }
        final AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        CalmeRioApp.getInstance().populateAppData();
        // Currencies, countries, rates and feature toggles must all be stored before open() runs,
        // since the screen reads them when it starts.
        TestApp.await(() -> prefs.hasCurrencies() && prefs.getCountries() != null && prefs.hasRates()
                && prefs.getFeaturesToggle() != null);
        return u;
    }

    /** The text of the snackbar shown, or null. */
    public static String snack(Activity activity) {
        // snackbar_text exists only while a snackbar is shown, so null means none is up.
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The swap screen as the Swaps tab opens it, once rates, currencies and swap types are in. */
    static CreateSwapActivity open() throws Exception {
        CreateSwapActivity activity = Robolectric.buildActivity(CreateSwapActivity.class,
                new Intent(CalmeRioApp.getInstance(), CreateSwapActivity.class)).setup().get();
        // A non-empty rate-after-fee text shows that rates, currencies and swap types have all
        // arrived.
        TestApp.await(() -> activity.<TextView>findViewById(R.id.textViewRateAfterFee).length() > 0);
        return activity;
    }

    /** Amount in, "swap" on page 0, "confirm" on the summary page. */
    static void swap(CreateSwapActivity activity, String amount) {
        activity.<EditText>findViewById(R.id.createSwapFromAmount).setText(amount);
        click(activity.findViewById(R.id.createSwapButton));
        // Moving to the summary page proves the amount passed the page-0 checks; otherwise the
        // confirm click would find no button.
        assertEquals(CreateSwapActivity.PAGE_SUMMARY_PAGE, activity.mViewPager.getCurrentItem());
        click(activity.findViewById(R.id.buttonCreateSwap));
    }


    private static String text(int id, Object... args) {
        // The result is formatted the same way the app formats its messages, so it can be compared
        // with the exact text shown.
        return CalmeRioApp.getInstance().getString(id, args);
    }

    /** GBP 50 to EUR (the default) then to USD picked from the list; the preview follows the server's rate and fee. */
    @Test
    public void previewsTheToAmountFromTheServersRateAndFee() throws Exception {
        withBalance("w1@example.com", 100);
        CreateSwapActivity activity = open();
        TextView to = activity.findViewById(R.id.createSwapToAmount);
        activity.<EditText>findViewById(R.id.createSwapFromAmount).setText("50");
        assertEquals("55.49", to.getText().toString()); // 50 × 1.1325 × (1 − 0.02)
        click(activity.findViewById(2)); // the 3-day type
        // 50 × 1.1325 × (1 − 0.013) = 55.89.
        assertEquals("55.89", to.getText().toString()); // fee 1.3 %

        click(activity.findViewById(R.id.createSwapToSpinner));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SelectCurrencyActivity list = Robolectric.buildActivity(SelectCurrencyActivity.class, pick).setup().get();
        ListView lv = list.findViewById(R.id.listView);
        int usd = 0;
        while (!"USD".equals(String.valueOf(lv.getAdapter().getItem(usd)))) usd++;
        lv.performItemClick(null, usd, 0);
        assertTrue(list.isFinishing());
        // The pick is stored in the SwapSelector singleton before the result goes back, which is
        // how the swap screen learns the currency.
        assertEquals("USD", SwapSelector.get().getCurrentSmartCurrencyRate().getCode());
        // Delivers the picker's result code to the swap screen, as the system would.
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), null);
        click(activity.findViewById(1)); // immediate again
        assertEquals("63.76", to.getText().toString()); // 50 × 1.3012 × 0.98
    }

    /** An amount over the balance or under the currency's minimum is refused on page 0. */
    @Test
    public void refusesAmountsOverTheBalanceOrUnderTheMinimum() throws Exception {
        withBalance("w1r@example.com", 100);
        CreateSwapActivity activity = open();
        EditText amount = activity.findViewById(R.id.createSwapFromAmount);
        amount.setText("150");
        click(activity.findViewById(R.id.createSwapButton));
        // 150 is over the £100.00 balance, so a snackbar names the balance and the currency.
        assertEquals(text(R.string.msg_error_create_swap_insufficent_balance, "£100.00", "British Pound"), snack(activity));
        amount.setText("2");
        click(activity.findViewById(R.id.createSwapButton));
        // 2 is under the £5.00 GBP minimum, so the error goes on the amount field instead, and the
        // pager stays on page 0.
        assertEquals(text(R.string.msg_form_input_below_min_swap, "GBP", "£5.00"), String.valueOf(amount.getError()));
        assertEquals(CreateSwapActivity.PAGE_CREATE_SWAP, activity.mViewPager.getCurrentItem());
    }

    /** With the new swap screen toggled off, the older page previews the same way. */
    @Test
    public void olderSwapPageByTheToggle() throws Exception {
        synchronized (TestApp.server.state) {
            // The toggle is set before withBalance() loads the toggles, so the screen sees it from
            // the start.
            TestApp.server.state.toggles.put("newSwapScreenAndroid", false);
        }
        withBalance("w1v1@example.com", 100);
        CreateSwapActivity activity = open();
        // With the toggle off, only the older fragment exists and is running.
        assertTrue(activity.mCreateSwapFragmentV1.isResumed());
        assertNull(activity.mCreateSwapFragment);
        activity.<EditText>findViewById(R.id.createSwapFromAmount).setText("50");
        // It previews the same 55.49 and moves on to the summary in the same way.
        assertEquals("55.49", activity.<TextView>findViewById(R.id.createSwapToAmount).getText().toString());
        click(activity.findViewById(R.id.createSwapButton));
        assertEquals(CreateSwapActivity.PAGE_SUMMARY_PAGE, activity.mViewPager.getCurrentItem());
    }

    /** Confirming creates the swap: the server moves the money; a UK user then sees the travel-cash page. */
    @Test
    public void confirmCreatesTheSwapOnTheServer() throws Exception {
        State.User u = withBalance("w2@example.com", 100);
        CreateSwapActivity activity = open();
        swap(activity, "50");
        // The swap call finishes asynchronously; the success toast marks its end.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.swap_created_successfully), ShadowToast.getTextOfLatestToast());
        synchronized (TestApp.server.state) {
            assertEquals(50, u.home().balance, 0.001);
            // The server took 50 GBP and credited 55.49 EUR to a EUR wallet.
            assertEquals(55.49, u.wallets.get("EUR").balance, 0.01);
        }
        // After a swap, this UK user lands on the travel-cash page.
        assertEquals(CreateSwapActivity.PAGE_TRAVEL_CASH, activity.mViewPager.getCurrentItem());
    }

    /** Leaving at once after the summary page comes back to the front closes the screen cleanly. */
    @Test
    public void leavingTheSummaryPageAtOnce() throws Exception {
        withBalance("w2l@example.com", 100);
        ActivityController<CreateSwapActivity> screen = Robolectric.buildActivity(CreateSwapActivity.class,
                new Intent(CalmeRioApp.getInstance(), CreateSwapActivity.class)).setup();
        CreateSwapActivity activity = screen.get();
        TestApp.await(() -> activity.<TextView>findViewById(R.id.textViewRateAfterFee).length() > 0);
        activity.<EditText>findViewById(R.id.createSwapFromAmount).setText("50");
        click(activity.findViewById(R.id.createSwapButton));
        assertEquals(CreateSwapActivity.PAGE_SUMMARY_PAGE, activity.mViewPager.getCurrentItem());
        // The summary page comes back to the front, and the screen is then torn down at once.
        screen.pause().resume().pause().stop().destroy();
        // Idling for a second runs any posted or delayed work after destroy; the test passes as
        // long as nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The server refusing for balance shows its error, with no retry; nothing moves. */
    @Test
    public void insufficientBalanceShowsTheServersError() throws Exception {
        State.User u = withBalance("w2e@example.com", 100);
        CreateSwapActivity activity = open();
        synchronized (TestApp.server.state) {
            u.home().balance = 20; // spent elsewhere since the wallets were loaded
        }
        swap(activity, "50");
        TestApp.await(() -> snack(activity) != null);
        assertEquals(text(R.string.msg_error_swap_insufficient_balance), snack(activity));
        // The snackbar has no action, so no retry is offered.
        assertEquals(View.GONE, activity.findViewById(R.id.snackbar_action).getVisibility());
        // The screen stays on the summary page, and the server balance is still 20.
        assertEquals(CreateSwapActivity.PAGE_SUMMARY_PAGE, activity.mViewPager.getCurrentItem());
        synchronized (TestApp.server.state) {
            assertEquals(20, u.home().balance, 0.001);
        }
    }

    /** The travel-cash offer opens the order page in the browser. */
    @Test
    public void travelCashOfferOpensTheOrderPage() throws Exception {
        withBalance("w4@example.com", 100);
        CreateSwapActivity activity = open();
        swap(activity, "50");
        TestApp.await(() -> activity.mViewPager.getCurrentItem() == CreateSwapActivity.PAGE_TRAVEL_CASH);
        click(activity.findViewById(R.id.btnOrderCash));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The button opens the order page URL in a view intent, and the swap screen finishes.
        assertEquals("https://orders.example/page-6", browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    /** Closing the offer hides it: swaps go on to the trip page instead, until 7 days have passed. */
    @Test
    public void closingTheOfferHidesItForSevenDays() throws Exception {
        withBalance("w4c@example.com", 100);
        CreateSwapActivity first = open();
        swap(first, "20");
        TestApp.await(() -> first.mViewPager.getCurrentItem() == CreateSwapActivity.PAGE_TRAVEL_CASH);
        // The home (up) button on the offer closes the screen and records when the offer was
        // hidden.
        first.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(first.isFinishing());
        long hidden = CalmeRioApp.getInstance().getAppPreferences().getTravelCashPageHiddenDate().getTime();
        // The stored hidden date is checked to be less than a minute old, that is, set just now.
        assertTrue(System.currentTimeMillis() - hidden < 60000);

        CreateSwapActivity second = open();
        swap(second, "20");
        // While hidden, a new swap skips the offer and goes to the trip page.
        TestApp.await(() -> second.mViewPager.getCurrentItem() == CreateSwapActivity.PAGE_ADD_TRAVEL_DETAILS);

        Calendar weekAgo = DateTimeUtil.getTodayDate();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        // Moving the hidden date seven days back makes the offer come back for the third swap.
        CalmeRioApp.getInstance().getAppPreferences().setTravelCashPageHiddenDate(weekAgo);
        CreateSwapActivity third = open();
        swap(third, "20");
        TestApp.await(() -> third.mViewPager.getCurrentItem() == CreateSwapActivity.PAGE_TRAVEL_CASH);
    }

    /** After the swap, the trip page refuses an unknown destination, then sends destination and dates, and closes. */
    @Test
    public void addsTripDetailsToTheNewSwap() throws Exception {
        State.User u = withBalance("w3@example.com", 100);
        // Hiding the offer as of today sends this swap straight to the trip page.
        CalmeRioApp.getInstance().getAppPreferences().setTravelCashPageHiddenDate(DateTimeUtil.getTodayDate());
        CreateSwapActivity activity = open();
        swap(activity, "50");
        TestApp.await(() -> activity.mViewPager.getCurrentItem() == CreateSwapActivity.PAGE_ADD_TRAVEL_DETAILS);
        View page = activity.mTravelDetailsFragment.getView();
        AutoCompleteTextView where = page.findViewById(R.id.textViewWhere);
        // The country list loads asynchronously; the name check needs the adapter in place.
        TestApp.await(() -> where.getAdapter() != null);
        where.setText("Atlantis");
        click(page.findViewById(R.id.bottonAddTravelDetails));
        // A name that is not in the country list puts an error on the field and keeps the screen
        // open.
        assertEquals(text(R.string.please_valid_country_name), String.valueOf(where.getError()));
        assertFalse(activity.isFinishing());

        where.setText("France");
        // Month 5 is June, because DatePicker months are zero-based; the server receives
        // "2030-06-01" and "2030-06-10", with the country sent as its code.
        pickDate(page.findViewById(R.id.textViewDateFrom), 2030, 5, 1);
        pickDate(page.findViewById(R.id.textViewDateTo), 2030, 5, 10);
        click(page.findViewById(R.id.bottonAddTravelDetails));
        TestApp.await(activity::isFinishing);
        synchronized (TestApp.server.state) {
            State.Swap s = u.swaps.get(0);
            assertEquals("FR", s.trip.get("locationCode").getAsString());
            assertEquals("2030-06-01", s.trip.get("dateFrom").getAsString());
            assertEquals("2030-06-10", s.trip.get("dateTo").getAsString());
        }
    }

    /**
     * Opens a field's date dialog, sets the date and presses OK; month is zero-based, as
     * DatePicker expects.
     */
    public static void pickDate(View field, int year, int month, int day) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
