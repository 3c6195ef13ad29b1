package com.aldenor.homebase.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.homebase.ui.pager.HomePageLayout;
import com.aldenor.homebase.ui.pager.RssPager;
import com.aldenor.lockScreen.activities.MainActivity;
import com.aldenor.mraid.bridge.MraidBridge;

import org.junit.Test;

import java.util.Scanner;

import stubs.AndroidSystem;
import stubs.StubServer;

public class AdsTest extends SdkTestCase {

    private MainActivity lock;
    private StubServer stub;

    private View lockScreen(int... categories) throws Exception {
        stub = readySdk();
        HomeBasePrefs.setTutorialShown(app);
        cacheFeed(categories);
        DebugLog.showLockScreenNow(app);
        system.runPending();
        lock = system.activity(MainActivity.class);
        return lock.getWindow().getDecorView();
    }

    private static AdWebViewClient client(AdPopupLayout ad) {
        return (AdWebViewClient) shadowOf(ad.webView).getWebViewClient();
    }

    private static String read(WebResourceResponse response) {
        // The "\A" delimiter reads the whole stream as one token. next() throws on empty data, so
        // every page read here must have content.
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void bannerStartPageIsFetchedAndServedAndItsLinksOpenThroughTheLockScreen() throws Exception {
        View window = lockScreen(7);
        // The banner lives inside the home page.
        AdPopupLayout banner = findView(findView(window, HomePageLayout.class),
                AdPopupLayout.class);
        String url = "http://service.sdk-host.example/ads/banner.html";
        assertEquals(url, shadowOf(banner.webView).getLastLoadedUrl());

        WebResourceResponse page = client(banner).shouldInterceptRequest(banner.webView, url);
        assertTrue(read(page).contains("Home screen banner"));
        // Serving the start page does not end loading.
        assertTrue(banner.loading);

        // Returning true keeps the link out of the WebView. The link goes to the browser, and the
        // banner hides.
        assertTrue(client(banner).shouldOverrideUrlLoading(banner.webView, "http://www.find-portal.example/offer"));
        system.runPending();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("http://www.find-portal.example/offer", system.outside.get(system.outside.size() - 1).getDataString());
    }

    @Test
    public void bannerWithNoContentIsEmptiedAndClosed() throws Exception {
        View window = lockScreen(7);
        AdPopupLayout banner = findView(window, AdPopupLayout.class);
        String empty = "http://service.sdk-host.example/ads/none.html";

        // A client built for the none.html URL serves an empty page and closes the banner.
        WebResourceResponse page = new AdWebViewClient(banner, empty).shouldInterceptRequest(banner.webView, empty);

        assertEquals("<html><head></head><body></body></html>", read(page));
        assertFalse(banner.loading);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void swipePopupAppearsAfterTheConfiguredSwipesAndCloses() throws Exception {
        View window = lockScreen(7, 2, 3);
        SwipePopupLayout popup = findView(window.getRootView(), SwipePopupLayout.class);
        // No popup exists before any swipe.
        assertEquals(null, popup);
        RssPager pager = findView(window, RssPager.class);

        for (int page = 1; page <= 2; page++) {
            // Each user swipe starts with a touch-down, then drags 60% of the width, which moves
            // one page as checked below.
            pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() * 0.6f);
            pager.endFakeDrag();
            AndroidSystem.drawFrames(lock, 1000);
            assertEquals(page, pager.getCurrentItem());
        }

        // After the second swipe, the popup is shown.
        popup = findView(window, SwipePopupLayout.class);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("http://service.sdk-host.example/ads/popup.html", shadowOf(popup.webView).getLastLoadedUrl());
        assertTrue(read(client(popup).shouldInterceptRequest(popup.webView,
                "http://service.sdk-host.example/ads/popup.html")).contains("Swipe popup"));

        // The close button must show a decoded bitmap, not an empty drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) popup.closeButton).getDrawable()).getBitmap());
        popup.closeButton.performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void bridgeAnswersThePageAndClosesOrOpens() throws Exception {
        View window = lockScreen(7);
        AdPopupLayout banner = findView(window, AdPopupLayout.class);
        WebView webView = banner.webView;
        MraidBridge bridge = (MraidBridge) shadowOf(webView).getJavascriptInterface("Android");

        assertEquals("loading", bridge.getState());
        // With a custom close requested, the close button stays hidden once the page has finished.
        bridge.useCustomClose(true);
        client(banner).onPageFinished(webView, "http://service.sdk-host.example/ads/banner.html");
        system.runPending();
        // Finishing the page tells the ad's script it is ready through a javascript: URL.
        assertEquals("javascript:window.mraid.fireReadyEvent();", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, banner.closeButton.getVisibility());
        assertEquals("default", bridge.getState());
        assertEquals("2.0", bridge.getVersion());
        assertEquals("interstitial", bridge.getPlacementType());
        assertTrue(bridge.supports("sms") && !bridge.supports("calendar"));
        assertTrue(bridge.getMaxSize().matches("\\{\"width\":\\d+,\"height\":\\d+\\}"));
        bridge.setOrientationProperties("{\"allowOrientationChange\":false,\"forceOrientation\":\"portrait\"}");
        assertEquals("{\"allowOrientationChange\":false,\"forceOrientation\":\"portrait\"}", bridge.getOrientationProperties());

        bridge.close();
        system.runPending();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("hidden", bridge.getState());
        // Closing hides the banner and reports the hidden state to the page.
        assertEquals("javascript:window.mraid.fireStateChangeEvent('hidden');", shadowOf(webView).getLastLoadedUrl());

        // A link opened after close still goes outside.
        bridge.open("http://www.find-portal.example/popup");
        system.runPending();
        assertEquals("http://www.find-portal.example/popup", system.outside.get(system.outside.size() - 1).getDataString());
    }
}
