/*
 * Text view fixed to the Light font.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewLight extends TextViewTypeface {

    public TextViewLight(Context context) {
        super(context);
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // Set before super.init because that call reads mFontType to pick the font file. init runs
        // from the parent constructor.
        mFontType = FontType.Light;
        super.init();
    }
}
