package com.calmerio.android;

import com.calmerio.android.util.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalmeRioAppTest {

    /** [M1] Every manager is built before the signing check, which refuses this build. */
    @Test
    public void buildsItsManagersThenRefusesThisBuild() {
        CalmeRioApp app = (CalmeRioApp) RuntimeEnvironment.getApplication();
        assertFalse(SecurityUtils.checkAppSigningCertificate(app));
        assertEquals("tampered", TestApp.refusal.getMessage());
        assertNotNull(app.getApiZendesk());
        assertNotNull(app.getAppPreferences());
        assertNotNull(app.getAnalyticsManager());
        assertTrue(app.getAssetPropertyManager().getAPIBaseUrl().endsWith("/2/"));
        assertNotNull(app.getApiManager());
    }
}
