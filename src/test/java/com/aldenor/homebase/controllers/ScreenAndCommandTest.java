package com.aldenor.homebase.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.lockScreen.activities.MainActivity;
import com.aldenor.lockScreen.service.DataService;

import org.junit.Test;

import java.util.List;

public class ScreenAndCommandTest extends SdkTestCase {

    /**
     * DataService must be running before screen-off events and commands are sent.
     */
    private void readyWithScreenService() throws Exception {
        readySdk();
        HomeBasePrefs.setTutorialShown(app);
        DebugLog.start(app, 0);
        system.runPending();
        assertNotNull(system.service(DataService.class));
    }

    private void command(String extra) {
        // Each command is a boolean extra on the COMMAND action.
        app.sendBroadcast(new Intent("com.aldenor.homebasesdk.action.COMMAND").putExtra(extra, true));
        system.runPending();
    }

    private String lastState() {
        List<String> states = broadcastStates();
        return states.get(states.size() - 1);
    }

    @Test
    public void screenOffShowsTheLockScreen() throws Exception {
        readyWithScreenService();

        screenOff();

        assertNotNull(system.activity(MainActivity.class));
    }

    @Test
    public void inACallTheShowingLockScreenIsDismissedInstead() throws Exception {
        readyWithScreenService();
        // While a call is off-hook, screen-off shows no lock screen and sends one "dis" update.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

        screenOff();

        assertNull(system.activity(MainActivity.class));
        assertEquals(1, updates("dis"));
    }

    @Test
    public void screenServiceStopsItselfWhenTheSdkIsDisabled() throws Exception {
        readySdk();
        HomeBasePrefs.setSdkEnabled(app, false);

        // Starting DataService directly while disabled makes it stop itself.
        app.startService(new Intent().setClassName(app, DataService.class.getName()));
        system.runPending();

        assertNull(system.service(DataService.class));
    }

    @Test
    public void commandsFromOtherAppsActThroughTheSdk() throws Exception {
        readyWithScreenService();

        command("GET_STATE");
        assertEquals("READY", lastState());

        // DISABLE stops DataService, and ENABLE starts it again.
        command("DISABLE");
        assertEquals("DISABLED", lastState());
        assertNull(system.service(DataService.class));

        command("ENABLE");
        assertEquals("READY", lastState());
        assertNotNull(system.service(DataService.class));

        command("LOCK_SCREEN");
        MainActivity lock = system.activity(MainActivity.class);
        assertNotNull(lock);

        command("DISMISS_LOCK_SCREEN");
        assertTrue(lock.isFinishing());
    }
}
