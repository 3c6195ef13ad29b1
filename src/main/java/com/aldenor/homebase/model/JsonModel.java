/*
 * Base for models whose data lives entirely in one backing JSONObject; the opt-style getters
 * return defaults (0, false, empty string, null) instead of throwing on missing or mistyped keys.
 */
package com.aldenor.homebase.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel {

	private JSONObject json;
	
	public JsonModel() {
    	this.json = new JSONObject(); 
	}
	
	public JsonModel(JSONObject json) {
		// A null argument becomes an empty object, so every getter can run without a null check.
		if (json == null) {
			this.json = new JSONObject();
		} else {
			this.json = json;
		}
	}

	protected int getInt(String key) {
		return json.optInt(key);
	}

	protected void putValue(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			//Do nothing.
		}
	}
	
	/**
	 * Returns false at the first missing key; an empty key list returns true.
	 */
	protected boolean hasAll(String ... keys) {
		boolean hasAll = false;
		for(String key : keys) {
			if (!json.has(key)) {
				return hasAll;
			}
		}
		hasAll = true;
		return hasAll;
	}

	protected String getString(String key) {
		return json.optString(key);
	}
	
	/**
	 * Returns the backing object itself, so changes made through it show in this model.
	 */
	public JSONObject toJson() {
		return json;
	}
	
	protected boolean getBoolean(String key) {
		return json.optBoolean(key);
	}
	
	protected JSONArray getJsonArray(String key) {
		JSONArray array = json.optJSONArray(key);
		// A missing array yields a new empty one that is not stored in the object.
		return ((array == null) ? new JSONArray() : array);
	}
	
	protected JSONObject getJsonObject(String key) {
		return json.optJSONObject(key);
	}
	
}
