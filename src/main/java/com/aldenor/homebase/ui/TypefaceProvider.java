package com.aldenor.homebase.ui;

import android.graphics.Typeface;

/**
 * The ID is passed unchanged to the font loader. A failed load yields the default typeface.
 */
public interface TypefaceProvider {
  /** Returns the {@link Typeface} with the given ID. */
  Typeface getTypeface(int id);
}
