package com.calmerio.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calmerio.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1433423331;
    public static final String VERSION_NAME = "5.3.1";
    public static final String APPLICATION_KEY = "APPLICATION_KEY_PLACEHOLDER";
    public static final String APPLICATION_SECRET = "APPLICATION_SECRET_PLACEHOLDER";
    public static final String SIGNATURE_HASH = "Q3+wpuULwjd6T6Bb0fIUCqeunyg=";
    public static final boolean ANALYTICS_ENABLED = true;
    public static final String HTTPS_PIN = "";
    public static final boolean HTTP_LOGGING_ENABLED = false;
    public static final String STRP_PUBLISHER_KEY = "STRIPE_PUBLISHABLE_KEY_PLACEHOLDER";
}
