/*
 * A currency selector showing the code, its flag and a balance. init reads the caption from the
 * CurrencySelectionViewV1 styleable, inflates getLayoutResId, finds the code text, balance text
 * and flag image, and draws the current state. setCurrency stores a Currency and redraws.
 * setBalance writes only the balance text, apart from the currency.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.util.FlagUtil;

public class CurrencySelectionViewNoCaption extends FrameLayout {
    protected TextView mTextViewCurrency;
    protected TextView mTextViewBalance;

    protected String mCaption;

    protected int getLayoutResId() {
        return R.layout.currency_selection_layout_no_caption;
    }

    /**
     * Private, unlike the other views, so subclasses cannot reach the flag image.
     */
    private ImageView mImageViewFlag;
    protected Currency mCurrency;

    public CurrencySelectionViewNoCaption(Context context) {
        super(context);
        init(null, 0);
    }

    public CurrencySelectionViewNoCaption(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CurrencySelectionViewNoCaption(Context context, AttributeSet attrs, int defStyle) {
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
        mImageViewFlag = (ImageView) findViewById(R.id.imageView);

        // Show the current currency code and flag
        invalidateTextPaintAndMeasurements();
    }

    /**
     * The flag drawable comes from FlagUtil by currency code. With a null currency only the text
     * changes to "...", so a flag set earlier stays on screen.
     */
    protected void invalidateTextPaintAndMeasurements() {
        if (mCurrency != null) {

            mTextViewCurrency.setText(mCurrency.getCode());

            mTextViewCurrency.setText(mCurrency.getCode());
            mImageViewFlag.setImageResource(FlagUtil.getCurrencyDrawable(mCurrency.getCode()));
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
        // A disabled view draws everything at 40% opacity.
        setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void setBalance(String label) {
        // Null or empty balances read "0".
        if (TextUtils.isEmpty(label)) {
            mTextViewBalance.setText("0");
        } else {
            mTextViewBalance.setText(label);
        }
    }

}
