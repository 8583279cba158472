/*
 * Switch whose text uses the SemiBold typeface, loaded from the app assets during construction.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchSemiBold extends SwitchCompat {
    public SwitchSemiBold(Context context) {
        super(context);
        init();
    }

    public SwitchSemiBold(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchSemiBold(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        if (isInEditMode()) {
            return;
        }

        // Skipped in the layout editor through isInEditMode. Otherwise each instance creates its
        // own Typeface from the asset file.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf"));
    }
}
