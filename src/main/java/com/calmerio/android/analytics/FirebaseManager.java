/*
 * Static wrapper around FirebaseAnalytics: setting a screen also logs an event named after that
 * screen, with no parameters.
 */
package com.calmerio.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {
    /**
     * Static field set by the constructor. The static methods need a FirebaseManager built first,
     * which CalmeRioApp.onCreate does.
     */
    static FirebaseAnalytics firebaseAnalytics;

    public FirebaseManager(@NonNull Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void setScreenName(FragmentActivity activity, String screenName, String screenClass) {
        // A null activity skips both the screen update and the page event.
        if (activity != null) {
            firebaseAnalytics.setCurrentScreen(activity, screenName, screenClass);
            logPageOpenedEvent(screenName);
        }
    }

    public static void setScreenName(Activity activity, String screenName, String screenClass) {
        // Behaves the same as the FragmentActivity overload; the compiler picks between them by
        // the argument's declared type.
        if (activity != null) {
            firebaseAnalytics.setCurrentScreen(activity, screenName, screenClass);
            logPageOpenedEvent(screenName);
        }
    }

    public static void logEvent(String event, Bundle params) {
        firebaseAnalytics.logEvent(event, params);
    }

    public static void logPageOpenedEvent(String screenName) {
        // The screen name is used as the event name, so screen "Wallet" logs the event "Wallet"
        // with null parameters.
        logEvent(screenName, null);
    }
}
