package com.aldenor.homebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.lockScreen.activities.SettingsActivity;
import com.aldenor.lockScreen.service.BackgroundSoundService;
import com.aldenor.lockScreen.service.HomeBaseService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AndroidSystem;
import stubs.StubServer;

/**
 * These tests cover the EULA flow, the state priority, suspension by another host, the legacy
 * migration and crash reporting.
 */
public class SdkStartTest extends SdkTestCase {

    @Test
    public void freshInstallShowsTheEulaAndOkStartsTheSetup() throws Exception {
        StubServer stub = stub();

        DebugLog.start(app, 0);
        system.runPending();

        SettingsActivity eula = system.activity(SettingsActivity.class);
        View screen = eula.getWindow().getDecorView();
        List<String> texts = AndroidSystem.texts(screen);
        assertEquals("Thank you for downloading\nHomeBase Demo!", texts.get(0));
        assertTrue(texts.get(1).contains("Privacy Policy") && texts.get(1).contains("EULA"));
        assertTrue(texts.contains("OK") && texts.contains("Cancel"));
        // Event type 1 is sent while the EULA is still unanswered.
        assertTrue(waitForEvents(stub, 1));

        // OK stores the answer, closes the screen and starts HomeBaseService.
        tap(screen, "OK");
        system.runPending();

        assertTrue(HomeBasePrefs.getEulaAnswer(app));
        assertTrue(eula.isFinishing());
        assertNotNull(system.service(HomeBaseService.class));
        List<String> states = broadcastStates();
        assertEquals("INITIALIZING", states.get(states.size() - 1));
        assertTrue(waitForEvents(stub, 23));
    }

    @Test
    public void cancelLeavesTheEulaDeclinedUntilFlagOneOffersItAgain() throws Exception {
        stub();
        DebugLog.start(app, 0);
        system.runPending();

        tap(system.activity(SettingsActivity.class).getWindow().getDecorView(), "Cancel");
        system.runPending();
        // A plain start after Cancel must not offer the EULA again.
        DebugLog.start(app, 0);
        system.runPending();

        assertFalse(HomeBasePrefs.getEulaAnswer(app));
        assertNull(system.activity(SettingsActivity.class));
        List<String> states = broadcastStates();
        assertEquals("EULA_DECLINED", states.get(states.size() - 1));

        // Flag 1 brings the EULA back even though it was declined.
        DebugLog.start(app, 1);
        system.runPending();
        View eula = system.activity(SettingsActivity.class).getWindow().getDecorView();
        assertTrue(AndroidSystem.texts(eula).containsAll(Arrays.asList("OK", "Cancel")));
        tap(eula, "OK");
        assertTrue(system.runUntil(() -> broadcastStates().contains("READY"), 20000));
        states = broadcastStates();
        // After accepting, the state that follows the last decline must be INITIALIZING.
        assertEquals("INITIALIZING", states.get(states.lastIndexOf("EULA_DECLINED") + 1));
    }

    @Test
    public void eulaScreenBroadcastsItsLifecycleAndClosesOnceAnswered() {
        DebugLog.openSettings(app);
        ActivityController<SettingsActivity> eula = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The expected broadcasts are RESUMED from setup, SHOWN from focus and PAUSED from pause.
        // When the screen resumes after being answered, it closes without broadcasting RESUMED
        // again.
        eula.windowFocusChanged(true);
        eula.pause();
        HomeBasePrefs.setEulaAnswer(app, true);
        eula.resume();

        List<String> eulaEvents = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.hasExtra("EULA")) {
                eulaEvents.add(intent.getStringExtra("EULA"));
            }
        }
        assertEquals(Arrays.asList("RESUMED", "SHOWN", "PAUSED"), eulaEvents);
        assertTrue(eula.get().isFinishing());
    }

    @Test
    public void statesFollowTheirPriority() {
        // Each step clears one condition, showing the order: DISABLED, then
        // NO_MANDATORY_PERMISSIONS, then WAITING_FOR_EULA.
        HomeBasePrefs.setSdkEnabled(app, false);
        shadowOf(app).denyPermissions("android.permission.INTERNET");
        assertEquals("DISABLED", new SdkState(app).toString());

        HomeBasePrefs.setSdkEnabled(app, true);
        assertEquals("NO_MANDATORY_PERMISSIONS", new SdkState(app).toString());

        shadowOf(app).grantPermissions("android.permission.INTERNET");
        assertEquals("WAITING_FOR_EULA", new SdkState(app).toString());

        HomeBasePrefs.setEulaAnswer(app, true);
        assertEquals("INITIALIZING", new SdkState(app).toString());
    }

    @Test
    public void anotherAppsReceiverSuspendsTheSdkWhileSetupIsIncomplete() {
        HomeBasePrefs.setEulaAnswer(app, true);
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.otherhost";
        other.activityInfo.name = "com.example.otherhost.CommandReceiver";
        // When another package also resolves the COMMAND action, start reports SUSPENDED. The only
        // service it may start is BackgroundSoundService.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.aldenor.homebasesdk.action.COMMAND"), other);

        DebugLog.start(app, 0);

        assertEquals("SUSPENDED", broadcastStates().get(0));
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            assertEquals(BackgroundSoundService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void legacyDatabaseAnswersTheEula() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("aldenor4.db"), null);
        db.execSQL("CREATE TABLE AppPersistentInts (key TEXT, value INTEGER)");
        db.execSQL("CREATE TABLE AppPersistentBooleans (key TEXT, value INTEGER)");
        // A row with a NULL key sits beside the real ones. The migration must still pick up both
        // legacy answers.
        db.execSQL("INSERT INTO AppPersistentInts VALUES (NULL, 5)");
        db.execSQL("INSERT INTO AppPersistentInts VALUES (?, ?)", new Object[] {"TERMS_ANSWER", 1});
        db.execSQL("INSERT INTO AppPersistentBooleans VALUES (?, ?)", new Object[] {"IS_WELCOME_TERMS_SHOWN", 1});
        db.close();

        DebugLog.start(app, 0);
        system.runPending();

        assertTrue(HomeBasePrefs.getEulaAnswer(app));
        assertTrue(HomeBasePrefs.isTutorialShown(app));
        assertNull(system.activity(SettingsActivity.class));
        // The migrated answer skips the EULA screen entirely.
        assertEquals("INITIALIZING", broadcastStates().get(0));
    }

    @Test
    public void savedCrashIsReportedOnTheNextStart() throws Exception {
        StubServer stub = stub();
        // The crash is saved before start and goes out as event type 25.
        CrashReporter.logUncaught(app, new IllegalStateException("pager lost"));

        DebugLog.start(app, 0);
        system.runPending();

        assertTrue(waitForEvents(stub, 25));
        String data = null;
        for (org.json.JSONObject event : events(stub)) {
            if (event.getInt("eventType") == 25) {
                data = event.getString("data");
            }
        }
        assertTrue(data, data.contains("Uncaught IllegalStateException : pager lost"));
        // Once reported, the saved crash is cleared, so it is not sent again.
        assertEquals("", CrashReporter.popUncaughtError(app));
    }
}
