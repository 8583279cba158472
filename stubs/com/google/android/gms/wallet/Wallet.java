// Stand-in for Google Pay's Wallet (com.google.android.gms.wallet), which no registry serves here beside
// the served play-services-base. Billing: it always answers not ready to pay, so nothing ever pays.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Wallet {

    /**
     * A real play-services Api whose client never reaches Google Play services: connecting reports
     * API_UNAVAILABLE to the GoogleApiClient's connection-failed listeners.
     */
    public static final Api<WalletOptions> API = new Api<>("Wallet.API",
            new Api.AbstractClientBuilder<WalletClient, WalletOptions>() {
                @Override
                public WalletClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                WalletOptions options,
                                                GoogleApiClient.ConnectionCallbacks callbacks,
                                                GoogleApiClient.OnConnectionFailedListener listener) {
                    // Drops the settings, options and callbacks it is given, unlike the library's
                    // client.
                    return new WalletClient(looper);
                }
            },
            new Api.ClientKey<WalletClient>());

    public static final Payments Payments = new Payments() {
        @Override
        public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient googleApiClient) {
            // Answers at once with success and false, where the library asks Play services whether
            // the user can pay.
            return PendingResults.immediatePendingResult(new BooleanResult(Status.RESULT_SUCCESS, false));
        }
    };

    private Wallet() {
    }

    /**
     * Ignores the activity and the options, so the chosen environment changes nothing, where the
     * library builds a client bound to both.
     */
    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {

        public final int environment;
        public final int theme;

        private WalletOptions(Builder builder) {
            environment = builder.environment;
            theme = builder.theme;
        }

        public static final class Builder {

            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;
            private int theme;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public Builder setTheme(int theme) {
                this.theme = theme;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(this);
            }
        }
    }

    private static final class WalletClient implements Api.Client {

        private final Handler handler;

        WalletClient(Looper looper) {
            handler = new Handler(looper);
        }

        /**
         * The answer must reach the GoogleApiClient on its own looper.
         */
        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
                }
            });
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
