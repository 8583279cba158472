/*
 * Timber tree that drops verbose and debug logs, passes all other priorities to the standard debug
 * output, and reports attached throwables at warn or error level to the CrashManager as handled
 * errors. Info and assert logs with a throwable are printed but not reported.
 */
package com.calmerio.android.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.calmerio.android.util.crash.CrashManager;

import timber.log.Timber;

public class CrashReportingTree extends Timber.DebugTree {

    CrashManager crashManager;

    public CrashReportingTree(@NonNull CrashManager crashManager) {
        super();
        this.crashManager = crashManager;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        super.log(priority, tag, message, t);

        if (t != null) {
            if (priority == Log.ERROR) {
                crashManager.logHandledError(t);
            } else if (priority == Log.WARN) {
                crashManager.logHandledError(t);
            }
        }
    }
}
