package com.aldenor.homebase.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.cache.ConfigCache;
import com.aldenor.homebase.controllers.PixelCallService;
import com.aldenor.homebase.imaging.ServiceUrls;
import com.aldenor.homebase.model.content.ScreenList;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.StubServer;

public class StubEndpointsTest extends SdkTestCase {

    @Test
    public void everyEndpointAnswersTheSdksOwnClients() throws Exception {
        StubServer stub = stub();

        ConfigCache.download(app, ServiceUrls.getConfigurationUrl(app));
        assertEquals(8, ConfigCache.getConfig(app).getAutoSwipeFreqInSec());

        File dir = new File(app.getCacheDir(), "unpacked");
        assertTrue(ResourceCopier.copyResources(ServiceUrls.getResourcesUrl(), dir));
        assertArrayEquals(Files.readAllBytes(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath()),
                Files.readAllBytes(new File(dir, "fonts/Roboto.ttf").toPath()));
        assertEquals(9, new File(dir, "categories").list().length);
        assertEquals(10, new File(dir, "other").list().length);

        ScreenList feed = new ScreenList(new JSONObject(HttpHelper.sendRequest(
                ServiceUrls.getFeedUrl(app, null, new int[] {3}), "visits=1", 5000, 5000)));
        assertEquals("visits=2", feed.getCookies());
        assertEquals(1, feed.size());
        assertEquals("tech-1", feed.getScreen(0).getPromotion(0).getArticleId());

        Bitmap picture = BitmapFactory.decodeStream(HttpHelper.openStream(
                feed.getScreen(0).getPromotion(0).getImage().getLink(), 5000, 5000));
        assertEquals(640, picture.getWidth());
        assertEquals(480, picture.getHeight());

        assertEquals(List.of("winter solstice", "local elections", "championship final", "new phone launch"),
                List.of(TrendsFetcher.fetchTrends(0)));
        assertEquals(1, SuggestionFetcher.parseSuggestions(HttpHelper.openStream(
                "http://google.com/complete/search?output=toolbar&q=news", 5000, 5000)).getCount());

        assertTrue(HttpHelper.readStreamUtf8(HttpHelper.openStream(
                ConfigCache.getConfig(app).getHomeScreenBanner().getUrl(), 5000, 5000)).contains("Android.getState()"));

        PixelCallService.startPixelCalls(app, new String[] {feed.getScreen(0).getPromotion(0).getPixelUrl()});
        PixelCallService.startRemoteLog(app, ServiceUrls.getBucketUrl(), "{\"events\":[]}");
        assertTrue(system.runUntil(() -> stub.pixelIds.size() == 1 && stub.eventBodies.size() == 1, 10000));
        assertEquals("tech-1", stub.pixelIds.get(0));
        assertTrue(stub.eventBodies.get(0).startsWith("{\"info\":{\"events\":[]"));
    }
}
