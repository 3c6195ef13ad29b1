package com.aldenor.homebase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Switch;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.cache.FileStore;
import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.homebase.ui.category.CategoryView;
import com.aldenor.homebase.ui.sidebar.SidebarLayout;
import com.aldenor.lockScreen.activities.MainActivity;
import com.aldenor.lockScreen.service.HomeBaseService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import stubs.AndroidSystem;
import stubs.StubServer;

public class SidebarTest extends SdkTestCase {

    private MainActivity lock;
    private View window;

    private StubServer stub;

    private SidebarLayout openSidebar() throws Exception {
        stub = readySdk();
        HomeBasePrefs.setTutorialShown(app);
        DebugLog.showLockScreenNow(app);
        system.runPending();
        lock = system.activity(MainActivity.class);
        window = lock.getWindow().getDecorView();
        // the menu button at the top left
        View menu = window.findViewById(4101);
        menu.performClick();
        AndroidSystem.drawFrames(lock, 1000);
        return findView(window, SidebarLayout.class);
    }

    private Switch lockScreenSwitch(SidebarLayout sidebar) {
        tap(sidebar, "SETTINGS");
        // Lets the settings panel animate open before its switch is looked up.
        AndroidSystem.drawFrames(lock, 600);
        return findView(sidebar, Switch.class);
    }

    @Test
    public void sidebarShowsCategoriesAndSavesANewSelectionWhenClosed() throws Exception {
        SidebarLayout sidebar = openSidebar();
        List<String> texts = AndroidSystem.texts(sidebar);
        // The list is in layout order. "v.3.18" is also part of the feedback subject.
        assertEquals(Arrays.asList("FEED SELECTION", "Choose your favorite topics", "TOP STORIES", "NEWS", "SPORT",
                "TECH", "DESIGN", "ENTERTAINMENT", "FINANCE", "PHOTOGRAPHY", "FOOD", "SETTINGS", "PRIVACY",
                "FEEDBACK", "Powered by HomeBase Demo", "v.3.18"), texts);

        tap(sidebar, "SPORT");
        tap(sidebar, "TOP STORIES");
        ((DrawerLayout) sidebar.getParent()).closeDrawers();
        AndroidSystem.drawFrames(lock, 1000);
        system.runPending();

        // 1 | 1 << 2 is 5: bit 0 for TOP STORIES at position 0 and bit 2 for SPORT at position 2.
        // Their ids are 7 and 2 in the request.
        assertEquals(1 | 1 << 2, FileStore.readJson(FileStore.getFile(app, "selectedCategories.json")).getInt("cat"));
        assertTrue(requested(stub, "/feed?cat=7,2&"));

        screensDueForRefresh();
        lock.finish();
        system.runPending();
        sidebar = openSidebar();
        assertTrue(highlighted(sidebar, "SPORT") && highlighted(sidebar, "TOP STORIES"));
        assertTrue(!highlighted(sidebar, "NEWS"));
        assertTrue(requested(stub, "/feed?cat=7,2&"));
    }

    /** Whether the category's cell is drawn with the selection's fill. */
    private static boolean highlighted(View sidebar, String category) {
        View cell = find(sidebar, category);
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1) == CategoryView.getDefaultSelectedColor();
    }

    @Test
    public void switchingTheLockScreenOffAsksFirstAndDisableTurnsTheSdkOff() throws Exception {
        Switch toggle = lockScreenSwitch(openSidebar());
        assertTrue(toggle.isChecked());

        toggle.setChecked(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Disable", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cancelling the dialog leaves the SDK enabled.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(DebugLog.isEnabled(app));

        // setChecked does nothing when the state is unchanged, so the switch is turned back on
        // first to make turning it off ask again.
        toggle.setChecked(true);
        toggle.setChecked(false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        system.runPending();
        List<String> states = broadcastStates();
        assertEquals("DISABLED", states.get(states.size() - 1));

        toggle.setChecked(true);
        system.runPending();
        assertTrue(DebugLog.isEnabled(app));
    }

    @Test
    public void compactModeTurnsTheSdkOffWithoutAsking() throws Exception {
        HomeBasePrefs.markAldenorApp(app);
        Switch toggle = lockScreenSwitch(openSidebar());
        // Clears earlier dialogs, so that the null check below only passes if this toggle opened
        // none.
        ShadowAlertDialog.reset();

        toggle.setChecked(false);

        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("Disabled", AndroidSystem.texts(toggle.getRootView()).contains("Disabled") ? "Disabled" : "");
        assertTrue(!DebugLog.isEnabled(app));
    }

    @Test
    public void privacyAndFeedbackOpenTheirIntents() throws Exception {
        SidebarLayout sidebar = openSidebar();

        tap(sidebar, "PRIVACY");
        tap(sidebar, "FEEDBACK");
        system.runPending();

        // Indexes 0 and 1 follow the tap order, because nothing else went outside since the
        // sidebar opened.
        assertEquals("http://www.sdk-vendor.example/home/index.html?privacy", system.outside.get(0).getDataString());
        // The feedback intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        Intent mail = system.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@support.example", mail.getDataString());
        assertEquals("Feedback on LockScreen v.3.18", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void categoryMaskTogglesPositionsAndKeepsTopStories() {
        // The mask 1 << 2 | 1 << 3 is 12. Bit 0 is added to give 13, which selects positions 0, 2
        // and 3, or ids 7, 2 and 3.
        CategoryList categories = new CategoryList(1 << 2 | 1 << 3);
        assertEquals(1 | 1 << 2 | 1 << 3, categories.computeSelectedMask());
        assertEquals(categories.computeSelectedMask(), categories.getMask());
        assertTrue(Arrays.equals(new int[] {7, 2, 3}, categories.getSelectedIds()));

        // Toggling position 0 leaves id 7 selected. Only toggling position 2 removes SPORT,
        // leaving ids 7 and 3.
        categories.get(0).toggle();
        categories.get(2).toggle();
        assertTrue(Arrays.equals(new int[] {7, 3}, categories.getSelectedIds()));
        assertTrue(categories.differsFrom(categories.getMask()));
        assertTrue(Arrays.equals(new int[] {7}, new CategoryList(1).getSelectedIds()));
    }
}
