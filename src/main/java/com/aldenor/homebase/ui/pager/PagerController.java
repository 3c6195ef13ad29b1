package com.aldenor.homebase.ui.pager;

import android.content.Context;

import com.aldenor.homebase.ui.TypefaceProvider;

/**
 * Tells the home page whether to show the banner and where from, and whether the whole article
 * opens it; supplies its fonts, images and background.
 */
public interface PagerController extends TypefaceProvider, ArticleImageLoader, BackgroundProvider {

    boolean isBannerShown(Context context);

    String getBannerUrl(Context context);

    boolean isExtendedClickableArea(Context context);

}
