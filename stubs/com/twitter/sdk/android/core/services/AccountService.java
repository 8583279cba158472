// Stand-in for Twitter Kit's AccountService (com.twitter.sdk.android.core.services), which no registry
// serves here. Twitter's servers can't be reached, so every request is refused.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> callback) {
        callback.failure(new TwitterException("Twitter is not available"));
    }
}
