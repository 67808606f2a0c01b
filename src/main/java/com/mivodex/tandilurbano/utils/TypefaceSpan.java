/*
 * Span that measures and draws its text with one typeface, loaded by name from the assets fonts
 * folder. The constructor first takes the result of the shared static typefaceCache.a for that
 * name. Only when that result is null does it load the asset and then pass the name and the
 * typeface to typefaceCache.a.
 */
package com.mivodex.tandilurbano.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Custom TypefaceSpan to set fonts
 * Use: new TypefaceSpan(c.getApplicationContext(), "RobotoCondensed-Regular.ttf")
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /** A cache for previously loaded typefaces. */
    public static android.support.v4.g.f<String, Typeface> typefaceCache = new android.support.v4.g.f<String, Typeface>(12);

    private Typeface typeface;

    /**
     * For "RobotoCondensed-Regular.ttf" the asset path is "fonts/RobotoCondensed-Regular.ttf"; if
     * that asset is missing, createFromAsset throws.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        typeface = typefaceCache.a(typefaceName);

        if(typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("fonts/%s", typefaceName));

            // Cache the loaded Typeface
            typefaceCache.a(typefaceName, typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint p) {
        p.setTypeface(typeface);
        // ORing the flag keeps the paint's other flags while turning on subpixel positioning.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Measuring must use the same typeface and flags as drawing, or the laid-out width would not
     * match the drawn text.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
