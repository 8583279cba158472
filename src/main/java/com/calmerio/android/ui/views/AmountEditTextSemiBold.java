/*
 * Semi-bold edit text for money amounts that knows the current currency symbol and can hand back
 * the typed text with that symbol and grouping commas stripped. Changing to a different symbol
 * clears the field, and getAmountValue parses the stripped text as a float.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.calmerio.android.util.Utils;

import java.util.Locale;

public class AmountEditTextSemiBold extends EditTextSemiBold implements View.OnFocusChangeListener {

    String mCurrencySymbol;
    TextWatcher mTextWatcher;

    public AmountEditTextSemiBold(Context context) {
        super(context);
        init();
    }

    public AmountEditTextSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmountEditTextSemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        this.setOnFocusChangeListener(this);
    }

    public void setCurrencySymbol(String currencyCode) {
        // The field is cleared only when a symbol was already set and the new one differs; the
        // watcher is detached meanwhile so the clearing is not reported to it.
        if (!TextUtils.isEmpty(mCurrencySymbol) &&
                !Utils.getCurrencySymbol(currencyCode).equals(mCurrencySymbol)) {
            removeTextChangedListener(mTextWatcher);
            this.setText("");
            if (mTextWatcher != null) {
                addTextChangedListener(mTextWatcher);
            }
        }
        mCurrencySymbol = Utils.getCurrencySymbol(currencyCode);
    }

    public Editable getAmountText() {
        Editable fullText = super.getText();
        // Works on a copy so the field's own text is never changed.
        Editable originalAmountText = Editable.Factory.getInstance().newEditable(fullText);
        if (!TextUtils.isEmpty(mCurrencySymbol)) {
            String amountText = originalAmountText.toString();
            if (Locale.getDefault().getLanguage().equals("fr")) {
                // The symbol sits inside a character class, so each of its characters is removed
                // wherever it appears, together with every comma; French locales also drop spaces.
                // Example: with symbol "$", "$1,234.50" gives "1234.50".
                amountText = amountText.toString().replaceAll("[ " + mCurrencySymbol +",]", "");
            }
            else {
                amountText = amountText.toString().replaceAll("[" + mCurrencySymbol + ",]", "");
            }
            originalAmountText.clear();
            originalAmountText.insert(0, amountText);
        }
        return originalAmountText;
    }

    public float getAmountValue() {
        Editable text = getAmountText();
        float value = 0;

        String textString = text.toString();
        try {
            // Text that is not a number, including empty text, leaves the value at 0.
            value = Float.parseFloat(textString);
        }
        catch (Exception ex) {
        }
        return value;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
        this.addTextChangedListener(mTextWatcher);
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
