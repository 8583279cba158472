package com.calmerio.android.ui.load.stripe.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a card number as it is typed: digits only, at most 16, in groups of four separated by
 * spaces, so a full number is 19 characters, e.g. "4242 4242 4242 4242".
 */
public class CardTextWatcher implements TextWatcher {

    private static final int MAX_DIGITS = 16;

    private final EditText field;

    public CardTextWatcher(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder formatted = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < s.length() && digits < MAX_DIGITS; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                if (digits > 0 && digits % 4 == 0) {
                    formatted.append(' ');
                }
                formatted.append(c);
                digits++;
            }
        }
        // The replace calls the watchers again; that second pass finds the text formatted and
        // changes nothing.
        if (!formatted.toString().equals(s.toString())) {
            s.replace(0, s.length(), formatted);
            field.setSelection(s.length());
        }
    }
}
