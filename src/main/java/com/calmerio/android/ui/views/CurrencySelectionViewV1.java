/*
 * A currency selector showing the code and a balance. init reads the caption from the
 * CurrencySelectionViewV1 styleable, inflates getLayoutResId and finds the code and balance texts.
 * It shows "..." until setCurrency supplies a Currency. setBalance and getBalanceText write and
 * read the balance text directly.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.domain.Currency;

public class CurrencySelectionViewV1 extends FrameLayout {
    protected TextView mTextViewCurrency;
    protected TextView mTextViewBalance;

    protected String mCaption;

    /**
     * Read in init during construction, so an override's layout needs TextViews with ids textView
     * and textViewBalance.
     */
    protected int getLayoutResId() {
        return R.layout.currency_selection_layout_v1;
    }

    protected Currency mCurrency;

    public CurrencySelectionViewV1(Context context) {
        super(context);
        init(null, 0);
    }

    public CurrencySelectionViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CurrencySelectionViewV1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        // Load attributes: index 0 is the caption
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CurrencySelectionViewV1, defStyle, 0);

        mCaption = a.getString(0);
        a.recycle();

        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        mTextViewCurrency = (TextView) findViewById(R.id.textView);
        mTextViewBalance = (TextView) findViewById(R.id.textViewBalance);

        // Show the current currency code
        invalidateTextPaintAndMeasurements();
    }

    protected void invalidateTextPaintAndMeasurements() {
        if (mCurrency != null) {
            mTextViewCurrency.setText(mCurrency.getCode());
        } else {
            mTextViewCurrency.setText("...");
        }
    }

    public Currency getCurrency() {
        return mCurrency;
    }

    public void setCurrency(Currency currency) {
        mCurrency = currency;
        invalidateTextPaintAndMeasurements();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled views fade to 40% opacity while keeping their content.
        setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void setBalance(String label) {
        // A null or empty label shows "0", so getBalanceText then returns "0" rather than an empty
        // string.
        if (TextUtils.isEmpty(label)) {
            mTextViewBalance.setText("0");
        }
        else {
            mTextViewBalance.setText(label);
        }
    }

    public String getBalanceText() {
        // Reads whatever is displayed, so it returns the "0" placeholder as well as labels set
        // earlier.
        return mTextViewBalance.getText().toString();
    }

}
