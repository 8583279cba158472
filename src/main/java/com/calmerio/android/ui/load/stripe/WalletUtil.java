/*
 * Asks the Wallet Payments API whether the user can pay, unless the static ANDROID_PAY_FEATURE
 * switch is off, in which case the callback receives a locally built false BooleanResult straight
 * away, on the calling thread.
 */
package com.calmerio.android.ui.load.stripe;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.Wallet;

public class WalletUtil {

    /**
     * Public and mutable, so any code can turn the Wallet check off at runtime.
     */
    public static boolean ANDROID_PAY_FEATURE = true;

    public static void isReadyToPay(GoogleApiClient googleApiClient, ResultCallback<BooleanResult> callback) {

        if (ANDROID_PAY_FEATURE) {
            Wallet.Payments.isReadyToPay(googleApiClient).setResultCallback(callback);

        } else {
            Status status = new Status(16);
            BooleanResult booleanResult = new BooleanResult(status, false);
            callback.onResult(booleanResult);
        }
    }
}
