/*
 * Holds the parts of an Android intent read from JSON: action, package, class name and a map of
 * extras.
 */
package com.aldenor.homebase.model.content;

import com.aldenor.homebase.model.JsonModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AndroidIntent extends JsonModel {

	public AndroidIntent(JSONObject json) {
		super(json);
	}

	public String getAction() {
		return getString("Action");
	}

	public String getPackage() {
		return getString("Package");
	}

	public String getClassName() {
		return getString("Class");
	}

	public Map<String, Object> getExtras() {
		// Copies each key of the Extra object in the order its keys iterator yields them; values
		// keep their JSON types, and a missing Extra gives an empty map.
		Map<String, Object> extras = new LinkedHashMap<String, Object>();
		JSONObject json = getJsonObject("Extra");
		if (json != null) {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				extras.put(key, json.opt(key));
			}
		}
		return extras;
	}
	
}
