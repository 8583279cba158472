/*
 * Tab item made of an icon, a caption and an unread dot, filled from XML attributes and an
 * inflated child layout. init reads the caption, a spacing and the selected and unselected icons,
 * inflates the layout and applies the state. setSelection swaps the icon and the caption colour.
 * setUnread shows or hides the dot and reapplies the icon and caption. The selected and unselected
 * caption colours have no XML source and stay 0 until their setters are called.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;

public class TabView extends FrameLayout{

    private String mCaption;
    private ImageView mImageView;
    private ImageView mImageViewDot;
    private TextView mTextViewCaption;

    private Drawable mIconDrawableSelected;
    private Drawable mIconDrawableUnSelected;

    private int mVerticalSpacing = 0;

    private boolean mSelected;
    private boolean mUnread = false;

    /**
     * Both colours default to 0, which is fully transparent ARGB, so calling setSelection before
     * the setters gives an invisible caption.
     */
    int mSelectedColor;
    int mUnSelectedColor;

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getUnSelectedColor() {
        return mUnSelectedColor;
    }

    public void setUnSelectedColor(int unSelectedColor) {
        mUnSelectedColor = unSelectedColor;
    }

    public TabView(Context context) {
        super(context);
        init(null, 0);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TabView, defStyle, 0);

        // Attributes are read by position in R.styleable.TabView, so the indices must match that
        // array's order.
        mCaption = a.getString(0);
        mVerticalSpacing = (int)a.getDimension(
                1,
                0);

        // Use getDrawable() to properly get vector drawables.
        if (a.hasValue(3)) {
            mIconDrawableUnSelected = a.getDrawable(3);
            mIconDrawableUnSelected.setCallback(this);
        }

        if (a.hasValue(2)) {
            mIconDrawableSelected = a.getDrawable(2);
            mIconDrawableSelected.setCallback(this);
        }

        a.recycle();

        // Must run before the findViewById lookups and the first refresh, because they use the
        // inflated children.
        inflate(getContext(), R.layout.tabview_layout, this);

        mImageView = (ImageView) findViewById(R.id.imageView);

        mTextViewCaption = (TextView) findViewById(R.id.textView);
        mImageViewDot = (ImageView) findViewById(R.id.imageViewDot);

        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {

        // The icon is set here only when both variants are present. Otherwise the ImageView keeps
        // whatever image it already had.
        if(mIconDrawableSelected != null && mIconDrawableUnSelected != null) {
            mImageView.setImageDrawable(mSelected ? mIconDrawableSelected : mIconDrawableUnSelected);
        }

        mTextViewCaption.setText(mCaption);

        mImageViewDot.setVisibility(mUnread ? VISIBLE : GONE);

        onSizeAdjust();

        invalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        onSizeAdjust();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        onSizeAdjust();
    }

    private void onSizeAdjust() {
    }

    public void setSelection(boolean selection)
    {
        mSelected = selection;

        // Unlike the refresh method, this sets the icon without a null check, so a missing variant
        // clears the image.
        mImageView.setImageDrawable(mSelected ? mIconDrawableSelected : mIconDrawableUnSelected);

        // The only place the caption colour changes; setUnread does not touch it.
        mTextViewCaption.setTextColor((selection) ? mSelectedColor : mUnSelectedColor);

    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
        // The full refresh also reapplies the icon for the current selection and sets the caption
        // text again.
        invalidateTextPaintAndMeasurements();
    }

    public String getCaption()
    {
        return mCaption;
    }
}
