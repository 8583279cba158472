/*
 * Text view that loads a Montserrat typeface from assets and forwards size changes to an optional
 * listener. Subclasses choose the weight through mFontType. Each constructor calls init, which
 * subclasses override to set mFontType before calling up to setFont.
 */
package com.calmerio.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewTypeface extends TextView {
    /**
     * Stays Light unless a subclass's init changes it before setFont runs.
     */
    protected FontType mFontType = FontType.Light;

    public enum FontType {
        Light,
        SemiBold
    }

    public TextViewTypeface(Context context) {
        super(context);
        init();
    }

    public TextViewTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewTypeface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setFont();
    }

    protected void setFont() {
        // Skipped in the layout editor, where the view keeps its default typeface.
        if (isInEditMode()) {
            return;
        }

        String fontFile = "Montserrat-Light.otf";

        switch (mFontType) {
            case SemiBold:
                fontFile = "Montserrat-SemiBold.otf";
                break;
            case Light:
                fontFile = "Montserrat-Light.otf";
                break;
        }

        // A new Typeface is created from the asset on every call.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFile);
        setTypeface(type);
    }

    public SizeListener getSizeListener() {
        return mSizeListener;
    }

    public void setSizeListener(SizeListener sizeListener) {
        mSizeListener = sizeListener;
    }

    private SizeListener mSizeListener;

    public interface SizeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Called after the superclass has handled the change. Without a listener, the size change
        // is not reported anywhere else.
        if (mSizeListener != null) {
            mSizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
