/*
 * Reads app settings from JSON: on/off flags, an auto-swipe interval in seconds, a feed URL, and
 * two nested sections wrapped as SwipePopup and HomeScreenBanner.
 */
package com.aldenor.homebase.model.config;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

public class AppConfig extends JsonModel {

	public AppConfig() {
		super();
	}
	
	public AppConfig(JSONObject json) {
		super(json);
	}
	
	public boolean isTutorialEnabled() {
		return getBoolean("Tutorial");
	}
	
	public boolean isSidebarEnabled() {
		return getBoolean("Sidebar");
	}
	
	public SwipePopup getSwipePopup() {
		// A missing section gives null, which JsonModel turns into an empty object, so the popup
		// reads as inactive with zero values.
		return new SwipePopup(toJson().optJSONObject("SwipePopup"));
	}
	
	public HomeScreenBanner getHomeScreenBanner() {
		return new HomeScreenBanner(toJson().optJSONObject("HomeScreenBanner"));
	}

	public int getAutoSwipeFreqInSec() {
		return getInt("AutoSwipeFreqInSec");
	}

	public String getFeedUrl() {
		return getString("FeedUrl");
	}

	public boolean isExtendedClickableAreaEnabled() {
		return getBoolean("EnableExtendedClickableAreaOnHomeScreen");
	}

}
