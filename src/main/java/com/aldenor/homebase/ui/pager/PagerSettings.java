package com.aldenor.homebase.ui.pager;

import android.content.Context;

import com.aldenor.homebase.ui.TypefaceProvider;

/**
 * Supplies the pager's typefaces, title and visibility setting.
 */
public interface PagerSettings extends TypefaceProvider {

    boolean shouldShowPager(Context context);

    String getPagerTitle(Context context);

    boolean isCompact(Context context);

}
