package com.aldenor.homebase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.cache.FileStore;
import com.aldenor.homebase.controllers.WatchdogService;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.lockScreen.activities.MainActivity;
import com.aldenor.lockScreen.activities.SettingsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AndroidSystem;
import stubs.StubServer;

public class TutorialTest extends SdkTestCase {

    private SettingsActivity openTutorial() {
        assertTrue(WatchdogService.isSetUpComplete(app));
        DebugLog.showLockScreenNow(app);
        system.runPending();
        assertEquals(null, system.activity(MainActivity.class));
        return system.activity(SettingsActivity.class);
    }

    @Test
    public void firstUseChoosesTheFeedsThenTheLockScreenOpens() throws Exception {
        StubServer stub = readySdk();
        SettingsActivity tutorial = openTutorial();
        View screen = tutorial.getWindow().getDecorView();
        List<String> texts = AndroidSystem.texts(screen);
        assertEquals(Arrays.asList("FEED SELECTION", "Choose your favorite topics", "TOP STORIES", "NEWS", "SPORT",
                "TECH", "DESIGN", "ENTERTAINMENT", "FINANCE", "PHOTOGRAPHY", "FOOD", "SKIP", "DONE"), texts);

        tap(screen, "SPORT");
        tap(screen, "TECH");
        tap(screen, "DONE");
        system.runPending();

        assertEquals(1 | 1 << 2 | 1 << 3, FileStore.readJson(FileStore.getFile(app, "selectedCategories.json")).getInt("cat"));
        assertTrue(tutorial.isFinishing());
        assertTrue(HomeBasePrefs.isTutorialShown(app));
        assertTrue(system.runUntil(() -> {
            for (String request : new ArrayList<>(stub.requests)) {
                if (request.contains("/feed?cat=7,2,3&")) {
                    return true;
                }
            }
            return false;
        }, 10000));
        assertEquals(screen.getWidth(), FileStore.readJson(FileStore.getFile(app, "screenSize.json")).getInt("w"));

        DebugLog.showLockScreenNow(app);
        system.runPending();
        assertNotNull(system.activity(MainActivity.class));
    }

    @Test
    public void skipReportsAndAsksForTheLockScreenAgain() throws Exception {
        StubServer stub = readySdk();
        SettingsActivity tutorial = openTutorial();

        tap(tutorial.getWindow().getDecorView(), "SKIP");
        system.runPending();

        assertTrue(waitForEvents(stub, 127));
        assertTrue(!HomeBasePrefs.isTutorialShown(app));
        assertEquals(tutorial, system.activity(SettingsActivity.class));
    }
}
