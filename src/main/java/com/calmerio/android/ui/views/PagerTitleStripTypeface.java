/*
 * Loads a Montserrat typeface from the app's assets and applies it to every TextView child of a
 * PagerTabStrip after each layout pass. mFontType chooses the file. It is read once, during
 * construction, through init() and then setFont(). A SizeListener can be attached to receive every
 * size change of the strip.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title strip implementation which uses Montserrat Light as default font. May be extended with different fonts.
 */
public class PagerTitleStripTypeface extends PagerTabStrip {

    private static final String TAG = "PagerTitleStripTypeface";

    private static final Integer ZERO = new Integer(0);

    private Typeface font;

    /**
     * setFont reads this field from the constructor. A subclass must assign it in an overridden
     * init() before it calls super.init(), because later assignments do not reload the font.
     */
    protected FontType mFontType = FontType.Light;

    private SizeListener mSizeListener;

    public PagerTitleStripTypeface(final Context context) {
        super(context);
        init();
    }

    public PagerTitleStripTypeface(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initialize font for this TitleStrip
     */
    protected void init() {
        // Overridable hook, so a subclass can set mFontType before the font is loaded.
        setFont();
    }

    /**
     * Set a font based on font type
     */
    protected void setFont() {
        // In the layout editor no asset is loaded, so font stays null.
        if (isInEditMode()) {
            return;
        }

        // Light is the fallback file name for any type the switch does not match.
        String typeface = "Montserrat-Light.otf";
        switch (mFontType) {
            case Light:
                typeface = "Montserrat-Light.otf";
                break;
            case SemiBold:
                typeface = "Montserrat-SemiBold.otf";
                break;
            default:
                break;
        }

        // Loads fonts/Montserrat-Light.otf or fonts/Montserrat-SemiBold.otf from the assets
        // folder.
        font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs after every layout, so title TextViews that the strip creates or rebinds later also
        // get the font.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                // Setting text type initially or after layout changes
                ((TextView) getChildAt(i)).setTypeface(font);
            }
        }
    }

    public interface SizeListener{
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
    public SizeListener getSizeListener() {
        return mSizeListener;
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.mSizeListener = sizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener hears about a change only after the superclass has handled it.
        if (mSizeListener != null) {
            mSizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public enum FontType {
        Light,
        SemiBold
    }
}
