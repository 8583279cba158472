/*
 * Turns Stripe error and decline codes into user-facing messages shown as extended toasts.
 * getTranslatedMessageByStripeErrorcode picks the decline code over the error code. It condenses
 * that code with getCondensedCode, resolves a string resource with getErrorResId, and hands the
 * text to showLongerToast. showLongerToast keeps one Toast on screen by re-showing it from a
 * CountDownTimer. The display helpers catch every exception, so a failure there shows nothing
 * instead of crashing the caller.
 */
package com.calmerio.android.ui.load.stripe;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import com.calmerio.android.R;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.util.Utils;

/**
 * All helpers are static and take the activity explicitly, so they work from fragments through
 * their host BaseActivity, not only from subclasses.
 */
public class StripeActivityBase extends BaseActivity {

    public static void showErrorStringDialog(final BaseActivity  activity, String code) {

        try {
            // A null code makes the string switch in getErrorResId throw a NullPointerException,
            // which is caught here, so no toast appears.
            showLongerToast(activity, activity.getString(getErrorResId(code)));
        } catch (Exception e) {
        }
    }

    public static void onLoadLimitsMessage(final BaseActivity activity, float max, String type, String currencyCode) {

        try {

            // An unmatched type leaves the message empty, and an empty toast is still shown.
            String message = "";
            switch (type) {

                case "load_max":
                    // Both branches format the parameter named max, so for "load_min" the value
                    // passed in that parameter is what appears in the minimum message.
                    message = activity.getString(R.string.stripe_load_max, Utils.formatCurrency(activity, currencyCode, Float.valueOf(max), true, false));
                    break;

                case "load_min":
                    message = activity.getString(R.string.stripe_load_min, Utils.formatCurrency(activity, currencyCode, Float.valueOf(max), true, false));
                    break;
            }

            showLongerToast(activity, message);
        } catch (Exception e) {

        }
    }

    public static void showLongerToast(final BaseActivity activity, final String message, int gravity) {

        try {

            final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            // -1 is the sentinel used by the two-argument overload to keep the platform's default
            // toast position.
            if (gravity != -1) {

                toast.setGravity(gravity, 0, 0);
            }

            final int toastDuration = 3500; // 3.5 seconds
            final int interval = 1000; // 1 second

            // The timer runs for max(3500, 1000) = 3500 ms with 1000 ms ticks, so show() is called
            // at the start, roughly every second after it, and once more at the end; re-showing
            // the same Toast keeps it visible longer than a single LENGTH_LONG.
            new CountDownTimer(Math.max(toastDuration, interval), interval) {
                public void onTick(long millisUntilFinished) {
                    toast.show();
                }

                public void onFinish() {
                    toast.show();
                }

            }.start();
        } catch (Exception e) {


        }
    }

    public static void showLongerToast(final BaseActivity activity, final String message) {

        showLongerToast(activity, message, -1);
    }

    /**
     * Several codes, including the generic and session ones and every unrecognised code, fall
     * through to stripe_payment_card_error, so any string yields a valid resource id; only null
     * fails, because switching on a null String throws.
     */
    public static int getErrorResId(String code) {

        int messageId;

        switch (code) {

            case "technical-error":
            case "payment_card_error":
            case "card-error":
                messageId = R.string.stripe_payment_card_error;
                break;

            case "card_not_supported":
            case "try_another_card":
                messageId = R.string.stripe_try_another_card;
                break;

            case "currency_not_supported":
                messageId = R.string.stripe_currency_not_supported;
                break;

            case "unsupported_card":
                messageId = R.string.stripe_unsupported_card;
                break;

            case "load_max":
            case "load_limit_error":
                    messageId = R.string.stripe_load_limit_error_new;

                break;

            case "card_declined":
            case "contact_bank":

                    messageId = R.string.stripe_contact_bank;

                break;

            case "try_again":

                    messageId = R.string.stripe_try_again;

                break;

            case "block swap failed":
            case "card-blocked":

                messageId = R.string.error_swap_and_load_not_allowed;
                break;

            case "unable_to_complete_load":

                messageId = R.string.error_ymc_load_fail;
                break;

            case "tbd-error":
            case "invalid-session":
                messageId = R.string.stripe_payment_card_error;
                break;

            case "testmode_decline":
                messageId = R.string.stripe_testmode_decline;
                break;

            case "try_tomorrow":
                messageId = R.string.stripe_try_tomorrow;
                break;

            default:
                messageId = R.string.stripe_payment_card_error;
                break;
        }

        return messageId;
    }

    // Maps detailed Stripe codes to the condensed codes understood by getErrorResId
    public static String getCondensedCode(final String s) {

        // message stays null when no case matches, so unknown codes such as "expired_card" are
        // returned unchanged and reach getErrorResId's default branch. Example: "stolen_card"
        // condenses to "card_declined", which getErrorResId maps to stripe_contact_bank.
        String message = null;
        switch (s) {

            case "card_declined":
            case "fraudulent":
            case "card_velocity_exceeded":
            case "revocation_of_all_authorizations":
            case "revocation_of_authorization":
            case "do_not_honor":
            case "security_violation":
            case "generic_decline":
            case "no_action_taken":
            case "approve_with_id":
            case "inavalid_account":
            case "invalid_amount":
            case "new_account_information_available":
            case "not_permitted":
            case "pickup_card":
            case "service_not_allowed":
            case "stop_payment_order":
            case "transaction_not_allowed":
            case "withdrawal_count_limit_exceeded":
                message = "contact_bank";
                break;

            case "invalid_token":
            case "restricted_card":
            case "card_does_not_exist":
            case "card_not_supported":
            case "insufficient_funds":
                message = "try_another_card";
                break;

            case "stolen_card":
            case "lost_card":
                message = "card_declined";
                break;

            case "issuer_not_available":
            case "try_again_later":
            case "reenter_transaction":
            case "invalid_pin":

                message = "try_again";
                break;

            case "currency_not_supported":
                message = "currency_not_supported";
                break;

            case "technical_error":
            case "invalid_3ds_token":
                message = "payment_card_error";
                break;
        }

        if (TextUtils.isEmpty(message)) {

            return s;
        }

        return message;
    }

    public static void getTranslatedMessageByStripeErrorcode(BaseActivity activity, String stripeErrorCode, String stripeDeclineCode) {


        // The decline code is more specific, so it wins when both codes are present; with neither
        // code present the generic "try_again" message is shown.
        if (!TextUtils.isEmpty(stripeDeclineCode)) {

            showErrorStringDialog(activity, getCondensedCode(stripeDeclineCode));

        } else if (!TextUtils.isEmpty(stripeErrorCode)) {

            showErrorStringDialog(activity, getCondensedCode(stripeErrorCode));

        } else {

            showErrorStringDialog(activity, "try_again");

        }
    }

}
