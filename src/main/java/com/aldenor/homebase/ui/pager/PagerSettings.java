package com.aldenor.homebase.ui.pager;

import android.content.Context;

import com.aldenor.homebase.ui.TypefaceProvider;

/**
 * Supplies the pager's typefaces and the home screen banner settings.
 */
public interface PagerSettings extends TypefaceProvider {

    boolean isBannerActive(Context context);

    String getBannerUrl(Context context);

    boolean isExtendedClickableArea(Context context);

}
