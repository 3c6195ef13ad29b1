package com.aldenor;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import com.aldenor.homebase.cache.CacheFiles;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.AndroidSystem;
import stubs.StubServer;

/**
 * Runs each test on a fresh install: Robolectric gives every test new app data, and the SDK's
 * static caches, which would outlive it in the shared class loader, are emptied here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SdkTestCase {

    protected Application app;
    protected AndroidSystem system;

    private java.util.Set<Thread> threadsBefore;

    @Before
    public void freshInstall() throws Exception {
        // Taken first, so awaitSdkThreads waits only for threads started during this test.
        threadsBefore = Thread.getAllStackTraces().keySet();
        app = RuntimeEnvironment.getApplication();
        system = new AndroidSystem(app);
        // Each call nulls a static field by name; a renamed or removed field makes setup throw for
        // every test.
        clear("com.aldenor.homebase.cache.ConfigCache", "instance");
        clear("com.aldenor.homebase.cache.TrendsCache", "instance");
        clear("com.aldenor.homebase.cache.ScreenSizeCache", "instance");
        clear("com.aldenor.homebase.cache.SelectedCategoriesStore", "instance");
        clear("com.aldenor.homebase.SessionReporter", "session");
        clear("com.aldenor.homebase.EventBatcher", "pendingEvents");
        clear("com.aldenor.Ioc.DependencyManager", "sContext");
        clear("com.aldenor.homebase.controllers.ScreenOnOffReceiver", "telephonyRef");
        clear("com.aldenor.homebase.controllers.ScreenOnOffReceiver", "audioRef");
    }

    /** The SDK's worker threads end with the test, so none writes into the next one. */
    @org.junit.After
    public void awaitSdkThreads() throws Exception {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // Only new threads with an SDK frame somewhere in their stack are joined, each for up
            // to 30 seconds. A thread still running after that is left alone.
            if (!threadsBefore.contains(thread.getKey())
                    && java.util.Arrays.toString(thread.getValue()).contains("com.aldenor")) {
                thread.getKey().join(30000);
            }
        }
    }

    /** Starts the stub servers with nothing recorded yet. */
    protected StubServer stub() throws Exception {
        StubServer stub = StubServer.start();
        // The lists are emptied, so counts start at zero whatever an earlier test recorded.
        stub.eventBodies.clear();
        stub.pixelIds.clear();
        stub.requests.clear();
        return stub;
    }

    /** A READY SDK: EULA accepted, resources and configuration installed from the stub. */
    protected StubServer readySdk() throws Exception {
        StubServer stub = stub();
        // Order as on a device: the EULA answer, then resources, then configuration.
        com.aldenor.homebase.storage.HomeBasePrefs.setEulaAnswer(app, true);
        com.aldenor.homebase.categories.ResourceFiles.installResources(app,
                com.aldenor.homebase.imaging.ServiceUrls.getResourcesUrl());
        com.aldenor.homebase.cache.ConfigCache.download(app,
                com.aldenor.homebase.imaging.ServiceUrls.getConfigurationUrl(app));
        return stub;
    }

    /** Runs the feed service for the categories until their screens are cached. */
    protected void cacheFeed(int... categories) {
        com.aldenor.homebase.controllers.RssService.startRssUpdateRange(app, categories, 480, 800);
        // Any update broadcast carrying the scr extra counts as the screens having arrived.
        if (!system.runUntil(() -> updates("scr") > 0, 30000)) {
            throw new AssertionError("no screens arrived");
        }
    }

    /** The screen goes off, as the power key turns it off. */
    protected void screenOff() {
        // Set before the broadcast, so a receiver that checks PowerManager sees the screen as off.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        system.runPending();
    }

    /** Lets the SDK's work end, then ages the cached screens past their half-hour refresh. */
    protected void screensDueForRefresh() throws Exception {
        // Waited for first, so no SDK thread rewrites screens.json after its time is set back.
        awaitSdkThreads();
        // 3600000 ms is one hour, twice the half-hour refresh.
        new File(CacheFiles.getArticlesDir(app), "screens.json").setLastModified(System.currentTimeMillis() - 3600000);
    }

    /** Runs what is pending until the stub has had a request holding the path. */
    protected boolean requested(StubServer stub, String path) {
        return system.runUntil(() -> {
            // Copied before reading, since stub threads may add requests meanwhile; the path may
            // appear anywhere in a request.
            for (String request : new ArrayList<>(stub.requests)) {
                if (request.contains(path)) {
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    /** How many LockScreenUpdateIntent broadcasts carried the extra (null: none). */
    protected int updates(String extra) {
        int count = 0;
        for (Intent intent : broadcasts()) {
            if (com.aldenor.homebase.controllers.LockScreenUpdateIntent.updateAction().equals(intent.getAction())
                    && (extra == null ? intent.getExtras() == null : intent.hasExtra(extra))) {
                count++;
            }
        }
        return count;
    }

    /** Every event the stub's bucket received, each with its batch's fields under "batch". */
    protected static List<JSONObject> events(StubServer stub) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String body : new ArrayList<>(stub.eventBodies)) {
            JSONObject batch = new JSONObject(body).getJSONObject("info");
            JSONArray list = batch.getJSONArray("events");
            for (int i = 0; i < list.length(); i++) {
                // put changes the event in place and returns it, so the batch is reachable from
                // each event.
                events.add(list.getJSONObject(i).put("batch", batch));
            }
        }
        return events;
    }

    /** Runs what is pending until the stub's bucket has events of all these types. */
    protected boolean waitForEvents(StubServer stub, int... types) {
        return system.runUntil(() -> {
            try {
                for (int type : types) {
                    if (!hasEvent(stub, type)) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }

    protected static boolean hasEvent(StubServer stub, int eventType) throws Exception {
        for (JSONObject event : events(stub)) {
            if (event.getInt("eventType") == eventType) {
                return true;
            }
        }
        return false;
    }

    /** The broadcasts so far; the SDK's worker threads may be adding to them meanwhile. */
    protected List<Intent> broadcasts() {
        while (true) {
            try {
                // The copy is retried until no SDK thread adds a broadcast during it.
                return new ArrayList<>(org.robolectric.Shadows.shadowOf(app).getBroadcastIntents());
            } catch (java.util.ConcurrentModificationException e) {
                // read again
            }
        }
    }

    /** The SDK_STATE values broadcast so far, oldest first. */
    protected List<String> broadcastStates() {
        List<String> states = new ArrayList<>();
        for (Intent intent : broadcasts()) {
            if (intent.hasExtra("SDK_STATE")) {
                states.add(intent.getStringExtra("SDK_STATE"));
            }
        }
        return states;
    }

    /**
     * Taps the first visible view under root whose text is the given one, as a user would: the
     * touch goes to that view or its nearest clickable parent.
     */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + AndroidSystem.texts(root));
        }
        // Walks up to the nearest clickable parent; if there is none, the topmost view reached is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first shown view of that class under the view. */
    protected static <T extends View> T findView(View view, Class<T> cls) {
        // isShown also requires every parent to be visible and the view to be attached to a
        // window.
        return cls.cast(find(view, v -> cls.isInstance(v) && v.isShown()));
    }

    /** The first shown TextView under root whose text is the given one. */
    protected static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view under the view that matches, passing over hidden ones and what they hold. */
    protected static View find(View view, java.util.function.Predicate<View> matches) {
        // A view that is not VISIBLE is skipped together with its whole subtree; the root itself
        // may match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched in child order, depth first, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // The object is null because the field is static; an instance field would throw here.
        field.set(null, null);
    }
}
