package com.aldenor.homebase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.cache.FileStore;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.lockScreen.activities.MainActivity;
import com.aldenor.lockScreen.activities.SettingsActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubs.AndroidSystem;
import stubs.StubServer;

public class TutorialTest extends SdkTestCase {

    /** The first screen-off of a READY SDK with its screen service running opens the tutorial. */
    private SettingsActivity openTutorial() {
        DebugLog.start(app, 0);
        system.runPending();
        screenOff();
        // On first use, the tutorial opens instead of the lock screen.
        assertNull(system.activity(MainActivity.class));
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
        // The tutorial is marked as shown as soon as it opens, before any choice is made.
        assertTrue(HomeBasePrefs.isTutorialShown(app));

        tap(screen, "SPORT");
        tap(screen, "TECH");
        tap(screen, "DONE");
        system.runPending();

        // 1 | 1 << 2 | 1 << 3 is 13: TOP STORIES is kept, and SPORT at position 2 and TECH at
        // position 3 are added.
        assertEquals(1 | 1 << 2 | 1 << 3, FileStore.readJson(FileStore.getFile(app, "selectedCategories.json")).getInt("cat"));
        assertTrue(tutorial.isFinishing());
        assertTrue(waitForEvents(stub, 126));
        assertTrue(requested(stub, "/feed?cat=7,2,3&"));
        // The screen size is saved from the width of the tutorial's window.
        assertEquals(screen.getWidth(), FileStore.readJson(FileStore.getFile(app, "screenSize.json")).getInt("w"));

        screensDueForRefresh();
        // Clearing the requests makes the check below see only the fetch made at this screen-off.
        stub.requests.clear();
        screenOff();
        assertNotNull(system.activity(MainActivity.class));
        assertNull(system.activity(SettingsActivity.class));
        assertTrue(requested(stub, "/feed?cat=7,2,3&"));
    }

    @Test
    public void skipReportsAndOpensTheLockScreen() throws Exception {
        StubServer stub = readySdk();
        SettingsActivity tutorial = openTutorial();

        tap(tutorial.getWindow().getDecorView(), "SKIP");
        system.runPending();

        assertTrue(waitForEvents(stub, 127));
        assertNotNull(findView(system.activity(MainActivity.class).getWindow().getDecorView(), MainLayout.class));
    }
}
