/*
 * Adds shadow, overlay and placeholder drawables, each built for a context, to the unlocker
 * resources.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.aldenor.homebase.ui.unlocker.UnlockerResources;

public interface PagerBackgrounds extends UnlockerResources {

    Drawable getShadow(Context context);

    Drawable getOverlay(Context context);

    Drawable getPlaceholder(Context context);
}
