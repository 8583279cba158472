// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity), which no registry
// serves here. Twitter sign-in can't be had, so every request is refused through its callback.
package com.twitter.sdk.android.core.identity;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    /**
     * The request code a sign-in activity result would come back with.
     */
    static final int REQUEST_CODE = 140;
    static final String REFUSED = "Twitter sign-in is not available";

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        refuse(callback);
    }

    /**
     * The failure arrives on the main thread after the caller has returned, as a network answer
     * would.
     */
    static void refuse(final Callback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException(REFUSED));
            }
        });
    }
}
