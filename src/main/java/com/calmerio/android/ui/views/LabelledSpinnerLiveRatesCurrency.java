package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Currency picker of the live rates screen. performClick opens the drop-down; the listener also
 * hears when the drop-down opens and when it closes again (the window gets its focus back).
 */
public class LabelledSpinnerLiveRatesCurrency extends LabelledSpinner {

    private OnItemChosenListener mListener;
    private boolean mOpened = false;

    public interface OnItemChosenListener extends LabelledSpinner.OnItemChosenListener {
        void onSpinnerOpened(LabelledSpinnerLiveRatesCurrency spinner);

        void onSpinnerClosed(LabelledSpinnerLiveRatesCurrency spinner);
    }

    public LabelledSpinnerLiveRatesCurrency(Context context) {
        super(context);
    }

    public LabelledSpinnerLiveRatesCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemChosenListener(OnItemChosenListener listener) {
        mListener = listener;
        super.setOnItemChosenListener(listener);
    }

    @Override
    public boolean performClick() {
        mOpened = true;
        if (mListener != null) {
            mListener.onSpinnerOpened(this);
        }
        return mSpinner.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mOpened && hasWindowFocus) {
            mOpened = false;
            if (mListener != null) {
                mListener.onSpinnerClosed(this);
            }
        }
    }
}
