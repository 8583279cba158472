/*
 * Common contract for social login helpers: forward activity results, name the network and report
 * the login outcome through SocialAuthCallback.
 */
package com.calmerio.android.ui.login.social;

import android.content.Intent;

public interface SocialAuthHelper {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    String getNetwork();

    public interface SocialAuthCallback {

        void onSocialAuthSuccess(String token, String username, String secret, String network);

        void onSocialAuthFail(String errorMessage);
    }
}
