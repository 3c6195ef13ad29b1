/*
 * Wraps one trend string stored under the "trend" key of its JSON object, built either from the
 * text or from parsed JSON.
 */
package com.aldenor.homebase.trends;

import com.aldenor.homebase.model.JsonModel;

import org.json.JSONObject;

public class Trend extends JsonModel {

    public Trend(String trend) {
        putValue("trend", trend);
    }

    public Trend(JSONObject json) {
        super(json);
    }

    public String getTrend() {
        return getString("trend");
    }

}
