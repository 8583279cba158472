/*
 * A selectable caption tile that shows a caption on one line and "<rate as percentage> <fee
 * string>" on a second line inside a container. It reads caption, rate and selected state from
 * styled attributes. Each setter stores its value and calls invalidateTextPaintAndMeasurements,
 * which rebuilds both lines plus the container's alpha, background and padding from the three
 * fields, so the order of setter calls does not change the final look. When the caption equals the
 * "immediate" swap-type string, a white bolt icon is placed at the start of the first line on API
 * 17 and above.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.util.Utils;

/**
 * Selectable view showing a caption and its fee rate.
 */
public class TiltTextView extends RelativeLayout {

    private TextView mTextViewLine1, mTextViewLine2;
    private LinearLayout mTiltRelativeLayout;
    private String mCaptionText = "";
    private float mRate = 0;
    private boolean mSelected;
    Drawable mTiltDrawableSelectedBcak,boltWhite;
    int mTiltDrawableUnSelected;

    public TiltTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public TiltTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TiltTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Attributes are read by index 0, 1 and 2, so those indices must match the attribute order in
     * the TiltTextView styleable. The child views must be looked up before the final redraw,
     * because that redraw dereferences them.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TiltTextView, defStyle, 0);

        // getString returns null when the attribute is absent; TextUtils.isEmpty treats null as
        // empty, so the redraw then clears both lines.
        mCaptionText = a.getString(0);
        mRate = a.getFloat(1, 0);
        mSelected = a.getBoolean(2, false);

        a.recycle();
        //Initialization
        inflate(getContext(), R.layout.tilt_text_view_layout, this);
        setGravity(Gravity.CENTER);
        mTiltRelativeLayout = (LinearLayout) findViewById(R.id.tiltView);
        mTextViewLine1 = (TextView) findViewById(R.id.textViewLine1);
        mTextViewLine2 = (TextView) findViewById(R.id.textViewLine2);
        mTiltDrawableSelectedBcak = getResources().getDrawable(R.drawable.swap_button_background_select);
        boltWhite=getResources().getDrawable(R.drawable.boltwhite);

        // The alpha is set here and then set again to the same value by the redraw at the end of
        // init.
        mTiltRelativeLayout.setAlpha(mSelected ? 1.0f : 0.3f);

        // Update the views from the loaded attributes
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        if (!TextUtils.isEmpty(mCaptionText)) {
            // The match is against the localized resource text, so the caption must equal that
            // exact string for the bolt to appear.
            if(mCaptionText.equals(getResources().getString(R.string.radio_swap_type_immediate)))
            {
                // Relative compound drawables exist only from API 17, so below that level no icon
                // is set or cleared.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)  {

                    mTextViewLine1.setCompoundDrawablesRelativeWithIntrinsicBounds( boltWhite, null, null, null);
                    mTextViewLine1.setCompoundDrawablePadding(5);
                }
            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                // Removes a bolt left over from an earlier "immediate" caption.
                mTextViewLine1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            mTextViewLine1.setText(mCaptionText);
            // Both text lines show only with a non-empty caption, so a rate set while the caption
            // is empty is not shown.
            mTextViewLine2.setText(String.format("%s %s" , Utils.toPercentage(mRate,1),getContext().getString(R.string.fee)));
        } else {
            mTextViewLine1.setText("");
            mTextViewLine2.setText("");
        }
        // Example: selected gives alpha 1.0, the selected background, and top/bottom padding of
        // 8/12 px; unselected gives alpha 0.3, the unselected background, and 3/3 px. These
        // padding values are raw pixels, not dp.
        mTiltRelativeLayout.setAlpha(mSelected ? 1.0f : 0.3f);
        mTiltRelativeLayout.setBackground(mSelected ? getResources().getDrawable(R.drawable.swap_button_background_select) : getResources().getDrawable(R.drawable.swap_button_bacground_unselect));

        if(mSelected){
            mTiltRelativeLayout.setPadding(0,8,0,12);
        }else{
            mTiltRelativeLayout.setPadding(0,3,0,3);

        }
    }

    /*
    * Getters and Setters
   */

    public CharSequence getCaptionText() {
        // Returns null if no caption attribute was given and setCaptionText was never called.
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
        // Selection drives alpha, background and padding through the shared redraw.
        this.mSelected = selected;

        invalidateTextPaintAndMeasurements();
    }
}
