// Stand-in for the static API of the AppsFlyer SDK (com.appsflyer.AppsFlyerLib) as the app calls it; the
// served 4.8.13 has another API. Plain: tracking goes to the log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    public static void setAppsFlyerKey(String key) {
    }

    public static void setCustomerUserId(String id) {
    }

    public static void sendTracking(Context context) {
        Log.d(TAG, "app start");
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }
}
