package com.calmerio.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title strip implementation which uses the Montserrat SemiBold font.
 */
public class PagerTitleStripSemiBold extends PagerTitleStripTypeface {


    public PagerTitleStripSemiBold(final Context context) {
        super(context);
    }

    public PagerTitleStripSemiBold(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initialize mFontType for this TitleStrip
     */
    @Override
    protected void init() {
        // Must be set before super.init(), which runs from the base constructor and reads
        // mFontType to pick the font file.
        mFontType = FontType.SemiBold;
        super.init();
    }
}
