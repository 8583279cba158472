/*
 * Checks that logging out from home's More menu ends the session and returns to the entry screen,
 * once with the onboarding toggle on and once with it off. Each pass signs in a fresh user,
 * creates a KYC photo file, opens home from the launcher intent and taps log out. It then checks
 * the next started screen and what remains in preferences and storage.
 */
package com.calmerio.android.ui.shared;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestUsers;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.launch.MainActivity;
import com.calmerio.android.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.calmerio.android.ui.start.LaunchActivityTest.launch;
import static com.calmerio.android.ui.start.LaunchActivityTest.target;
import static com.calmerio.android.ui.start.LaunchActivityTest.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityLogoutTest {

    /** Home → More → Log out: session, user and KYC files cleared; back to the onboarding pager, or the start screen with it off. */
    @Test
    public void logOutClearsSessionAndGoesToStart() throws Exception {
        AppPreferences prefs = CalmeRioApp.getInstance().getAppPreferences();
        // Index 0 runs with onboarding on and expects MainActivity; index 1 runs with it off and
        // expects StartActivity.
        String[] starts = {MainActivity.class.getName(), StartActivity.class.getName()};
        for (int i = 0; i < starts.length; i++) {
            toggle("onBoardingAndroid", i == 0);
            TestUsers.signedIn("user" + i + "@mail.example");
            File kycPhoto = new File(CalmeRioApp.getInstance().getFilesDir(), "passport-0");
            // createNewFile returns false if the file already exists, so the second pass also
            // fails if the first logout left the file behind.
            assertTrue(kycPhoto.createNewFile());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch()).setup().get();
            home.findViewById(R.id.action_logout).performClick();
            assertTrue(home.isFinishing());
            assertEquals(starts[i], target(shadowOf(home).getNextStartedActivity()));
            assertFalse(prefs.hasSessionToken());
            assertNull(prefs.getUser());
            assertFalse(kycPhoto.exists());
        }
    }
}
