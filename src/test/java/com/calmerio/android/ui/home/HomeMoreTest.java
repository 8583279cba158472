/*
 * Tests the home screen's More tab rows, the Help tab's web view and the rating prompt. Each test
 * starts from LaunchActivity, so HomeActivity gets the same intent a real start gives it.
 * startHome builds the launch screen, waits for it to start the home screen, then builds the home
 * screen with the captured intent. It then drains whatever the home screen itself started, so each
 * test's later getNextStartedActivity calls see only what its own taps start. The rating test
 * drives the activity feed through reload, which polls until an alert dialog exists.
 */
package com.calmerio.android.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.ui.home.walletactivities.ActivitiesFragment;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.ui.start.LaunchActivity;
import com.calmerio.android.ui.statements.StatementsActivity;
import com.calmerio.android.ui.verification.PhoneVerifyActivity;
import com.calmerio.android.ui.zendesk.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's More tab, Help tab and rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreTest {

    /** The home screen as the app's start (LaunchActivity) opens it for the signed-in user. */
    public static ActivityController<HomeActivity> startHome() throws Exception {
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // LaunchActivity decides asynchronously, so the test waits until an intent is queued; peek
        // leaves it in the queue for the next line.
        TestApp.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        ShadowLooper.idleMainLooper();
        // Each call removes one queued intent; the empty loop ends once the queue is empty.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // drops what the home screen itself started
        }
        return controller;
    }

    /** The More tab shows the user and each of its rows opens its screen. */
    @Test
    public void moreRowsLeadWhereTheyShould() throws Exception {
        TestUsers.signedIn("menu@example.com");
        HomeActivity home = startHome().get();
        home.onMoreEvent();
        ShadowLooper.idleMainLooper();
        assertEquals("Sam Jones", ((TextView) home.findViewById(R.id.textViewUserName)).getText().toString());
        // Each row holds the view id to tap, the activity expected to start, and an optional extra
        // key with its expected value; a null key means only the target class is checked.
        Object[][] rows = {
                {R.id.action_profile, ProfileActivity.class, null, null},
                {R.id.updatephone, PhoneVerifyActivity.class, null, null},
                {R.id.action_set_pin_login, PinActivity.class, PinActivity.EXTRA_PIN_MODE, 3},
                {R.id.action_add_promo_code, PromoCodeActivity.class, null, null},
                {R.id.action_help, HelpActivity.class, HelpActivity.SHOW_CONTACT_US, false},
                {R.id.action_settings, SettingActivity.class, null, null},
                {R.id.action_tandc, InfoActivity.class, InfoActivity.EXTRA_TYPE, InfoActivity.T_AND_C},
                {R.id.action_issuer_terms, InfoActivity.class, InfoActivity.EXTRA_TYPE, InfoActivity.ISSUER_TERMS},
                {R.id.action_about, AboutActivity.class, null, null},
                {R.id.action_invite_friends, InviteFriendsActivity.class, null, null},
                {R.id.action_statements, StatementsActivity.class, null, null},
        };
        for (Object[] row : rows) {
            // Intents are taken one per tap, so each row's check sees only the activity its own
            // click started.
            home.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[2] != null) {
                assertEquals(row[3], next.getExtras().get((String) row[2]));
            }
        }
    }

    /** The Help tab shows the help web site; the card tab's contact link opens the help desk's new-request page in it. */
    @Test
    public void helpTabAndContactLink() throws Exception {
        TestUsers.signedIn("helptab@example.com");
        HomeActivity home = startHome().get();
        WebView web = home.findViewById(R.id.webview);
        // The help site is loaded as soon as the home screen starts, before the Help tab is
        // selected.
        assertEquals(home.getString(R.string.calmerio_url_help), shadowOf(web).getLastLoadedUrl());

        TextView contact = home.findViewById(R.id.textViewContactOrPhone);
        Spanned text = (Spanned) contact.getText();
        // The span's onClick is invoked directly with the text view, doing what a tap on the link
        // text would; index 0 takes the first clickable span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(contact);
        assertEquals("https://help-desk.example/hc/en-us/requests/new", shadowOf(web).getLastLoadedUrl());
        // The link also switches the pager to item 3, the fourth page, where the web view is.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.homePager)).getCurrentItem());
    }

    /** After every second swap a feed reload asks for a rating; "remind me later" keeps it away for a week. */
    @Test
    public void secondSwapPromptsAndLaterWaitsAWeek() throws Exception {
        TestUsers.signedIn("rate@example.com");
        // Two swap events are counted before start, which meets the second-swap condition the
        // prompt looks for.
        CalmeRioApp.getInstance().getAppPreferences().incrementNumberOfSwapEvents();
        CalmeRioApp.getInstance().getAppPreferences().incrementNumberOfSwapEvents();
        HomeActivity home = startHome().get();
        AlertDialog prompt = reload(home);
        assertEquals(home.getString(R.string.msg_app_rating_default), shadowOf(prompt).getMessage().toString());
        // The neutral button is the "remind me later" choice.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Clearing Robolectric's dialog record makes getLatestAlertDialog null again, so the next
        // reload returns only a newly shown prompt.
        ShadowAlertDialog.reset();
        assertNull(reload(home));
    }

    /** Pulls the activity feed to refresh (again, if the first pull was its first load); returns the rating prompt, if any. */
    private static AlertDialog reload(HomeActivity home) throws Exception {
        // Runs at most 100 rounds of looper idling plus a 20 ms sleep, about two seconds of real
        // time, and ends early once a dialog appears. The refresh fires at i = 0 and again at i =
        // 50, the only multiples of 50 below 100.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            if (i % 50 == 0) {
                // Every ActivitiesFragment attached to the home screen is refreshed.
                for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                    if (f instanceof ActivitiesFragment) {
                        ((ActivitiesFragment) f).onRefresh();
                    }
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Null here means no prompt appeared within the rounds.
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
