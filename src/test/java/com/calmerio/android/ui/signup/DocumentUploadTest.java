/*
 * Drives the KYC document upload page of signup against the stub server. A user is put into a
 * docs-pending state, and signup is launched and waited on until its pager lands on the upload
 * page. A photo is attached by clicking a slot in the first list row, picking Gallery or Camera
 * from the pop-up menu and returning a result with a generated PNG. The page then stores the
 * picture under a local name that the tests poll for. Submitting sends the stored photos, and the
 * tests check the server's recorded document keys, the pager page and the toast or snackbar.
 */
package com.calmerio.android.ui.signup;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentUploadTest {

    /** A user whose KYC asked for documents: the status page hands on to the upload page. */
    private static SignupActivity uploadPage(String email, String docsRequired) throws Exception {
        State.User u = SignupFixture.detailsSaved(email);
        // The state is locked while it is changed, so anything holding the same lock sees all
        // three KYC fields set together.
        synchronized (TestApp.server.state) {
            u.status = "docs-pending";
            u.docsRequired = docsRequired;
            u.docsReason = "address-not-verified";
        }
        final SignupActivity activity = SignupFixture.launch();
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_DOCUMENT_UPLOAD);
        return activity;
    }

    private static View row(SignupActivity activity) {
        ListView list = (ListView) SignupFixture.page(activity, SignupActivity.PAGE_DOCUMENT_UPLOAD).findViewById(R.id.listView);
        // Robolectric lays out nothing by itself, so the list is measured and laid out by hand;
        // without this, getChildAt(0) has no child to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(0);
    }

    /** Picks the entry of the pop-up menu shown last. */
    private static void choose(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) SignupFixture.find(popup.getContentView(), v -> v instanceof ListView);
        // Matches on each menu item's title; the AssertionError below fires when no entry has that
        // title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError(title + " not offered");
    }

    /** Stands in for the device's media provider, which scans the camera's file: output before the camera starts. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        // @formatter:on
    }

    /** A camera app the capture intent resolves to, and the media provider beside it. */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers a match for ACTION_IMAGE_CAPTURE so the app finds a camera to start, and puts
        // MediaScanner under the media store authority to answer the app's calls.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    private static File photo(File file) throws Exception {
        // Writes a blank 30 by 40 RGB image as a PNG, which is enough to be a readable picture
        // file.
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Attaches a gallery photo to the slot (slot view taken from the row as it is now). */
    private static void fromGallery(final SignupActivity activity, int slot, final String storedAs) throws Exception {
        TestApp.click(row(activity).findViewById(slot));
        choose(activity.getString(R.string.photos_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File picture = photo(File.createTempFile("gallery", ".png"));
        // The gallery pick is answered with a file Uri for the temporary picture, and the wait
        // ends once a file named storedAs exists for the app.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestApp.await(() -> FileUtil.doesExist(activity, storedAs));
    }

    /** A gallery photo of a bill is uploaded as the proof of address; the status page comes back. */
    @Test
    public void uploadsAProofOfAddress() throws Exception {
        final SignupActivity activity = uploadPage("docs@mail.example", "ProofOfAddress");
        // The photo is kept locally as utility-bill-0, but the server is expected to record it
        // under proof-of-address-0.
        fromGallery(activity, R.id.imageViewProof1, "utility-bill-0");

        TestApp.click(SignupFixture.page(activity, SignupActivity.PAGE_DOCUMENT_UPLOAD).findViewById(R.id.submitButton));
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_VERIFICATION);
        assertEquals(activity.getString(R.string.upload_complete), ShadowToast.getTextOfLatestToast());
        assertEquals("[proof-of-address-0]", TestApp.server.state.userByEmail("docs@mail.example").documents.keySet().toString());
    }

    /** A two-sided type needs both photos (camera and gallery); nothing attached or a failed upload leaves the page. */
    @Test
    public void twoPhotoTypeCameraAndFailedUpload() throws Exception {
        final SignupActivity activity = uploadPage("licence@mail.example", "ProofOfID");
        final View submit = SignupFixture.page(activity, SignupActivity.PAGE_DOCUMENT_UPLOAD).findViewById(R.id.submitButton);
        TestApp.click(submit);
        // Submitting with nothing attached is expected to show the missing-attachment snackbar and
        // stay on the page.
        TestApp.await(() -> activity.getString(R.string.missing_attachement).equals(SignupFixture.snackText(activity)));

        TestApp.click(row(activity).findViewById(R.id.proofSpinner));
        // Choosing a two-sided type gives the row the second slot that is used further down.
        choose("Driving licence");

        installCamera();
        TestApp.click(row(activity).findViewById(R.id.imageViewProof1));
        choose(activity.getString(R.string.camera));
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        // The capture intent names its output file. The test writes the photo there and returns
        // RESULT_OK with no data, so the app must read the file from that path.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(output.getPath()));
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        TestApp.await(() -> FileUtil.doesExist(activity, "driving-licence-0"));

        // One photo of two: nothing is sent.
        TestApp.click(submit);
        // Nothing signals a skipped upload, so the test waits half a second by polling the clock
        // and then checks that the server received nothing.
        final long end = System.currentTimeMillis() + 500;
        TestApp.await(() -> System.currentTimeMillis() > end);
        assertTrue(TestApp.server.state.userByEmail("licence@mail.example").documents.isEmpty());

        fromGallery(activity, R.id.imageViewProof2, "driving-licence-1");
        // With maintenance on, the stub server fails the upload, and the page shows the failure
        // toast and stays where it is.
        TestApp.server.maintenance = true;
        TestApp.click(submit);
        TestApp.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.upload_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(SignupActivity.PAGE_DOCUMENT_UPLOAD, activity.viewPager.getCurrentItem());

        // With maintenance off, the same stored photos are sent again, and both sides are expected
        // to arrive as proof-of-id-0 and proof-of-id-1.
        TestApp.server.maintenance = false;
        TestApp.click(submit);
        TestApp.await(() -> activity.viewPager.getCurrentItem() == SignupActivity.PAGE_VERIFICATION);
        assertTrue(TestApp.server.state.userByEmail("licence@mail.example").documents.keySet()
                .containsAll(java.util.Arrays.asList("proof-of-id-0", "proof-of-id-1")));
    }
}
