/*
 * Wraps the banner section of the app config, giving its URL and active flag, defaulting to empty
 * and false.
 */
package com.aldenor.homebase.model.config;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

public class HomeScreenBanner extends JsonModel {

	public HomeScreenBanner(JSONObject json) {
		super(json);
	}

	public String getUrl() {
		return getString("Url");
	}

	public boolean isActive() {
		return getBoolean("IsActive");
	}

}
