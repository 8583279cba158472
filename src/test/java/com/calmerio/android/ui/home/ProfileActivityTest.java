/*
 * Robolectric tests drive ProfileActivity against the in-process stub server. Each test signs a
 * user in through TestUsers, edits that user's server State under the state's lock, builds the
 * activity, then polls with TestApp.await until the screen or the server shows the change. The
 * helper pick opens the avatar's popup menu, taps a row and returns the intent started for a
 * result; the camera and gallery tests answer that intent through the shadow activity. avatar and
 * photo read back the bitmap on the avatar once it is no longer the placeholder. jpeg builds blank
 * photo bytes of a given size, so the size shown proves whether a photo was scaled.
 */
package com.calmerio.android.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.TestUsers;
import com.calmerio.android.ui.signup.DocumentUploadTest;
import com.calmerio.android.ui.login.social.SocialMediaConnectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** The profile shows the server's user, connected networks and photo. */
    @Test
    public void showsTheUserNetworksAndPhoto() throws Exception {
        // Server state is changed only inside a synchronized block on TestApp.server.state, as in
        // every test here, so the edits don't interleave with requests the server is handling.
        State.User u = TestUsers.signedIn("pro@example.com");
        synchronized (TestApp.server.state) {
            u.networks.put("facebook", "fb-1");
            // The server stores a 40 by 60 photo; the avatar later shows it at that size,
            // unscaled.
            u.photo = jpeg(40, 60);
        }
        // The More tab refreshes the stored user before its profile row is tapped.
        final AtomicBoolean refreshed = new AtomicBoolean();
        // The callback sets the flag once the stored user is refreshed. Awaiting it means the
        // activity is built from data that includes the facebook network and the photo.
        CalmeRioApp.getInstance().getAppPreferences().refreshUserData(() -> refreshed.set(true));
        TestApp.await(refreshed::get);

        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The connected-network label turning visible is the cue that the profile data has
        // arrived; reading the views earlier would find them empty.
        TestApp.await(() -> profile.findViewById(R.id.textViewConnectedNetwork).getVisibility() == View.VISIBLE);
        assertEquals("Sam Jones", text(profile, R.id.textViewName));
        assertEquals("1 January 1990", text(profile, R.id.textViewDOBValue));
        assertTrue(text(profile, R.id.textViewAddressValue).contains("1 High Street"));
        assertEquals("447700900123", text(profile, R.id.textViewPhoneValue));
        // facebook was put in the user's networks, so its connected tile shows; twitter was not,
        // so its disconnected tile shows.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tiltFacebookConnected).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tiltTwitterDisconnected).getVisibility());
        assertTrue(avatar(profile).contains("width 40 and height 60"));
    }

    /** A gallery photo is scaled to 600 wide, uploaded and shown from the server; a network's photo is imported there. */
    @Test
    public void galleryPickAndNetworkImport() throws Exception {
        State.User u = TestUsers.signedIn("gal@example.com");
        synchronized (TestApp.server.state) {
            u.networks.put("facebook", "fb-2");
        }
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The picked photo is written to the activity's cache directory and handed back as a file
        // Uri, the way a gallery app returns one.
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream f = new FileOutputStream(picked)) {
            f.write(jpeg(30, 10));
        }
        // Row 1 of the avatar menu is the gallery, so its intent must be an ACTION_PICK.
        Intent gallery = pick(profile, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Scaling to 600 wide keeps the ratio: 30 by 10 is scaled by 600 / 30 = 20, which gives
        // 600 by 200.
        assertTrue(avatar(profile).contains("width 600 and height 200"));

        // Row 2 imports the photo of a connected network. It starts no activity for a result, so
        // pick returns null here and the test watches only the server.
        pick(profile, 2);
        TestApp.await(() -> {
            synchronized (TestApp.server.state) {
                // The import is done when the server records facebook as the photo's network and
                // holds no uploaded photo.
                return "facebook".equals(u.photoNetwork) && u.photo == null;
            }
        });
    }

    /** A camera photo whose screen was rebuilt meanwhile (turned, say) is still scaled and uploaded. */
    @Test
    public void cameraPhotoOutlivesTheScreen() throws Exception {
        TestUsers.signedIn("cam@example.com");
        DocumentUploadTest.installCamera();
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        // Row 0 is the camera. The intent's EXTRA_OUTPUT Uri names the file the camera is to
        // write, so the test writes the 30 by 10 jpeg there itself.
        Intent shot = pick(screen.get(), 0);
        try (FileOutputStream f = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            f.write(jpeg(30, 10));
        }
        // recreate destroys the first activity and builds a new one, and the result goes to that
        // new instance. The data intent is null because a camera answers through EXTRA_OUTPUT.
        ProfileActivity profile = screen.recreate().get();
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        assertTrue(avatar(profile).contains("width 600 and height 200"));
    }

    /** Tapping a connected network disconnects it on the server; tapping it then opens its connect page. */
    @Test
    public void disconnectsThenOpensTheConnectPage() throws Exception {
        State.User u = TestUsers.signedIn("net@example.com");
        synchronized (TestApp.server.state) {
            u.networks.put("twitter", "tw-1");
        }
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Waiting for the connected tile makes sure the profile has loaded the twitter connection
        // before the tile is tapped.
        TestApp.await(() -> profile.findViewById(R.id.tiltTwitterConnected).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tiltTwitterConnected).performClick();
        TestApp.await(() -> profile.findViewById(R.id.tiltTwitterDisconnected).getVisibility() == View.VISIBLE);
        synchronized (TestApp.server.state) {
            // An empty map shows that the tap removed twitter, the user's only network, on the
            // server.
            assertTrue(u.networks.isEmpty());
        }

        profile.findViewById(R.id.tiltTwitterDisconnected).performClick();
        // Idling the main looper runs the click's posted work, so the started activity is recorded
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent connect = shadowOf(profile).getNextStartedActivity();
        SocialMediaConnectionActivity page = Robolectric.buildActivity(SocialMediaConnectionActivity.class, connect)
                .setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The connect page loads a URL that names the network and carries a failure URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("network=twitter&failURL="));
        // The network's page can't be reached here; its refusal lands on the error page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://www.service.example/#/profile?error=network-add-existing-user");
        // The error code in that URL makes the page show the user_already_exists toast and finish.
        assertEquals(page.getString(R.string.user_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** Opens the avatar menu and taps its row at that position; returns the intent started for a result. */
    private static Intent pick(ProfileActivity profile, int position) {
        // The avatar click opens a popup whose content is a ListView; performItemClick on it taps
        // the row at position as a user would.
        profile.findViewById(R.id.avatar).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
        // Only positions 0 and 1 (camera and gallery, as the tests use them) start an activity for
        // a result. For any other position the method returns null without reading one, because
        // reading .intent when no start was recorded would throw.
        return position < 2 ? shadowOf(profile).getNextStartedActivityForResult().intent : null;
    }

    /** Waits (moving the clock for Picasso's batches) for a photo from the server on the avatar; returns its description. */
    private static String avatar(final ProfileActivity profile) throws Exception {
        TestApp.await(() -> {
            // Each poll moves the main looper clock by 100 ms so Picasso's delayed delivery to the
            // view can run; without this the placeholder would stay.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // profile_placeholder in the description marks the default image; any other bitmap
            // came from the server.
            return !photo(profile).contains("profile_placeholder");
        });
        return photo(profile);
    }

    private static String photo(ProfileActivity profile) {
        // The avatar's background is cast to BitmapDrawable, and the description of its shadow
        // bitmap is returned; the tests look in it for the shown size as "width W and height H".
        return shadowOf(((BitmapDrawable) profile.findViewById(R.id.avatar).getBackground()).getBitmap()).getDescription();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB_8888 bitmap of the given size is compressed as JPEG at quality 90; only its
        // size matters to the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
