/*
 * Adds nothing to ArticleImageLoader; DoubleStoryLayout uses one both to load images and to bind
 * article text.
 */
package com.aldenor.homebase.ui.pager;

public interface StoryBinder extends ArticleImageLoader {

}
