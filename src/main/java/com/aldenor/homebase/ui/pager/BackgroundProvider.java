/*
 * Supplies a background drawable built for a given context.
 */
package com.aldenor.homebase.ui.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface BackgroundProvider {

    /**
     * @return Background {@link Drawable}.
     */
    Drawable getBackground(Context context);

}
