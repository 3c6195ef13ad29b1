/*
 * Stores an ordering of the positions 0 to length-1 under "indexes", shuffled if asked, plus a
 * cursor "index" that steps through that ordering and wraps back to the start.
 */
package com.aldenor.homebase.model.cache;

import java.util.Random;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShuffledIndexes extends JsonModel {

    public ShuffledIndexes(int length, boolean shuffle) {
        putValue("index", 0);
        JSONArray arr = new JSONArray();
        for (int i = 0; i < length; i++) {
            arr.put(i);
        }
        if (shuffle) {
            try {
                arr = shuffle(arr);
            } catch (JSONException e) {
            }
        }
        putValue("indexes", arr);
    }

    public ShuffledIndexes(JSONObject object) {
        super(object);
    }

    /**
     * Swaps each element, from the end backward, with a random element at or before it, using a
     * generator seeded from the clock. Arrays with zero or one element come back unchanged.
     */
    private JSONArray shuffle(JSONArray arr) throws JSONException {
        if (arr.length() > 1) {
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
            for (int i = arr.length() - 1; i >= 0; i--) {
                int p = random.nextInt(i + 1);
                Object v1 = arr.get(p);
                arr.put(p, arr.get(i));
                arr.put(i, v1);
            }
        }
        return arr;
    }

    public int getIndex() {
        return getInt("index");
    }

    /**
     * The cursor is a position in the array, not a value taken from it. For example, length 3 with
     * index 2 gives 0.
     */
    public int getNextIndex() {
        int i = getIndex() + 1;
        if (i >= getJsonArray("indexes").length()) {
            i = 0;
        }
        return i;
    }

    public void advance() {
        putValue("index", getNextIndex());
    }

}
