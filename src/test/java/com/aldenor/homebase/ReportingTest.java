package com.aldenor.homebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.aldenor.SdkTestCase;
import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.homebase.ui.pager.RssPager;
import com.aldenor.homebase.ui.unlocker.VerticalViewPager;
import com.aldenor.homebase.util.UserIdHelper;
import com.aldenor.lockScreen.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

/**
 * These tests drive the SDK through the stub server and check the reported events, their batch
 * fields and the pixel calls.
 */
public class ReportingTest extends SdkTestCase {

    @Test
    public void eulaAnswerReachesTheBucketWithTheDeviceAndAppFields() throws Exception {
        StubServer stub = stub();
        DebugLog.start(app, 0);
        // The start-up work runs before the answer is given, so the acceptance is reported on its
        // own.
        system.runPending();

        DebugLog.setEulaAccepted(app, true);
        system.runPending();

        // Waits until events of types 1 and 23 have both reached the stub. Every event received is
        // then checked for the same batch fields.
        assertTrue(waitForEvents(stub, 1, 23));
        for (JSONObject event : events(stub)) {
            JSONObject batch = event.getJSONObject("batch");
            assertEquals("YOUR_HOME_BASE_ID", batch.getString("homeBaseId"));
            assertEquals("com.aldenor.lockScreen", batch.getString("packageName"));
            assertEquals(UserIdHelper.getUserId(app), batch.getString("userId"));
            assertEquals("3.18", batch.getString("sdkVersion"));
            assertEquals("318", batch.getString("appVersionCode"));
        }
    }

    @Test
    public void lockScreenSessionIsOneBatchAndEachViewedPixelIsCalledOnce() throws Exception {
        StubServer stub = readySdk();
        HomeBasePrefs.setTutorialShown(app);
        cacheFeed(7, 2, 3);
        // Setup events are dropped here, so only what this lock-screen session reports is counted.
        stub.eventBodies.clear();
        DebugLog.showLockScreenNow(app);
        system.runPending();
        MainActivity lock = system.activity(MainActivity.class);
        RssPager pager = findView(lock.getWindow().getDecorView(), RssPager.class);

        // Two horizontal page changes, then one vertical change. Together these produce the
        // expected event sequence.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        findView(lock.getWindow().getDecorView(), VerticalViewPager.class).setCurrentItem(1);
        system.runPending();

        assertTrue(waitForEvents(stub, 14));
        String session = null;
        List<Integer> types = new ArrayList<>();
        for (JSONObject event : events(stub)) {
            String id = event.getJSONObject("batch").getString("sessionIdStr");
            // Events with an empty session id are outside the lock-screen session and are skipped.
            // All non-empty ids must be one and the same.
            if (id.length() > 0) {
                assertTrue(session == null || session.equals(id));
                session = id;
                types.add(event.getInt("eventType"));
            }
        }
        // The order is fixed and the list ends with type 14.
        assertEquals(Arrays.asList(132, 135, 132, 132, 135, 132, 14), types);
        // Pixels go out separately from the event batch and can arrive later, so the test waits
        // for them.
        boolean arrived = system.runUntil(() -> stub.pixelIds.size() >= 4, 10000);
        assertTrue(arrived);
        List<String> pixels = new ArrayList<>(stub.pixelIds);
        // Arrival order is not asserted, only that each viewed article's pixel arrived exactly
        // once.
        pixels.sort(null);
        assertEquals(Arrays.asList("sport-1", "sport-2", "tech-1", "top-1"), pixels);
    }

    @Test
    public void sessionEventsGoOutAtTwentyFive() {
        SessionReporter reporter = new SessionReporter(new HostCallbacks() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void unlock(boolean openCamera) {
            }

            @Override
            public void onCategoriesChanged(CategoryList items) {
            }
        });
        // Twenty-four events stay buffered and start no service.
        for (int i = 0; i < 24; i++) {
            reporter.onPopupShown(i);
        }
        assertNull(shadowOf(app).peekNextStartedService());

        // The twenty-fifth event sends the whole buffer as one batch.
        reporter.onPopupShown(24);
        Intent batch = shadowOf(app).getNextStartedService();
        assertTrue(batch.getStringExtra("body").contains("\"sessionIdStr\""));
        // Counts occurrences of "eventType": 25 occurrences split the body into 26 pieces.
        assertEquals(25, batch.getStringExtra("body").split("eventType").length - 1);
    }

    @Test
    public void pixelsGoOutAtTenOrOnFlushEachOnce() throws Exception {
        StubServer stub = stub();
        // Empties anything left pending, so the count below starts at zero.
        EventBatcher.flush(app);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // No service start is expected before the tenth pixel is added.
            assertNull(shadowOf(app).peekNextStartedService());
            ids.add("p" + i);
            EventBatcher.add(app, "http://service.sdk-host.example/pixel?id=p" + i);
        }
        assertTrue(system.runUntil(() -> stub.pixelIds.size() == 10, 10000));
        // Pixels reach the server in the order they were added.
        assertEquals(ids, stub.pixelIds);

        EventBatcher.add(app, "http://service.sdk-host.example/pixel?id=p10");
        EventBatcher.flush(app);
        // The repeated flush finds an empty queue, and the next line expects exactly one recorded
        // service start.
        EventBatcher.flush(app);
        assertEquals(1, shadowOf(app).getAllStartedServices().size());
        assertTrue(system.runUntil(() -> stub.pixelIds.size() == 11, 10000));
    }
}
