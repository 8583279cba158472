// Stand-in for Twitter Kit's TwitterApiClient (com.twitter.sdk.android.core), which no registry serves here.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    public AccountService getAccountService() {
        return new AccountService();
    }
}
