/*
 * A list of screens held in the Screens array, each wrapped as a PromotionList feed, plus a
 * Cookies string from the same object.
 */
package com.aldenor.homebase.model.content;

import com.aldenor.homebase.model.JsonList;

import org.json.JSONObject;

public class ScreenList extends JsonList<PromotionList> {

	public ScreenList(JSONObject json) {
		super(json);
	}

	@Override
	public PromotionList get(int index) {
		return getScreen(index);
	}
	
	@Override
	protected String getArrayKey() {
		return "Screens";
	}

	public PromotionList getScreen(int index) {
		// Wraps the stored entry itself, so edits through the returned list reach this object's
		// JSON; an index past the end gives an empty list.
		return new PromotionList(getJsonAt(index));
	}

	public String getCookies() {
		return getString("Cookies");
	}

}
