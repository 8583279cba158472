/*
 * Shows a formatted amount next to a currency icon. init reads the amount and currency code from
 * XML attributes, inflates currency_amount_layout, then formats once. setCurrenyAmount replaces
 * both strings and formats again. The getters return the stored raw strings, not the formatted
 * text on screen.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;

public class CurrencyAmountTextView extends FrameLayout {

    private String mAmountText;
    private String mCurrenyCode;

    TextView mTextViewCurrencyAmount;
    ImageView mCurrencyIcon;

    public String getAmountText() {
        return mAmountText;
    }

    public String getCurrenyCode() {
        return mCurrenyCode;
    }

    public void setCurrenyAmount(String currencyCode, String amountText) {
        mCurrenyCode = currencyCode;
        mAmountText = amountText;

        invalidateTextPaintAndMeasurements();
    }

    public CurrencyAmountTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public CurrencyAmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CurrencyAmountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * obtainStyledAttributes accepts the null attrs of the one-argument constructor, and any
     * attribute not given reads back as null.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes: index 0 is the amount text, index 1 the currency code
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CurrencyAmountTextView, defStyle, 0);

        mAmountText = a.getString(0);
        mCurrenyCode = a.getString(1);
        // The TypedArray is handed back here, so it must not be read after this line.
        a.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.currency_amount_layout, this);
        mTextViewCurrencyAmount = (TextView) findViewById(R.id.textViewAmount);
        mCurrencyIcon = (ImageView) findViewById(R.id.currencyIcon);

        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        try {
            // Float.parseFloat throws on a null or non-numeric string such as "12,50", so the
            // catch below keeps the previous text and icon; "12.5" parses to 12.5f.
            float amount = Float.parseFloat(mAmountText);

            // The text is set before the icon, so if the icon lookup throws, the new amount shows
            // beside the old icon.
            mTextViewCurrencyAmount.setText(Utils.formatCurrency(getContext(), mCurrenyCode, amount, true, true));
            mCurrencyIcon.setImageResource(FlagUtil.getCurrencyDrawable(mCurrenyCode));
        } catch (Exception e) {
            // Missing or unparsable amount leaves the view unchanged
        }
    }

}
