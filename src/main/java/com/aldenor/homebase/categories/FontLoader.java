/*
 * Loads one of five bundled fonts, chosen by array index, from the installed resource folder. Any
 * failure, including an index outside 0 to 4 or a missing file, is logged and returns null.
 */
package com.aldenor.homebase.categories;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FontLoader {

	public static Typeface loadTypeface(Context context, int index) {
		final String[] names = {
				"fontawesome-webfont.ttf",
				"Roboto.ttf",
				"Roboto-Light.ttf",
				"Roboto-MediumItalic.ttf",
				"Roboto-Thin.ttf"
		};
		Typeface t = null;
		try {
			t = Typeface.createFromFile(ResourceFiles.getResourcePath(context, "fonts", names[index]));
		} catch (Throwable e) {
			Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while loading font : " + e.getMessage());
		}
		return t;
	}

}
