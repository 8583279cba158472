/*
 * Button that forces all-caps text and uses the Montserrat Light font from assets. Every
 * constructor calls init. In the layout editor the font load is skipped and only the caps setting
 * applies.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonLight extends Button {
    public ButtonLight(Context context) {
        super(context);
        init();
    }

    public ButtonLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setAllCaps(true);

        // isInEditMode is true in the layout editor preview, where the asset font is not loaded.
        if (isInEditMode())
            return;

        // A new Typeface is created from assets for each instance.
        Typeface typefaceLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Light.otf");
        setTypeface(typefaceLight);
    }
}
