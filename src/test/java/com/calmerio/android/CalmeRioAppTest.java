/*
 * Checks the app's start under Robolectric in two ways: through TestApp, which carries on past the
 * signing check's "tampered" refusal, and through the real CalmeRioApp, which must throw it. The
 * first test then uses the managers the app built and sends one call through its API client to the
 * replacement server, running the main looper until the answer's callback fires.
 */
package com.calmerio.android;

import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.SettingsFeature;
import com.calmerio.android.util.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CalmeRioAppTest {

    /** Every manager is built before the signing check, which refuses this build. */
    @Test
    public void buildsItsManagersThenRefusesThisBuild() throws Exception {
        // The application here is TestApp, so the cast holds and onCreate has already run and
        // recorded the refusal in TestApp.refusal.
        CalmeRioApp app = (CalmeRioApp) RuntimeEnvironment.getApplication();
        assertFalse(SecurityUtils.checkAppSigningCertificate(app));
        assertEquals("tampered", TestApp.refusal.getMessage());
        assertNotNull(app.getApiZendesk());
        assertNotNull(app.getAppPreferences());
        assertNotNull(app.getAnalyticsManager());
        // The base URL is read from the assets config.
        assertTrue(app.getAssetPropertyManager().getAPIBaseUrl().endsWith("/2/"));
        assertNotNull(app.getApiManager());
        // The API client reaches the replacement server: the toggles come back from it.
        final AtomicReference<SettingsFeature> toggles = new AtomicReference<>();
        app.getApiManager().getFeatureToggle(new CalmeRioCallback<SettingsFeature>() {
            @Override
            public void onSuccess(SettingsFeature result) {
                toggles.set(result);
            }

            @Override
            public void onError(int code, String message) {
                fail(code + " " + message);
            }
        });
        // The answer arrives on an OkHttp thread; await runs the main looper until the callback
        // has stored it, or fails after ten seconds.
        TestApp.await(() -> toggles.get() != null);
        assertTrue(toggles.get().isOnBoardingEnabled());
    }

    /** The real CalmeRioApp, made by the host as at the app's start, refuses this build. */
    @Test
    @Config(application = CalmeRioApp.class, shadows = StartApp.InstalledPackageManager.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void realAppRefusesThisBuild() {
        try {
            // With lazy loading on, the application is made at this call, so the refusal from its
            // onCreate is thrown here; the shadow package manager gives the package a certificate
            // the check does not know.
            RuntimeEnvironment.getApplication();
            fail("CalmeRioApp started");
        } catch (RuntimeException refused) {
            assertEquals("tampered", refused.getMessage());
        }
    }
}
