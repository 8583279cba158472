/*
 * Text view fixed to the SemiBold font.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewSemiBold extends TextViewTypeface {

    public TextViewSemiBold(Context context) {
        super(context);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Assigned before super.init, which reads mFontType to choose the asset file while the
        // parent constructor is still running.
        mFontType = FontType.SemiBold;
        super.init();
    }
}
