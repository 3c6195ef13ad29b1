package com.aldenor.lockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.controllers.LockScreenIntent;
import com.aldenor.homebase.ui.MainLayout;
import com.aldenor.homebase.ui.eula.EulaLayout;
import com.aldenor.lockScreen.activities.MainActivity;
import com.aldenor.lockScreen.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShellStartTest extends SdkTestCase {

    @Test
    public void mainActivityShowsTheLockScreenThatItsControllerBuilds() throws Exception {
        readySdk();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new LockScreenIntent(app)).setup().get();

        View content = activity.findViewById(android.R.id.content);
        assertTrue(((android.view.ViewGroup) content).getChildAt(0) instanceof MainLayout);
    }

    @Test
    public void openSettingsOnAFreshInstallShowsTheEula() {
        DebugLog.openSettings(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();

        View content = activity.findViewById(android.R.id.content);
        assertTrue(((android.view.ViewGroup) content).getChildAt(0) instanceof EulaLayout);
    }
}
