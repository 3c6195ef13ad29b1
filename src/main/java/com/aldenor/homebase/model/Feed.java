package com.aldenor.homebase.model;

import com.aldenor.homebase.model.content.Article;

import org.json.JSONObject;

public abstract class Feed<T extends Article> extends JsonList<T> {

	public Feed(JSONObject json) {
		super(json);
	}

	@Override
	protected String getArrayKey() {
		return "Articles";
	}

	/**
	 * @return if the display is grid
	 */
	public boolean isGridDisplay() {
		// DisplayType 2 means grid; a missing or non-numeric value reads as 0.
		return getInt("DisplayType") == 2;
	}

	/**
	 * @return if the refresh order is ordered
	 */
	public boolean isRefreshOrdered() {
		// Only RefreshOrderType 1 counts as ordered.
		return getInt("RefreshOrderType") == 1;
	}

	/**
	 * @return if a popup ad is allowed
	 */
	public boolean isPopupAdAllowed() {
		return getBoolean("AllowPopupAd");
	}
	
}
