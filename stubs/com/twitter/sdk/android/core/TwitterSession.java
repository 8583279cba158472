// Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core), which no registry serves here.
// Sign-in is always refused here, so nothing in the app creates one.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
