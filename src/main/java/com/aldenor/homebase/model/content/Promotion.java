/*
 * An Article that also carries a promotion's title, link, pixel URL, provider and category ids,
 * its image, and an Android intent to launch.
 */
package com.aldenor.homebase.model.content;

import org.json.JSONObject;

public class Promotion extends Article {

	public Promotion(JSONObject json) {
		super(json);
	}

	public int getCategoryId() {
		return getInt("CategoryId");
	}
	
	public String getProvider() {
		return getString("Provider");
	}
	
	public int getProviderId() {
		return getInt("ProviderId");
	}
	
	/**
	 * Image and intent are wrapped anew on each call; a missing object yields an empty model
	 * rather than null.
	 */
	public ImageSpec getImage() {
		return new ImageSpec(getJsonObject("Image"));
	}

	public String getTitle() {
		return getString("Title");
	}

	public String getLink() {
		return getString("Link");
	}

	public String getPixelUrl() {
		return getString("PixelUrl");
	}
	
	public AndroidIntent getAndroidIntent() {
		return new AndroidIntent(getJsonObject("AndroidIntent"));
	}

}
