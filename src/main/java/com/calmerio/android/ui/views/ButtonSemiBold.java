/*
 * AppCompat button that forces all-caps text and uses the Montserrat SemiBold font from assets.
 * Each constructor runs init, which skips the font load when previewed in the layout editor.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonSemiBold extends AppCompatButton {
    public ButtonSemiBold(Context context) {
        super(context);
        init();
    }

    public ButtonSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        setAllCaps(true);

        // Returns before asset access in the editor preview, leaving only the caps setting.
        if (isInEditMode())
            return;

        // Despite the variable name, this loads the SemiBold face, once per instance.
        Typeface typefaceLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
        setTypeface(typefaceLight);
    }
}
