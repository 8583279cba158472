/*
 * Four-segment selector: it inflates a layout with four text views, keeps one selected index,
 * restyles the segments on each selection and reports the index to an optional listener. Clicks,
 * init and show all go through setSelection(int). getCurrentFilter reads the String tag of the
 * selected segment, but only while the bar is VISIBLE. show and hide fade alpha over 200 ms, and
 * hide switches to GONE only when its fade ends.
 */
package com.calmerio.android.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.databinding.adapters.ViewGroupBindingAdapter;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmerio.android.R;

public class ButtonBar extends FrameLayout implements View.OnClickListener{

    public interface OnButtonListener {
        void onButtonClick(int index);
    }

    /**
     * Filled by init in layout order button0..button3; the array index is the selection index used
     * everywhere else.
     */
    TextView[] mTextViews = new TextView[4];

    OnButtonListener mOnButtonListener;

    public OnButtonListener getOnButtonListener() {
        return mOnButtonListener;
    }

    public void setOnButtonListener(OnButtonListener onButtonListener) {
        this.mOnButtonListener = onButtonListener;
    }

    public ButtonBar(@NonNull Context context) {
        super(context);
        init(null, 0);
    }

    public ButtonBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ButtonBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Starts at 0, so the first segment is styled as selected right after inflation.
     */
    int mSelectedIndex = 0;

    /**
     * Neither attr nor defStyle is read; the inflated layout must contain all four button ids for
     * the casts and listener setup to work.
     */
    void init(AttributeSet attr, int defStyle) {
        inflate(getContext(), R.layout.buttonbar_layout, this);
        mTextViews[0] = (TextView) findViewById(R.id.button0);
        mTextViews[1] = (TextView) findViewById(R.id.button1);
        mTextViews[2] = (TextView) findViewById(R.id.button2);
        mTextViews[3] = (TextView) findViewById(R.id.button3);
        for (int i = 0; i < mTextViews.length; i++)
            mTextViews[i].setOnClickListener(this);
        // Runs during construction, before any listener can be set, so no callback fires here.
        setSelection(mSelectedIndex);
    }

    /**
     * The index is stored unchecked; getCurrentFilter later indexes the array with it, so it must
     * stay within 0..3.
     */
    public void setSelection(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mTextViews.length; i++)
            setSelection(mTextViews[i], i, i == index);
        // Fires even when the index did not change, for example when the already selected segment
        // is tapped again.
        if (mOnButtonListener != null)
            mOnButtonListener.onButtonClick(mSelectedIndex);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button0)
            setSelection(0);
        else if (view.getId() == R.id.button1)
            setSelection(1);
        else if (view.getId() == R.id.button2)
            setSelection(2);
        else if (view.getId() == R.id.button3)
            setSelection(3);
    }

    /**
     * Selected segments get white text; the two middle ones get a flat teal fill, while index 0
     * and index 3 get their own left and right drawables. Unselected segments go transparent with
     * teal text, the inverse of the selected look.
     */
    void setSelection(TextView textView, int index, boolean selection) {
        if (selection) {
            textView.setTextColor(getResources().getColor(R.color.white));
            if (index == 1 || index == 2)
                textView.setBackgroundColor(getResources().getColor(R.color.dcolor_teal1));
            else if (index == 0)
                textView.setBackgroundResource(R.drawable.button_background_21_round_left);
            else if (index == 3)
                textView.setBackgroundResource(R.drawable.button_background_21_round_right);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(getResources().getColor(R.color.dcolor_teal1));
        }
    }


    /**
     * During a hide fade the bar is still VISIBLE, so the filter stays readable until the fade
     * ends and GONE is applied.
     */
    public String getCurrentFilter() {
        if (getVisibility() != View.VISIBLE)
            return null;
        // The cast assumes any tag on a segment is a String.
        if (mTextViews[mSelectedIndex].getTag() == null)
            return null;
        else
            return (String)mTextViews[mSelectedIndex].getTag();
    }

    /**
     * Resets the selection to the first segment before showing, so a set listener is called with 0
     * on every show.
     */
    public void show(ViewGroupBindingAdapter.OnAnimationEnd listener) {
        setSelection(0);
        setVisibility(View.VISIBLE);
        animate().alpha(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // VISIBLE is set before the 200 ms fade starts, so getCurrentFilter returns the
                // filter from then on.
                setVisibility(View.VISIBLE);
                // The listener always receives null as its argument.
                if (listener != null)
                    listener.onAnimationEnd(null);
            }
        });
    }

    public void hide(ViewGroupBindingAdapter.OnAnimationEnd listener) {
        // Visibility stays unchanged while alpha falls; GONE is applied only in onAnimationEnd.
        animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
                if (listener != null)
                    listener.onAnimationEnd(null);
            }
        });
    }
}
