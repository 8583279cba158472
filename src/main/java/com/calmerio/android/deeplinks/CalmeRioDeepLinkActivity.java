/*
 * Checks every activity start made by the DeepLinkActivity base in startActivity. When no session
 * token is stored and the target is not one of the listed login, launch or verification screens,
 * it starts AuthActivity instead and saves the target intent in a static field. Other code checks
 * isPendingIntent and takes the saved intent once through getPendingIntent.
 */
package com.calmerio.android.deeplinks;

import android.content.Intent;

import com.airbnb.deeplinkdispatch.DeepLinkActivity;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.ui.login.AuthActivity;

public class CalmeRioDeepLinkActivity extends DeepLinkActivity {
    /**
     * Static, so it outlives this activity; it holds at most one deferred intent, and a newer one
     * replaces the older.
     */
    static Intent mPendingIntent;

    public static boolean isPendingIntent() {
        return mPendingIntent!=null;
    }

    /**
     * Returns the saved intent and clears it, so a second call returns null.
     */
    public static Intent getPendingIntent() {
        Intent startIntent = mPendingIntent;
        mPendingIntent = null;

        return startIntent;
    }

    @Override
    public void startActivity(Intent intent) {
        // The target is chosen by comparing its class name with these fixed strings.
        String componentName = intent.getComponent().getClassName();
        boolean launchActivity = componentName.equals("com.calmerio.android.ui.start.LaunchActivity");
        boolean resetPasswordActivity = componentName.equals("com.calmerio.android.ui.login.ResetPasswordActivity");
        boolean authActivity = componentName.equals("com.calmerio.android.ui.login.AuthActivity");
        boolean homeActivity = componentName.equals("com.calmerio.android.ui.home.HomeActivity");
        boolean verifyActivity = componentName.equals("com.calmerio.android.ui.login.VerifyEmailActivity");

        // Without a session, deep links go through login; the target is kept for afterwards
        if (!CalmeRioApp.getInstance().getAppPreferences().hasSessionToken() && !launchActivity && !resetPasswordActivity&& !authActivity && !verifyActivity) {
            // A home target still goes to login, but it is not saved and leaves any existing
            // pending intent in place.
            if(!homeActivity) {
                mPendingIntent = intent;
            }
            super.startActivity(AuthActivity.getStartingIntent(this, false));
        }else{
            super.startActivity(intent);
        }
    }
}
