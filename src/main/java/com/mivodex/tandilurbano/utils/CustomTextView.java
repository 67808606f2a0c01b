/*
 * TextView whose font is picked from four RobotoCondensed asset files by text style, with the
 * choice made in setTypeface rather than in the constructors. In layout editor preview mode all
 * font work is skipped, so the preview renders without the asset fonts.
 */
package com.mivodex.tandilurbano.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView to set fonts
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
		
		if (isInEditMode()) {
			return;
            }
		
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (isInEditMode()) {
			return;
            }
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if (isInEditMode()) {
			return;
            }
	}

	private Typeface typeface;

	@Override
	public void setTypeface(Typeface tf, int style) {

		if (isInEditMode()) {
			return;
		}

		// Only the style picks the font: NORMAL, BOLD, ITALIC and BOLD_ITALIC map to one asset
		// each, e.g. BOLD gives "fonts/RobotoCondensed-Bold.ttf". The result of typefaceCache.a is
		// used first, and the asset is loaded only when that result is null. Any other style
		// leaves the field as the previous call set it, which is null before the first call.
		if (style == Typeface.NORMAL) {
			typeface = TypefaceSpan.typefaceCache.a("RobotoCondensed-Regular.ttf");
			if (typeface == null) {
				typeface = Typeface.createFromAsset(getContext()
						.getApplicationContext().getAssets(),
						String.format("fonts/%s", "RobotoCondensed-Regular.ttf"));
			}
		} else if (style == Typeface.BOLD) {
			typeface = TypefaceSpan.typefaceCache.a("RobotoCondensed-Bold.ttf");
			if (typeface == null) {
				typeface = Typeface.createFromAsset(getContext()
						.getApplicationContext().getAssets(),
						String.format("fonts/%s", "RobotoCondensed-Bold.ttf"));
			}
		} else if (style == Typeface.ITALIC) {
			typeface = TypefaceSpan.typefaceCache.a("RobotoCondensed-Italic.ttf");
			if (typeface == null) {
				typeface = Typeface.createFromAsset(getContext()
						.getApplicationContext().getAssets(),
						String.format("fonts/%s", "RobotoCondensed-Italic.ttf"));
			}
		} else if (style == Typeface.BOLD_ITALIC) {
			typeface = TypefaceSpan.typefaceCache.a("RobotoCondensed-BoldItalic.ttf");
			if (typeface == null) {
				typeface = Typeface.createFromAsset(getContext()
						.getApplicationContext().getAssets(),
						String.format("fonts/%s", "RobotoCondensed-BoldItalic.ttf"));
			}
		}

		// The one-argument setter applies the chosen font as it is, with no extra style drawn on
		// top of it by TextView.
		super.setTypeface(typeface);
	}
}
