/*
 * Builds a connect/disconnect button from a network name, a primary colour, an icon and a
 * connected flag read from XML, and inflates a child layout with a tilted frame, a caption and an
 * icon. init reads the attributes, inflates the layout, looks up the children and applies the
 * state once. setConnected stores a new flag and applies the state again. When connected, the
 * frame is filled with the primary colour and the icon is white. Otherwise the frame is white and
 * the icon is tinted with the primary colour.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class SocialMediaButton extends RelativeLayout {

    private TextView mTvNetworkName;
    private ImageView mIconImage;
    private String mNetworkName;
    private int mPrimaryFillColor;
    TiltRelativeLayout mTiltRelativeLayout;

    private Drawable mIconDrawable;
    private boolean mIsConnected;

    public SocialMediaButton(Context context) {
        super(context);
        init(null, 0);
    }

    public SocialMediaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SocialMediaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SocialMediaButton, defStyle, 0);

        // Attributes are read by position in the R.styleable.SocialMediaButton array, so each
        // index must match that array's order.
        mNetworkName = a.getString(2);

        mPrimaryFillColor = a.getColor(
                3,
                0);
        mIsConnected = a.getBoolean(
                0,
                false);

        // Use getDrawable() to properly get vector drawables.
        if (a.hasValue(1)) {
            mIconDrawable = a.getDrawable(1);
            // Sends the drawable's invalidation requests to this view.
            mIconDrawable.setCallback(this);
        }

        // Recycled before inflating, and the TypedArray must not be read after this.
        a.recycle();

        // Must come before the findViewById calls and the first state refresh, because they all
        // use children added by this layout.
        inflate(getContext(), R.layout.social_button_layout, this);

        mTvNetworkName = (TextView) findViewById(R.id.textView);
        mIconImage = (ImageView) findViewById(R.id.imageView);

        mTiltRelativeLayout = (TiltRelativeLayout)findViewById(R.id.tildLayout);

        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // The caption names the action the user can take: disconnect when connected, connect
        // otherwise.
        mTvNetworkName.setText(getContext().getText(mIsConnected ? R.string.disconnect : R.string.connect));

        if(mIsConnected){
            mTiltRelativeLayout.setFillColor(mPrimaryFillColor);
        }
        else{
            mTiltRelativeLayout.setFillColor(Color.WHITE);
        }

        // The outline keeps the primary colour in both states.
        mTiltRelativeLayout.setStrokeColor(mPrimaryFillColor);

        if(mIconDrawable != null) {
            mIconImage.setImageDrawable(mIconDrawable);

            if (mIsConnected) {
                mIconImage.setColorFilter(Color.WHITE);
            } else {
                mIconImage.setColorFilter(mPrimaryFillColor);
            }
        }
    }


    public boolean isConnected() {
        return mIsConnected;
    }

    public void setConnected(boolean connected) {
        // Runs before the new flag is stored, so the background it installs is built from the
        // colours already set on the tilt layout.
        mTiltRelativeLayout.applyBackground();
        mIsConnected = connected;
        invalidateTextPaintAndMeasurements();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mTvNetworkName.setVisibility(visibility);
    }
}
