/*
 * Holds a Google API client with the Wallet API for the life of the activity and tracks whether
 * Android Pay is ready to use. The client is built in onCreate, connected in onStart and
 * disconnected in onStop. checkAndroidPayReady asks WalletUtil whether paying is possible, and the
 * answer sets a ready flag that gates shouldShowIt. The connection callbacks and the remaining
 * interface methods do nothing here.
 */
package com.calmerio.android.ui.load.stripe;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wallet.Wallet;

import timber.log.Timber;

public class AndroidPayLightBase extends StripeActivityBase implements AndroidPayInterface,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Written only by onAndroidPayResult; shouldShowIt, isAndroidPayReady and isInitialized all
     * read it.
     */
    private GoogleApiClient googleApiClient;
    private boolean mAppPayReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per activity, using the environment from AndroidPayment. The client does not
        // connect until onStart.
        googleApiClient =
                new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Wallet.API,
                                new Wallet.WalletOptions.Builder()
                                        .setEnvironment(AndroidPayment.getEnvironment())
                                        .setTheme(1/*WalletConstants.THEME_LIGHT*/)
                                        .build())
                        .build();
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Override public boolean shouldShowIt() {
        // Shows the option only when Android Pay was the last load method and the readiness check
        // has succeeded.
        return getAppPreferences().isAndroidPayLastLoadMethod() && mAppPayReady;
    }

    public boolean isAndroidPayReady() {
        return mAppPayReady;
    }

    @Override public boolean isInitialized() {
        return mAppPayReady;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting in onStart and disconnecting in onStop ties the client to the time the screen
        // is visible.
        googleApiClient.connect();
        Timber.d("googleApiClient is connected");
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    /**
     * Ignores its argument in this class.
     */
    @Override
    public void setEnabled(boolean value) {
        // do nothing
    }

    /**
     * Runs the ready-to-pay check on this activity's client and routes the answer to
     * onAndroidPayResult. The client only exists after onCreate, so this must be called after it.
     */
    public void checkAndroidPayReady() {
        WalletUtil.isReadyToPay(getGoogleApiClient(),
                new ResultCallback<BooleanResult>() {
                    @Override
                    public void onResult(@NonNull BooleanResult booleanResult) {
                        onAndroidPayResult(booleanResult);
                    }
                });
    }

    @Override
    public void onAndroidPayResult(@NonNull BooleanResult booleanResult) {
        // Resetting first means a failed or negative check clears any earlier readiness. The flag
        // becomes true only for a non-null result whose status succeeded and whose value is true.
        mAppPayReady = false;
        if (booleanResult != null
                && booleanResult.getStatus().isSuccess()
                && booleanResult.getValue()) {
            mAppPayReady = true;
        }
    }

    /**
     * These connection callbacks are empty, so connecting, suspension and failure change no state
     * in this class.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onPaymentDetailsUpdate(String currencySymbol, float amount) {

    }

    @Override
    public void setCurrencyCode(String currencyCode) {

    }

    @Override
    public void showAndroidPay() {

    }
}
