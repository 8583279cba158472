// Stand-in for Twitter Kit's SessionManager (com.twitter.sdk.android.core), which no registry serves here.
package com.twitter.sdk.android.core;

/**
 * Sign-in is always refused here, so there is never an active session to clear.
 */
public class SessionManager {

    public void clearActiveSession() {
    }
}
