// Stand-in for the cloud platform's HTTP API (not reachable here): a JDK HttpServer on 127.0.0.1
// that answers the paths the app calls, in the JSON shapes the app's models parse. State is kept in
// memory: what the app posts is stored and read back; the data that watches would upload (readings,
// positions, members, ...) comes from the seed JSON file that the run names. SMS codes it "sends"
// are printed to its log.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {
    private final HttpServer server;
    private final JsonObject state;
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();
    /** SMS codes sent and not used yet, by phone number (what the user reads off the phone). */
    public final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
    /** Files uploaded to /api/fs, by the name the stand-in gave them. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** The running stand-in, whose places the map SDK's geocoding stand-in answers from. */
    private static CloudServer current;

    /** @param seedJson the run's seed: {"users":[...], "devices":[...], ...}; missing keys are empty. */
    public static CloudServer start(String seedJson) throws IOException {
        return new CloudServer(seedJson);
    }

    private CloudServer(String seedJson) throws IOException {
        state = seedJson == null || seedJson.trim().isEmpty() ? new JsonObject()
                : JsonParser.parseString(seedJson).getAsJsonObject();
        Routes.install(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        log("listening on 127.0.0.1:" + port());
        current = this;
    }

    /** The running stand-in's place nearest to the point (see Routes.place), for the map SDK stand-ins. */
    public static JsonObject place(double lat, double lng) {
        synchronized (current) {
            return Routes.place(current, lat, lng).deepCopy();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The account a session token belongs to, or null. */
    public synchronized String accountOfToken(String token) {
        for (JsonElement user : list("users")) {
            JsonObject u = user.getAsJsonObject();
            if (token != null && u.has("token") && token.equals(u.get("token").getAsString())) {
                return u.get("account").getAsString();
            }
        }
        return null;
    }

    /** The seed/state list under key (created empty when absent). */
    synchronized JsonArray list(String key) {
        if (!state.has(key) || !state.get(key).isJsonArray()) {
            state.add(key, new JsonArray());
        }
        return state.getAsJsonArray(key);
    }

    /** A copy of the state list under key: what the app has stored there, for the run and tests to read. */
    public synchronized JsonArray stored(String key) {
        return list(key).deepCopy();
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static void log(String message) {
        System.out.println("[cloud] " + message);
    }

    // ---- routing ----

    interface Handler {
        Object handle(Request request) throws Exception;
    }

    static class Request {
        String method;
        String path;
        List<String> vars = new ArrayList<>();
        Map<String, String> query = new LinkedHashMap<>();
        String body;
        byte[] raw;
        /** The files of a multipart body, by field name. */
        Map<String, Upload> files = new LinkedHashMap<>();
        String account;

        String var(int i) {
            return vars.get(i);
        }

        String q(String name) {
            return query.get(name);
        }

        JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    /** A file sent in a multipart body. */
    static class Upload {
        String fileName;
        byte[] bytes;
    }

    /** A reply with the app's envelope {status, msg, data}. */
    static JsonObject reply(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return reply(200, "success", data);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean needsLogin;
        final Handler handler;

        Route(String method, String path, boolean needsLogin, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[^/]+\\}", "([^/]+)") + "/?");
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    /** A path open without a session token (register, login, codes). */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A path that needs the session token `t`. */
    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseQuery(exchange.getRequestURI().getRawQuery(), request.query);
        request.raw = read(exchange.getRequestBody());
        request.body = new String(request.raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(request.body, request.query);
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(request, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        int code = 200;
        Object result;
        try {
            result = dispatch(request);
            if (result == null) {
                code = 404;
                result = reply(404, "no such path: " + request.method + " " + request.path, null);
            }
        } catch (Exception e) {
            code = 500;
            result = reply(500, String.valueOf(e), null);
            e.printStackTrace();
        }
        log(request.method + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes = result instanceof byte[] ? (byte[]) result : result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type",
                result instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Request request) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!route.method.equals(request.method) || !m.matches()) {
                continue;
            }
            for (int i = 1; i <= m.groupCount(); i++) {
                request.vars.add(URLDecoder.decode(m.group(i), "UTF-8"));
            }
            if (route.needsLogin) {
                request.account = accountOfToken(request.q("t"));
                if (request.account == null) {
                    return reply(401, "token invalid", null);
                }
            }
            synchronized (this) {
                return route.handler.handle(request);
            }
        }
        return null;
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text fields of a multipart body join the query; file fields go to request.files. */
    private static void parseMultipart(Request request, String boundary) {
        String text = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                Upload upload = new Upload();
                upload.fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                upload.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                request.files.put(name.group(1), upload);
            } else {
                request.query.put(name.group(1),
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
