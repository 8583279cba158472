package com.calmerio.android.util;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calmerio.android.R;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Form checks. Each returns whether the input passes; on failure it marks the given field with
 * setError. The message is the given string resource, formatted with the limit where the check
 * has one, so it may hold a %1$d or %1$s; error id 0 marks the field with an empty error, which
 * shows the error icon only. A null field only gets the answer. Fields are not cleared on
 * success: several checks may run on one field, and typing clears the error.
 */
public class Validator {

    static final int MIN_PASSWORD_LENGTH = 8;
    static final int MINIMUM_AGE = 18;

    /**
     * Digits with an optional decimal part of up to two places, "." or "," as separator, so "12",
     * "12.5", "12,50" and ".5" pass.
     */
    private static final Pattern CURRENCY = Pattern.compile("^(\\d+([.,]\\d{0,2})?|[.,]\\d{1,2})$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    /**
     * Letters, digits, spaces and hyphens, as in postcodes.
     */
    private static final Pattern LEGAL_CHARS = Pattern.compile("^[\\p{L}\\p{N} \\-]*$");
    private static final Pattern LETTER = Pattern.compile("\\p{L}");
    private static final Pattern DIGIT = Pattern.compile("\\d");

    public static boolean validateNotEmpty(Editable text, EditText field, int errorResId) {
        if (TextUtils.isEmpty(trimmed(text))) {
            return fail(field, errorResId);
        }
        return true;
    }

    public static boolean validateEmail(Editable text, EditText field, int errorResId) {
        if (!Utils.isEmailAddress(trimmed(text))) {
            return fail(field, errorResId);
        }
        return true;
    }

    /**
     * At least 8 characters, with at least one letter and one digit.
     */
    public static boolean validatePassword(Editable text, EditText field, int errorResId) {
        String password = text != null ? text.toString() : "";
        if (password.length() < MIN_PASSWORD_LENGTH
                || !LETTER.matcher(password).find()
                || !DIGIT.matcher(password).find()) {
            return fail(field, errorResId);
        }
        return true;
    }

    public static boolean validateIsCurrency(Editable text, EditText field, int errorResId) {
        if (!CURRENCY.matcher(trimmed(text)).matches()) {
            return fail(field, errorResId);
        }
        return true;
    }

    /**
     * Digits only.
     */
    public static boolean validateIsNumber(Editable text, EditText field, int errorResId) {
        if (!NUMBER.matcher(trimmed(text)).matches()) {
            return fail(field, errorResId);
        }
        return true;
    }

    public static boolean validateIsPhoneNumber(Editable text, EditText field, int errorResId) {
        if (!Utils.isPhoneNumber(trimmed(text))) {
            return fail(field, errorResId);
        }
        return true;
    }

    public static boolean validateIllegalChars(Editable text, EditText field, int errorResId) {
        if (!LEGAL_CHARS.matcher(trimmed(text)).matches()) {
            return fail(field, errorResId);
        }
        return true;
    }

    /**
     * Counts characters without surrounding spaces.
     */
    public static boolean validateMinLength(Editable text, EditText field, int minLength, int errorResId) {
        if (trimmed(text).length() < minLength) {
            return fail(field, errorResId, minLength);
        }
        return true;
    }

    public static boolean validateMaxLength(Editable text, EditText field, int maxLength, int errorResId) {
        if (trimmed(text).length() > maxLength) {
            return fail(field, errorResId, maxLength);
        }
        return true;
    }

    /**
     * Counts digits only, so spaces and "+" do not count.
     */
    public static boolean validateMinPhoneLength(Editable text, EditText field, int minLength, int errorResId) {
        String phone = trimmed(text);
        int digits = 0;
        for (int i = 0; i < phone.length(); i++) {
            if (Character.isDigit(phone.charAt(i))) {
                digits++;
            }
        }
        if (digits < minLength) {
            return fail(field, errorResId, minLength);
        }
        return true;
    }

    /**
     * Text that is not a number fails.
     */
    public static boolean validateMinValue(Editable text, EditText field, int min, int errorResId) {
        Float value = amountOf(text);
        if (value == null || value < min) {
            return fail(field, errorResId, min);
        }
        return true;
    }

    /**
     * As above, with the message given as text.
     */
    public static boolean validateMinValue(Editable text, EditText field, Float min, String errorMessage) {
        Float value = amountOf(text);
        if (value == null || (min != null && value < min)) {
            if (field != null) {
                field.setError(errorMessage != null ? errorMessage : "");
            }
            return false;
        }
        return true;
    }

    public static boolean validateMinValue(float value, EditText field, int min, int errorResId) {
        if (value < min) {
            return fail(field, errorResId, min);
        }
        return true;
    }

    public static boolean validateMaxValue(Editable text, EditText field, int max, int errorResId) {
        Float value = amountOf(text);
        if (value == null || value > max) {
            return fail(field, errorResId, max);
        }
        return true;
    }

    public static boolean validateMaxValue(float value, EditText field, int max, int errorResId) {
        if (value > max) {
            return fail(field, errorResId, max);
        }
        return true;
    }

    /**
     * Whether a shown value has been filled in: it must hold a digit, so a placeholder such as
     * "+tap" fails, while "€1,234.50" or a date "21/06/19" pass.
     */
    public static boolean validateAmount(String amount) {
        return !TextUtils.isEmpty(amount) && DIGIT.matcher(amount).find();
    }

    /**
     * The date must be set, not in the future, and the person at least 18 years old on it today.
     * On failure the field gets the message msg_form_dob_invalid.
     */
    public static boolean validateDateOfBirth(Calendar dob, TextView field) {
        boolean valid = false;
        if (dob != null) {
            Calendar adultFrom = Calendar.getInstance();
            adultFrom.add(Calendar.YEAR, -MINIMUM_AGE);
            valid = !dob.after(adultFrom);
        }
        if (!valid && field != null) {
            field.setError(field.getContext().getString(R.string.msg_form_dob_invalid, MINIMUM_AGE));
        }
        return valid;
    }

    private static String trimmed(Editable text) {
        return text != null ? text.toString().trim() : "";
    }

    /**
     * The amount typed, with "," accepted as the decimal separator; null when it is not a number.
     */
    private static Float amountOf(Editable text) {
        return Utils.getAsFloat(Utils.comaReplace(trimmed(text)));
    }

    private static boolean fail(TextView field, int errorResId, Object... formatArgs) {
        if (field != null) {
            if (errorResId == 0) {
                field.setError("");
            } else if (formatArgs.length == 0) {
                field.setError(field.getContext().getString(errorResId));
            } else {
                field.setError(field.getContext().getString(errorResId, formatArgs));
            }
        }
        return false;
    }
}
