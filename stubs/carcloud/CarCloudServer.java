/*
 * Stands in for the car-cloud server that the app talks to (accounts, cars, maintenance, places and
 * routes, driving points and badges, messages and friends, images). The real one commands cars and
 * can't be had: this is one small HTTP server on a loopback port, routed by path, answering every
 * endpoint the app calls in the shape the app's own parsers read, from a small in-memory state that
 * is seeded from carcloud-data.json beside this file.
 *
 * Start: java -cp target/classes:<gson jar> carcloud.CarCloudServer PORT [DATA_FILE]
 * From tests: CarCloudServer.start(port) ... CarCloudServer.stop().
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CarCloudServer {

    /** The data file read when none is given: relative to the project's root. */
    public static final String DEFAULT_DATA_FILE = "stubs/carcloud/carcloud-data.json";

    /** The header the app sends its access token in. */
    static final String TOKEN_HEADER = "AccessToken";

    /** One answer of the server for one data object: builds the object's body from the call. */
    interface Api {
        JsonObject answer(Call call) throws IOException;
    }

    /** A data object's answer, and whether it may be asked without a signed-in user. */
    static final class Route {
        final Api api;
        final boolean open;

        Route(Api api, boolean open) {
            this.api = api;
            this.open = open;
        }
    }

    private static CarCloudServer running;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final CarCloudState state;
    /** Lower-cased path of a JSON endpoint -> the data object name its body and answer go under. */
    private final Map<String, String> paths = new HashMap<>();
    /** Data object name -> its answer; the batch endpoint answers any of them by name. */
    private final Map<String, Route> routes = new HashMap<>();
    /** Lower-cased path -> a handler of its own (images, uploads, the token refresh, live chat). */
    private final Map<String, HttpHandler> handlers = new HashMap<>();

    private CarCloudServer(int port, File dataFile) throws IOException {
        state = CarCloudState.load(dataFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        state.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();

        AccountApi.register(this);
        CarApi.register(this);
        MaintenanceApi.register(this);
        PlanApi.register(this);
        DrivingApi.register(this);
        SocialApi.register(this);
        ImageApi.register(this);
        // Live chat: its paths are routed here too, each with handler(path, ...) on this same server.
        LiveChatApi.register(this);
    }

    // ---- the static API used by main and by tests ----

    public static synchronized CarCloudServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("carcloud.data", DEFAULT_DATA_FILE)));
    }

    public static synchronized CarCloudServer start(int port, File dataFile) throws IOException {
        stop();
        CarCloudServer server = new CarCloudServer(port, dataFile);
        server.http.start();
        running = server;
        return server;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdown();
            running = null;
        }
    }

    /** The running server, or null. */
    public static synchronized CarCloudServer get() {
        return running;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Every access token handed out so far counts as expired from now on. */
    public void expireAccessTokens() {
        synchronized (state) {
            state.expireTokens();
        }
    }

    /** How long a new access token lives, in milliseconds. */
    public void setTokenLifetime(long millis) {
        synchronized (state) {
            state.tokenLifetime = millis;
        }
    }

    /** The verify code last sent (by SMS, which the stand-in only prints) for the login name, or null. */
    public String verifyCodeSentTo(String loginName) {
        synchronized (state) {
            return state.verifyCodes.get(loginName.toLowerCase(java.util.Locale.ROOT));
        }
    }

    /** The text of the captcha last drawn for the device, or null. */
    public String captchaOf(String deviceToken) {
        synchronized (state) {
            return state.captchas.get(deviceToken);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: CarCloudServer PORT [DATA_FILE]");
            System.exit(2);
        }
        File data = new File(args.length > 1 ? args[1] : System.getProperty("carcloud.data", DEFAULT_DATA_FILE));
        CarCloudServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("car-cloud stand-in on " + server.state.baseUrl);
    }

    // ---- routing ----

    /** Routes the JSON endpoint at path to the data object name, answered by api. */
    void json(String path, String dataObject, boolean open, Api api) {
        paths.put(path.toLowerCase(Locale.ROOT), dataObject);
        routes.put(dataObject, new Route(api, open));
    }

    /** Routes a data object that only comes inside the batch endpoint. */
    void batched(String dataObject, Api api) {
        routes.put(dataObject, new Route(api, false));
    }

    /** Routes path to a handler of its own. */
    void handler(String path, HttpHandler handler) {
        handlers.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** The batch endpoint: every data object in the body is answered under its own name. */
    static final String BATCH_PATH = "/GetData.ashx";

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            HttpHandler own = handlers.get(path);
            if (own == null) {
                for (Map.Entry<String, HttpHandler> e : handlers.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        own = e.getValue();
                    }
                }
            }
            if (own != null) {
                own.handle(ex);
                return;
            }
            JsonObject body = readJson(ex);
            JsonObject answer;
            synchronized (state) {
                if (path.equals(BATCH_PATH.toLowerCase(Locale.ROOT))) {
                    answer = answerBatch(ex, body);
                } else if (paths.containsKey(path)) {
                    answer = answerOne(ex, paths.get(path), body);
                } else {
                    send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            sendJson(ex, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answerOne(HttpExchange ex, String name, JsonObject body) throws IOException {
        Route route = routes.get(name);
        CarCloudState.Session session = state.session(ex.getRequestHeaders().getFirst(TOKEN_HEADER));
        JsonObject refusal = refusal(route, session);
        if (refusal != null) {
            return refusal;
        }
        // Most requests wrap their fields under their data object name; a few send them flat.
        JsonObject fields = body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : body;
        JsonObject result = answer(route, new Call(this, ex, session, fields));
        JsonObject out = new JsonObject();
        out.add(JSO_ATT_CODE, result.get(JSO_ATT_CODE));
        out.add(name, result);
        return out;
    }

    private JsonObject answerBatch(HttpExchange ex, JsonObject body) throws IOException {
        CarCloudState.Session session = state.session(ex.getRequestHeaders().getFirst(TOKEN_HEADER));
        JsonObject out = new JsonObject();
        out.addProperty(JSO_ATT_CODE, 0);
        for (Map.Entry<String, JsonElement> e : new LinkedHashMap<>(body.asMap()).entrySet()) {
            Route route = routes.get(e.getKey());
            if (route == null || !e.getValue().isJsonObject()) {
                continue;
            }
            JsonObject refusal = refusal(route, session);
            if (refusal != null) {
                return refusal;
            }
            out.add(e.getKey(), answer(route, new Call(this, ex, session, e.getValue().getAsJsonObject())));
        }
        return out;
    }

    private static JsonObject answer(Route route, Call call) throws IOException {
        JsonObject result = route.api.answer(call);
        if (!result.has(JSO_ATT_CODE)) {
            result.addProperty(JSO_ATT_CODE, 0);
        }
        return result;
    }

    /**
     * The answer for a call that may not go on: an expired token gets the expired-token code (the
     * app then refreshes it and repeats the call), no token or one never handed out gets 904.
     */
    private JsonObject refusal(Route route, CarCloudState.Session session) {
        if (route.open) {
            return null;
        }
        if (session != null && session.isExpired(state)) {
            JsonObject out = Call.error(codeValue(RESPONSE_CODE_ACCESS_TOKEN_EXPIRED), "access token expired");
            return out;
        }
        if (session == null) {
            return Call.error(CODE_NOT_SIGNED_IN, "not signed in");
        }
        return null;
    }

    /** A code string from the resources as the JSON number it reads as, else as the string. */
    static JsonElement codeValue(String code) {
        try {
            return new com.google.gson.JsonPrimitive(Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            return new com.google.gson.JsonPrimitive(code);
        }
    }

    // ---- plain HTTP helpers ----

    static JsonObject readJson(HttpExchange ex) throws IOException {
        byte[] raw = readBody(ex);
        if (raw.length == 0) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        URI uri = ex.getRequestURI();
        String q = uri.getRawQuery();
        if (q == null) {
            return out;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
