/*
 * Exercises plist downloads against local HTTP servers: HSConfig's remote config fetch replacing
 * the shipped values, and PlistManager fetches that report through a callback whether the stored
 * file changed. In the second test the server handler reads the volatile code, body and gate
 * fields that the test thread sets, so each response can be swapped between fetches and held open
 * to overlap a second fetch. Fetches are kept apart through awaitEnd, which polls the manager's
 * fetchTask until it clears.
 */
package com.tormerio.a.download;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.stubs.LocalServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlistManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private volatile int code = 200;
    private volatile String body;
    /**
     * Starts at zero so the handler passes straight through until a test swaps in a closed latch
     * to hold a response open.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    /**
     * Null until the overlap check; the handler counts it down once its request has arrived.
     */
    private volatile CountDownLatch reached;
    private final AtomicInteger requests = new AtomicInteger();

    private static String plist(String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict><key>Version</key><integer>1</integer>"
                + inner + "</dict></plist>";
    }

    private static String data(String segment) {
        return plist("<key>Data</key><dict><key>SegmentName</key><string>" + segment + "</string></dict>");
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Waits until the running fetch, if any, has ended. */
    private static void awaitEnd(PlistManager manager) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Gives up quietly after 10 s, so a stuck fetch shows up as the next assertion failing.
        while (manager.fetchTask != null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    private static boolean fetch(PlistManager manager) throws InterruptedException {
        // Waiting first matters because a fetch started while another runs gets no callback, as
        // the overlap check shows, and poll would then time out.
        awaitEnd(manager);
        BlockingQueue<Boolean> result = new LinkedBlockingQueue<>();
        manager.fetch(result::add);
        Boolean changed = result.poll(10, TimeUnit.SECONDS);
        assertNotNull("fetch reported", changed);
        return changed;
    }

    @Test
    public void remoteConfigReplacesTheShippedValues() throws Exception {
        // The served directory holds the config.plist that the fetch must store byte for byte.
        HttpServer server = LocalServer.start(8765, new File("stubs/data"));
        CountDownLatch loaded = new CountDownLatch(1);
        NotificationObserver observer = (name, payload) -> loaded.countDown();
        // Registered before the fetch starts so the finish notification cannot be missed.
        NotificationCenter.addObserver("hs.commons.config.CONFIG_LOAD_FINISHED", observer);
        try {
            assertEquals("NormalUser", HSConfig.getString("", "SegmentName"));
            HSConfig.fetchRemoteConfig();
            assertTrue(loaded.await(10, TimeUnit.SECONDS));
        } finally {
            NotificationCenter.removeObserver(observer);
            server.stop(0);
        }
        assertEquals(read(new File("stubs/data/config.plist")), read(new File(app.getFilesDir(), "remote_config.plist")));
        // The absence of the temp file shows nothing is left behind once the fetch finishes.
        assertFalse(new File(app.getFilesDir(), "temp.remote_config.plist").exists());
        assertEquals("RemoteUser", HSConfig.getString("", "SegmentName"));
        assertEquals(1001, HSConfig.getInteger(0, "libCommons", "AppID"));
    }

    @Test
    public void failedOrUnchangedFetchesSayFalseAndKeepTheStoredPlist() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/p", ex -> {
            requests.incrementAndGet();
            if (reached != null) reached.countDown();
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        PlistManager manager = new PlistManager(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/p", "p.plist");
        File stored = new File(app.getFilesDir(), "p.plist");
        try {
            body = data("A");
            assertTrue(fetch(manager));
            // An identical body counts as unchanged, so the callback says false.
            assertFalse("same again", fetch(manager));
            code = 404;
            body = data("B");
            assertFalse("404", fetch(manager));
            code = 200;
            body = plist("");
            // A plist without a Data key is rejected like the 404, and neither overwrites the
            // stored file checked next.
            assertFalse("no Data", fetch(manager));
            assertEquals(data("A"), read(stored));
            // getConfig exposes the entries of the stored Data dictionary, here SegmentName from
            // the first body.
            assertEquals("A", manager.getConfig().get("SegmentName"));

            // one fetch at a time; another can start after it ends
            body = data("C");
            gate = new CountDownLatch(1);
            reached = new CountDownLatch(1);
            requests.set(0);
            BlockingQueue<String> results = new LinkedBlockingQueue<>();
            awaitEnd(manager);
            manager.fetch(first -> results.add("first " + first));
            assertTrue(reached.await(10, TimeUnit.SECONDS));
            // Issued while the first request is blocked in the handler; it never calls back and
            // sends no request.
            manager.fetch(during -> results.add("during " + during));
            gate.countDown();
            assertEquals("first true", results.poll(10, TimeUnit.SECONDS));
            assertFalse("after it ended", fetch(manager));
            assertNull(results.poll());
            // Two requests: the first fetch and the one after it ended, none from the overlapping
            // call.
            assertEquals(2, requests.get());
        } finally {
            // Releases the handler in case an assertion failed while it was blocked, so its thread
            // is not left parked for 10 s.
            gate.countDown();
            server.stop(0);
        }
    }
}
