/*
 * Turns server error replies into checks and user-facing text. Numeric codes come in two sets:
 * HTTP status values from the server, and negative values that stand for failures on the client
 * side. Message strings come from the server's error body. getUserErrorMessage maps known strings
 * to localized text from Android resources. The is* helpers let callers branch on a code or
 * message without comparing strings themselves.
 */
package com.calmerio.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.calmerio.android.R;

public class APIErrors {

    //constants
    public static final int CODE_OK = 200;
    /**
     * HTTP status values as sent by the server, compared directly against the response code.
     */
    public static final int CODE_DUPLICATE_USER = 400;
    public static final int CODE_ACCESS_DENIED = 403;
    public static final int CODE_SERVER_ERROR = 500;

    /**
     * HTTP statuses are always positive, so these negative codes can mark client-side outcomes
     * without clashing with a real status.
     */
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_CONNECTION = -2;
    public static final int CODE_TIMEOUT = -3;
    public static final int CODE_UNKNOWN_NULL_DATA = -4;

    //account state and signup errors
    private static final String DUPLICATE_ERROR = "duplicate";
    private static final String SUSPENDED_ERROR = "suspended";
    private static final String IN_REVIEW_ERROR = "in-review";
    private static final String SIGNUP_ACCOUNT_EXISITS = "user already has a calmerio account";
    private static final String SIGNUP_SOCIAL_ACCOUNT_EXISITS = "social user already exists";
    private static final String SIGNUP_DUPLICATE_EMAIL = "manual-signup-duplicate-email";
    private static final String SIGNUP_TWITTERok_SESSION = "twitter Session is not valid";

    //login errors
    private static final String LOGIN_ERROR = "invalid-login";
    private static final String INVALID_SESSION = "invalid-session";

    //others

    private static final String SWAP_ERROR_INSUFFICENT_BALANCE = "insufficient-balance";

    private static final String INVALID_SWAP_INVALID_CURRENCY_FROM = "invalid-currency-from";
    private static final String INVALID_SWAP_INVALID_CURRENCY_TO = "invalid-currency-to";
    private static final String INVALID_SWAP_REF = "invalid-reference";

    /**
     * The code argument is never read: the result depends only on message. A null or empty message
     * gives the general error text. The switch matches case-sensitively, unlike the is* helpers,
     * which ignore case. A message that is not listed gives an empty string rather than the
     * general text, so callers have to handle "".
     */
    public static String getUserErrorMessage(Context context, int code, String message) {
        if (TextUtils.isEmpty(message)) {
            return context.getString(R.string.msg_error_general);
        }
        switch (message) {
            case SIGNUP_DUPLICATE_EMAIL:
                return context.getString(R.string.msg_error_signup_duplicate_email);
            case LOGIN_ERROR:
                return context.getString(R.string.msg_error_login_error);
            case SWAP_ERROR_INSUFFICENT_BALANCE:
                return context.getString(R.string.msg_error_swap_insufficient_balance);
            case INVALID_SWAP_REF:
                return context.getString(R.string.msg_error_invalid_swap_ref);
            case INVALID_SWAP_INVALID_CURRENCY_FROM:
                return context.getString(R.string.msg_error_invalid_swap_currency_to);
            case INVALID_SWAP_INVALID_CURRENCY_TO:
                return context.getString(R.string.msg_error_invalid_swap_currency_to);
        }
        return "";
    }

    /**
     * Calling equalsIgnoreCase on the constant means a null message returns false instead of
     * throwing.
     */
    public static boolean isDuplicateUser(String message) {
        return DUPLICATE_ERROR.equalsIgnoreCase(message);
    }

    public static boolean isSignupDuplicate(String message) {
        return SIGNUP_DUPLICATE_EMAIL.equalsIgnoreCase(message) || SIGNUP_ACCOUNT_EXISITS.equalsIgnoreCase(message);
    }

    public static boolean isInvalidSwapReference(String message) {
        return (INVALID_SWAP_REF.equalsIgnoreCase(message) || INVALID_SWAP_INVALID_CURRENCY_TO.equalsIgnoreCase(message));
    }

    public static boolean isLoginError(String message) {
        return (LOGIN_ERROR.equalsIgnoreCase(message));
    }

    public static boolean isInsufficentBalance(String message) {
        return (SWAP_ERROR_INSUFFICENT_BALANCE.equalsIgnoreCase(message));
    }

    /**
     * This is a substring test, not an equality test, so a reason such as "account in-review"
     * counts. It is case-sensitive, and null gives false.
     */
    public static boolean isInReview(String statusReason) {
        if (statusReason != null) {
            return statusReason.indexOf(IN_REVIEW_ERROR) > -1;
        }
        return false;
    }

    public static boolean isSuspended(String statusReason) {
        if (statusReason != null) {
            return statusReason.indexOf(SUSPENDED_ERROR) > -1;
        }
        return false;
    }

    public static boolean isAccessDeniedError(int code) {
        return APIErrors.CODE_ACCESS_DENIED == code;
    }

    /**
     * Groups both negative client-side codes, timeout and connection, as one kind of network
     * failure.
     */
    public static boolean isConnectionIssue(int code) {
        return APIErrors.CODE_TIMEOUT == code ||
                APIErrors.CODE_CONNECTION == code;
    }

    public static boolean isServerError(int code) {
        return APIErrors.CODE_SERVER_ERROR == code;
    }

}
