/*
 * Reformats an amount field after each edit so that it shows the symbol for a currency code and at
 * most two digits after the decimal point. The typed text loses its symbol characters (and, under
 * a French locale, its spaces). Its fraction is then trimmed and the symbol is put back: after the
 * number for French, before it otherwise. The styled result goes back into the field. An empty
 * symbol leaves the text as typed.
 */
package com.calmerio.android.ui.load.stripe.textwatcher;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calmerio.android.util.SpannableUtils;
import com.calmerio.android.util.Utils;

import java.util.Locale;

public class AmountTextWatcher implements android.text.TextWatcher {

    private final EditText editText;
    private String symbol;

    public AmountTextWatcher(EditText editText,String currencyCode) {
        this.editText = editText;
        this.symbol = Utils.getCurrencySymbol(currencyCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(symbol)) {
            String enterAmount = s.toString();
            // The listener is detached while the text is replaced, since setText would otherwise
            // call afterTextChanged again on its own output; it is reattached at the end.
            editText.removeTextChangedListener(this);
            if (Locale.getDefault().getLanguage().equals("fr")) {
                String fSymbol = " " + symbol;
                String moneyString = getFilterDecimalAfterTwoPlaces(enterAmount.replaceAll("[ " + symbol + "]", "")) + fSymbol;
                SpannableStringBuilder spannableStringBuilder = SpannableUtils.getSpannableStringBuilderFR(symbol, moneyString, false);
                editText.setText(spannableStringBuilder);
                editText.setSelection(moneyString.length() - fSymbol.length());
            } else {
                String moneyString = getFilterDecimalAfterTwoPlaces(enterAmount.replaceAll("[" + symbol + "]", ""));
                moneyString = symbol + moneyString;
                SpannableStringBuilder spannableStringBuilder = SpannableUtils.getSpannableStringBuilder(symbol, moneyString, false);
                editText.setText(spannableStringBuilder);
                editText.setSelection(moneyString.length());
            }
            editText.addTextChangedListener(this);
        }
    }

    @NonNull
    public String getFilterDecimalAfterTwoPlaces(String enterAmount) {
        int i = enterAmount.lastIndexOf('.');
        // Cuts everything past two fraction digits: for "12.345" the last dot is at 2 and 6 − 2 =
        // 4 > 2, so the first 5 characters, "12.34", are kept; "12.3" stays as is, and input
        // starting with the dot, such as ".5", becomes empty.
        if (i != -1 && (enterAmount.length() - i) > 2) {
            enterAmount = enterAmount.substring(0, enterAmount.lastIndexOf('.') + 3);
        }
        if (i == 0) {
            enterAmount = "";
            return enterAmount;
        }
        return enterAmount;
    }

    public void setCurrencyCode(String currencyCode) {
        symbol = Utils.getCurrencySymbol(currencyCode);
    }

}
