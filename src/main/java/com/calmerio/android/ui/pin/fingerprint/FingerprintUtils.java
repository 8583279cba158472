package com.calmerio.android.ui.pin.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class FingerprintUtils {

    /**
     * Checks to see if fingerprint is ready
     * @param context context
     * @return true if the permission is granted, the hardware is detected on the user's phone
     * and fingerprints are enrolled, false otherwise
     */
    public static boolean isFingerprintReady(Context context) {
        boolean isReady = false;
        // Below API 23 the fingerprint API is absent, so the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprint = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // The permission check runs first; the null check covers devices with no fingerprint
            // service before any manager call.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && fingerprint != null && fingerprint.isHardwareDetected() && fingerprint.hasEnrolledFingerprints()) {
                isReady = true;
            }
        }
        return isReady;
    }
}
