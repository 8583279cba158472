/*
 * Wraps a Google Pay PaymentsClient tied to one activity. The constructor builds the client and
 * starts an asynchronous readiness query whose answer sets mGPayEnabled. requestPayment builds a
 * Stripe-gateway payment request and hands it to AutoResolveHelper. Because the query runs in the
 * background, isGPayEnabled read straight after construction reports false. requestPayment never
 * reads the flag, so any check is up to the caller.
 */
package com.calmerio.android.ui.load.stripe;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.calmerio.android.BuildConfig;
import com.calmerio.android.ui.load.stripe.fragments.LoadAmountFragmentV2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.Locale;

/**
 * Google Pay on the load screen. On creation it asks Google Pay whether this device can pay;
 * requestPayment opens the payment sheet, and its PaymentData (carrying a Stripe token) comes back
 * to the activity's onActivityResult with LoadAmountFragmentV2.REQUEST_ANDROID_PAY.
 */
public class GooglePayPayment {

    private final Activity mActivity;
    private final PaymentsClient mPaymentsClient;
    /**
     * False until Google Pay answers that it is ready.
     */
    private boolean mGPayEnabled = false;

    public GooglePayPayment(Activity activity) {
        mActivity = activity;
        // The test or production wallet environment is chosen by AndroidPayment.getEnvironment().
        mPaymentsClient = Wallet.getPaymentsClient(activity,
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(AndroidPayment.getEnvironment())
                        .build());

        // This asks about the same two payment methods that requestPayment allows, so a ready
        // answer matches what the sheet will offer.
        IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .build();
        mPaymentsClient.isReadyToPay(request).addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // A failed task counts as not ready, and Boolean.TRUE.equals treats a null result
                // as false without throwing.
                mGPayEnabled = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
            }
        });
    }

    public boolean isGPayEnabled() {
        return mGPayEnabled;
    }

    /**
     * Asks for a final price of amount (two decimals) in currencyCode, to be tokenised by Stripe.
     */
    public void requestPayment(float amount, String currencyCode) {
        PaymentDataRequest request = PaymentDataRequest.newBuilder()
                .setTransactionInfo(TransactionInfo.newBuilder()
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .setTotalPrice(String.format(Locale.US, "%.2f", amount))
                        .setCurrencyCode(currencyCode)
                        .build())
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .setCardRequirements(CardRequirements.newBuilder()
                        .addAllowedCardNetworks(Arrays.asList(
                                WalletConstants.CARD_NETWORK_VISA,
                                WalletConstants.CARD_NETWORK_MASTERCARD))
                        .build())
                .setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", "stripe")
                        .addParameter("stripe:publishableKey", BuildConfig.STRP_PUBLISHER_KEY)
                        .addParameter("stripe:version", com.stripe.android.BuildConfig.VERSION_NAME)
                        .build())
                .build();
        // The request code comes from LoadAmountFragmentV2, so any activity hosting this object
        // sees its answer under that same constant.
        AutoResolveHelper.resolveTask(mPaymentsClient.loadPaymentData(request), mActivity,
                LoadAmountFragmentV2.REQUEST_ANDROID_PAY);
    }
}
