// Stand-in for Twitter Kit's Twitter kit class (com.twitter.sdk.android.Twitter), which no registry
// serves here. Plain: no sign-in can be had.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    private static final SessionManager SESSION_MANAGER = new SessionManager();

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient();
    }

    public static SessionManager getSessionManager() {
        return SESSION_MANAGER;
    }

    public static void logOut() {
    }
}
