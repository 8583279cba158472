/*
 * Builds a header bar from an inflated layout holding a label, a count badge, optional left and
 * right icons and two tappable areas, and copies its fields into those child views. Values come
 * from XML attributes in init or from setters. The text, color, drawable and count setters store
 * the field and then call invalidateTextPaintAndMeasurements, which pushes every field to the
 * child views in one pass. Clicks go through fixed inner listeners, attached once in init, that
 * forward to the listener fields. Those fields can therefore be swapped or cleared at any time
 * without rebinding the child views.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class PendingActionBarButton extends RelativeLayout {
    /**
     * Label text. It is null when the attribute is absent or setText(null) is called, and the
     * refresh turns null into an empty label.
     */
    private String mText = "";
    /**
     * Zero means unset: the refresh then leaves the left content background untouched, so a fully
     * transparent black set here has no visible effect.
     */
    private int mBackgroundColor = 0;
    /**
     * Size in pixels as read with getDimension; zero or a negative value keeps the layout's own
     * text size.
     */
    private float mTextSize;
    /**
     * Number shown in the badge; zero hides the badge.
     */
    private int mBatchCount = 0;
    /**
     * When false the badge stays hidden whatever the count.
     */
    boolean mShowCount = true;

    private Drawable mRightDrawable;
    private Drawable mLeftDrawable;

    TextView mTextView;
    ImageView mImageView;
    private ImageView mImageViewLeft;
    View mRightButton;
    View mLeftContentView;

    TextView mTextViewBatch;
    /**
     * Read on each click by the forwarding listeners created in init, so a null here makes the tap
     * do nothing.
     */
    View.OnClickListener mOnRightClickListener;
    View.OnClickListener mOnLeftClickListener;

    public void setButtonRightClickListener(View.OnClickListener listener)
    {
        mOnRightClickListener=listener;
    }
    public void setButtonLeftClickListener(View.OnClickListener listener)
    {
        mOnLeftClickListener=listener;
    }
    public PendingActionBarButton(Context context) {
        super(context);
        init(null, 0);
    }

    public PendingActionBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PendingActionBarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With no attributes, as from the one-argument constructor, all fields keep their defaults
        // and the layout is still inflated.
        if(attrs!=null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.PendingActionBarButton, defStyle, 0);

            // Indices into the PendingActionBarButton styleable
            mText = typedArray.getString(4);
            mBackgroundColor= typedArray.getColor(0,0);
            mTextSize=typedArray.getDimension(5,0);
            mBatchCount=typedArray.getInt(1,0);
            if (typedArray.hasValue(3)) {
                mRightDrawable= typedArray.getDrawable(3);
                // Registering this view as the drawable's callback lets the drawable request
                // redraws through it.
                mRightDrawable.setCallback(this);
            }
            if (typedArray.hasValue(2)) {
                mLeftDrawable= typedArray.getDrawable(2);
                mLeftDrawable.setCallback(this);
            }
            // Recycled once the values are copied out; the drawables stay referenced by the
            // fields.
            typedArray.recycle();
        }
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // lookups below search them.
        inflate(getContext(), R.layout.pendingactionbar_header_layout, this);

        mTextView = (TextView)findViewById(R.id.textView);
        mLeftContentView = findViewById(R.id.buttonAction);
        mImageView = (ImageView) findViewById(R.id.image);
        mImageViewLeft = (ImageView) findViewById(R.id.imageLeft);
        mRightButton = findViewById(R.id.imageContainerRight);
        mTextViewBatch = (TextView) findViewById(R.id.textViewBatch);
        // Must run after the lookups because the refresh writes to the child views.
        invalidateTextPaintAndMeasurements();
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnRightClickListener!=null)
                {
                    mOnRightClickListener.onClick(v);
                }
            }
        });
        mLeftContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnLeftClickListener!=null)
                {
                    mOnLeftClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Copies the fields into the child views: badge visibility and text, uppercased label,
     * background color, text size and both icons. Example: with mShowCount true and mBatchCount 3
     * the badge shows "3". With a count of 0 the badge is GONE, though its text is still set to
     * "0".
     */
    private void invalidateTextPaintAndMeasurements() {
        try {
            if (mShowCount) {
                mTextViewBatch.setVisibility(mBatchCount == 0 ? GONE : VISIBLE);
            } else {
                mTextViewBatch.setVisibility(GONE);
            }
            mTextViewBatch.setText("" + mBatchCount);
            // toUpperCase() without arguments uses the default locale.
            mTextView.setText(mText == null ? "" : mText.toUpperCase());
            if (mBackgroundColor != 0) {
                mLeftContentView.setBackgroundColor(mBackgroundColor);
            }

            if (mTextSize > 0) {
                // COMPLEX_UNIT_PX matches getDimension, which has already converted the attribute
                // to pixels.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }

            // A null drawable hides the image view instead of clearing it, so passing null to a
            // drawable setter removes the icon from layout.
            if (mRightDrawable != null) {
                mImageView.setImageDrawable(mRightDrawable);
                mImageView.setVisibility(VISIBLE);
            } else {
                mImageView.setVisibility(GONE);
            }
            if (mLeftDrawable != null) {
                mImageViewLeft.setImageDrawable(mLeftDrawable);
                mImageViewLeft.setVisibility(VISIBLE);
            } else {
                mImageViewLeft.setVisibility(GONE);
            }
        }catch(Exception e)
        {

        }
    }

    /**
     * Enables or disables this view and the left tappable area, and sets the label to opaque white
     * or to white with partial alpha. The right button's enabled state is not changed here.
     */
    public void setEnable(boolean state)
    {
        super.setEnabled(state);
        mLeftContentView.setEnabled(state);
        mTextView.setTextColor(state?0xFFFFFFFF:0xaaFFFFFF);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text)
    {
        mText=text;
        invalidateTextPaintAndMeasurements();
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }


    /**
     * Overrides the View method: the color goes to the left content view through the refresh, and
     * this layout's own background is not changed. getBackgroundColor returns the stored value.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        invalidateTextPaintAndMeasurements();
    }


    public Drawable getRightDrawable() {
        return mRightDrawable;
    }

    public void setRightDrawable(Drawable mRightImage) {
        this.mRightDrawable = mRightImage;
        invalidateTextPaintAndMeasurements();
    }

    public void setLeftDrawable(Drawable mLeftImage) {
        this.mLeftDrawable = mLeftImage;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Only toggles the flag, so showing the badge again restores the last stored count.
     */
    public void showBatchCount(boolean showCount)
    {
        mShowCount=showCount;
        invalidateTextPaintAndMeasurements();
    }
    public void setBatchCount(int param)
    {
        mBatchCount=param;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Takes a View visibility constant and applies it to the whole right tappable container, not
     * just its icon.
     */
    public void setVisibilityListButton(int value)
    {
        mRightButton.setVisibility(value);
    }
}
