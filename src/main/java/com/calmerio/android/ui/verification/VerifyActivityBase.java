/*
 * Maps raw error strings from the server to localized messages and shows the result in an error
 * dialog. Matching is exact and case-sensitive, and several spellings of one error share a
 * message, while any unlisted string gets the general error text. Every dialog has the same OK
 * button, image and title, and is added to the activity's fragment manager under the tag
 * errordialog.
 */
package com.calmerio.android.ui.verification;

import com.calmerio.android.R;
import com.calmerio.android.ui.shared.BaseActivity;
import com.calmerio.android.ui.shared.dialog.ErrorPopupDialog;

public class VerifyActivityBase extends BaseActivity {

    public static void showErrorStringDialog(BaseActivity activity, String errorStringRaw){
        ErrorPopupDialog.ErrorDialogFragmentBuilder builder=new ErrorPopupDialog.ErrorDialogFragmentBuilder();
        builder.setActionButtonResId(R.string.ok);
        builder.setImageResId(R.drawable.wonky_error_bell);
        int resId;
        // A switch on a String calls hashCode on it, so a null errorStringRaw throws
        // NullPointerException instead of reaching the default case.
        switch (errorStringRaw){
            case "too-many-bad-requests":
            case "too many bad requests":
            case "too many attempts":
                resId = R.string.error_too_many_requests;
                break;
            case "invalid format":
            case "phone number format must be +<countrycode> <number>":
            case "invalid mobile":
                resId = R.string.errror_not_mobile_number;
                break;

            case "you must have a phone number from your home country":
            case "Phone number must be a valid mobile number":
                resId = R.string.errror_phone_number_from_home_country;
                break;
            case "no valid code":
            case "Incorrect code":
            case "invalid-pin":
                resId = R.string.error_incorrect_code;
                break;
            case "Invalid Password":
                resId = R.string.incorrect_password;
                break;
            case "too many requests":
                resId = R.string.error_too_many_requests;
                break;
            case "card does not match user":
            case "invalid-truncated-pan":
            case "card-does-not-match-user":
                resId = R.string.card_activation_error_mismatching_card;
                break;
            case "too-many-attempts":
                resId = R.string.error_too_many_requests_pin_ret;
                break;
            // The number-verified message and both unverified-phone codes all show the same
            // verify-my-phone text.
            case "number-verified":
            case "unverified-phone":
            case "unverified-phone-number":
                resId = R.string.verify_my_phone_number;
                break;
            case "too-many-attempts-within-two-minutes":
                resId = R.string.error_too_many_attempt_within_two_minutes;
                break;
            case "active-swaps":
                resId = R.string.error_active_swaps;
                break;
            case "verify-phone-first":
               resId = R.string.verify_your_phone_first;
                break;
            case "unable-to-update-ymc-phonenumber":
                resId = R.string.error_unable_to_update_ymc_phonenumber;
                break;
            // For example "invalid password" in lower case does not match "Invalid Password" and
            // shows the general card activation error.
            default:
                resId=R.string.card_activation_error_general_error;
                break;
        }
        builder.setMessageRes(resId);
        builder.setTitleRes(R.string.sorry_didgits_dont_match);
        builder.build().show(activity.getSupportFragmentManager(), "errordialog");
    }
}
