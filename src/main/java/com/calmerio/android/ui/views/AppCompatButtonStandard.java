/*
 * Button that sets a semi-bold typeface from the app's assets when built and fades itself when
 * disabled.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class AppCompatButtonStandard extends AppCompatButton {


    public AppCompatButtonStandard(Context context) {
        super(context);
        init(null, 0);
    }

    public AppCompatButtonStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AppCompatButtonStandard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Runs in every constructor, including in the layout editor preview.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
        this.setTypeface(face);
    }

    public void setEnable(boolean enable){

        super.setEnabled(enable);
        // Alpha is read back from isEnabled, so an enabled button is fully opaque and a disabled
        // one drops to 0.15.
        super.setAlpha(super.isEnabled()?1f:.15f);
    }
}
