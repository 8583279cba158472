// Stand-in for Twitter Kit's TwitterAuthConfig (com.twitter.sdk.android.core), which no registry serves here.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
