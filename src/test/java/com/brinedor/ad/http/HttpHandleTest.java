/*
 * Tests HttpHandle against a local HttpServer that is started before each test and stopped after
 * it. Each request runs through the handle to a listener whose callbacks are recorded in order.
 * The test then checks the callback order, the status and body delivered, the method, path and
 * copied header each request reached the server with, the parsed JSON body, a truncated body and
 * an unreachable host. Callbacks arrive through the main looper, so every wait sleeps and then
 * idles that looper until the listener reports an end.
 */
package com.brinedor.ad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.HttpRequestListener;
import unnamed.JsonRequestListener;

@RunWith(RobolectricTestRunner.class)
// A plain Application: GameApplication's ad-config request could answer in the next test.
@Config(application = android.app.Application.class)
public class HttpHandleTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler threads append to it while the test thread reads
     * it in assertions.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which run reads back through getAddress(), and
        // a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Catch-all context: each request is logged as "METHOD path token", and the body is the
        // method plus " ok", so GET answers 6 bytes ("GET ok") and POST 7 ("POST ok"), matching
        // the progress 6/6 and 7/7 the tests expect.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " " + exchange.getRequestHeaders().getFirst("X-Token"));
            byte[] body = (exchange.getRequestMethod() + " ok").getBytes("UTF-8");
            // Only /missing gets 404; its body is still sent, so the handle can pass it on.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // HttpServer routes a request to the longest matching context path, so /json requests come
        // here and never appear in the requests log.
        server.createContext("/json", exchange -> {
            byte[] body = "{\"rank\":3}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // the connection drops after 6 of the 100 bytes announced
        server.createContext("/cut", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("GET ok".getBytes("UTF-8"));
            // The flush pushes the 6 bytes out before close ends the exchange short of the
            // announced length.
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** Records the callbacks and runs the handle until it reports an end. */
    private static class Recorder implements HttpRequestListener {
        final List<String> calls = new ArrayList<String>();
        /**
         * Written by the end callbacks and read by run's polling loop to stop waiting.
         */
        volatile boolean done;
        public void onStart() { calls.add("start"); }
        public void onProgress(long bytesRead, long contentLength) { calls.add("progress " + bytesRead + "/" + contentLength); }
        public void onSuccess(int statusCode, byte[] bytes) { calls.add(statusCode + " " + new String(bytes)); done = true; }
        public void onFailure(int statusCode, String message) { calls.add("failure " + statusCode); done = true; }
    }

    /**
     * Builds a handle for the path on this server's port, copies X-Token "t1" into it and starts
     * it. It then polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper so
     * posted callbacks run. The recorder is returned even if no end arrived, and the caller's
     * assertions then fail on its calls.
     */
    private Recorder run(String path, HttpHandle.HttpType type) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        HttpHandle handle = new HttpHandle(context, "http://127.0.0.1:" + server.getAddress().getPort() + path, type, recorder);
        handle.copyHeaders(Collections.singletonMap("X-Token", "t1"));
        handle.start();
        for (int i = 0; i < 500 && !recorder.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void getAndPostDeliverStatusAndBodyOnTheMainLooper() throws Exception {
        // Each request yields exactly three calls in this order: start, one progress with the full
        // length read, then status and body.
        assertEquals(List.of("start", "progress 6/6", "200 GET ok"), run("/rank", HttpHandle.HttpType.GET).calls);
        assertEquals(List.of("start", "progress 7/7", "200 POST ok"), run("/score", HttpHandle.HttpType.POST).calls);
        // an error status still reaches onSuccess with its code and body
        assertEquals("404 GET ok", run("/missing", HttpHandle.HttpType.GET).calls.get(2));
        // The server saw the three requests in order, each carrying the copied token; the
        // assertion relies on the earlier runs having completed before it.
        assertEquals(List.of("GET /rank t1", "POST /score t1", "GET /missing t1"), requests);
    }

    @Test
    public void aJsonRequestGetsTheParsedBody() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // No HttpRequestListener is passed; the JSON listener set next receives the parsed body
        // instead of raw bytes.
        HttpHandle handle = new HttpHandle(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/json", HttpHandle.HttpType.GET, null);
        handle.setJsonListener(new JsonRequestListener() {
            public void onSuccess(int statusCode, JSONObject json) { calls.add(statusCode + " " + json.optInt("rank")); }
            public void onFailure(int statusCode, String message) { calls.add("failure " + statusCode); }
        });
        handle.start();
        // Same wait as run, but ending once the JSON listener has recorded anything.
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "200 3" comes from optInt("rank") on the body {"rank":3}.
        assertEquals(List.of("200 3"), calls);
    }

    @Test
    public void aBodyCutShortIsAFailureNotTheBytesRead() throws Exception {
        // The status line already arrived as 200, so the failure carries 200. The 6 bytes read are
        // not delivered through onSuccess.
        assertEquals("failure 200", run("/cut", HttpHandle.HttpType.GET).calls.get(2));
    }

    @Test
    public void unreachableServerIsReportedWithStatusZero() throws Exception {
        // With the server stopped the connection is refused, and the failure reports status 0.
        server.stop(0);
        Recorder recorder = run("/rank", HttpHandle.HttpType.GET);
        // contains is used instead of a fixed index, and on failure the whole call list is printed
        // as the message.
        assertTrue(recorder.calls.toString(), recorder.calls.contains("failure 0"));
    }
}
