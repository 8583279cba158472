package com.calmerio.android.util.crash;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Sends handled errors to Crashlytics as non-fatal reports. Crashlytics must already be started
 * through Fabric, as CalmeRioApp does before building this.
 */
public class CrashlyticsCrashManager implements CrashManager {

    public CrashlyticsCrashManager(Context context) {
    }

    @Override
    public void logHandledError(Throwable t) {
        Crashlytics.logException(t);
    }
}
