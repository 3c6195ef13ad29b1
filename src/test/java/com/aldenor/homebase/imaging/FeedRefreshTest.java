package com.aldenor.homebase.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.cache.CacheFiles;
import com.aldenor.homebase.cache.TrendsCache;
import com.aldenor.homebase.ui.util.BitmapHelper;
import com.aldenor.homebase.model.cache.ScreenList;

import android.database.Cursor;
import android.graphics.Bitmap;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import stubs.StubServer;

public class FeedRefreshTest extends SdkTestCase {

    @Test
    public void feedOfTheAskedCategoriesIsCachedWithItsPictures() throws Exception {
        readySdk();

        // Five story folders are expected below: two on the first screen and three on the grid
        // screen.
        cacheFeed(7, 2);

        Set<String> folders = new TreeSet<>();
        // listFiles gives null when the articles folder does not exist, so a refresh that cached
        // nothing fails here with a NullPointerException rather than an empty set.
        for (File dir : new File(app.getCacheDir(), "homeBaseArticles").listFiles(File::isDirectory)) {
            folders.add(dir.getName());
            assertTrue(dir.getName(), CacheFiles.isCached(app, dir.getName()));
        }
        // Both sides are TreeSets, so the order in which listFiles returns the folders does not
        // matter.
        assertEquals(new TreeSet<>(Arrays.asList("sport-1", "sport-2", "sport-3", "top-1", "top-2")), folders);
        ScreenList screens = CacheFiles.loadScreens(app);
        assertEquals(2, screens.size());
        assertEquals(2, screens.getScreen(0).size());
        assertTrue(screens.getScreen(1).isGridDisplay());
        assertEquals(3, screens.getScreen(1).size());
        Cursor trends = TrendsCache.getCursor(app);
        assertEquals(4, trends.getCount());
        trends.moveToFirst();
        assertEquals("winter solstice", trends.getString(1));
        assertTrue(updates(null) > 0);
        assertEquals(0, updates("err"));

        // A tall picture for a 480x800 screen decodes at half its size.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Halving the 1000-pixel width gives the 500 asserted.
        assertEquals(500, BitmapHelper.decodeSampledStream(new ByteArrayInputStream(png.toByteArray()),
                1000, 2000, 480, 800).getWidth());
    }

    @Test
    public void failingFeedBroadcastsTheErrorAndKeepsTheCache() throws Exception {
        readySdk();
        cacheFeed(7);
        // Recorded before the failing refresh, so the check below shows the failure did not
        // rewrite the screens.
        long screensTime = CacheFiles.getScreensLastModified(app);

        // The server is restarted in finally so that a timed-out wait does not leave it down for
        // the tests that follow.
        StubServer.stop();
        try {
            com.aldenor.homebase.controllers.RssService.startRssUpdateRange(app, new int[] {7, 2}, 480, 800);
            // runUntil sleeps in real time, so this allows up to 20 seconds for the failed fetch
            // to be reported.
            assertTrue(system.runUntil(() -> updates("err") > 0, 20000));
        } finally {
            StubServer.start();
        }

        assertEquals(screensTime, CacheFiles.getScreensLastModified(app));
        assertTrue(CacheFiles.isCached(app, "top-1") && CacheFiles.isCached(app, "top-2"));
    }
}
