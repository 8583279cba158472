/*
 * CheckBox that uses the Montserrat Light font from assets, applied in init from every
 * constructor. When previewed in the layout editor, the box keeps its default typeface.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckedBoxLight extends CheckBox {
    public CheckedBoxLight(Context context) {
        super(context);
        init();
    }

    public CheckedBoxLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckedBoxLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // In the editor preview, init returns before the asset font is loaded.
        if (isInEditMode())
            return;

        // A new Typeface is created from assets for each instance.
        Typeface typefaceLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        setTypeface(typefaceLight);
    }
}
