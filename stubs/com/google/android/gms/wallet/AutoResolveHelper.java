// Stand-in for Google Pay's AutoResolveHelper (com.google.android.gms.wallet), which no registry serves
// here. Billing: the payment task always fails and no payment sheet exists, so nothing is shown and no
// result comes back.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {

    public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
        Log.w("AutoResolveHelper", "Google Pay is not available; request " + requestCode + " dropped");
    }
}
