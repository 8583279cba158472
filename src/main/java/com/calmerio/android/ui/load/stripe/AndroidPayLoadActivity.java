/*
 * Runs one Android Pay top-up as a chain of callbacks: readiness check, payment sheet, card add,
 * then card load, where each step starts the next only on success. The amount and currency are
 * read again from the LoadSelector singleton at each step, so they must stay unchanged while this
 * screen is open. Each failure path shown ends in finishWithError, and RESULT_OK is set only after
 * a completed load.
 */
package com.calmerio.android.ui.load.stripe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.model.Token;
import com.calmerio.android.R;
import com.calmerio.android.api.CalmeRioApiManager;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.StripeCard;
import com.calmerio.android.domain.response.SimpleResponse;

/**
 * Loads LoadSelector's amount into the home currency wallet with Android Pay: the payment sheet
 * gives a Stripe token, the token is added as an unsaved card, and that card is loaded. Returns
 * RESULT_OK once loaded; otherwise RESULT_CANCELED, with the error code in the "error" extra
 * when there is one.
 */
public class AndroidPayLoadActivity extends AndroidPayLightBase {

    private static final String EXTRA_ERROR = "error";

    private GooglePayPayment googlePayPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_pay_load);
        googlePayPayment = new GooglePayPayment(this);
        // This is skipped when the activity is recreated from saved state, so a rotation does not
        // run the readiness check, and with it a new payment request, a second time.
        if (savedInstanceState == null) {
            checkAndroidPayReady();
        }
    }

    @Override
    public void onAndroidPayResult(@NonNull BooleanResult booleanResult) {
        super.onAndroidPayResult(booleanResult);
        // When the device is ready, the sheet is opened for LoadSelector's amount and home
        // currency code, and its answer arrives in onActivityResult.
        if (isAndroidPayReady()) {
            googlePayPayment.requestPayment(LoadSelector.get().getAmount(), LoadSelector.get().getHomeCurrency().getCode());
        } else {
            finishWithError("card_not_supported");
        }
    }

    /**
     * The payment sheet is the only activity started from here, so any result is its answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sheet or missing data ends with a null error, so the caller gets
        // RESULT_CANCELED with no error code to show.
        if (resultCode != RESULT_OK || data == null) {
            finishWithError(null);
            return;
        }
        PaymentData paymentData = PaymentData.getFromIntent(data);
        // The Google Pay token string is parsed as a Stripe token. If parsing gives null, the
        // screen ends with "try_again" instead of calling the API.
        Token token = Token.fromString(paymentData.getPaymentMethodToken().getToken());
        if (token == null) {
            finishWithError("try_again");
            return;
        }
        // The card is registered in the home currency. On success its cardRef is what load()
        // charges, so the load cannot start before this call returns.
        getApiManager().paymentCardAdd(getSessionToken(), token.getId(), LoadSelector.get().getHomeCurrency().getCode(),
                false, new CalmeRioCallback<StripeCard>() {
                    @Override
                    public void onSuccess(StripeCard card) {
                        load(card);
                    }

                    @Override
                    public void onError(int code, String error) {
                        finishWithError(error);
                    }
                });
    }

    private void load(StripeCard card) {
        getApiManager().stripeLoadCard(getSessionToken(), card.cardRef, LoadSelector.get().getHomeCurrency().getCode(),
                LoadSelector.get().getAmount(), new CalmeRioApiManager.LoadCardCallback() {
                    @Override
                    public void onSuccess(SimpleResponse response) {
                        // This is recorded only after a successful load, so the preference
                        // reflects a method that actually completed.
                        getAppPreferences().setAndroidPayLastLoadMethod(true);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                        finishWithError(error);
                    }

                    @Override
                    public void onLoadLimitError(float limit, String limitType, String currencyCode) {
                        // The limit message is shown here first. The activity then ends with a
                        // null error code, because the limit has already been reported.
                        onLoadLimitsMessage(AndroidPayLoadActivity.this, limit, limitType, currencyCode);
                        finishWithError(null);
                    }
                });
    }

    private void finishWithError(String error) {
        // The extra is put even when error is null, so every failure hands the caller a result
        // Intent.
        Intent result = new Intent();
        result.putExtra(EXTRA_ERROR, error);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
