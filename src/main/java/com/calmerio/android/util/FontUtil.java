package com.calmerio.android.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Loads fonts from assets/fonts/<name>.ttf and keeps each one, so a font is read only once.
 */
public class FontUtil {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * Returns null when the font cannot be loaded; setTypeface(null) then keeps the default font.
     */
    public static Typeface get(Context context, String name) {
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(name);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
                    CACHE.put(name, typeface);
                } catch (RuntimeException e) {
                    Timber.w(e, "Font not loaded: " + name);
                }
            }
            return typeface;
        }
    }
}
