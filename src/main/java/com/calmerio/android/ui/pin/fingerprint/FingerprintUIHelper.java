/*
 * Passes the platform's fingerprint authentication callbacks on to a FingerprintCallback supplied
 * by the caller. startAuth creates a new CancellationSignal and asks the system FingerprintManager
 * to authenticate, with this object as the receiver, but only on API 23 or later and only if the
 * fingerprint permission is granted. The four overridden methods then forward each outcome: errors
 * and help messages pass through, success hands over the AuthenticationResult, and a rejected
 * finger goes down the error path. stopAuth cancels the signal stored by the most recent
 * startAuth, so it has an effect only after startAuth has run.
 */
package com.calmerio.android.ui.pin.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;

/**
 * Helper class to interact with FingerPrint Manager
 */
@TargetApi(23)
public class FingerprintUIHelper extends FingerprintManager.AuthenticationCallback {
    /**
     * Used both to look up the fingerprint system service and to check the permission, and held
     * for the helper's lifetime.
     */
    final Context mContext;
    final FingerprintCallback mFingerprintCallback;
    /**
     * Replaced on each startAuth call, so only the latest session can be cancelled through
     * stopAuth.
     */
    private CancellationSignal mCancellationSignal;


    public FingerprintUIHelper(Context context, FingerprintCallback callback) {
        mFingerprintCallback = callback;
        mContext = context;
    }

    /**
     * Errors reported by the system are forwarded with their code and message unchanged.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        mFingerprintCallback.onFingerPrintError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        mFingerprintCallback.onAuthenticationHelp(helpMsgId, helpString);

    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        mFingerprintCallback.onFingerPrintSuccess(result);
    }

    /**
     * Called when a finger is read but not recognised.
     */
    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // A rejected fingerprint is reported as an error with code 0 and an empty message
        mFingerprintCallback.onFingerPrintError(0, "");

    }

    // Starts listening for fingerprint input.
    public void startAuth(FingerprintManager.CryptoObject cryptoObject) {
        // A fresh signal is needed for each session, because a signal that has already been
        // cancelled cannot start a new one.
        mCancellationSignal = new CancellationSignal();
        // Below API 23 the call returns without authenticating, and the callback never hears
        // anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                // A flags value of 0 and a null handler let the platform deliver callbacks on its
                // default looper; cryptoObject may be null for authentication without a key.
                fingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, this, null);
            }
        }
    }

    // Stops listening, so the sensor lets go of this helper and its context.
    public void stopAuth() {
        // The null check allows stopAuth to be called before startAuth has ever run.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
    }

    /**
     * onFingerPrintError receives both system errors and rejected fingers, which arrive as code 0
     * with empty text.
     */
    public interface FingerprintCallback {
        void onFingerPrintError(int code, CharSequence description);

        void onFingerPrintSuccess(FingerprintManager.AuthenticationResult result);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
    }

}
