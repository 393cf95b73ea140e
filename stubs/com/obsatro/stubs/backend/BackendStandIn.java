// Stand-in for the installer backend (localhost:8080) and its OAuth server (localhost:8090, /uaa/oauth/), the hosts
// of backend id "localhost" in DrLinkBackendConfigProvider.
package com.obsatro.stubs.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obsatro.telematics.drlink.backend.RestObjectsFactory;
import com.obsatro.telematics.drlink.commons.utils.CAKAlgorithm;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installer backend and its OAuth server on this machine, for runs of the app with backend id "localhost".
 * Plain in-memory state: what the app sends changes what it reads back. Start it with {@link #start()} (or
 * {@link #main(String[])}) and end it with {@link #stop()}.
 */
public final class BackendStandIn {

    public static final int AUTH_SERVER_PORT = 8090;
    public static final int BACKEND_PORT = 8080;
    /** The one user the auth server accepts (the app sends it as USER + "@LINK Toolkit"). */
    public static final String USER = "installer";
    public static final String PASSWORD = "secret-1";
    /** The profile GET me answers by default. */
    public static final String PROFILE = "INSTALLER";
    /** Token lifetime in seconds, well above the 30 s the app subtracts. */
    public static final int TOKEN_LIFETIME_SECONDS = 3600;
    /** The one customer: number and customer activation key (valid under CAKAlgorithm). */
    public static final String CUSTOMER_NO = "100042";
    public static final long CAK_MAJOR = 0x0186A2;
    public static final long CAK_MINOR = 0x2A31;
    public static final String CAK;
    /** The one OSC subtask and the partner mapping id it belongs to. */
    public static final String OSC_TASK_ID = "OSC-4711";
    public static final String OSC_PARTNER_ID = "PARTNER-1";

    static {
        CAK = new CAKAlgorithm().encode(CAK_MAJOR, CAK_MINOR);
    }

    /** The app's own mapper settings (RestObjectsFactory). */
    static final ObjectMapper MAPPER = RestObjectsFactory.createObjectMapper();

    /** A handler answers with an object written as JSON, a {@link Raw} body, or null (empty 200). */
    interface Handler {
        Object handle(StandInRequest request) throws Exception;
    }

    /** A body that is not JSON (PDF, web page, firmware file). */
    static final class Raw {
        final String contentType;
        final byte[] bytes;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String regex, boolean needsToken, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private final HttpServer authServer;
    private final HttpServer backend;
    private final List<Route> authRoutes = new ArrayList<>();
    private final List<Route> backendRoutes = new ArrayList<>();
    private final AtomicLong counter = new AtomicLong();

    /** Access tokens handed out: token → expiry (epoch ms). Installer and per-unit (foreign) tokens alike. */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Per-unit (foreign) tokens: token → serial number of the unit they open. */
    public final Map<String, String> foreignTokens = new ConcurrentHashMap<>();
    /** The units, by serial number (see StandInUnit for the ones there from the start). */
    public final Map<String, StandInUnit> units = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request received, as "METHOD /path". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The current password of USER (changed by me/changePassword). */
    public volatile String password = PASSWORD;
    /** The profile GET me answers; "OSC_INSTALLER" makes the app an OSC installer. */
    public volatile String profile = PROFILE;
    /** The app version GET version answers (the app's own, so it neither blocks nor hints). */
    public volatile String appVersion = "2.4.1-b22";
    /** Tariffs named with this prefix have the ecolink parameter. */
    public static final String ECO_TARIFF_PREFIX = "Eco ";
    /**
     * The customer's agreement volumes: per unit type a basic and a CAN tariff, for Robin Links an eco tariff too;
     * an activation takes one of its tariff's quantity.
     */
    public final List<ObjectNode> agreementVolumes = new ArrayList<>();
    /** How many activationstate polls answer IN_PROGRESS after an activation before it is FINISHED. */
    public volatile int activationPolls = 1;
    /** OSC subtasks by task id (see CatalogHandlers); "activatedSerialNo" is set by an activation for the task. */
    public final Map<String, ObjectNode> oscSubTasks = new ConcurrentHashMap<>();
    /** OSC feedback received, by task id, in the order sent. */
    public final Map<String, List<ObjectNode>> oscFeedback = new ConcurrentHashMap<>();
    /** Cameras by camera id; a linked camera has "objectId" = "object-" + the unit's serial number. */
    public final Map<String, ObjectNode> cameras = Collections.synchronizedMap(new LinkedHashMap<>());
    /** TPMS sensor receivers by unit serial number. */
    public final Map<String, ArrayNode> sensorReceivers = new ConcurrentHashMap<>();
    /** TPMS sensors by sensor serial number ("unitSerialNo": the unit that created it). */
    public final Map<String, ObjectNode> sensors = Collections.synchronizedMap(new LinkedHashMap<>());
    /** TPMS chassis (axles and tires) by unit serial number. */
    public final Map<String, ObjectNode> chassis = new ConcurrentHashMap<>();
    /** The firmware library firmware/latest lists: a newer firmware for the device stand-in's hardware "33". */
    public final List<StandInFirmware> firmware = new CopyOnWriteArrayList<>(Arrays.asList(
            new StandInFirmware("33", "9.3", "12.05"), new StandInFirmware("51", "3.0.1", "3.0.1")));
    /** Trailer (TPMS asset) activations by id. */
    public final Map<String, ObjectNode> tireAssetActivations = new ConcurrentHashMap<>();

    final AccessHandlers accessHandlers = new AccessHandlers(this);
    final ActivationHandlers activationHandlers = new ActivationHandlers(this);
    final UnitHandlers unitHandlers = new UnitHandlers(this);
    final AccessoryHandlers accessoryHandlers = new AccessoryHandlers(this);
    final CatalogHandlers catalogHandlers = new CatalogHandlers(this);

    private BackendStandIn() throws IOException {
        StandInUnit.addInitialUnits(this);
        int contract = 0;
        for (String unitType : StandInUnit.SERIAL_PREFIXES.values()) {
            agreementVolumes.add(object().put("quantity", 5).put("tariff", "Basic " + unitType)
                    .put("unitType", unitType).put("contractNo", "C-" + CUSTOMER_NO + "-" + ++contract)
                    .put("tariffParamCan", false));
            agreementVolumes.add(object().put("quantity", 2).put("tariff", "CAN " + unitType)
                    .put("unitType", unitType).put("contractNo", "C-" + CUSTOMER_NO + "-" + ++contract)
                    .put("tariffParamCan", true));
            if ("LINK_ROBIN".equals(unitType)) {
                // A Robin Link offers accessories under an eco tariff only.
                agreementVolumes.add(object().put("quantity", 2).put("tariff", ECO_TARIFF_PREFIX + unitType)
                        .put("unitType", unitType).put("contractNo", "C-" + CUSTOMER_NO + "-" + ++contract)
                        .put("tariffParamCan", false));
            }
        }
        authServer = HttpServer.create(new InetSocketAddress("127.0.0.1", AUTH_SERVER_PORT), 0);
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", BACKEND_PORT), 0);
        accessHandlers.register();
        activationHandlers.register();
        unitHandlers.register();
        accessoryHandlers.register();
        catalogHandlers.register();
        authServer.createContext("/", exchange -> serve(exchange, authRoutes));
        backend.createContext("/", exchange -> serve(exchange, backendRoutes));
        authServer.setExecutor(Executors.newCachedThreadPool());
        backend.setExecutor(Executors.newCachedThreadPool());
    }

    /** Binds 127.0.0.1:8090 (auth server) and 127.0.0.1:8080 (installer backend) and starts answering. */
    public static BackendStandIn start() throws IOException {
        final BackendStandIn standIn = new BackendStandIn();
        standIn.authServer.start();
        standIn.backend.start();
        return standIn;
    }

    public void stop() {
        authServer.stop(0);
        backend.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in: auth server http://localhost:" + AUTH_SERVER_PORT + "/uaa/oauth/token, "
                + "installer backend http://localhost:" + BACKEND_PORT + "/; user " + USER + " / " + PASSWORD
                + ", CAK " + CAK);
        Thread.currentThread().join();
    }

    /** A route of the auth server; the regex is matched against the path after "/uaa/oauth/". */
    void auth(String method, String regex, Handler handler) {
        authRoutes.add(new Route(method, "/uaa/oauth/" + regex, false, handler));
    }

    /** A route of the installer backend (needs a token the auth server or linkaccess handed out). */
    void route(String method, String regex, Handler handler) {
        backendRoutes.add(new Route(method, "/" + regex, true, handler));
    }

    /** A route of the installer backend that needs no token (what a web view loads). */
    void open(String method, String regex, Handler handler) {
        backendRoutes.add(new Route(method, "/" + regex, false, handler));
    }

    /** A new access token, valid for TOKEN_LIFETIME_SECONDS. */
    String issueToken() {
        final String token = nextId("token") + "-" + Long.toHexString(System.nanoTime());
        tokens.put(token, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000L);
        return token;
    }

    String nextId(String prefix) {
        return prefix + "-" + counter.incrementAndGet();
    }

    ObjectNode object() {
        return MAPPER.createObjectNode();
    }

    /** The unit with this serial number; unknown serials get errorCode 41 (LINK_NOT_ACTIVATED). */
    StandInUnit unit(String serialNo) {
        final StandInUnit unit = serialNo == null ? null : units.get(serialNo);
        if (unit == null) {
            throw BackendError.code(404, 41);
        }
        return unit;
    }

    private void serve(HttpExchange exchange, List<Route> routes) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String method = exchange.getRequestMethod();
        requests.add(method + " " + path);
        try {
            final byte[] body = read(exchange.getRequestBody());
            for (Route route : routes) {
                final Matcher matcher = route.pattern.matcher(path);
                if (!route.method.equals(method) || !matcher.matches()) {
                    continue;
                }
                final List<String> params = new ArrayList<>();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    params.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
                }
                final StandInRequest request = new StandInRequest(method, path, params,
                        exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Authorization"), body);
                if (route.needsToken && !isValidToken(request.bearerToken)) {
                    throw BackendError.code(401, 10);
                }
                answer(exchange, 200, route.handler.handle(request));
                return;
            }
            throw BackendError.code(404, 99);
        } catch (BackendError e) {
            final ObjectNode error = object();
            if (e.oauthError != null) {
                error.put("error", e.oauthError).put("error_description", e.errorDescription);
            } else {
                error.put("errorCode", e.errorCode).put("traceId", nextId("trace"));
            }
            answer(exchange, e.status, error);
        } catch (Exception e) {
            answer(exchange, 500, object().put("errorCode", 1).put("traceId", nextId("trace"))
                    .put("message", String.valueOf(e)));
        }
    }

    private boolean isValidToken(String token) {
        final Long expiry = token == null ? null : tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static void answer(HttpExchange exchange, int status, Object result) throws IOException {
        final byte[] bytes;
        if (result == null) {
            bytes = new byte[0];
        } else if (result instanceof Raw) {
            exchange.getResponseHeaders().add("Content-Type", ((Raw) result).contentType);
            bytes = ((Raw) result).bytes;
        } else {
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            bytes = MAPPER.writeValueAsBytes(result);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
