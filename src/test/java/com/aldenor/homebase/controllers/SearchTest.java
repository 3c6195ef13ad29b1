package com.aldenor.homebase.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.SearchView;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.cache.TrendsCache;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.lockScreen.activities.SettingsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

public class SearchTest extends SdkTestCase {

    private SearchView openSearch() throws Exception {
        readySdk();
        HomeBasePrefs.setTutorialShown(app);
        // Trends are loaded beforehand, so an empty query already lists them.
        TrendsCache.refresh(app);
        DebugLog.openSettingsNow(app);
        system.runPending();
        return findView(system.activity(SettingsActivity.class).getWindow().getDecorView(), SearchView.class);
    }

    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        // Column 1 of each row holds the displayed text.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            rows.add(cursor.getString(1));
        }
        return rows;
    }

    @Test
    public void searchListsTrendsThenSuggestionsAndOpensTheQuery() throws Exception {
        SearchView search = openSearch();
        assertEquals("Search", search.getQueryHint().toString());
        assertEquals(List.of("winter solstice", "local elections", "championship final", "new phone launch"),
                rows(search.getSuggestionsAdapter().getCursor()));

        search.setQuery("wea", false);
        List<String> suggestions = List.of("weather", "weather today", "weather tomorrow", "wealth management");
        // Suggestions come back asynchronously, so the test waits for the list.
        assertTrue(system.runUntil(() -> rows(search.getSuggestionsAdapter().getCursor()).equals(suggestions), 10000));

        // The ampersand and spaces must survive URL encoding and come back intact as the q
        // parameter.
        search.setQuery("salt & pepper squid", true);
        system.runPending();
        Intent opened = system.outside.get(system.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String url = opened.getDataString();
        assertTrue(url, url.startsWith("http://www.find-portal.example?si=YOUR_PUBLISHER_ID&hid=YOUR_HOME_BASE_ID&q="));
        assertEquals("salt & pepper squid", opened.getData().getQueryParameter("q"));
    }

    @Test
    public void suggestionListIsClearedWhenTheServiceIsDown() throws Exception {
        SearchView search = openSearch();
        // The restart sits in finally so later tests still have a server.
        StubServer.stop();
        try {
            search.setQuery("wea", false);
            assertTrue(system.runUntil(() -> search.getSuggestionsAdapter().getCursor() == null, 10000));
        } finally {
            StubServer.start();
        }
        // An empty query lists the four cached trends again, even after the failed lookup.
        search.setQuery("", false);
        assertEquals(4, search.getSuggestionsAdapter().getCursor().getCount());
    }
}
