package com.aldenor.homebase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.controllers.LockScreenUpdateIntent;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.homebase.ui.pager.DoubleStoryLayout;
import com.aldenor.homebase.ui.pager.HomePageLayout;
import com.aldenor.homebase.ui.pager.PagerLayout;
import com.aldenor.homebase.ui.pager.RssPager;
import com.aldenor.homebase.ui.pager.SingleStoryLayout;
import com.aldenor.homebase.ui.pager.SliceLayout;
import com.aldenor.homebase.ui.unlocker.VerticalViewPager;
import com.aldenor.lockScreen.activities.MainActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.AndroidSystem;
import stubs.StubServer;

public class LockScreenTest extends SdkTestCase {

    private MainActivity showLockScreen() {
        DebugLog.showLockScreenNow(app);
        system.runPending();
        return system.activity(MainActivity.class);
    }

    /**
     * Marking the tutorial as shown makes the lock screen open directly; without it, the first
     * screen-off opens the tutorial instead.
     */
    private StubServer cached(int... categories) throws Exception {
        StubServer stub = readySdk();
        HomeBasePrefs.setTutorialShown(app);
        cacheFeed(categories);
        return stub;
    }

    @Test
    public void lockScreenShowsTheCachedStoriesPagesThemAndUnlocks() throws Exception {
        StubServer stub = cached(7, 2);

        MainActivity lock = showLockScreen();
        View window = lock.getWindow().getDecorView();
        // A level of 45 on a scale of 50 gives the 90% asserted below.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(findView(window, MainLayout.class));
        List<String> texts = AndroidSystem.texts(window);
        // Index 4 ties this check to the order of the visible texts, so adding a text ahead of the
        // clock shifts it.
        assertTrue(texts.toString(), texts.get(4).matches("\\d{1,2}:\\d\\d"));
        assertTrue(texts.contains("90%"));
        assertTrue(texts.contains("Markets close higher as winter trade picks up"));
        assertTrue(texts.contains("DAILY WIRE SERVICE") && texts.contains("FROM ") && texts.contains("READ MORE"));
        assertTrue(texts.contains("Swipe up to unlock "));

        RssPager pager = findView(window, RssPager.class);
        int middleX = window.getWidth() / 2;
        int middleY = window.getHeight() / 2;
        // A leftward drag of a third of the width moves the pager on by one page.
        drag(window, middleX, middleY, middleX - window.getWidth() / 3, middleY);
        assertEquals(1, pager.getCurrentItem());
        AndroidSystem.drawFrames(lock, 1000);
        // Once the pager has moved on, the first page's slice is shrunk to zero width.
        assertEquals(0f, findView(pager.findViewWithTag(0), SliceLayout.class).getScaleX(), 0f);
        assertTrue(findView(pager, DoubleStoryLayout.class) != null);
        assertTrue(AndroidSystem.texts(pager).contains("Late goal settles the derby"));

        tap(pager, "Late goal settles the derby");
        system.runPending();
        // No app answers the story's link, so the tap opens the link in the browser.
        Intent opened = system.outside.get(system.outside.size() - 1);
        assertEquals("http://news.sdk-host.example/story/sport-1", opened.getDataString());

        drag(window, middleX, middleY, middleX + window.getWidth() / 3, middleY);
        assertEquals(0, pager.getCurrentItem());
        AndroidSystem.drawFrames(lock, 1000);
        List<TextView> shown = new ArrayList<>();
        // Matches nothing, so it visits every shown view.
        find(findView(window, MainLayout.class), v -> v instanceof TextView && !shown.add((TextView) v));
        // The clock's observer must be present while the screen is shown, so that the empty check
        // after unlocking proves it was removed.
        assertFalse(shadowOf(lock.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        // An upward drag of a third of the height unlocks, and the activity finishes.
        drag(window, middleX, middleY, middleX, middleY - window.getHeight() / 3);
        assertTrue(lock.isFinishing());
        assertTrue(waitForEvents(stub, 132, 14));

        // The closed lock screen lets go of its clock's observer and of every text's font.
        assertTrue(shadowOf(lock.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        for (TextView text : shown) {
            assertNull(text.getText().toString(), text.getTypeface());
        }
    }

    /** A finger's drag across the window, as the touch screen reports it. */
    private void drag(View window, float fromX, float fromY, float toX, float toY) {
        // The down event is at time 0, ten evenly spaced moves follow 10 ms apart, and the up
        // event is at 110 ms. For example, a 160-pixel drag moves 16 pixels per step.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, toX, toY, 0));
        // Acts on whatever the gesture started, such as a finishing activity or an opened link.
        system.runPending();
    }

    @Test
    public void emptyCacheShowsTheHomePageAndTheSpinnerUntilTheFeedArrives() throws Exception {
        readySdk();
        HomeBasePrefs.setTutorialShown(app);

        MainActivity lock = showLockScreen();
        View window = lock.getWindow().getDecorView();
        // With nothing cached, the home page is shown with a spinner.
        assertNotNull(findView(window, HomePageLayout.class));
        ProgressBar spinner = findView(window, ProgressBar.class);
        assertNotNull(spinner);

        cacheFeed(7, 2);

        // The feed arrives asynchronously, so the test waits up to 5 seconds for the spinner to
        // hide.
        assertTrue(system.runUntil(() -> spinner.getVisibility() == View.INVISIBLE, 5000));
        assertTrue(AndroidSystem.texts(window).contains("Markets close higher as winter trade picks up"));
    }

    @Test
    public void eachScreenGetsItsPage() throws Exception {
        // Three categories give three pages: the home page, a double-story page and a single-story
        // page.
        cached(7, 2, 3);
        RssPager pager = findView(showLockScreen().getWindow().getDecorView(), RssPager.class);

        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.findViewWithTag(0) instanceof HomePageLayout);
        assertTrue(pager.findViewWithTag(1) instanceof DoubleStoryLayout);
        pager.setCurrentItem(2);
        system.runPending();
        View single = pager.findViewWithTag(2);
        assertTrue(single instanceof SingleStoryLayout && !(single instanceof HomePageLayout));
        assertTrue(AndroidSystem.texts(single).contains("Folding laptops get a second look"));

        // Back from page 2 returns to page 0, not to page 1.
        findView(pager.getRootView(), MainLayout.class)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void updateBroadcastsEndLoadingRefreshOrFinish() throws Exception {
        readySdk();
        HomeBasePrefs.setTutorialShown(app);
        MainActivity lock = showLockScreen();
        ProgressBar spinner = findView(lock.getWindow().getDecorView(), ProgressBar.class);

        // An error update only ends the loading state. A dismissed update finishes the lock
        // screen.
        app.sendBroadcast(new LockScreenUpdateIntent(new RuntimeException("feed down")));
        system.runPending();
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertFalse(lock.isFinishing());

        app.sendBroadcast(new LockScreenUpdateIntent().withDismissed());
        system.runPending();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void autoSwipeKeepsItsPaceAndStopsOnceTheUserTouches() throws Exception {
        cached(7, 2, 3);
        RssPager pager = findView(showLockScreen().getWindow().getDecorView(), RssPager.class);
        // The two further shows reach the running activity as new intents. If each one started
        // another auto-swipe, 8 seconds would carry the pager past page 1.
        showLockScreen();
        showLockScreen();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, pager.getCurrentItem());

        // A touch-down stops auto-swipe, so 20 more seconds leave the pager on page 1.
        pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void articleTapStartsItsAndroidIntentOnlyWhenAnAppAnswersIt() throws Exception {
        cached(7, 2);
        RssPager pager = findView(showLockScreen().getWindow().getDecorView(), RssPager.class);
        pager.setCurrentItem(1);
        system.runPending();

        tap(pager, "Marathon record falls in the rain");
        system.runPending();
        assertEquals("http://news.sdk-host.example/story/sport-2", system.outside.get(system.outside.size() - 1).getDataString());

        ComponentName story = new ComponentName("com.example.sportsapp", "com.example.sportsapp.StoryActivity");
        // Once an app answers ACTION_VIEW, the tap sends it the story's id and page instead of
        // opening the link in the browser.
        system.installActivity(story, new IntentFilter(Intent.ACTION_VIEW));
        tap(pager, "Marathon record falls in the rain");
        system.runPending();
        Intent started = system.outside.get(system.outside.size() - 1);
        assertEquals(story, started.getComponent());
        assertEquals("sport-2", started.getStringExtra("storyId"));
        assertEquals(1, started.getIntExtra("page", 0));
    }

    @Test
    public void bottomButtonTouchOpensTheCameraInsteadOfUnlocking() throws Exception {
        cached(7);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        system.installActivity(new ComponentName("org.example.camera", "org.example.camera.Camera"),
                new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        MainActivity lock = showLockScreen();
        PagerLayout pagerLayout = findView(lock.getWindow().getDecorView(), PagerLayout.class);

        // A touch-down 5 pixels above the bottom edge lands on the bottom button. After it, moving
        // the vertical pager to item 1 opens the camera instead of unlocking.
        pagerLayout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, pagerLayout.getHeight() - 5, 0));
        findView(lock.getWindow().getDecorView(), VerticalViewPager.class).setCurrentItem(1);
        system.runPending();

        assertTrue(lock.isFinishing());
        Intent camera = system.outside.get(system.outside.size() - 1);
        assertEquals("org.example.camera", camera.getComponent().getPackageName());
    }
}
