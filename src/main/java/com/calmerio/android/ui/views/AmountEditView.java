/*
 * Amount entry field with a currency flag: inflates currency_amount_edit_layout, tints the edit
 * text's background and keeps mAmount in step with the text through an internal watcher. setAmount
 * writes formatted text, which that watcher parses back into mAmount, and setCurrency or
 * setCurrencyCode update the flag image. An outside watcher added with addTextWatcher receives
 * only afterTextChanged, after mAmount has been updated.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calmerio.android.R;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Amount field with a currency flag. mAmount holds the amount the text shows, 0 when it shows
 * none, and zero is shown as empty text so the hint appears.
 */
public class AmountEditView extends FrameLayout {
    private String mCurrencyCode;
    private float mAmount;

    EditText mEditView;
    ImageView mImageView;

    TextWatcher mTextWatcher;

    public AmountEditView(Context context) {
        super(context);
        init(null, 0);
    }

    public AmountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AmountEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AmountEditView, defStyle, 0);

        // Attribute index 1 is the currency code and index 0 the starting amount, defaulting to 0.
        mCurrencyCode = a.getString(1);

        mAmount = a.getFloat(0, 0);

        a.recycle();

        View view = inflate(getContext(), R.layout.currency_amount_edit_layout, this);
        mImageView = (ImageView) view.findViewById(R.id.currencyIcon);
        mEditView = (EditText) view.findViewById(R.id.textViewAmount);

        // mutate() gives this edit text its own background drawable, so the colour filter doesn't
        // tint other views sharing that drawable.
        mEditView.getBackground().mutate().setColorFilter(getResources().getColor(R.color.currency_background), PorterDuff.Mode.SRC_ATOP);

        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0)
            {
                String amountString = arg0.toString();
                // Every text change, typed or set by setAmount, reparses the amount before the
                // outside watcher runs, so that watcher can read getAmount.
                mAmount = amountOf(amountString);

                if (mTextWatcher != null) {
                    mTextWatcher.afterTextChanged(arg0);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence arg0,
                                          int arg1, int arg2, int arg3) {
            }
            @Override
            public void onTextChanged(CharSequence arg0,
                                      int arg1, int arg2, int arg3) {
            }
        });

        mEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view != mEditView) return;

                // On gaining focus with a zero amount the field is emptied, so the user starts
                // typing over the hint rather than over leftover text.
                if (hasFocus && mAmount == 0) {
                    mEditView.setText("");
                }
            }
        });
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // Skipped in the layout editor; otherwise the XML currency and amount are applied through
        // the public setters.
        if (isInEditMode()) return;

        setCurrencyCode(mCurrencyCode);

        setAmount(mAmount);
    }

    /**
     * The amount a field's text shows. A "," decimal separator reads as "."; text that setAmount
     * formatted for the currency is read in the default locale's number format; anything else is 0.
     */
    static float amountOf(String text) {
        Float typed = Utils.getAsFloat(Utils.comaReplace(text));
        if (typed != null) {
            return typed;
        }
        try {
            // Everything but digits, dots and commas is stripped before parsing, and parse reads
            // only the leading number. With a US default locale, "$1,234.50" becomes "1,234.50"
            // and then 1234.5; empty text throws ParseException and gives 0.
            return NumberFormat.getNumberInstance().parse(text.replaceAll("[^\\d.,]", "")).floatValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    public float getAmount() {
        return mAmount;
    }

    public void setAmount(float amount) {
        mAmount = amount;
        String amountString = "" + amount;
        if (!TextUtils.isEmpty(mCurrencyCode)) {
            amountString = Utils.formatCurrency(getContext(),
                    mCurrencyCode, mAmount, true, true);
        }

        // Zero is written as empty text. setText then fires the watcher, which sets mAmount again
        // from the written text, so it ends as the value parsed back from the formatted string.
        if (amount == 0) {
            mEditView.setText("");
        }
        else {
            mEditView.setText(amountString);
        }
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    /**
     * A null currency is ignored; an empty code is still stored but leaves the flag and hint
     * unchanged, and the current text is not reformatted.
     */
    public void setCurrency(Currency currency) {
        if (currency != null) {
            mCurrencyCode = currency.getCode();
            if (!TextUtils.isEmpty(mCurrencyCode)) {
                int resourceId = FlagUtil.getCurrencyDrawable(mCurrencyCode);
                mImageView.setImageResource(resourceId);
                setHintText();
            }
        }
    }

    /**
     * The hint is zero formatted for the current currency; without a code the previous hint stays.
     */
    public void setHintText() {
        if (!TextUtils.isEmpty(mCurrencyCode)) {
            String amountString = Utils.formatCurrency(getContext(),
                    mCurrencyCode, 0.0F, true, false);
            mEditView.setHint(amountString);
        }

    }

    /**
     * Unlike setCurrency, this leaves the hint unchanged.
     */
    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
        if (!TextUtils.isEmpty(mCurrencyCode)) {
            int resourceId = FlagUtil.getCurrencyDrawable(mCurrencyCode);
            mImageView.setImageResource(resourceId);
        }
    }

    public String getText() {
        return mEditView.getText().toString();
    }

    public EditText getEditText() {
        return mEditView;
    }

    /**
     * Replaces any earlier outside watcher; only one is kept.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
    }

    public void hideKeyboard() {
        if (mEditView != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
        }
    }
}
