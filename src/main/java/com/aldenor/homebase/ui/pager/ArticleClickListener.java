/*
 * Receives the Promotion whose article view or read-more row was clicked.
 */
package com.aldenor.homebase.ui.pager;

import com.aldenor.homebase.model.content.Promotion;

public interface ArticleClickListener {

	void onArticleClick(Promotion article);
	
}
