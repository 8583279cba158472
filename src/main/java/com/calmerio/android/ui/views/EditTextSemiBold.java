/*
 * A TextInputEditText that loads the Montserrat SemiBold font from assets in every constructor.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

public class EditTextSemiBold extends TextInputEditText {

    public EditTextSemiBold(Context context) {
        super(context);
        init();
    }

    public EditTextSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // The layout editor preview returns early with the default font. At run time each instance
        // builds its own Typeface from the asset file.
        if (isInEditMode()) {
            return;
        }

        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf"));
    }
}
