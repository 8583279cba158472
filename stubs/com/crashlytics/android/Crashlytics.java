// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which no registry serves here. Plain:
// reports go to the log, as no crash-reporting service can be reached.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "handled exception", throwable);
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
