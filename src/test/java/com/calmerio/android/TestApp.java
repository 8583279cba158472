package com.calmerio.android;

import android.net.Uri;

import com.calmerio.android.data.config.AssetPropertyManager;
import com.calmerio.android.util.SoftSessionManagement;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * The tests' Application (robolectric.properties). The real CalmeRioApp refuses this build in its
 * signing check; tests begin behind it: where the check refuses, this goes on with what
 * CalmeRioApp.onCreate does after it. It also runs the replacement server in-process, on the port
 * the assets config names, fresh for every test.
 */
public class TestApp extends CalmeRioApp {
    public static ApiServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            String base = new AssetPropertyManager(this).getAPIBaseUrl();
            server = ApiServer.start(Uri.parse(base).getPort());
        }
        server.reset();
        try {
            super.onCreate();
        } catch (RuntimeException refused) {
            mSoftSessionManagement = new SoftSessionManagement();
            registerActivityLifecycleCallbacks(mSoftSessionManagement);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
