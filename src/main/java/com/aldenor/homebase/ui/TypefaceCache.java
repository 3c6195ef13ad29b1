package com.aldenor.homebase.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.aldenor.homebase.categories.FontLoader;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

/**
 * Wrapper around a series of typefaces. Typefaces are cached once loaded, and wiped on release.
 */
public class TypefaceCache implements TypefaceProvider {
  /**
   * A weak reference, so the cache does not keep the context alive. After release or collection,
   * loads get a null context.
   */
  private final WeakReference<Context> contextRef;
  // The collection of cached items
  private final Map<Integer, Typeface> typefaces;

  public TypefaceCache(Context context) {
    contextRef = new WeakReference<Context>(context);
    typefaces = new Hashtable<Integer, Typeface>();
  }
  
  @Override
  public Typeface getTypeface(int id) {
    // Check if we've already looked up the given style
    Typeface typeface;
    if (typefaces.containsKey(id)) {
      typeface = typefaces.get(id);
    } else {
      // Create the typeface for the given style
      typeface = FontLoader.loadTypeface(contextRef.get(), id);
      // Only loaded typefaces are cached. A failed load falls back to Typeface.DEFAULT and is
      // retried on the next call.
      if (typeface != null) {
        typefaces.put(id, typeface);
      } else {
        typeface = Typeface.DEFAULT;
      }
    }

    return typeface;
  }
  
  /** Clears the cached {@link Typeface}s. */
  public void release() {
    // Clear our context
    contextRef.clear();
    
    // Clear all cached items
    typefaces.clear();
  }
}
