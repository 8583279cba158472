/*
 * A card-styled variant of the caption tile that reads the same three styleable attributes by
 * index and inflates a layout whose container sits inside a CardView. Every setter stores its
 * field and calls invalidateTextPaintAndMeasurements, which sets the text lines and then always
 * applies the state styling. Selected shows white text on a teal background, with card elevation
 * and radius from dimension resources and compat padding on. Unselected shows teal text on white
 * in a flat, square-cornered card without compat padding.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.util.Utils;

/**
 * Card-styled selectable view showing a caption and its fee rate.
 */
public class TiltTextViewV1 extends RelativeLayout {

    private TextView mTextViewLine1, mTextViewLine2;
    private CardView mCardView;
    private LinearLayout mTiltRelativeLayout;
    private String mCaptionText = "";
    private float mRate = 0;
    private boolean mSelected;
    /**
     * Despite the name, this holds a resolved color int, not a drawable. It serves as both the
     * selected background and the unselected text color.
     */
    int mTiltDrawableSelected;
    int mTiltDrawableUnSelected;

    public TiltTextViewV1(Context context) {
        super(context);
        init(null, 0);
    }

    public TiltTextViewV1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TiltTextViewV1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TiltTextView, defStyle, 0);

        // Uses the TiltTextView styleable indices, so both classes share one attribute order.
        mCaptionText = a.getString(0);
        mRate = a.getFloat(1, 0);
        mSelected = a.getBoolean(2, false);

        a.recycle();
        //Initialization

        inflate(getContext(), R.layout.tilt_text_view_layout_v1, this);
        setGravity(Gravity.CENTER);
        mTiltRelativeLayout = (LinearLayout) findViewById(R.id.tiltView);
        mCardView = (CardView) findViewById(R.id.cardView);
        mTextViewLine1 = (TextView) findViewById(R.id.textViewLine1);
        mTextViewLine2 = (TextView) findViewById(R.id.textViewLine2);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());

        // Both colors are resolved once here and reused on every redraw.
        mTiltDrawableSelected = getResources().getColor(R.color.dcolor_teal1);
        mTiltDrawableUnSelected = getResources().getColor(R.color.white);

        // Update the views from the loaded attributes
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // Text is set for a non-empty caption and cleared for an empty one; the colors and card
        // styling below always run.
        if (!TextUtils.isEmpty(mCaptionText)) {
            mTextViewLine1.setText(mCaptionText);
            mTextViewLine2.setText(String.format("%s %s" , Utils.toPercentage(mRate,1),getContext().getString(R.string.fee)));
        } else {
            mTextViewLine1.setText("");
            mTextViewLine2.setText("");
        }
        // Example: with mSelected false, both lines take the teal color, the background is white,
        // and elevation and radius are 0. With mSelected true, the text turns white on a teal
        // background.
        mTextViewLine1.setTextColor(mSelected ? Color.WHITE : mTiltDrawableSelected);
        mTextViewLine2.setTextColor(mSelected ? Color.WHITE : mTiltDrawableSelected);

        mTiltRelativeLayout.setBackgroundColor(mSelected ? mTiltDrawableSelected : mTiltDrawableUnSelected);
        // The elevation and radius values come from dimension resources and are already converted
        // to pixels by getDimension.
        mCardView.setCardElevation(mSelected ? getResources().getDimension(R.dimen.card_view_elevation) : 0);
        mCardView.setRadius(mSelected ? getResources().getDimension(R.dimen.card_view_radious) : 0);
        // CardView compat padding reserves inner space for the shadow, so the card's content area
        // shrinks when the tile becomes selected.
        mCardView.setUseCompatPadding(mSelected);
    }

    /*
    * Getters and Setters
   */

    public CharSequence getCaptionText() {
        // Returns null if no caption attribute was given and no setter was called.
        return mCaptionText;
    }

    public void setCaptionText(String mCaptionText) {
        this.mCaptionText = mCaptionText;
        invalidateTextPaintAndMeasurements();
    }

    public void setRate(float mRate) {
        this.mRate = mRate;
        invalidateTextPaintAndMeasurements();
    }

    @Override
    public void setSelected(boolean selected) {
        // The new flag changes text colors, background and card styling through the shared redraw.
        this.mSelected = selected;

        invalidateTextPaintAndMeasurements();
    }
}
