/*
 * Horizontal row that acts as a single-choice bar. Each child added through addView(View) gets
 * this layout as its click listener. A click marks that child as selected among the tilt-style
 * children and reports the child's view id. With no listener set, clicks change nothing.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ButtonbarLinearLayout extends LinearLayout implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int id);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }


    public ButtonbarLinearLayout(Context context) {
        super(context);
        init();
    }

    public ButtonbarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonbarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Applied after the super constructor has read attrs, so it overrides any orientation
        // given in XML.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Only this one-argument overload is overridden; children added through other addView
     * overloads get no click listener and no weight update.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        child.setOnClickListener(this);
        // The weight sum equals the child count, so three children with layout weight 1 each take
        // a third of the width.
        setWeightSum(getChildCount());
    }

    @Override
    public void onClick(View v) {
        // Both the selection change and the callback happen only when a listener is set.
        if (mOnCheckedChangeListener != null) {

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children of other types keep whatever selected state they had.
                if (child instanceof TiltTextView || child instanceof TiltTextViewV1)
                    child.setSelected(child == v);
            }

            // Reports the clicked view's id, not its position; a child without an id reports
            // View.NO_ID.
            mOnCheckedChangeListener.onCheckedChanged(v.getId());
        }
    }
}
