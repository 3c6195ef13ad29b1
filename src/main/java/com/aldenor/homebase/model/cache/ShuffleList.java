/*
 * A JSON-backed list of ShuffledIndexes records kept under the "indexes" array, with each element
 * wrapped anew on access.
 */
package com.aldenor.homebase.model.cache;

import com.aldenor.homebase.model.JsonList;

import org.json.JSONObject;

public class ShuffleList extends JsonList<ShuffledIndexes> {

    public ShuffleList(){
        super();
    }

    public ShuffleList(JSONObject json) {
        super(json);
    }

    @Override
    public ShuffledIndexes get(int index) {
        // get delegates to getShuffled, so both return a fresh wrapper around the element.
        return getShuffled(index);
    }

    @Override
    protected String getArrayKey() {
        return "indexes";
    }

    public ShuffledIndexes getShuffled(int index) {
        return new ShuffledIndexes(getJsonAt(index));
    }

}
