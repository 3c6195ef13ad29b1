package com.aldenor.homebase.model.content;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

/**
 * Holds a width and height under the w and h keys.
 */
public class Dimensions extends JsonModel {

	public Dimensions() {
		super();
	}
	
	public Dimensions(int w, int h) {
		super();
		putValue("w", w);
		putValue("h", h);
	}
	
	public Dimensions(JSONObject json) {
		super(json);
	}
	
	public int getWidth() {
		return getInt("w");
	}
	
	public int getHeight() {
		return getInt("h");
	}
	
	/**
	 * True only when both keys exist, so a stored 0 still counts, while the no-argument
	 * constructor gives false.
	 */
	public boolean hasDimensions() {
		return hasAll("w", "h");
	}
	
}
