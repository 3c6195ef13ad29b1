/*
 * Wraps a JSON object whose item array sits under a key each subclass names; size, add and
 * iteration all read that array anew through getJsonArray, and subclasses turn raw entries into
 * typed items in get.
 */
package com.aldenor.homebase.model;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonList<T extends JsonModel> extends JsonModel implements Iterable<T> {

	public JsonList() {
		super();
		// getArrayKey runs here before any subclass constructor body, so it must return a constant
		// rather than a subclass field.
		putValue(getArrayKey(), new JSONArray());
	}
	
	public JsonList(JSONObject json) {
		super(json);
	}

	public int size() {
		return getJsonArray(getArrayKey()).length();
	}
	
	protected JSONObject getJsonAt(int index) {
		return getJsonArray(getArrayKey()).optJSONObject(index);
	}
	
	public void add(T toAdd) {
		getJsonArray(getArrayKey()).put(toAdd.toJson());
	}
	
	/**
	 * @return the item at the specified index
	 */
	public abstract T get(int index);

	protected abstract String getArrayKey();

	@Override
	public Iterator<T> iterator() {
		return new JsonListIterator<T>(this);
	}

}
