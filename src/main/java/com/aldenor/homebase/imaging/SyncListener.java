/*
 * Callbacks that FeedUpdater makes from its worker thread, not the caller's thread, while it loads
 * a feed and caches articles.
 */
package com.aldenor.homebase.imaging;

public interface SyncListener {

	public void onSectionsReady(int successfulSectionCount);

	public void onArticleStored(String articleId);

	public void onArticleError(Throwable error);

	public void onStart();

	public void onFeedError(Throwable error);

	public void onFeedLoaded();

}
