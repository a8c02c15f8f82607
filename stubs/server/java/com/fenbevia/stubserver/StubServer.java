// Backend stand-in for this project's tests and runs: the app's server (http://SERVER_PATH/api/v1|v2|v3/...) on localhost.
package com.fenbevia.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small working replacement of the app's backend, after shared/map/server.md: plain HTTP on the loopback address,
 * success = HTTP 200 with the bare JSON payload, failure = another status with {"code","msg"}; 401 only for a token
 * the server does not know (it makes the app log out).
 * <p>
 * The caller is the user of the Authorization token; without one, the user named by a "userUuid" query/body field;
 * else the user who signed in last (one device per server). A call that needs a user when there is none gets 401.
 * <p>
 * Verify codes: the SMS gateway is outside; the server makes a fresh random 4-digit code per request for a phone
 * number, prints it to its log ("[StubServer] SMS code for ...") and keeps it; tests read it with
 * {@link #smsCode(String)}. VIP activation by a card code always refuses (a purchase check); a test makes a user VIP
 * only through {@link #grantVip(String)}. The "sign" parameters cannot be checked (their salt is native): any is
 * accepted. The rules of the food recognition are at the top of {@link FoodApi}.
 * <p>
 * Start (port default 8090, the manifest's SERVER_PATH localhost:8090): {@code mvn -q -B -o test-compile exec:java
 * -Dexec.classpathScope=test -Dexec.mainClass=com.fenbevia.stubserver.StubServer [-Dexec.args=PORT]}; or without Maven
 * {@code javac -d target/stub-server $(find stubs/server/java -name '*.java')} then
 * {@code java -cp target/stub-server:stubs/server/data com.fenbevia.stubserver.StubServer [PORT]}. Tests call
 * {@link #start(int)} and {@link #stop()}.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8090;

    private static volatile StubServer current;

    interface Handler {
        Object handle(Req r, String[] vars);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.handler = handler;
        }
    }

    /** A failure answered with a non-200 status and {"code","msg"}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError badParam(String msg) {
        return new ApiError(400, 20001, msg);
    }

    static ApiError notFound(String msg) {
        return new ApiError(404, 20004, msg);
    }

    /** One API call: version, path below /api/vN, query, headers and body. */
    final class Req {
        final String method;
        final String version;
        final String path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        private Map<String, Object> json;

        Req(String method, String version, String path, Map<String, String> query, Headers headers, byte[] body) {
            this.method = method;
            this.version = version;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            if (json == null) {
                String type = headers.getFirst("Content-Type");
                String text = type != null && type.startsWith("multipart/") ? "" : new String(body, StandardCharsets.UTF_8).trim();
                Object value;
                try {
                    value = text.isEmpty() ? new HashMap<String, Object>() : Json.parse(text);
                } catch (IllegalArgumentException e) {
                    throw badParam("参数错误");
                }
                if (!(value instanceof Map)) {
                    throw badParam("参数错误");
                }
                json = (Map<String, Object>) value;
            }
            return json;
        }

        /** A body field, else a query parameter, as text; null when neither is there. */
        String str(String key) {
            Object value = "GET".equals(method) || "DELETE".equals(method) ? null : json().get(key);
            if (value == null) {
                return query.get(key);
            }
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return value.toString();
        }

        double num(String key, double def) {
            String value = str(key);
            try {
                return value == null || value.isEmpty() ? def : Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw badParam("参数错误");
            }
        }

        /** Absolute URL on this server for a path such as /files/x.jpg, with the host the client used. */
        String abs(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http")) {
                return path == null ? "" : path;
            }
            String host = headers.getFirst("Host");
            return "http://" + (host == null ? "localhost:" + getPort() : host) + path;
        }

        /** The user of the token, of userUuid, or the last one signed in; null when none; 401 for an unknown token. */
        Store.User userOrNull() {
            String token = headers.getFirst("Authorization");
            if (token != null && !token.trim().isEmpty() && !"null".equals(token.trim())) {
                Store.User user = store.userByToken(token.trim());
                if (user == null) {
                    throw new ApiError(401, 401, "登录已过期");
                }
                store.lastUser = user;
                return user;
            }
            String uuid = str("userUuid");
            if (uuid != null && store.users.containsKey(uuid)) {
                return store.users.get(uuid);
            }
            return store.lastUser;
        }

        Store.User user() {
            Store.User user = userOrNull();
            if (user == null) {
                throw new ApiError(401, 401, "登录已过期");
            }
            return user;
        }

        /** The bytes of the multipart part with this name (the app's boundary holds '*', so it is split by hand). */
        byte[] part(String name) {
            String type = headers.getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                throw badParam("参数错误");
            }
            byte[] delimiter = ("\r\n--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int start = indexOf(data, delimiter, 0);
            while (start >= 0) {
                int headStart = start + delimiter.length + 2;
                int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String head = new String(data, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                if (head.contains("name=\"" + name + "\"")) {
                    byte[] content = new byte[next - headEnd - 4];
                    System.arraycopy(data, headEnd + 4, content, 0, content.length);
                    return content;
                }
                start = next;
            }
            return null;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile boolean verbose;

    private StubServer(int port) throws IOException {
        AccountApi.register(this);
        FoodApi.register(this);
        MealApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts a server with empty state on localhost; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            current = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.verbose = true;
        System.out.println("[StubServer] listening on http://localhost:" + server.getPort() + "/ (" + server.store.foods.size() + " foods)");
    }

    /** The last started server, or null. */
    public static StubServer current() {
        return current;
    }

    /** The verify code the last started server sent to this phone number and that is not used yet, or null. */
    public static String smsCode(String phone) {
        StubServer server = current;
        return server == null ? null : server.getSmsCode(phone);
    }

    public String getSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** How many behaviour log entries the app has uploaded (/log/list) so far. */
    public int getLogEntries() {
        synchronized (store) {
            return store.logEntries;
        }
    }

    /** Makes the user with this phone number or uuid a VIP (what a purchase would do); false when no such user. */
    public boolean grantVip(String phoneOrUuid) {
        synchronized (store) {
            Store.User user = store.users.containsKey(phoneOrUuid) ? store.users.get(phoneOrUuid) : store.userByPhone(phoneOrUuid);
            if (user == null) {
                return false;
            }
            if (!user.vip) {
                user.vip = true;
                user.vipSince = System.currentTimeMillis();
            }
            return true;
        }
    }

    /** Moves the registration time of the user with this phone number or uuid (e.g. to have past days and weeks). */
    public boolean setRegTime(String phoneOrUuid, long regTimeMillis) {
        synchronized (store) {
            Store.User user = store.users.containsKey(phoneOrUuid) ? store.users.get(phoneOrUuid) : store.userByPhone(phoneOrUuid);
            if (user == null) {
                return false;
            }
            user.regTime = regTimeMillis;
            return true;
        }
    }

    /** Ends the session of the user with this phone number or uuid (its token expires); false when no such user. */
    public boolean expireToken(String phoneOrUuid) {
        synchronized (store) {
            Store.User user = store.users.containsKey(phoneOrUuid) ? store.users.get(phoneOrUuid) : store.userByPhone(phoneOrUuid);
            if (user == null) {
                return false;
            }
            user.token = null;
            return true;
        }
    }

    /**
     * Makes the server offer a newer app version (what a release would do): apps with a lower version code are told
     * they are not the latest and get this APK; 0 offers none again.
     */
    public void setLatestVersion(int versionCode, String versionName, byte[] apk) {
        synchronized (store) {
            store.latestVersionCode = versionCode;
            store.latestVersionName = versionName;
            store.latestApk = versionCode > 0 ? "jsq_" + versionCode + ".apk" : null;
            if (versionCode > 0) {
                store.files.put(store.latestApk, apk);
            }
        }
    }

    /** The push device token the app sent for the user with this phone number (common parameters), or null. */
    public String getDeviceToken(String phone) {
        synchronized (store) {
            Store.User user = store.userByPhone(phone);
            return user == null ? null : user.deviceToken;
        }
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                serveApi(ex, path, body);
            } else if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (store) {
                    bytes = store.files.get(path.substring(7));
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
                if (bytes == null) {
                    send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else if (from > 0) {
                    // the rest of a file from a byte offset (an interrupted download resumes with it)
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                    send(ex, 206, "application/octet-stream", Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", bytes);
                }
            } else {
                String html;
                synchronized (store) {
                    html = Pages.page(this, path, parseQuery(ex.getRequestURI().getRawQuery()));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8",
                        (html == null ? "<html><body><h1>Not found</h1></body></html>" : html).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Json.obj("code", 500, "msg", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String rawPath, byte[] body) throws IOException {
        String[] parts = rawPath.substring(5).split("/", 2);
        String version = parts[0];
        String path = "/" + (parts.length > 1 ? parts[1] : "");
        Req req = new Req(ex.getRequestMethod().toUpperCase(), version, path,
                parseQuery(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
        int status = 200;
        Object result;
        try {
            synchronized (store) {
                result = dispatch(req);
            }
        } catch (ApiError e) {
            status = e.status;
            result = Json.obj("code", e.code, "msg", e.getMessage());
        }
        if (verbose) {
            System.out.println("[StubServer] " + req.method + " " + rawPath + " -> " + status);
        }
        sendJson(ex, status, result == null ? Collections.emptyMap() : result);
    }

    private Object dispatch(Req req) {
        String[] segments = req.path.substring(1).split("/");
        for (Route route : routes) {
            if (!route.method.equals(req.method) || route.segments.length != segments.length) {
                continue;
            }
            List<String> vars = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < segments.length && match; i++) {
                if ("*".equals(route.segments[i])) {
                    vars.add(decode(segments[i]));
                } else {
                    match = route.segments[i].equals(segments[i]);
                }
            }
            if (match) {
                return route.handler.handle(req, vars.toArray(new String[0]));
            }
        }
        throw notFound("接口不存在");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    query.put(decode(pair), "");
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
