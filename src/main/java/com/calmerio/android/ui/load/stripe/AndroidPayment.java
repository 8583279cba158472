package com.calmerio.android.ui.load.stripe;

import com.calmerio.android.BuildConfig;
import com.google.android.gms.wallet.WalletConstants;

/**
 * Google Pay settings shared by the payment screens.
 */
public class AndroidPayment {

    /**
     * Debug builds use Google's test environment, release builds the production one.
     */
    public static int getEnvironment() {
        return BuildConfig.DEBUG ? WalletConstants.ENVIRONMENT_TEST : WalletConstants.ENVIRONMENT_PRODUCTION;
    }
}
