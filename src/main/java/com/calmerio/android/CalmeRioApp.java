/*
 * Application object that builds the app-wide services once at startup and hands them out through
 * a static instance. onCreate builds the asset property reader first, because Fabric setup, the
 * API manager and analytics read keys from it. Preferences are built before the API and analytics
 * managers that take them, and crashManager is built before the logging tree that receives it.
 * populateAppData fires independent asynchronous API calls whose callbacks write currencies,
 * countries and, when a session token exists, rates into preferences. The variant checks compare
 * fixed strings, so as written the app reports itself as the release variant.
 */
package com.calmerio.android;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.onesignal.OneSignal;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.calmerio.android.analytics.AnalyticsManager;
import com.calmerio.android.analytics.FirebaseManager;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.apizendesk.ZendeskAPIManager;
import com.calmerio.android.data.AppPreferences;
import com.calmerio.android.data.config.AssetPropertyManager;
import com.calmerio.android.domain.Country;
import com.calmerio.android.domain.Rate;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.domain.response.CurrencyListHolder;
import com.calmerio.android.notification.NotificationOpenedHandler;
import com.calmerio.android.notification.NotificationReceivedHandler;
import com.calmerio.android.ui.login.social.FacebookHelper;
import com.calmerio.android.util.CrashReportingTree;
import com.calmerio.android.util.SecurityUtils;
import com.calmerio.android.util.SoftSessionManagement;
import com.calmerio.android.util.crash.CrashManager;
import com.calmerio.android.util.crash.CrashlyticsCrashManager;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import timber.log.Timber;

public class CalmeRioApp extends MultiDexApplication implements Constants {

    private static final String TAG = "WeSwappApp";
    /**
     * Set by the constructor and read through getInstance by code that has no Context to hand.
     */
    private static CalmeRioApp SELF;
    private AssetPropertyManager assetPropertyManager;
    private CalmeRioApiManager apiManager;
    private ZendeskAPIManager apiZendesk;
    private AppPreferences appPreferences;
    private List<Wallet> activeWallets;
    private AnalyticsManager analyticsManager;
    private CrashManager crashManager;
    SoftSessionManagement mSoftSessionManagement;

    public CalmeRioApp() {
        // Recording the instance in the constructor makes getInstance usable as soon as the system
        // creates the application, but every service getter returns null until onCreate has run.
        SELF = this;
    }

    public static CalmeRioApp getInstance() {
        if (SELF == null) {
            new CalmeRioApp();
        }
        return SELF;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getVariantName returns "release", so isDevelopment is false and the mode line is not
        // logged.
        if (isDevelopment()) printAppMode();

        assetPropertyManager = new AssetPropertyManager(this);
        apiZendesk = new ZendeskAPIManager();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();
        // Must run before Timber.plant, because it assigns crashManager, which CrashReportingTree
        // receives. It also reads Twitter credentials from assetPropertyManager, so it must follow
        // that line.
        initFabric();
        Timber.plant(new CrashReportingTree(crashManager));
        appPreferences = new AppPreferences(this);
        // The API manager takes both the asset properties and the preferences, so both must
        // already be built.
        apiManager = new CalmeRioApiManager(assetPropertyManager, appPreferences);

        FacebookHelper.init(this);
        // The stored load reference is passed in and, when non-empty, becomes the AppsFlyer
        // customer user id straight away.
        analyticsManager = new AnalyticsManager(this, assetPropertyManager, appPreferences.getUserLoadRef());
        // The instance is not kept; it is built only so that FirebaseManager's static methods work
        // from here on.
        new FirebaseManager(this);

        // Runs after every service is built; a failed signing check throws out of onCreate and
        // startup stops there.
        if (!SecurityUtils.checkAppSigningCertificate(this)) {
            throw new RuntimeException("tampered");
        }

        mSoftSessionManagement = new SoftSessionManagement();
        // Registered in onCreate, so the session tracker gets lifecycle callbacks for every
        // activity created afterwards.
        registerActivityLifecycleCallbacks(mSoftSessionManagement);
    }

    private void initFabric() {
        TwitterAuthConfig authConfig = new TwitterAuthConfig(assetPropertyManager.getTwitterAppId(), assetPropertyManager.getTwitterAppSecret());
        // isCrashlyticsEnabled is !isDebug(), which is true for the release variant, so crash
        // reporting stays enabled.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(!isCrashlyticsEnabled()).build();
        Crashlytics crashlyticsKit = new Crashlytics.Builder().core(core).build();
        Fabric.with(this, new Twitter(authConfig), crashlyticsKit);
        // handleExeption forwards to this field, so it may only be called once onCreate has
        // reached this point.
        crashManager = new CrashlyticsCrashManager(this);
    }

    public void handleExeption(Exception e) {
        crashManager.logHandledError(e);
    }

    public AssetPropertyManager getAssetPropertyManager() {
        return assetPropertyManager;
    }

