/*
 * The cached form of one feed section. Built from a section, it keeps every field except
 * "Articles" and starts with an empty article array that FeedUpdater fills as each article is
 * stored. Its articles are read back by index as new Article objects.
 */
package com.aldenor.homebase.model.cache;

import java.util.Iterator;

import com.aldenor.homebase.model.Feed;
import com.aldenor.homebase.model.content.Article;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenSummary extends Feed<Article> {
    private static final String ARTICLES = "Articles";

    public ScreenSummary(Feed section) {
        super(stripArticles(section.toJson()));
        putValue(getArrayKey(), new JSONArray());
    }

    public ScreenSummary(JSONObject json) {
        super(json);
    }

    /**
     * A key whose copy throws JSONException is skipped rather than failing the whole copy.
     */
    private static JSONObject stripArticles(JSONObject json) {
        JSONObject res = new JSONObject();
        Iterator<String> i = json.keys();
        while (i.hasNext()) {
            String k = i.next();
            try {
                if (!k.equals(ARTICLES)) {
                    res.put(k, json.opt(k));
                }
            } catch (JSONException e) {
            }
        }
        return res;
    }

    @Override
    public Article get(int index) {
        return getArticle(index);
    }

    public Article getArticle(int index) {
        return new Article(getJsonAt(index));
    }

}
