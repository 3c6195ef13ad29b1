/*
 * A JSON-backed list of cached screens kept under the "Screens" array; each access wraps the
 * element at that index in a new ScreenSummary.
 */
package com.aldenor.homebase.model.cache;

import java.util.Iterator;

import com.aldenor.homebase.model.JsonList;

import org.json.JSONObject;

public class ScreenList extends JsonList<ScreenSummary> {

    public ScreenList() {
    }

    public ScreenList(JSONObject json) {
        super(json);
    }

    @Override
    public ScreenSummary get(int index) {
        return getScreen(index);
    }

    @Override
    protected String getArrayKey() {
        return "Screens";
    }

    public ScreenSummary getScreen(int index) {
        return new ScreenSummary(getJsonAt(index));
    }

    /**
     * Sums the article counts of all screens; FeedUpdater uses the total to size cache trimming.
     */
    public int countArticles() {
        int res = 0;
        for (Iterator<ScreenSummary> it = iterator(); it.hasNext();) {
            ScreenSummary screen = it.next();
            res += screen.size();
        }
        return res;
    }

}
