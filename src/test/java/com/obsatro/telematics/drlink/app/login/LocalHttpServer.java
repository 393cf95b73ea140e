/*
 * Runs a JDK HttpServer on localhost at a fixed port and answers each path with the status and
 * JSON body registered through answer(). Every request is recorded so tests can assert on it
 * later. Tests bind one instance per port in setup, register answers, drive the app, read requests
 * or lastRequest(path), then call stop(). Because the ports are fixed, only one instance per port
 * can be bound at a time. idleUntil pumps the Robolectric main looper so that results posted from
 * background work reach the UI while the test waits.
 */
package com.obsatro.telematics.drlink.app.login;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test server standing in for the auth server (localhost:8090) or the installer backend
 * (localhost:8080), the hosts of backend id "localhost". Each path answers with a fixed status and
 * JSON body; every request is recorded.
 */
public class LocalHttpServer {
    public static final int AUTH_SERVER_PORT = 8090;
    public static final int BACKEND_PORT = 8080;

    /** A request as received: method, path, Authorization header and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String authorization;
        public final String body;

        Request(String method, String path, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.authorization = authorization;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * The handler thread appends to this list while the test thread iterates it; copy-on-write
     * lets lastRequest iterate without locking.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public LocalHttpServer(int port) throws IOException {
        // Binding to a port already in use throws BindException, which SessionJobTest's
        // startServer retries on. A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            // The request is recorded before any answer is chosen, so requests to unregistered
            // paths are listed too.
            requests.add(new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestHeaders().getFirst("Authorization"), read(exchange.getRequestBody())));
            // getPath drops any query string, so answers match on the bare path only.
            final Integer status = statuses.get(path);
            final byte[] body = bodies.getOrDefault(path, "{\"errorCode\":99}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A path never passed to answer() gets 404 with the default body {"errorCode":99};
            // registered paths get their own status and body.
            exchange.sendResponseHeaders(status == null ? 404 : status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Registering a path again replaces both its status and its body. Returning this lets calls be
     * chained.
     */
    public LocalHttpServer answer(String path, int status, String jsonBody) {
        statuses.put(path, status);
        bodies.put(path, jsonBody);
        return this;
    }

    /**
     * Scans every recorded request and keeps the last match, so the newest call wins. Returns null
     * if the path was never requested, which LoginActivityTest uses to prove the backend was not
     * contacted.
     */
    public Request lastRequest(String path) {
        Request last = null;
        for (Request request : requests) {
            if (request.path.equals(path)) {
                last = request;
            }
        }
        return last;
    }

    public void stop() {
        // A delay of 0 stops the server at once and frees the port for the next test.
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the body; the n > 0 test also ends the loop on
        // a zero-length read.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Runs the main looper until the condition holds: background tasks post their results there.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 15 seconds. On timeout it throws AssertionError, so a result that never
        // arrives fails the test instead of hanging it.
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // Each pass runs the tasks queued on the main looper. The short sleep gives background
            // threads time to post more work before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
