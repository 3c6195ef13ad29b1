package com.aldenor.homebase.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.cache.ConfigCache;
import com.aldenor.homebase.categories.FontLoader;
import com.aldenor.homebase.categories.ResourceFiles;
import com.aldenor.homebase.imaging.ServiceUrls;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.homebase.util.ResourceCopier;
import com.aldenor.lockScreen.service.DataService;
import com.aldenor.lockScreen.service.HomeBaseService;

import org.junit.Test;

import java.io.File;
import java.util.List;

import stubs.StubServer;

public class SetupTest extends SdkTestCase {

    @Test
    public void setupInstallsResourcesAndConfigurationThenTheSdkIsReady() throws Exception {
        StubServer stub = stub();
        HomeBasePrefs.setEulaAnswer(app, true);

        // No runPending here: runUntil drives the whole setup until READY is broadcast.
        DebugLog.start(app, 0);

        assertTrue(system.runUntil(() -> broadcastStates().contains("READY"), 20000));
        assertTrue(ResourceFiles.resolveFile(app, "fonts", "Roboto-Thin.ttf").length() > 0);
        assertTrue(ResourceFiles.resolveFile(app, "categories", "sport.png").length() > 0);
        assertTrue(ResourceFiles.resolveFile(app, "other", "menu.png").length() > 0);
        assertTrue(ResourceFiles.hasCurrentVersion(app));
        for (int i = 0; i < 5; i++) {
            assertNotNull(FontLoader.loadTypeface(app, i));
        }
        assertTrue(ConfigCache.getConfig(app).isSidebarEnabled());
        assertEquals("http://service.sdk-host.example/feed", ConfigCache.getConfig(app).getFeedUrl());
        // Once READY, HomeBaseService has stopped and DataService runs in its place.
        assertNull(system.service(HomeBaseService.class));
        assertNotNull(system.service(DataService.class));
        String configRequest = null;
        // The last configuration request is the one checked.
        for (String request : stub.requests) {
            if (request.contains("/configuration?")) {
                configRequest = request;
            }
        }
        assertTrue(configRequest, configRequest.contains("uid=" + com.aldenor.homebase.util.UserIdHelper.getUserId(app)));
        assertTrue(configRequest, configRequest.contains("hbid=YOUR_HOME_BASE_ID") && configRequest.contains("sid=YOUR_PUBLISHER_ID"));
    }

    @Test
    public void withTheServersDownTheServiceStopsAfterItsRetries() throws Exception {
        StubServer.stop();
        try {
            HomeBasePrefs.setEulaAnswer(app, true);

            DebugLog.start(app, 0);
            system.runPending();
            assertNotNull(system.service(HomeBaseService.class));

            // With no server, the service gives up on its own within the limit, and READY is never
            // broadcast.
            assertTrue(system.runUntil(() -> system.service(HomeBaseService.class) == null, 30000));
            assertFalse(ResourceFiles.hasCurrentVersion(app));
            List<String> states = broadcastStates();
            assertEquals("INITIALIZING", states.get(states.size() - 1));
            assertFalse(states.contains("READY"));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void brokenZipOrFailedDownloadLeavesNoMarkerSoTheCopyIsRetried() throws Exception {
        stub();
        File dir = app.getDir("homeBaseResources", 0);

        // The configuration URL returns something that is not a zip, and missing.zip fails to
        // download. Both copies report false.
        assertFalse(ResourceCopier.copyResources("http://service.sdk-host.example/configuration", dir));
        assertFalse(ResourceCopier.copyResources("http://service.sdk-host.example/resources/missing.zip", dir));
        // A failed install writes no version marker, so the next start retries the copy.
        ResourceFiles.installResources(app, "http://service.sdk-host.example/resources/missing.zip");
        assertFalse(ResourceFiles.hasCurrentVersion(app));

        ResourceFiles.installResources(app, ServiceUrls.getResourcesUrl());
        assertTrue(ResourceFiles.hasCurrentVersion(app));
    }

    @Test
    public void configurationExpiresAfterADayOrWhenExpired() throws Exception {
        stub();
        // With no configuration downloaded yet, it counts as expired.
        assertTrue(ConfigCache.isExpired(app));

        ConfigCache.download(app, ServiceUrls.getConfigurationUrl(app));
        assertFalse(ConfigCache.isExpired(app));

        ConfigCache.expire(app);
        assertTrue(ConfigCache.isExpired(app));
        // An expired configuration also makes the watchdog ask for a refresh.
        assertTrue(WatchdogService.needsRefresh(app));
    }
}
