package com.aldenor.homebase.model.content;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

/**
 * Wraps an integer category under the cat key, built from a number or read from JSON; missing
 * reads as 0.
 */
public class Category extends JsonModel {

	public Category(int category) {
		super();
		putValue("cat", category);
	}
	
	public Category(JSONObject json) {
		super(json);
	}
	
	public int getCategory() {
		return getInt("cat");
	}
	
}
