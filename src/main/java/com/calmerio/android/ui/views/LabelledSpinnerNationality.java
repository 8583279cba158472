package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The nationality picker of the sign-up form: a LabelledSpinner whose label carries the field's
 * error.
 */
public class LabelledSpinnerNationality extends LabelledSpinner {

    public interface OnItemChosenListener extends LabelledSpinner.OnItemChosenListener {
    }

    public LabelledSpinnerNationality(Context context) {
        super(context);
    }

    public LabelledSpinnerNationality(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
