package com.calmerio.android.data.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import timber.log.Timber;

/**
 * Reads the app settings from the properties file in the assets once, when built. A missing file
 * or key gives null.
 */
public class AssetPropertyManager {

    static final String CONFIG_FILE = "config.properties";

    static final String KEY_API_BASE_URL = "api.base.url";
    static final String KEY_HELP_CENTRE_BASE_URL = "helpcentre.base.url";
    static final String KEY_TWITTER_APP_ID = "twitter.app.id";
    static final String KEY_TWITTER_APP_SECRET = "twitter.app.secret";
    static final String KEY_APPSFLYER_KEY = "appsflyer.key";

    private final Properties properties = new Properties();

    public AssetPropertyManager(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
        } catch (IOException e) {
            Timber.w(e, "Unable to read " + CONFIG_FILE);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Base URL of the API, ending with "/2/".
     */
    public String getAPIBaseUrl() {
        return properties.getProperty(KEY_API_BASE_URL);
    }

    /**
     * Base URL of the help-centre API, ending with "/".
     */
    public String getHelpCentreBaseUrl() {
        return properties.getProperty(KEY_HELP_CENTRE_BASE_URL);
    }

    public String getTwitterAppId() {
        return properties.getProperty(KEY_TWITTER_APP_ID);
    }

    public String getTwitterAppSecret() {
        return properties.getProperty(KEY_TWITTER_APP_SECRET);
    }

    public String getAppsFlyerKey() {
        return properties.getProperty(KEY_APPSFLYER_KEY);
    }
}
