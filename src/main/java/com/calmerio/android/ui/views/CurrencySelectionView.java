/*
 * Shows a currency code with a balance, an arrow and a piggy icon in an inflated layout. init
 * reads the caption attribute, inflates the layout from getLayoutResId and finds the four child
 * views. It then draws the code, which reads "..." until setCurrency supplies a Currency. The
 * other setters change only the child views found in init, so the layout must contain every id
 * looked up.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.domain.Currency;

public class CurrencySelectionView extends FrameLayout {
    protected TextView mTextViewCurrency;
    protected TextView mTextViewBalance;
    protected ImageView mArrowImage;

    protected String mCaption;
    protected ImageView mImageViewPiggyBank;

    /**
     * Subclasses may return another layout. It is read from init during construction and must hold
     * the ids textView, textViewBalance, arrowImage and iconPiggyBlue.
     */
    protected int getLayoutResId() {
        return R.layout.currency_selection_layout;
    }

    protected Currency mCurrency;

    public CurrencySelectionView(Context context) {
        super(context);
        init(null, 0);
    }

    public CurrencySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CurrencySelectionView(Context context, AttributeSet attrs, int defStyle) {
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
        mTextViewBalance = (TextView) findViewById(R.id.textViewBalance);
        mArrowImage=(ImageView) findViewById(R.id.arrowImage);
        mImageViewPiggyBank=(ImageView) findViewById(R.id.iconPiggyBlue);

        // Show the current currency code
        invalidateTextPaintAndMeasurements();

        //Balance field and piggy icon are fully opaque by default
        setBalanceAndPiggyIconTransparency(0);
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
        // Disabled views are drawn at 40% opacity, and the child views keep their own alpha
        // values.
        setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void setBalance(String label) {
        // Null or empty labels show "0" rather than a blank balance.
        if (TextUtils.isEmpty(label)) {
            mTextViewBalance.setText("0");
        }
        else {
            mTextViewBalance.setText(label);
        }
    }

    public String getBalanceText() {
        return mTextViewBalance.getText().toString();
    }

    public void setArrowVisibility(int visibility){
        mArrowImage.setVisibility(visibility);
    }

    public void removeTextPadding(){
        // The cast needs the code text's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mTextViewCurrency.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        mTextViewCurrency.setLayoutParams(layoutParams);
    }

    public void setBalanceAndPiggyIconTransparency(int visibility) {
        // Only 0, the value of View.VISIBLE, keeps both views opaque. Any other number, such as
        // View.GONE, dims them to 20% but leaves them shown.
        mTextViewBalance.setAlpha((visibility == 0) ? 1 : 0.2f);
        mImageViewPiggyBank.setAlpha((visibility == 0) ? 1 : 0.2f);
    }
}
