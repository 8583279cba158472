package com.calmerio.android;

import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;

import com.calmerio.android.data.config.AssetPropertyManager;
import com.calmerio.android.deeplinks.CalmeRioDeepLinkActivity;
import com.calmerio.android.ui.MaintenanceActivity;
import com.calmerio.android.ui.pin.PinActivity;
import com.calmerio.android.util.SoftSessionManagement;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

import stubserver.ApiServer;

/**
 * The tests' Application (robolectric.properties). The real CalmeRioApp refuses this build in its
 * signing check; tests begin behind it: where the check refuses, this goes on with what
 * CalmeRioApp.onCreate does after it. It also runs the replacement server in-process, on the port
 * the assets config names, fresh for every test.
 */
public class TestApp extends CalmeRioApp {
    public static ApiServer server;
    /** What the signing check threw at this start. */
    public static RuntimeException refusal;

    @Override
    public void onCreate() {
        // A fresh process for every test: statics the app and its libraries keep start over.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(MaintenanceActivity.class, "mMaintenanceMode", false);
        ReflectionHelpers.setStaticField(CalmeRioDeepLinkActivity.class, "mPendingIntent", null);
        ReflectionHelpers.setStaticField(PinActivity.class, "msForecPinSetup", false);
        if (server == null) {
            String base = new AssetPropertyManager(this).getAPIBaseUrl();
            server = ApiServer.start(Uri.parse(base).getPort());
        }
        server.reset();
        // An installed package always carries its signer's certificate: this build's, not the maker's.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        try {
            super.onCreate();
        } catch (RuntimeException refused) {
            if (!"tampered".equals(refused.getMessage())) throw refused;
            refusal = refused;
            mSoftSessionManagement = new SoftSessionManagement();
            registerActivityLifecycleCallbacks(mSoftSessionManagement);
        }
    }

    /**
     * A tap. The main looper runs before and after it: ButterKnife's click listeners take no
     * second tap until a task they post has run.
     */
    public static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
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

    /** Waits, without running the main looper, until the app's HTTP client has no call left. */
    public static void awaitNoCalls() throws Exception {
        Object service = ReflectionHelpers.getField(getInstance().getApiManager(), "service");
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(service), "this$0");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        for (int i = 0; calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            if (i >= 1000) throw new AssertionError("calls still running");
            Thread.sleep(10);
        }
    }
}
