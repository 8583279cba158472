/*
 * Tests the screens reached from the More tab against the stub server. These cover preference
 * boxes filled from and saved to the server's messaging list, promo codes applied to the home
 * wallet, and the invite link being copied and shared. They also cover the info, legal, About and
 * licence pages, plus the store deep link. value reads a channel flag under the server lock, apply
 * types a promo code and waits for the matching toast, share opens the share sheet and taps one
 * app's row, and install registers fake apps with Robolectric's package manager so that sheet has
 * rows to offer.
 */
package com.calmerio.android.ui.home;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.BuildConfig;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the More tab opens: settings, promo code, invite friends, info and legal pages. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /** The server's preferences fill the boxes; each change is saved on the server. */
    @Test
    public void eachPreferenceChangeIsSaved() throws Exception {
        final State.User u = TestUsers.signedIn("prefs@example.com");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final AppCompatCheckBox swapEmail = settings.findViewById(R.id.cbSwapCompletesEmail);
        // The box becomes checked only once the server's preferences have loaded, so this wait
        // also makes the clicks come after loading.
        TestApp.await(swapEmail::isChecked);
        AppCompatCheckBox marketingPost = settings.findViewById(R.id.cbMarketingCalmeRioPost);
        assertFalse(marketingPost.isChecked());
        // The looper is idled so the click's save request is sent before the server is polled.
        marketingPost.performClick();
        ShadowLooper.idleMainLooper();
        // Channel 3 of setting 3 on the server must become true after the tap.
        TestApp.await(() -> value(u, 3, 3));
        swapEmail.performClick();
        // Unchecking the swap box clears channel 0 of setting 0 while channel 1 of the same
        // setting stays true, so only the tapped channel is saved.
        TestApp.await(() -> !value(u, 0, 0));
        assertTrue(value(u, 0, 1));
    }

    /** A valid code is applied on the server (its reward lands in the home wallet); unknown, used or malformed ones show the error. */
    @Test
    public void promoCodes() throws Exception {
        State.User u = TestUsers.signedIn("promo@example.com");
        PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        // The code is accepted with spaces around it.
        apply(promo, " WELCOME5 ", R.string.promo_code_message);
        synchronized (TestApp.server.state) {
            // The 5.0 reward is checked on the server's home wallet, under its lock, with a 0.001
            // tolerance.
            assertEquals(5.0, u.home().balance, 0.001);
        }
        // "NOPE" is unknown, "WELCOME5" is now used and "TEN OFF" is malformed; each must show the
        // same error toast.
        for (String code : new String[] {"NOPE", "WELCOME5", "TEN OFF"}) {
            apply(promo, code, R.string.error_invalid_promo_code);
        }
    }

    /** The invite link carries the user's reference; it is copied, and shared through the picked app (Facebook gets the link alone). */
    @Test
    public void copiesAndSharesTheInviteLink() throws Exception {
        State.User u = TestUsers.signedIn("invite@example.com");
        // Both apps are installed before the screen opens, so the share sheet can list a row for
        // each.
        install("com.whatsapp");
        install("com.facebook.katana");
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The link ends in the user's load reference from the server.
        String link = "http://link.example/invite/" + u.loadReference;
        assertEquals(link, ((TextView) invite.findViewById(R.id.textViewLink)).getText().toString());
        invite.findViewById(R.id.relativeLayoutCopy).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The share intent carries a subject with the user's name and text that ends in the link.
        Intent whatsapp = share(invite, "com.whatsapp");
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("Sam Jones invites you to CalmeRio", whatsapp.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith(" Get your CalmeRio card: " + link));
        // The Facebook row sends the bare link as its text.
        assertEquals(link, share(invite, "com.facebook.katana").getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Each legal and info page shows its web page under its title; About shows the version and lists the libraries; the /android link opens the store. */
    @Test
    public void infoAndLegalPages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row holds the starter method, the URL string resource the web view must load, and
        // the title string resource.
        Object[][] pages = {
                {(Consumer<Context>) InfoActivity::startTandC, R.string.calmerio_url_terms_service, R.string.title_t_and_c},
                {(Consumer<Context>) InfoActivity::startIssureTerms, R.string.calmerio_url_idt_terms, R.string.title_issuer_terms},
                {(Consumer<Context>) InfoActivity::startTandCTopLevel, R.string.calmerio_url_terms_top_level, R.string.title_t_and_c},
                {(Consumer<Context>) InfoActivity::startFoglioTerms, R.string.calmerio_url_terms_top_level_foglio, R.string.title_t_and_c},
                {(Consumer<Context>) InfoActivity::startGC, R.string.calmerio_where_is_GC_help, R.string.where_is_my_currency},
        };
        for (Object[] page : pages) {
            ((Consumer<Context>) page[0]).accept(host);
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            assertEquals(info.getString((Integer) page[1]), shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(info.getString((Integer) page[2]), ((TextView) info.findViewById(R.id.textViewTitle)).getText().toString());
        }
        InfoActivity.startAbout(host);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
        TestApp.click(about.findViewById(R.id.aboutLicences));
        InfoActivity licences = Robolectric.buildActivity(InfoActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        RecyclerView list = licences.findViewById(R.id.cardListView);
        // The licence list is filled asynchronously; more than five items means a header plus the
        // libraries.
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5); // a header and the libraries

        // A signed-in user is set up before the router is given the /android link.
        TestUsers.signedIn("links@example.com");
        CalmeRioDeepLinkActivity router = Robolectric.buildActivity(CalmeRioDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/android"))).setup().get();
        InfoActivity store = Robolectric.buildActivity(InfoActivity.class, shadowOf(router).getNextStartedActivity()).setup().get();
        // That page forwards to the market URI for the app's own package and finishes itself.
        assertEquals("market://details?id=" + store.getPackageName(), shadowOf(store).getNextStartedActivity().getDataString());
        assertTrue(store.isFinishing());
    }

    /** A preference channel's value on the server, by position in its list. */
    private static boolean value(State.User u, int setting, int channel) {
        // u.messaging is a JSON array: setting indexes it, channel indexes that entry's "channels"
        // array, and the "value" boolean there is returned. The read is taken under the same lock
        // the tests use for writes.
        synchronized (TestApp.server.state) {
            return u.messaging.get(setting).getAsJsonObject().getAsJsonArray("channels").get(channel)
                    .getAsJsonObject().get("value").getAsBoolean();
        }
    }

    private static void apply(PromoCodeActivity promo, String code, final int message) throws Exception {
        // The toast record is cleared first, so the wait accepts only a toast from this attempt.
        ShadowToast.reset();
        ((EditText) promo.findViewById(R.id.textViewPromoCode)).setText(code);
        promo.findViewById(R.id.action_button).performClick();
        ShadowLooper.idleMainLooper();
        // Waits for the newest toast to equal the expected message string.
        TestApp.await(() -> promo.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the share sheet and taps that app. */
    private static Intent share(InviteFriendsActivity invite, String app) {
        invite.findViewById(R.id.buttonInvite).performClick();
        // 100 ms of looper time lets the sheet's app list appear.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView apps = invite.findViewById(R.id.recycleView);
        // Only the RecyclerView's current child views are searched; each row's tag is compared
        // with the package name.
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (app.equals(apps.getChildAt(i).getTag())) {
                apps.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return shadowOf(invite).getNextStartedActivity();
            }
        }
        // Not finding the row throws, so a missing app fails the test instead of returning null.
        throw new AssertionError(app + " not offered");
    }

    private static void install(String app) {
        PackageInfo p = new PackageInfo();
        p.packageName = app;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        // Each fake app also gets an icon, a plain ColorDrawable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(app, new ColorDrawable(0));
    }
}
