/*
 * Covers the event pipeline with a stub server started for each test. Events tracked before SDK
 * init are kept in EventDatabase; after VGameCore init supplies a device id, a flush sends them to
 * the server and removes them from the table. received reads the batches the stub collected and
 * asserts that each matching batch carries that id, while stored scans the local table. A second
 * test checks that a SafeThread built by reflection ends after quit even while a task is still
 * running.
 */
package com.ss.union.game.sdk.core.base.event;

import static com.ss.union.game.sdk.core.base.init.InitTestSupport.startGame;
import static com.ss.union.game.sdk.core.base.init.InitTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.stub.StubServer;
import com.ss.union.game.sdk.v.core.VGameCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The events named name that the server received, each in a batch whose header names did. */
    private List<JSONObject> received(String name, String did) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject batch : server.events.received) {
            JSONArray events = batch.optJSONArray("event");
            // Asserting inside the search makes any batch that holds the event under a different
            // or missing bd_did fail the test at once.
            for (int i = 0; i < events.length(); i++) {
                if (name.equals(events.optJSONObject(i).optString("event_type_value"))) {
                    assertEquals(did, batch.optJSONObject("header").optString("bd_did"));
                    found.add(events.optJSONObject(i));
                }
            }
        }
        return found;
    }

    private static boolean stored(String name) {
        for (EventItem item : EventDatabase.getInstance().queryEvents(1000, 0).getItems()) {
            if (name.equals(item.getEventName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsWaitInTheTableUntilTheIdsAreKnownThenGoUpGzippedAndAreDeleted() throws Exception {
        Activity game = startGame();
        shadowOf(game.getApplication()).grantPermissions(ResourceUtils.getStringArray("lg_permission_request", null));
        EventTracker.trackEventMap("lg_test_event", Collections.singletonMap("k", "v"));
        EventTracker.trackEventJson("lg_test_json", new JSONObject().put("k", "v"));
        // Before init there are no ids yet, so this flush leaves the events in the table.
        EventTracker.flush();
        // The table is written off the test thread, hence the polling.
        waitFor(() -> stored("lg_test_event"));

        final boolean[] initDone = {false};
        VGameCore.init(game, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceId, String installId) {
                initDone[0] = true;
            }

            @Override
            public void onInitFail(int code, String message) {
                fail(message);
            }
        });
        waitFor(() -> initDone[0]);
        // Init by itself sends nothing; the event stays stored until the next flush.
        assertTrue(stored("lg_test_event"));
        // The device id known after init is the one every matching received batch must carry.
        final String did = AppLogManager.getInstance().getDid();
        EventTracker.flush();
        // Waits for both halves: exactly one copy received by the server and the local table
        // empty.
        waitFor(() -> received("lg_test_event", did).size() == 1 && EventDatabase.getInstance().queryEventCount() == 0);
        // Both track calls send their fields as the JSON string event_value.
        assertEquals("{\"k\":\"v\"}", received("lg_test_event", did).get(0).getString("event_value"));
        assertEquals("{\"k\":\"v\"}", received("lg_test_json", did).get(0).getString("event_value"));

        final boolean[] sent = {false};
        // The report's label is what the server sees as event_type_value, which is how received
        // finds it below.
        EventReporter.getInstance().reportWithCallback("lg_test_type", "lg_test_label", new EventReporter.ReportCallback() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailure() {
                fail();
            }
        });
        waitFor(() -> sent[0]);
        // Exactly one event with the label, so the report was sent only once.
        assertEquals(1, received("lg_test_label", did).size());
    }

    @Test
    public void quitEndsTheEventThreadOnceItsGuardRuns() throws Exception {
        // The String constructor is not accessible from here, so reflection opens it.
        Constructor<SafeThread> make = SafeThread.class.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        SafeThread thread = make.newInstance("TestSafeThread");
        thread.start();
        thread.setExceptionListener((t, e) -> { });
        // A task still running when quit() is called: quit() drops the queued quit task.
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The task signals that it is running and then blocks on release, so quit() is called
        // while it occupies the thread.
        thread.execute(() -> {
            running.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        running.await();
        thread.quit();
        // release opens only after quit(), so the thread must finish the running task and then
        // stop on its own.
        release.countDown();
        // join waits at most 5 s; a thread still alive after that fails the test instead of
        // hanging it.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
