/*
 * A menu entry made of an icon, a title and an optional arrow, configured from XML attributes.
 * init reads the title, arrow flag, no-tint flag and icon from the styled attributes and inflates
 * option_view_layout. It then pushes those values into the child views through
 * invalidateTextPaintAndMeasurements. Later setTitle calls store the new text and run that same
 * step again.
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

public class MenuOptionView extends FrameLayout {

    TextView mTextView;
    ImageView mImageView;
    ImageView mArrowView;

    private CharSequence mTitle;
    private Drawable mDrawable;

    private boolean mMenuArrow;
    private boolean mNoTint = false;

    public MenuOptionView(Context context) {
        super(context);
        init(null, 0);
    }

    public MenuOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public MenuOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Indices into R.styleable.MenuOptionView
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MenuOptionView, defStyle, 0);

        mTitle = a.getString(
                2);

        // The arrow is shown unless the attribute turns it off, and the no-tint flag stays false
        // unless set.
        mMenuArrow = a.getBoolean(
                0, true);

        mNoTint = a.getBoolean(
                3, false);


        // The icon is optional; without it mDrawable stays null and the image view keeps whatever
        // the layout gives it.
        if (a.hasValue(1)) {
            mDrawable = a.getDrawable(
                    1);
            // Lets the drawable ask this view to redraw, for example when the drawable animates.
            mDrawable.setCallback(this);
        }

        a.recycle();

        // Inflated after the attributes are read, so the views found below exist before values are
        // applied to them.
        inflate(getContext(), R.layout.option_view_layout, this);

        mTextView = (TextView) findViewById(R.id.textViewTitle);
        mImageView = (ImageView) findViewById(R.id.imageViewIcon);
        mArrowView = (ImageView) findViewById(R.id.imageViewArrow);

        // Apply icon, title and arrow visibility to the inflated views.
        invalidateTextPaintAndMeasurements();

    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        // The null check skips the view update while the child views have not been looked up yet.
        if (mTextView != null) {
            invalidateTextPaintAndMeasurements();
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTextView != null) {
            invalidateTextPaintAndMeasurements();
        }
    }

    private void invalidateTextPaintAndMeasurements() {

        if (mDrawable != null) {
            mImageView.setImageDrawable(mDrawable);
            if (mNoTint) {
                // Sets a color filter built from color 0, replacing any filter the icon had.
                mImageView.setColorFilter(0);
            }
        }

        if (mTitle != null) {
            mTextView.setText(mTitle);
        }

        if (mArrowView != null) {
            // INVISIBLE keeps the arrow's space in the layout even when it is hidden.
            mArrowView.setVisibility(mMenuArrow ? VISIBLE : INVISIBLE);
        }



    }

    /**
     * Only stores the drawable. It reaches the image view the next time
     * invalidateTextPaintAndMeasurements runs, for example from setTitle.
     */
    public void setDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
    }
}
