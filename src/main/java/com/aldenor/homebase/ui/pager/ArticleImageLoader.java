/*
 * Declares how a binder loads an article's image at a given size into an image view.
 */
package com.aldenor.homebase.ui.pager;

import android.widget.ImageView;

import com.aldenor.homebase.model.content.Article;
import com.aldenor.homebase.model.content.ImageSize;

public interface ArticleImageLoader extends ArticleBinder {

    void loadImage(Article article, ImageView view, ImageSize size);
}
