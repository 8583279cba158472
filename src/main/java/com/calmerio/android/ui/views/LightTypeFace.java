package com.calmerio.android.ui.views;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text in the given Typeface (callers pass the light Montserrat face from
 * assets fonts/Montserrat-Light.otf); family is only handed on to TypefaceSpan.
 */
public class LightTypeFace extends TypefaceSpan {

    private final Typeface newType;

    public LightTypeFace(String family, Typeface type) {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(newType);
    }
}
