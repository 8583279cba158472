/*
 * Declares what an Android Pay host screen exposes: whether to show the option, readiness,
 * enabling, currency and amount updates, showing the option, the Google API client, and the
 * ready-to-pay result callback.
 */
package com.calmerio.android.ui.load.stripe;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;

public interface AndroidPayInterface {

    boolean shouldShowIt();
    boolean isInitialized();
    void setEnabled(boolean enabled);
    void setCurrencyCode(String currencyCode);
    void showAndroidPay();

    GoogleApiClient getGoogleApiClient();
    void onAndroidPayResult(@NonNull BooleanResult booleanResult);
    void onPaymentDetailsUpdate(String currencyCode, float amount);
}