    public CalmeRioApiManager getApiManager() {
        return apiManager;
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    public ZendeskAPIManager getApiZendesk() {
        return apiZendesk;
    }

    /*
     * This method is used to populate AppPreference with following things from API Server.
     *  -- getCurrencies()
     *  -- getCountries()
     *  -- getRates()
     */
    public void populateAppData() {
        // The requests below are issued back to back without waiting on each other, so they can
        // finish in any order. An error is only logged and leaves the earlier stored values in
        // preferences.
        Timber.d("populating App Data from API");

        /*
         * Populating 'Currency List' data
         */
        getInstance().getApiManager().getCurrencies(new CalmeRioCallback<CurrencyListHolder>() {
            @Override
            public void onSuccess(CurrencyListHolder currencyListHolder) {
                Timber.d("populating Currency data to appPrefs");
                appPreferences.setCurrencies(currencyListHolder.getCurrencies());
                appPreferences.setWorldCurrencies(currencyListHolder.getWorldCurrencies());
            }

            @Override
            public void onError(int code, String msg) {
                Timber.d("Unable to load currenies:" + code + " with msg:" + msg);
            }
        });

        /*
         * Populating 'Country List' data
         */
        getInstance().getApiManager().getCountries(new CalmeRioCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> countryList) {
                Timber.d("populating Country data to appPrefs");
                appPreferences.setCountries(countryList);
            }

            @Override
            public void onError(int code, String msg) {
                Timber.d("Unable to load Countries:" + code + " with msg:" + msg);
            }
        });

        // Rates need the session token, so nothing is requested for them when no token is stored.
        if (appPreferences.hasSessionToken()) {

            /*
             * Rates data
             */
            getInstance().getApiManager().getRates(appPreferences.getSessionToken(), new CalmeRioCallback<List<Rate>>() {
                @Override
                public void onSuccess(List<Rate> rateList) {
                    Timber.d("populating rate data to appPrefs");
                    appPreferences.setRates(rateList);
                }

                @Override
                public void onError(int code, String msg) {
                    Timber.d("Unable to load rates:" + code + " with msg:" + msg);
                }
            });

        }
    }

    public List<Wallet> getActiveWallets() {
        return this.activeWallets;
    }

    public void setActiveWallets(List<Wallet> activeWallets) {
        this.activeWallets = activeWallets;
        // A null list clears the in-memory wallets but leaves the stored home currency and wallet
        // order untouched.
        if (activeWallets == null) return;
        Wallet homeWalletForLoad = Wallet.findHomeWalletForLoad(activeWallets);
        // When no home wallet is found, preferences are left unchanged.
        if (homeWalletForLoad != null) {
            getAppPreferences().setHomeCurrencyCode(homeWalletForLoad);
            getAppPreferences().sortAndSaveWalletsFirstTime(homeWalletForLoad);
        }
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public boolean isDebug() {
        // isVariantNamed always returns true and getVariantName returns "release", so this and
        // isQa are false and isRelease is true.
        return isVariantNamed() && getVariantName().equals(getDebugName());
    }

    public boolean isQa() {
        return isVariantNamed() && getVariantName().equals(getQaName());
    }

    public boolean isRelease() {
        return isVariantNamed() && getVariantName().equals(getReleaseName());
    }

    private boolean isVariantNamed() {
        return true;
    }

    protected String getDebugName() {
        return "debug";
    }

    protected String getQaName() {
        return "qa";
    }

    protected String getReleaseName() {
        return "release";
    }

    /**
     * The single value the variant checks compare against. Overriding it in a subclass changes
     * isDebug, isQa, isRelease, isDevelopment and isCrashlyticsEnabled together.
     */
    protected String getVariantName() {
        return "release";
    }

    public boolean isDevelopment() {
        // True for either the debug or the qa name, which makes the pre-service mode logging in
        // onCreate depend on this.
        return isDebug() || isQa();
    }

    public boolean isCrashlyticsEnabled() {
        return !isDebug();
    }

    public void printAppMode() {
        // Any failure is printed and swallowed, so mode logging can never stop startup.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Running ").append(getAppName())
                    .append(" in ").append(getVariantName()).append(" mode");

            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            // Tests the debuggable bit of the installed package's flags, so the marker depends on
            // the package, not on the variant name.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                sb.append(" (debuggable)");
            }

            sb.append(" Version ").append(getVersion(true));
            Log.i(TAG, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAppName() {
        try {
            ApplicationInfo appInfo = getApplicationInfo();
            // When the label resource cannot be resolved, the fully qualified class name is
            // returned instead.
            return getString(appInfo.labelRes);
        } catch (Exception e) {
            return getClass().getName();
        }
    }

    public String getVersion(boolean withVersionCode) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // For example, versionName "2.0" and versionCode 7 give "2.0 (7)"; with false, only
            // "2.0" is returned.
            if (withVersionCode) version += " (" + pInfo.versionCode + ")";
            return version;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // On failure, the exception message is returned in place of a version string.
            return e.getMessage();
        }
    }
}
