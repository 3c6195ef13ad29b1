/*
 * Wraps the swipe popup section of the app config: URL, active flag, pop frequency, and swipes to
 * wait before loading, missing numbers reading as 0.
 */
package com.aldenor.homebase.model.config;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

public class SwipePopup extends JsonModel {

	public SwipePopup(JSONObject json) {
		super(json);
	}

	public int getPopFreq() {
		return getInt("PopFreq");
	}

	public String getUrl() {
		return getString("Url");
	}

	public int getLoadAfterXSwipes() {
		return getInt("LoadAfterXSwipes");
	}

	public boolean isActive() {
		return getBoolean("IsActive");
	}

}
