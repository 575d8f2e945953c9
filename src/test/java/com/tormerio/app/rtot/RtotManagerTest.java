/*
 * Tests RtotManager against a local server on the fixed port 8765: a session start fetches tasks
 * from /rtot/get, and reported actions go to /rtot/event as query params. The handler records each
 * request in hits for nextHit to parse, and it answers /rtot/get with the tasks field and other
 * paths with {}. The done observer flags the fetch-finished notification, and awaitFetch idles the
 * main looper until that flag is set.
 */
package com.tormerio.app.rtot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.CountryHelper;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RtotManagerTest {
    private final BlockingQueue<String> hits = new LinkedBlockingQueue<>();
    private volatile String tasks;
    private volatile boolean fetched;
    private final NotificationObserver done = (name, payload) -> fetched = true;
    private HttpServer server;

    /** The configured libRtot/Server, http://127.0.0.1:8765, stands here. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/rtot/", ex -> {
            hits.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery());
            // The test sets tasks before each session, so one handler serves different responses.
            byte[] b = (ex.getRequestURI().getPath().equals("/rtot/get") ? tasks : "{}").getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // Registered before any test starts a session, so no finish notification is missed;
        // tearDown removes it.
        NotificationCenter.addObserver("rtot_get_task_content_finished", done);
    }

    @After
    public void tearDown() {
        NotificationCenter.removeObserver(done);
        server.stop(0);
    }

    private void startSession(String response) throws InterruptedException {
        tasks = response;
        // Cleared before the notification so an earlier fetch cannot satisfy the wait.
        fetched = false;
        NotificationCenter.sendNotification("hs.app.session.SESSION_START");
        awaitFetch();
    }

    private void awaitFetch() throws InterruptedException {
        // Runs main-looper work every 10 ms; after 10 s the assertion below fails.
        for (long end = System.currentTimeMillis() + 10000; !fetched && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("fetch finished", fetched);
    }

    /** The next request the server saw, as its path and decoded query params. */
    private Map<String, String> nextHit() throws InterruptedException {
        String hit = hits.poll(10, TimeUnit.SECONDS);
        Map<String, String> query = new HashMap<>();
        // Each pair is split at its first '=', so a value may itself hold '='; values are as
        // getQuery decoded them.
        query.put("path", hit.substring(0, hit.indexOf('?')));
        for (String pair : hit.substring(hit.indexOf('?') + 1).split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return query;
    }

    private static String response(int code, String data) {
        return "{\"meta\":{\"code\":" + code + "},\"data\":[" + data + "]}";
    }

    @Test
    public void sessionFetchesTasksAndReportsActions() throws Exception {
        tasks = response(200, "{\"task\":\"level_tip\",\"test_id\":\"t1\",\"content\":{\"content_id\":\"c1\",\"text\":\"flat\"}}");
        // Creating and starting the activity starts the session that triggers the fetch.
        ActivityController<HSActivity> activity = Robolectric.buildActivity(HSActivity.class).create().start();
        awaitFetch();
        Map<String, String> get = nextHit();
        assertEquals("/rtot/get", get.get("path"));
        // The request carries the app id, platform, country, version and, as capacity, a JSON
        // array of task types.
        assertEquals("1001", get.get("app_id"));
        assertEquals("android", get.get("platform"));
        assertEquals(CountryHelper.getInstance().getCountry(), get.get("country"));
        assertEquals("1.0", get.get("version"));
        assertEquals("[\"level_tip\",\"toolkit_promo\"]", get.get("capacity"));
        assertEquals("flat", RtotManager.getTaskContent("level_tip").getString("text"));
        // An unknown task gives an empty object, not null.
        assertEquals(0, RtotManager.getTaskContent("unknown").length());

        RtotManager.reportAction("level_tip", "shown");
        // Sending the report is queued on the main looper, so it is idled before the request is
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> event = nextHit();
        assertEquals("/rtot/event", event.get("path"));
        assertEquals("level_tip", event.get("task"));
        // The event repeats the task's test_id and content_id from the fetched response.
        assertEquals("t1", event.get("test_id"));
        assertEquals("c1", event.get("content_id"));
        assertEquals("shown", event.get("action"));

        activity.stop();
        // Stopping the activity ends the session, and the fetched tasks are cleared.
        assertEquals(0, RtotManager.getTaskContent("level_tip").length());
    }

    @Test
    public void keepsOnlyCompleteTasksOfASuccessfulResponse() throws Exception {
        String complete = "{\"task\":\"a\",\"test_id\":\"t\",\"content\":{\"content_id\":\"c\"}}";
        // A meta code other than 200 keeps no tasks, even complete ones.
        startSession(response(500, complete));
        assertEquals(0, RtotManager.getTaskContent("a").length());

        // b lacks test_id and c's content lacks content_id, so only a is kept.
        startSession(response(200, complete + ",{\"task\":\"b\",\"content\":{\"content_id\":\"c\"}}"
                + ",{\"task\":\"c\",\"test_id\":\"t\",\"content\":{\"k\":1}}"));
        assertEquals("c", RtotManager.getTaskContent("a").getString("content_id"));
        assertEquals(0, RtotManager.getTaskContent("b").length());
        assertEquals(0, RtotManager.getTaskContent("c").length());

        // Idled first so that isIdle below sees only what reportAction queues.
        shadowOf(Looper.getMainLooper()).idle();
        // A dropped task is unknown, so reporting on it queues nothing.
        RtotManager.reportAction("b", "shown");
        assertTrue("nothing queued to send", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
