/*
 * A single PIN cell that shows a typed character for 300 ms and then replaces it with a filled
 * image, or with a cleared image when the value is blank. The theme flag picks which pair of
 * drawable ids is used. initBackground applies that pair to the current value, while clear and
 * setText set the image directly.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;

public class PinView extends FrameLayout  {
    TextView mTextView;
    /**
     * Kept apart from the TextView because the visible text is blanked after the delay while this
     * value remains; getText reads it and maps null to empty.
     */
    String mTextValue;
    ImageView mImageView;
    /**
     * These defaults match setTheme(true).
     */
    int mFilledDrawableId = R.drawable.pin_filled_ligth;
    int mClearedDrawableId = R.drawable.pin_cleared_light;

    public PinView(Context context) {
        super(context);
        init(null, 0);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setTheme(boolean theme) {
        if (theme) {
            mFilledDrawableId = R.drawable.pin_filled_ligth;
            mClearedDrawableId = R.drawable.pin_cleared_light;
        } else {
            mFilledDrawableId = R.drawable.pin_filled;
            mClearedDrawableId = R.drawable.pin_cleared;
        }
        initBackground();
    }

    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.pinview_layout, this);
        mTextView = (TextView) findViewById(R.id.textView);
        mImageView = (ImageView) findViewById(R.id.imageViewBackground);
        initBackground();
    }

    private void initBackground() {
        if (!TextUtils.isEmpty(mTextValue)) {
            mImageView.setImageResource(mFilledDrawableId);
        } else {
            mImageView.setImageResource(mClearedDrawableId);
        }
    }

    public void clear() {
        mTextValue = "";
        mTextView.setText("");
        mImageView.setImageResource(mClearedDrawableId);
    }

    public String getText() {
        if (mTextValue == null) {
            return "";
        }
        return mTextValue;
    }

    public void setText(String value) {
        mTextValue = value;
        mTextView.setText(value);
        // Hides the dot image while the character itself is visible.
        mImageView.setImageResource(R.color.tw__transparent);
        // Briefly show the entered character, then mask it
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mTextView.setText("");
                mImageView.setImageResource(!TextUtils.isEmpty(mTextValue) ? mFilledDrawableId : mClearedDrawableId);
            }
        }.sendEmptyMessageDelayed(0, 300);
    }

}
