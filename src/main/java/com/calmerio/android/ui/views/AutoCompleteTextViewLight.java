/*
 * AutoCompleteTextView that applies a light typeface from the app's assets in each of its
 * constructors.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewLight extends AutoCompleteTextView {

    public AutoCompleteTextViewLight(Context context) {
        super(context);
        init();
    }

    public AutoCompleteTextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoCompleteTextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Protected, so a subclass overriding it replaces the font step for all three constructors.
     */
    protected void init() {
        // In the layout editor preview the asset is not loaded and the default typeface stays.
        if (isInEditMode()) return;
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        this.setTypeface(typeface);
    }
}
