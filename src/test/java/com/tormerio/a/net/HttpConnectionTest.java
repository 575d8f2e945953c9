/*
 * Tests HttpConnection against an in-process HTTP server whose /slow, /missing and echo paths
 * cover streaming, an error status and request echoing. Each test runs a connection with the
 * shared listener, which records onFinished or onFailed plus the calling thread's name in q;
 * next() then takes that entry while idling the main looper, since callbacks may be posted there.
 * Comparing against me, the test thread's name, shows which thread delivered each callback.
 */
package com.tormerio.a.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tormerio.core.net.http.HttpMethod;
import com.tormerio.core.util.HttpError;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
    /**
     * reached marks that /slow has sent its first byte, gate lets it send the second, and hold
     * keeps the response open afterwards.
     */
    private final CountDownLatch reached = new CountDownLatch(1), gate = new CountDownLatch(1), hold = new CountDownLatch(1);
    private final BlockingQueue<String> q = new LinkedBlockingQueue<>();
    /**
     * Captured at construction on the test thread, with a leading space to match the listener's
     * format.
     */
    private final String me = " " + Thread.currentThread().getName();
    private final ResponseListener rec = new ResponseListener() {
        public void onFinished(HttpConnection c) {
            q.add("F " + Thread.currentThread().getName());
        }

        public void onFailed(HttpConnection c, HttpError e) {
            q.add("E" + e.getCode() + " " + Thread.currentThread().getName());
        }
    };
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the cached pool lets a blocked /slow handler coexist with
        // other requests.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            OutputStream out = ex.getResponseBody();
            try {
                if (path.equals("/slow")) {
                    // Length 0 selects chunked streaming, so the client can read 'a' before the
                    // body ends.
                    ex.sendResponseHeaders(200, 0);
                    out.write('a');
                    out.flush();
                    reached.countDown();
                    gate.await(10, TimeUnit.SECONDS);
                    out.write('b');
                    out.flush();
                    hold.await(10, TimeUnit.SECONDS);
                } else if (path.equals("/missing")) {
                    ex.sendResponseHeaders(404, 4);
                    out.write("nope".getBytes());
                } else {
                    ex.getResponseHeaders().add("Tag", "a");
                    ex.getResponseHeaders().add("Tag", "b");
                    // The echo reports method, decoded query, raw body and User-Agent as JSON for
                    // the assertions to inspect.
                    byte[] b = new JSONObject().put("m", ex.getRequestMethod()).put("q", ex.getRequestURI().getQuery())
                            .put("b", new String(ex.getRequestBody().readAllBytes(), "UTF-8"))
                            .put("ua", ex.getRequestHeaders().getFirst("User-Agent")).toString().getBytes();
                    ex.sendResponseHeaders(200, b.length);
                    out.write(b);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Released here so a /slow handler still waiting after a failed test can finish.
        gate.countDown();
        hold.countDown();
        server.stop(0);
    }

    /** The next callback, idling the main looper while waiting for it. */
    private String next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        String s;
        // Returns null once 10 s pass with no callback; after each 10 ms wait the posted
        // main-looper tasks are run.
        while ((s = q.poll(10, TimeUnit.MILLISECONDS)) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return s;
    }

    private String run(HttpConnection c) throws InterruptedException {
        c.setListener(rec).runSync();
        return next();
    }

    @Test
    public void getCallsBackInEachMode() throws Exception {
        // getQuery on the server decodes the query, so the value comes back as "a b".
        HttpConnection c = new HttpConnection(url + "/echo").setParams(Collections.singletonMap("k", "a b"));
        assertEquals("F" + me, run(c));
        assertTrue(c.isSuccess());
        assertEquals("k=a b", c.getJson().getString("q"));
        assertEquals("GET", new JSONObject(c.getResponseText()).getString("m"));
        // Either order is accepted because the order of the joined values is not fixed.
        assertTrue(c.getHeader("Tag").matches("a,b|b,a"));
        // The server writes "Content-length"; names match whatever their case.
        assertEquals(c.getResponseText().length(), c.getContentLength());
        // Without an added header the Java HTTP client's default User-Agent is sent.
        assertTrue(c.getJson().getString("ua").startsWith("Java"));

        HttpConnection agent = new HttpConnection(url + "/echo").addHeader("User-Agent", "LevelTool/2.1");
        assertEquals("F" + me, run(agent));
        assertEquals("LevelTool/2.1", agent.getJson().getString("ua"));

        // The callback arrives on the test thread, which is the main looper's thread here.
        new HttpConnection(url + "/echo").setListener(rec).runAsync();
        assertEquals("F" + me, next());
        HandlerThread thread = new HandlerThread("h");
        thread.start();
        // With a handler the callback runs on that handler's thread, named h.
        new HttpConnection(url + "/echo").setListener(rec).runWithHandler(new Handler(thread.getLooper()));
        assertEquals("F h", next());
        thread.quit();
    }

    @Test
    public void uploadsAndDownloads() throws Exception {
        HttpConnection post = new HttpConnection(url + "/echo", HttpMethod.POST).setBody("raw body");
        assertEquals("F" + me, run(post));
        assertEquals("POST", post.getJson().getString("m"));
        assertEquals("raw body", post.getJson().getString("b"));

        File file = File.createTempFile("part", ".txt");
        Files.write(file.toPath(), "file bytes".getBytes());
        HttpConnection multi = new HttpConnection(url + "/echo", HttpMethod.POST).setMultiParts(Arrays.asList(
                new MultiPart("field", "value"), new MultiPart("doc", "a.txt", "text/plain", file)));
        assertEquals("F" + me, run(multi));
        String body = multi.getJson().getString("b");
        assertTrue(body, body.matches("(?s).*name=\"field\"\\s+value\\s.*name=\"doc\"; filename=\"a.txt\".*file bytes.*"));

        // With a download file the body goes into the file, which held the upload part a moment
        // ago, and getResponseText stays empty.
        HttpConnection get = new HttpConnection(url + "/echo").setDownloadFile(file);
        assertEquals("F" + me, run(get));
        assertTrue(get.isSuccess());
        assertEquals("", get.getResponseText());
        assertEquals("GET", new JSONObject(new String(Files.readAllBytes(file.toPath()))).getString("m"));
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        // A string that is not a URL fails before any request with -103.
        assertEquals("E-103" + me, run(new HttpConnection("no url")));
        File none = new File("/nonexistent/dir");
        // -102 covers both a multipart file that cannot be read and a download file that cannot be
        // created.
        assertEquals("E-102" + me, run(new HttpConnection(url + "/echo", HttpMethod.POST).setMultiParts(
                Collections.singletonList(new MultiPart("doc", "a.txt", "text/plain", none)))));
        assertEquals("E-102" + me, run(new HttpConnection(url + "/echo").setDownloadFile(new File(none, "x"))));
        // A bound socket that is not listening gives a port that refuses connections, which yields
        // -1.
        try (Socket closed = new Socket()) {
            closed.bind(new InetSocketAddress("127.0.0.1", 0));
            assertEquals("E-1" + me, run(new HttpConnection("http://127.0.0.1:" + closed.getLocalPort() + "/")));
        }

        HttpConnection missing = new HttpConnection(url + "/missing");
        // A 404 still calls onFinished; isSuccess and the non-JSON body show the failure.
        assertEquals("F" + me, run(missing));
        assertFalse(missing.isSuccess());
        assertEquals("nope", missing.getResponseText());
        assertNull(missing.getJson());
        // Running the same connection a second time fails with -101, which getError also reports.
        missing.runSync();
        assertEquals("E-101" + me, next());
        assertEquals(-101, missing.getError().getCode());
    }

    @Test
    public void cancelEndsARunningRequestWithoutCallback() throws Exception {
        HttpConnection c = new HttpConnection(url + "/slow").setListener(rec);
        Thread worker = new Thread(c::runSync);
        worker.start();
        assertTrue(reached.await(10, TimeUnit.SECONDS));
        // Cancel comes after the first byte arrived; hold keeps the response open, so the worker
        // can only end through the cancel.
        c.cancel();
        gate.countDown();
        worker.join(10000);
        assertFalse(worker.isAlive());
        // A cancelled run calls neither onFinished nor onFailed.
        assertTrue(q.isEmpty());
        assertFalse(c.isSuccess());
    }
}
