/*
 * A JSON-backed list of Trend entries under the "trends" array key, built empty, from parsed JSON,
 * or from plain strings in their given order. getTrend wraps the JSON object at a position in a
 * new Trend on each call, and get delegates to it, so every read returns a new wrapper.
 */
package com.aldenor.homebase.trends;

import com.aldenor.homebase.model.JsonList;

import org.json.JSONObject;

public class Trends extends JsonList<Trend> {

    public Trends() {
    }

    public Trends(JSONObject json) {
        super(json);
    }

    public Trends(String[] trends) {
        for(String trend : trends) {
            add(new Trend(trend));
        }
    }

    @Override
    protected String getArrayKey() {
        return "trends";
    }

    public Trend getTrend(int index) {
        return new Trend(getJsonAt(index));
    }

    @Override
    public Trend get(int index) {
        return getTrend(index);
    }
}
