/*
 * A button that turns off all-caps and applies a semibold font from assets, skipping the font load
 * in the layout editor preview.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FloatingButton extends AppCompatButton {

    public FloatingButton(Context context) {
        super(context);
        init();
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setAllCaps(false);
        // All-caps is turned off before this return, so the preview still shows mixed case; only
        // the asset font is skipped.
        if (isInEditMode()) {
            return;
        }

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Montserrat-SemiBold.otf");
        setTypeface(tf);

    }
}
