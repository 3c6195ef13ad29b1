package com.aldenor.homebase.model.content;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

/**
 * Describes an image by link and pixel size; missing width or height read as 0, a missing link as
 * empty.
 */
public class ImageSpec extends JsonModel {
	
	public ImageSpec(JSONObject json) {
		super(json);
	}

	public String getLink() {
		return getString("Link");
	}
	
	public int getWidth() {
		return getInt("Width");
	}

	public int getHeight() {
		return getInt("Height");
	}
	
}
