/*
 * Builds ZendeskAPIManager twice. The first time, it must take the help-centre URL from the app's
 * settings. The second time comes after an AssetPropertyManager that reads the system assets,
 * where no config file is found, is put into the app by reflection; then the manager must fall
 * back to its constant.
 */
package com.calmerio.android.apizendesk;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.data.config.AssetPropertyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The help-centre URL comes from the settings; without a config file, the built-in URL. */
@RunWith(RobolectricTestRunner.class)
public class ZendeskAPIManagerTest {

    @Test
    public void baseUrlFromSettingsElseTheConstant() throws Exception {
        CalmeRioApp app = CalmeRioApp.getInstance();
        assertEquals(app.getAssetPropertyManager().getHelpCentreBaseUrl(), new ZendeskAPIManager().mBaseUrl);

        Field config = CalmeRioApp.class.getDeclaredField("assetPropertyManager");
        config.setAccessible(true);
        // Settings read where there is no config file: each is null.
        AssetPropertyManager none = new AssetPropertyManager(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // The system resources hold no config.properties, so the settings read through
                // them are null, as the asserts below check.
                return Resources.getSystem().getAssets();
            }
        });
        assertNull(none.getAPIBaseUrl());
        assertNull(none.getHelpCentreBaseUrl());
        // The private field is replaced on the shared app, so the manager built next reads the
        // empty settings through it.
        config.set(app, none);
        assertEquals(ZendeskAPIManager.ZENDEDK_BASE_URL, new ZendeskAPIManager().mBaseUrl);
    }
}
