/*
 * A RadioButton that loads a font bundled in the app's assets at construction and applies it,
 * skipping the load in the layout editor's preview.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonLight extends RadioButton {

    public RadioButtonLight(Context context) {
        super(context);
        init();
    }

    public RadioButtonLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        if (isInEditMode()) {
            return;
        }
        // Each instance creates a new Typeface from the asset path.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf"));
    }

}
