/*
 * Keeps search trend strings as trends.json and exposes them as a search-suggestion cursor. Unlike
 * the other stores, the file sits in the articles cache folder rather than the private store
 * folder; trimCache ignores it there because it deletes only folders. refresh refetches for the
 * device's country only when the file is over a day old, and a failed fetch leaves the saved
 * trends in place.
 */
package com.aldenor.homebase.cache;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.text.format.DateUtils;

import com.aldenor.homebase.trends.Trend;
import com.aldenor.homebase.trends.Trends;
import com.aldenor.homebase.util.CountryHelper;
import com.aldenor.homebase.util.TrendsFetcher;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class TrendsCache extends CacheStore<Trends> {

    private static Reference<TrendsCache> instance;

    private static TrendsCache getInstance() {
        // Held in a local, so memory pressure cannot clear it between the check and the return.
        TrendsCache store = instance == null ? null : instance.get();
        if (store == null) {
            store = new TrendsCache();
            instance = new SoftReference<TrendsCache>(store);
        }
        return store;
    }

    @Override
    protected String getFileName() {
        return "trends.json";
    }

    protected Trends parseTrends(JSONObject json) {
        return new Trends(json);
    }

    @Override
    protected Trends parse(JSONObject json) {
        return parseTrends(json);
    }

    protected Trends defaultTrends(Context context) {
        return new Trends();
    }

    @Override
    protected Trends createDefault(Context context) {
        return defaultTrends(context);
    }

    @Override
    protected File getFile(Context context) {
        return new File(CacheFiles.getArticlesDir(context), getFileName());
    }

    public static Cursor getCursor(Context context) {
        // Calls load, not get, so each call reads the file again; a missing file yields an empty
        // Trends and an empty cursor.
        Trends trends = getInstance().load(context);

        // The columns fit search suggestions: a row id and the text shown, with each row's id
        // being its position.
        MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1 });
        for(int i = 0; i < trends.size(); i++) {
            Trend trend = trends.getTrend(i);
            cursor.addRow(new Object[] { i, trend.getTrend() });
        }

        return cursor;
    }

    public static void refresh(Context context) {
        if (!isStale(context)) {
            return;
        }

        String[] trends;
        try {
            trends = TrendsFetcher.fetchTrends(CountryHelper.getCountryId(CountryHelper.getCountryCode(context)));
        } catch (Throwable th) {
            // keep the stored trends when fetching fails
            return;
        }

        // Writing the file restarts the one-day staleness window.
        getInstance().save(context, new Trends(trends));
    }

    private static boolean isStale(Context context) {
        // A missing file has lastModified 0, so it counts as stale.
        return System.currentTimeMillis() - getInstance().getFile(context).lastModified() > DateUtils.DAY_IN_MILLIS;
    }
}
