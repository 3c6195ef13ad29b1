package com.aldenor.homebase.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Supplier of icon drawables.
 */
public interface DrawableProvider {
  /**
   * Returns the camera-open icon drawable.
   * 
   * @param context the current {@link Context}
   * @return the drawable to show
   */
  public Drawable getCameraOpenDrawable(Context context);

  /**
   * Returns the unlock icon drawable.
   * 
   * @param context the current {@link Context}
   * @return the drawable to show
   */
  public Drawable getUnlockDrawable(Context context);
}
