package com.calmerio.android.util.crash;

/**
 * Reports errors that were caught and handled, so they are seen without crashing the app.
 */
public interface CrashManager {

    void logHandledError(Throwable t);
}
