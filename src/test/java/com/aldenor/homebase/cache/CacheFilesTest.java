package com.aldenor.homebase.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.model.content.ImageSize;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.model.cache.ScreenList;
import com.aldenor.homebase.model.cache.ScreenSummary;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class CacheFilesTest extends SdkTestCase {

    /**
     * Writes the article JSON and one image per size, then sets the article file's age used by the
     * trim.
     */
    private void cacheArticle(String id, long time, int imageBytes) throws Exception {
        CacheFiles.saveArticle(app, id, new Promotion(new JSONObject()
                .put("ArticleId", id).put("Title", "A title long enough to take the article JSON past the one hundred bytes that the check asks for")));
        for (ImageSize size : ImageSize.values()) {
            try (FileOutputStream out = new FileOutputStream(CacheFiles.getImagePath(app, id, size))) {
                out.write(new byte[imageBytes]);
            }
        }
        new File(CacheFiles.getArticlesDir(app), id).setLastModified(time);
    }

    @Test
    public void trimDeletesOldestFirstAndKeepsTheNewestMinimum() throws Exception {
        for (int i = 1; i <= 5; i++) {
            cacheArticle("a" + i, 1000000L * i, 500);
        }

        // With these arguments, the three oldest articles by modification time are removed and the
        // two newest remain.
        CacheFiles.trimCache(app, 2, 1, 0f);

        String[] left = CacheFiles.getArticlesDir(app).list();
        Arrays.sort(left);
        assertArrayEquals(new String[] {"a4", "a5"}, left);
    }

    @Test
    public void articleIsCachedOnlyWithItsJsonAndBothPictures() throws Exception {
        cacheArticle("full", 1000, 500);
        // The 10-byte images are too small to count, while 500 bytes are enough.
        cacheArticle("truncated", 1000, 10);

        assertTrue(CacheFiles.isCached(app, "full"));
        assertFalse(CacheFiles.isCached(app, "truncated"));
        assertFalse(CacheFiles.isCached(app, "missing"));
        // Losing any one image size makes the article no longer cached.
        new File(CacheFiles.getImagePath(app, "full", ImageSize.HalfSize)).delete();
        assertFalse(CacheFiles.isCached(app, "full"));
    }

    @Test
    public void screenManagerSavesTheNextArticleForTheNextLoad() throws Exception {
        ScreenList screens = new ScreenList();
        ScreenSummary screen = new ScreenSummary(new JSONObject()
                .put("RefreshOrderType", 1).put("Articles", new org.json.JSONArray()));
        for (String id : new String[] {"first", "second", "third"}) {
            screen.add(new com.aldenor.homebase.model.content.Article(id));
        }
        screens.add(screen);
        CacheFiles.saveScreens(app, screens);
        new File(CacheFiles.getArticlesDir(app), "screens.json").setLastModified(System.currentTimeMillis() - 10000);
        // An empty adapter is enough here, since the test reads only the manager's article ids.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        };

        ScreenManager manager = new ScreenManager();
        manager.load(app, adapter);
        assertEquals("first", manager.getArticleId(0));
        assertEquals("second", manager.getNextArticleId(0));

        // Saving does not change the current article. It stores "second" for the next load,
        // because of RefreshOrderType 1.
        manager.save(app);
        assertEquals("first", manager.getArticleId(0));
        ScreenManager next = new ScreenManager();
        next.load(app, adapter);
        assertEquals("second", next.getArticleId(0));
    }
}
