/*
 * Builds a button from an inflated layout that shows upper-cased text, an optional background
 * color and text size, a right-side image and a count badge. Values come from XML attributes in
 * init or from setters; each setter stores the value and calls invalidateTextPaintAndMeasurements,
 * which pushes every stored value to the child views. register makes it watch text fields, and
 * after each edit onValueChange enables it according to the OnValidInputListener. setButtonDetails
 * writes straight to the child views without touching the stored fields, so a later refresh
 * replaces the text it set.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class BottomButton extends RelativeLayout implements TextWatcher {
    TextView mTextView, mTextViewBatch;
    View mRoot;
    ImageView mImageView;
    ImageView mImageLogo;
    OnValidInputListener mOnValidInputListener;
    /**
     * When false the badge stays hidden whatever the count is.
     */
    boolean mShowCount = true;
    /**
     * A count of 0 hides the badge.
     */
    private int mBatchCount;

    public BottomButton(Context context) {
        super(context);
        init(null, 0);
    }

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BottomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * a.getString returns null when the attribute is absent; the refresh shows null as empty text.
     */
    private String mText = "";
    /**
     * 0 means the layout's own background is left as it is.
     */
    private int mBackgroundColor = 0;
    /**
     * Already in pixels from getDimension; 0 or less keeps the layout's text size.
     */
    private float mTextSize;
    /**
     * Null hides the right image.
     */
    private Drawable mRightDrawable;

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.BottomButton, defStyle, 0);
            mText = a.getString(
                    R.styleable.BottomButton_text);
            mBackgroundColor = a.getColor(
                    R.styleable.BottomButton_backgroundColor,
                    0);

            mTextSize = a.getDimension(
                    R.styleable.BottomButton_textSize,
                    0);

            mBatchCount = a.getInt(
                    R.styleable.BottomButton_batchCount,
                    0);

            if (a.hasValue(R.styleable.BottomButton_right_drawable)) {
                mRightDrawable = a.getDrawable(
                        R.styleable.BottomButton_right_drawable);
                // Sends the drawable's redraw requests to this view.
                mRightDrawable.setCallback(this);
            }


            // The TypedArray must be recycled once all values are read.
            a.recycle();
        }

        // Inflated after the attributes are read, because the refresh below needs the child views
        // to exist.
        inflate(getContext(), R.layout.bottom_button_layout, this);
        mTextView = (TextView) findViewById(R.id.textView);
        mRoot = findViewById(R.id.rootView);
        mImageView = (ImageView) findViewById(R.id.image);
        mImageLogo = (ImageView) findViewById(R.id.imageLogo);
        mTextViewBatch = (TextView) findViewById(R.id.textViewBatch);
        // Update TextPaint and text measurements from attributes
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // Any exception while applying values is swallowed, and the steps after it are then
        // skipped.
        try {
            if (mShowCount) {
                // Example: a count of 3 shows a visible badge reading 3; a count of 0 hides it.
                mTextViewBatch.setVisibility(mBatchCount == 0 ? GONE : VISIBLE);
            } else {
                mTextViewBatch.setVisibility(GONE);
            }
            // The text is updated even while the badge is hidden, so it is current when shown
            // again.
            mTextViewBatch.setText(mBatchCount + "");
            mTextView.setText(mText == null ? "" : mText.toUpperCase());

            if (mBackgroundColor != 0) {
                mRoot.setBackgroundColor(mBackgroundColor);
            }


            if (mTextSize > 0) {
                // Pixel units, because mTextSize came from getDimension already converted.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }


            if (mRightDrawable != null) {
                mImageView.setImageDrawable(mRightDrawable);
                mImageView.setVisibility(VISIBLE);
            } else {
                mImageView.setVisibility(GONE);
            }

        } catch (Exception e) {
        }

    }


    public void setEnable(boolean enable) {
        super.setEnabled(enable);
        // mRoot is enabled too, so its own state-based look follows the button.
        mRoot.setEnabled(enable);
        // Disabled text is white at alpha 0xaa, about two thirds opaque.
        mTextView.setTextColor(enable ? 0xffffffff : 0xaaffffff);

    }


    /**
     * Gets the button text.
     *
     * @return The button text.
     */
    public String getText() {
        return mText;
    }

    /**
     * Index 1 shows res as a logo with empty text and clears the root background; any other index
     * uses res as the root background and hides the logo. Example: index 3 with enable false gives
     * the load text at alpha 0.5; index 2 always ends at full opacity.
     */
    public void setButtonDetails(int index, int res, boolean enable) {
        mTextView.setTextColor(0xffffffff);
        mImageLogo.setImageResource(res);
        mImageLogo.setVisibility(index == 1 ? VISIBLE : GONE);
        mRoot.setBackgroundResource(index == 1 ? 0 : res);
        mRoot.setAlpha(enable ? 1.0f : .5f);

        switch (index) {
            case 1:
                mTextView.setText("");
                break;
            case 2:
                mTextView.setText(R.string.See_details);
                mRoot.setAlpha(1.0f);
                break;
            default:
                mTextView.setText(R.string.load);
                break;
        }
        // Needed because these strings do not pass through the toUpperCase in the refresh.
        mTextView.setAllCaps(true);
    }

    /**
     * Sets the button text, shown in upper case.
     *
     * @param text The text to show.
     */
    public void setText(String text) {
        mText = text;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the background color of the button.
     *
     * @return The background color.
     */
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /**
     * Sets the background color of the button; 0 keeps the current background.
     *
     * @param color The background color to use.
     */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the drawable shown on the right of the button.
     *
     * @return The right drawable.
     */
    public Drawable getRightDrawable() {
        return mRightDrawable;
    }

    /**
     * Sets the drawable shown on the right of the button; null hides it.
     *
     * @param drawable The drawable to show.
     */
    public void setRightDrawable(Drawable drawable) {
        mRightDrawable = drawable;
        invalidateTextPaintAndMeasurements();
    }

    public void register(TextView textView) {
        // Several fields may share this watcher; each edit in any of them re-checks the whole
        // form.
        textView.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    public void showBatchCount(boolean show) {
        mShowCount = show;
        invalidateTextPaintAndMeasurements();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        onValueChange();
    }

    public void onValueChange() {
        // Calls the plain View setEnabled on this layout only; text color and mRoot change only
        // through setEnable. Without a listener the button is always enabled.
        if (mOnValidInputListener != null)
            setEnabled(mOnValidInputListener.isValidForm());
        else setEnabled(true);
    }


    public interface OnValidInputListener {
        boolean isValidForm();
    }

    public OnValidInputListener getOnValidInputListener() {
        return mOnValidInputListener;
    }

    public void setOnValidInputListener(OnValidInputListener onValidInputListener) {
        mOnValidInputListener = onValidInputListener;
    }

    public void setBatchCount(int batchCount) {
        mBatchCount = batchCount;
        invalidateTextPaintAndMeasurements();
    }
}
