/*
 * A pared-down currency selector whose layout holds just the currency code text. init reads the
 * caption through the CurrencySelectionView styleable and inflates getLayoutResId. It shows "..."
 * until setCurrency stores a Currency and redraws its code.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.domain.Currency;

public class CurrencySelectionViewLiveRates extends FrameLayout {
    protected TextView mTextViewCurrency;

    protected String mCaption;

    /**
     * Read from init while constructing, so an override's layout must hold a TextView with id
     * textView.
     */
    protected int getLayoutResId() {
        return R.layout.currency_selection_liverates_layout;
    }

    protected Currency mCurrency;

    public CurrencySelectionViewLiveRates(Context context) {
        super(context);
        init(null, 0);
    }

    public CurrencySelectionViewLiveRates(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CurrencySelectionViewLiveRates(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    protected void init(AttributeSet attrs, int defStyle) {
        // Load attributes: index 0 is the caption
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CurrencySelectionView, defStyle, 0);

        mCaption = a.getString(0);
        a.recycle();

        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        mTextViewCurrency = (TextView) findViewById(R.id.textView);

        // Show the current currency code
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Called from init and after every setCurrency; a null currency puts back the "..."
     * placeholder.
     */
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
        // Disabling fades the whole view to 40% opacity, and enabling restores it fully.
        setAlpha(enabled ? 1.0f : 0.4f);
    }

}
