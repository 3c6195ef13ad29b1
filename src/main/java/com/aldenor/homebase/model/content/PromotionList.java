/*
 * A feed of promotions read from the Articles array, each entry wrapped as a new Promotion on
 * access.
 */
package com.aldenor.homebase.model.content;

import com.aldenor.homebase.model.Feed;

import org.json.JSONObject;

public class PromotionList extends Feed<Promotion> {

	public PromotionList(JSONObject json) {
		super(json);
	}

	@Override
	public Promotion get(int index) {
		return getPromotion(index);
	}

	public Promotion getPromotion(int index) {
		// Past the array's end optJSONObject gives null, so this returns an empty Promotion, not
		// an exception.
		return new Promotion(getJsonAt(index));
	}

}
