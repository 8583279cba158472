/*
 * Custom list item for a pending action: reads title, message, id, priority, read flag and icon
 * from XML attributes, inflates the pendingaction_item layout into itself and binds those values
 * to its child views. invalidateTextPaintAndMeasurements is the one binding step: init runs it
 * once and setRead runs it again. setTitleText only stores its value until the next binding. The
 * id, priority and icon resource id are kept for callers to query.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;

public class ActionView extends FrameLayout {
    private String mTitleText;
    private String mActionId;
    private String mActionMessage;
    private int mPriority;
    private boolean mIsRead;
    private Drawable mActionIcon;
    private int mActionIconResId;

    View mRootView;
    TextView mTextViewTitle;
    TextView mTextViewMessage;
    ImageView mImageView;
    View mImageContainer;

    public ActionView(Context context) {
        super(context);
        init(null, 0);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ActionView, defStyle, 0);

        // Attributes are read by their index in the ActionView styleable array; missing ones give
        // null strings, false for the read flag and 1 for priority.
        mTitleText = a.getString(5);
        mActionId = a.getString(1);
        mActionMessage = a.getString(3);
        mIsRead = a.getBoolean(2, false);
        mPriority = a.getInt(4, 1);
        if (a.hasValue(0)) {
            mActionIcon = a.getDrawable(0);
            // The icon's resource id is recorded only outside the layout editor; in edit mode, or
            // with no icon, getActionIconResId returns 0.
            if (!isInEditMode()) {
                TypedValue typedValue = a.peekValue(0);
                mActionIconResId = typedValue.resourceId;
            }
            mActionIcon.setCallback(this);
        }

        // The TypedArray is recycled as soon as its values are copied out, before inflation.
        a.recycle();

        // Inflating with this as parent attaches the layout to this view, so the children are
        // found on this view next.
        mRootView = inflate(getContext(), R.layout.pendingaction_item, this);

        mTextViewTitle = (TextView) findViewById(R.id.textView1);
        mTextViewMessage = (TextView) findViewById(R.id.textView2);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mImageContainer = findViewById(R.id.imageViewBackground);

        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // An empty or null message hides the message line instead of leaving a blank gap.
        if (TextUtils.isEmpty(mActionMessage)) {
            mTextViewMessage.setVisibility(GONE);
        } else {
            mTextViewMessage.setVisibility(VISIBLE);
            mTextViewMessage.setText(mActionMessage);
        }

        if (mTextViewTitle == null) {
            return;
        }

        // A null icon or title leaves whatever the layout or an earlier binding put there.
        if (mActionIcon != null) {
            mImageView.setImageDrawable(mActionIcon);
        }


        if (mTitleText != null) {
            mTextViewTitle.setText(mTitleText);
        }

        // The read state picks both the icon circle and the title colour: read items get the
        // lighter teal, unread ones the dark teal.
        mImageContainer.setBackgroundResource(mIsRead ?
                R.drawable.action_icon_circle_read :
                R.drawable.action_icon_circle_unread);
        mRootView.setBackgroundResource(R.drawable.action_item_background);
        mTextViewTitle.setTextColor(mIsRead ? getResources().getColor(R.color.dcolor_teal1) : getResources().getColor(R.color.dcolor_teal_dark));
    }

    public void setRead(boolean read) {
        mIsRead = read;
        invalidateTextPaintAndMeasurements();
    }

    public boolean isUnRead() {
        return !mIsRead;
    }

    public void setTitleText(String titleText) {
        mTitleText = titleText;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTextViewMessage(TextView textViewMessage) {
        mTextViewMessage = textViewMessage;
    }

    public String getActionId() {
        return mActionId;
    }

    public int getActionIconResId() {
        return mActionIconResId;
    }

    public int getPriority() {
        return mPriority;
    }
}
