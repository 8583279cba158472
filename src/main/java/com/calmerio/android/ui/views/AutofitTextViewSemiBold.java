/*
 * AutofitTextView that applies a semi-bold typeface from the app's assets in each of its
 * constructors.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

public class AutofitTextViewSemiBold extends AutofitTextView {

    public AutofitTextViewSemiBold(Context context) {
        super(context);
        init();
    }

    public AutofitTextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutofitTextViewSemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Protected, so a subclass overriding it replaces the font step for all three constructors.
     */
    protected void init() {
        // In the layout editor preview the asset is not loaded and the default typeface stays.
        if (isInEditMode()) return;
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
        this.setTypeface(typeface);
    }

}
