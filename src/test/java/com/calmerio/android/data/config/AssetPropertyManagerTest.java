package com.calmerio.android.data.config;

import com.calmerio.android.CalmeRioApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings read from assets/config.properties. */
@RunWith(RobolectricTestRunner.class)
public class AssetPropertyManagerTest {

    /** The API base ends with "/2/" and holds no other "/2", so the v1 URL is the same base with "/1/". */
    @Test
    public void apiBaseUrlIsVersionTwoAndGivesTheV1Url() {
        CalmeRioApp app = CalmeRioApp.getInstance();
        String base = app.getAssetPropertyManager().getAPIBaseUrl();
        assertTrue(base, base.startsWith("http://127.0.0.1:") && base.endsWith("/2/"));
        assertEquals(base.substring(0, base.length() - 3) + "/1/", app.getApiManager().getV1Url());
        String helpCentre = app.getAssetPropertyManager().getHelpCentreBaseUrl();
        assertTrue(helpCentre, helpCentre.startsWith(base.substring(0, base.length() - 2)) && helpCentre.endsWith("/"));
    }
}
