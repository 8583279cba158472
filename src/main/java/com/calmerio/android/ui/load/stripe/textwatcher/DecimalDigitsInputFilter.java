package com.calmerio.android.ui.load.stripe.textwatcher;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Refuses an edit that would leave more than digitsBeforeDecimal digits before the decimal point
 * or more than digitsAfterDecimal after it. '.' or ',' counts as the point; other characters, such
 * as a currency symbol put in by a watcher, are not counted.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeDecimal + "}([.,][0-9]{0," + digitsAfterDecimal + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String number = result.replaceAll("[^0-9.,]", "");
        // null keeps the edit as it is, "" drops it.
        return mPattern.matcher(number).matches() ? null : "";
    }
}
