package com.aldenor.homebase.ui.pager;

import android.content.Context;

import com.aldenor.homebase.ui.TypefaceProvider;

/**
 * Controls the pager's visibility, title, theme, fonts, images and background.
 */
public interface PagerController extends TypefaceProvider, ArticleImageLoader, BackgroundProvider {

    boolean isEnabled(Context context);

    String getTitle(Context context);

    boolean isDarkTheme(Context context);

}
