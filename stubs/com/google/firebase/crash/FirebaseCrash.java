// Stand-in for Firebase Crash Reporting (com.google.firebase.crash.FirebaseCrash), not served in a
// version that runs here. Plain: messages go to the log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void log(String message) {
        Log.d("FirebaseCrash", message);
    }
}
