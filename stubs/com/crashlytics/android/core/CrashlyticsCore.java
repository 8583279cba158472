// Stand-in for Crashlytics' CrashlyticsCore (com.crashlytics.android.core), which no registry serves here.
package com.crashlytics.android.core;

/**
 * Keeps the disabled flag, which nothing here ever reads.
 */
public class CrashlyticsCore {

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
