/*
 * Stand-in for the app's REST server (the OAuth token endpoint and the v1 API the Retrofit interfaces
 * in rest/interfaces name). A small working HTTP server on the loopback interface (JDK HttpServer +
 * Gson) that keeps its data in memory, seeded at start from stubs/server/seed.json: it checks
 * credentials and tokens, pages and filters lists, and stores creates, updates, deletes and uploaded
 * files, so later reads show them. One base URL serves every host the app names:
 * "/oauth/access_token" (absolute path in OAuthInterface), "v1/..." and "uploads/{id}/{name}".
 * Each request is logged to stdout in one line: method, path (no query), status.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** Seed file, relative to the working directory (the project root for tests and the start command). */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final long ACCESS_TOKEN_SECONDS = 3600L;
    static final int FEED_PAGE_SIZE = 15;
    static final int LIST_PAGE_SIZE = 50;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    // ---- the data, all guarded by lock ----
    private JsonObject company;
    private JsonObject seedData;
    private final Map<Integer, JsonObject> roles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> groups = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> squares = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> squarePosts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> entries = new LinkedHashMap<>();
    private final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> readMarkers = new HashMap<>();
    private final Map<Integer, Map<String, Integer>> badges = new HashMap<>();
    private final Map<Integer, Set<String>> deviceTokens = new HashMap<>();
    private final Map<Integer, List<String>> resetTokens = new HashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final List<Fault> faults = new ArrayList<>();

    private static final class Upload {
        final int id;
        final String name;
        final String contentType;
        final byte[] data;

        Upload(int id, String name, String contentType, byte[] data) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }

        String path() {
            return "uploads/" + id + "/" + urlEncode(name).replace("+", "%20");
        }
    }

    private static final class Grant {
        final int userId;
        final String refreshToken;
        final long expiresAt;

        Grant(int userId, String refreshToken, long expiresAt) {
            this.userId = userId;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Fault {
        final String method;
        final Pattern path;
        final int status;

        Fault(String method, Pattern path, int status) {
            this.method = method;
            this.path = path;
            this.status = status;
        }
    }

    /** An error reply: status plus a message the JSON body carries. */
    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request as the routes see it. */
    private static final class Req {
        String method;
        String[] seg;
        FormData query;
        FormData form;
        byte[] body;
        String contentType;
        String base;
        String authorization;
        int me = -1;

        String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }
    }

    private StubServer() {
    }

    // =====================================================================================
    // Public API
    // =====================================================================================

    /** Starts on a free loopback port with DEFAULT_SEED. */
    public static StubServer start() {
        return start(null, 0);
    }

    /** seedPath null: DEFAULT_SEED; port 0: any free port. */
    public static StubServer start(String seedPath, int port) {
        StubServer server = new StubServer();
        String path = seedPath != null ? seedPath : DEFAULT_SEED;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            server.seed(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed file " + path, e);
        }
        server.listen(port);
        return server;
    }

    /** "http://127.0.0.1:PORT/" (the loopback address this server bound). */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private int pausedPort;

    /** Stops listening: connections are refused (as with no network) until resume(). Data stays. */
    public void pause() {
        pausedPort = port();
        stop();
    }

    /** Listens again on the port pause() closed. */
    public void resume() {
        listen(pausedPort);
    }

    /** Drops every change, upload and fault, and loads the seed again (a test's fresh start). */
    public void reset() {
        synchronized (lock) {
            // Issued tokens stay valid: calls a previous test's screens still have under way then get
            // their answers instead of signing the next test's user out.
            for (Map<?, ?> m : java.util.Arrays.<Map<?, ?>>asList(roles, groups, users, categories, squares, squarePosts, entries,
                    uploads, messages, readMarkers, badges, deviceTokens, resetTokens)) {
                m.clear();
            }
            faults.clear();
            seed(seedData);
        }
    }

    /** Revokes every refresh token and the access tokens issued with them (a revoked session). */
    public void revokeRefreshTokens() {
        synchronized (lock) {
            refreshTokens.clear();
            accessTokens.clear();
        }
    }

    /** The next request whose method and path (no leading slash, no query) match is answered with status. */
    public void failNext(String method, String pathRegex, int status) {
        synchronized (lock) {
            faults.add(new Fault(method, Pattern.compile(pathRegex), status));
        }
    }

    public int userId(String email) {
        synchronized (lock) {
            JsonObject u = userByEmail(email);
            return u != null ? u.get("id").getAsInt() : -1;
        }
    }

    public boolean hasPassword(String email, String password) {
        synchronized (lock) {
            JsonObject u = userByEmail(email);
            return u != null && str(u, "password").equals(password);
        }
    }

    public int badgeCount(String email, String type) {
        synchronized (lock) {
            Integer n = badgesOf(userId(email)).get(badgeKey(type));
            return n != null ? n : 0;
        }
    }

    public Set<String> deviceTokens(String email) {
        synchronized (lock) {
            return new LinkedHashSet<>(tokensOf(userId(email)));
        }
    }

    public int passwordResetRequests(String email) {
        synchronized (lock) {
            List<String> list = resetTokens.get(userId(email));
            return list != null ? list.size() : 0;
        }
    }

    public Set<Integer> readEntryIds(String email) {
        synchronized (lock) {
            return new LinkedHashSet<>(readOf(userId(email)));
        }
    }

    /** A copy of the stored feed entry, or null. */
    public JsonObject feedEntry(int id) {
        synchronized (lock) {
            JsonObject e = entries.get(id);
            return e != null ? e.deepCopy() : null;
        }
    }

    /** A copy of the stored square post, or null. */
    public JsonObject squarePost(int id) {
        synchronized (lock) {
            JsonObject p = squarePosts.get(id);
            return p != null ? p.deepCopy() : null;
        }
    }

    /** A copy of the stored user (with password and profile fields), or null. */
    public JsonObject user(String email) {
        synchronized (lock) {
            JsonObject u = userByEmail(email);
            return u != null ? u.deepCopy() : null;
        }
    }

    /** Starts the server alone: [seed path] [port]. Prints its URL and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        String seed = args.length > 0 ? args[0] : null;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        final StubServer server = start(seed, port);
        System.out.println("StubServer listening on " + server.baseUrl());
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
                done.countDown();
            }
        }));
        done.await();
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================

    private void listen(final int port) {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        final IOException[] failure = new IOException[1];
        // Created and started from a daemon thread, so the dispatcher thread it starts is a daemon too.
        Thread starter = new Thread(() -> {
            try {
                InetAddress loopback = InetAddress.getLoopbackAddress();
                HttpServer s = HttpServer.create(new InetSocketAddress(loopback, port), 0);
                s.createContext("/", this::handle);
                s.setExecutor(pool);
                s.start();
                http = s;
            } catch (IOException e) {
                failure[0] = e;
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null || http == null) {
            pool.shutdownNow();
            throw new IllegalStateException("Cannot start the stub server", failure[0]);
        }
        InetAddress address = http.getAddress().getAddress();
        String host = address.getHostAddress();
        if (address instanceof Inet6Address) {
            host = "[" + host + "]";
        }
        baseUrl = "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        Reply reply;
        try {
            Req r = new Req();
            r.method = method;
            r.body = FormData.readAll(ex.getRequestBody());
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.query = FormData.parseUrlEncoded(ex.getRequestURI().getRawQuery());
            r.form = FormData.parseBody(r.contentType, r.body);
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = host != null ? "http://" + host + "/" : baseUrl;
            List<String> parts = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    parts.add(FormData.decode(s.replace("+", "%2B")));
                }
            }
            r.seg = parts.toArray(new String[0]);
            synchronized (lock) {
                reply = injectedFault(method, String.join("/", parts));
                if (reply == null) {
                    reply = route(r);
                }
            }
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = error(500, "Internal server error: " + e);
        }
        System.out.println("StubServer " + method + " " + path + " " + reply.status);
        try {
            Headers headers = ex.getResponseHeaders();
            if (reply.contentType != null) {
                headers.set("Content-Type", reply.contentType);
            }
            if (reply.body == null || reply.status == 204) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    private Reply injectedFault(String method, String path) {
        for (Iterator<Fault> it = faults.iterator(); it.hasNext(); ) {
            Fault f = it.next();
            if ((f.method == null || f.method.equalsIgnoreCase(method)) && f.path.matcher(path).matches()) {
                it.remove();
                return error(f.status, "Injected failure");
            }
        }
        return null;
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status_code", status);
        return json(status, o);
    }

    private Reply single(int status, JsonElement item) {
        JsonObject o = new JsonObject();
        o.add("results", item == null ? JsonNull.INSTANCE : item);
        return json(status, o);
    }

    private Reply paged(List<JsonElement> items, String nextPageUrl, int perPage, int total) {
        JsonArray data = new JsonArray();
        for (JsonElement e : items) {
            data.add(e);
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("next_page_url", nextPageUrl);
        page.addProperty("per_page", perPage);
        page.addProperty("total", total);
        JsonObject o = new JsonObject();
        o.add("results", page);
        return json(200, o);
    }

    /** Pages a whole list by the page (1-based) and limit parameters. */
    private Reply pageOf(Req r, List<JsonElement> all, String path) {
        int limit = clamp(intParam(r, "limit", LIST_PAGE_SIZE), 1, 500);
        int page = Math.max(1, intParam(r, "page", 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        String next = null;
        if (to < all.size()) {
            Map<String, String> params = queryMap(r);
            params.put("page", String.valueOf(page + 1));
            params.put("limit", String.valueOf(limit));
            next = r.base + path + "?" + encodeQuery(params);
        }
        return paged(all.subList(from, to), next, limit, all.size());
    }

    private static boolean is(String[] seg, String... pattern) {
        if (seg.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < seg.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(seg[i])) {
                return false;
            }
        }
        return true;
    }

    private static HttpError notAllowed() {
        return new HttpError(405, "Method not allowed");
    }

    // =====================================================================================
    // Routes
    // =====================================================================================

    private Reply route(Req r) {
        String[] s = r.seg;
        String m = r.method;
        if (is(s, "oauth", "access_token")) {
            if (!m.equals("POST")) throw notAllowed();
            return accessToken(r);
        }
        if (is(s, "uploads", "*", "*")) {
            if (!m.equals("GET")) throw notAllowed();
            return download(s[1]);
        }
        if (is(s, "v1", "users", "password", "reset_token")) {
            if (!m.equals("POST")) throw notAllowed();
            return resetPassword(r);
        }
        if (s.length == 0 || !s[0].equals("v1")) {
            throw new HttpError(404, "Not found");
        }
        r.me = authenticate(r);
        JsonObject me = users.get(r.me);

        if (is(s, "v1", "me")) {
            if (!m.equals("GET")) throw notAllowed();
            return single(200, meJson(me, r.base));
        }
        if (is(s, "v1", "system", "messages", "*")) {
            if (!m.equals("GET")) throw notAllowed();
            return systemMessages(s[3], null);
        }
        if (is(s, "v1", "system", "messages", "*", "*")) {
            if (!m.equals("GET")) throw notAllowed();
            return systemMessages(s[3], s[4]);
        }
        if (s.length >= 3 && s[1].equals("users")) {
            JsonObject user = pathUser(r, s[2]);
            return userRoute(r, user);
        }
        if (s.length >= 3 && s[1].equals("companies")) {
            pathCompany(s[2]);
            return companyRoute(r, me);
        }
        throw new HttpError(404, "Not found");
    }

    private Reply userRoute(Req r, JsonObject user) {
        String[] s = r.seg;
        String m = r.method;
        if (is(s, "v1", "users", "*", "profile")) {
            if (m.equals("GET")) return single(200, profileJson(user, r.base));
            if (m.equals("PATCH")) return updateMobile(r, user);
            throw notAllowed();
        }
        if (is(s, "v1", "users", "*", "password")) {
            if (!m.equals("POST")) throw notAllowed();
            return changePassword(r, user);
        }
        if (is(s, "v1", "users", "*", "profile", "photo")) {
            if (m.equals("POST")) return uploadPhoto(r, user);
            if (m.equals("DELETE")) {
                user.add("photo", JsonNull.INSTANCE);
                return single(200, profileJson(user, r.base));
            }
            throw notAllowed();
        }
        if (is(s, "v1", "users", "*", "feed", "entries")) {
            if (!m.equals("GET")) throw notAllowed();
            return feedEntries(r, user);
        }
        if (is(s, "v1", "users", "*", "feed", "entries", "*")) {
            if (!m.equals("GET")) throw notAllowed();
            JsonObject entry = entries.get(intSeg(s[5]));
            if (entry == null || !canSee(entry, user)) throw new HttpError(404, "Feed entry not found");
            return single(200, entryJson(entry, user, r.base));
        }
        if (is(s, "v1", "users", "*", "feed", "markers", "read")) {
            if (!m.equals("POST")) throw notAllowed();
            return markRead(r, user);
        }
        if (is(s, "v1", "users", "*", "squares")) {
            if (!m.equals("GET")) throw notAllowed();
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject sq : squares.values()) {
                list.add(squareJson(sq, r.base));
            }
            return pageOf(r, list, String.join("/", s));
        }
        if (is(s, "v1", "users", "*", "squares", "*")) {
            if (!m.equals("GET")) throw notAllowed();
            return single(200, squareJson(square(s[4]), r.base));
        }
        if (is(s, "v1", "users", "*", "squares", "*", "posts")) {
            if (!m.equals("GET")) throw notAllowed();
            return squarePosts(r, user, square(s[4]));
        }
        if (is(s, "v1", "users", "*", "squares", "*", "posts", "*")) {
            if (!m.equals("GET")) throw notAllowed();
            return single(200, squarePostJson(squarePost(square(s[4]), s[6]), user, r.base));
        }
        if (is(s, "v1", "users", "*", "squares", "*", "posts", "*", "confirm_policy")) {
            if (!m.equals("PATCH")) throw notAllowed();
            return confirmPolicy(r, user, squarePost(square(s[4]), s[6]));
        }
        if (is(s, "v1", "users", "*", "device_tokens")) {
            if (m.equals("POST")) return registerDevice(r, user);
            if (m.equals("DELETE")) {
                tokensOf(id(user)).clear();
                return single(200, null);
            }
            throw notAllowed();
        }
        if (is(s, "v1", "users", "*", "device_tokens", "*")) {
            if (!m.equals("DELETE")) throw notAllowed();
            if (!tokensOf(id(user)).remove(s[4])) throw new HttpError(404, "Device token not registered");
            return single(200, null);
        }
        if (is(s, "v1", "users", "*", "badges", "*", "count")) {
            if (!m.equals("POST")) throw notAllowed();
            String key = badgeKey(s[4]);
            if (key == null) throw new HttpError(404, "Unknown badge type " + s[4]);
            badgesOf(id(user)).put(key, 0);
            JsonObject o = new JsonObject();
            o.addProperty("badge_type", key);
            o.addProperty("count", 0);
            return single(200, o);
        }
        throw new HttpError(404, "Not found");
    }

    private Reply companyRoute(Req r, JsonObject me) {
        String[] s = r.seg;
        String m = r.method;
        if (is(s, "v1", "companies", "*", "groups")) {
            if (!m.equals("GET")) throw notAllowed();
            String type = r.query.get("type");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject g : groups.values()) {
                if (type == null || type.equals(str(g, "type"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id(g));
                    o.addProperty("name", str(g, "name"));
                    o.addProperty("type", str(g, "type"));
                    list.add(o);
                }
            }
            return pageOf(r, list, String.join("/", s));
        }
        if (is(s, "v1", "companies", "*", "feed", "categories")) {
            if (!m.equals("GET")) throw notAllowed();
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject c : categories.values()) {
                list.add(categoryJson(c));
            }
            return pageOf(r, list, String.join("/", s));
        }
        if (is(s, "v1", "companies", "*", "feed", "categories", "*")) {
            if (!m.equals("GET")) throw notAllowed();
            JsonObject c = categories.get(intSeg(s[5]));
            if (c == null) throw new HttpError(404, "Category not found");
            return single(200, categoryJson(c));
        }
        if (is(s, "v1", "companies", "*", "feed", "entries")) {
            if (!m.equals("POST")) throw notAllowed();
            requireAdmin(me);
            return createEntry(r, me);
        }
        if (is(s, "v1", "companies", "*", "feed", "entries", "*")) {
            JsonObject entry = entries.get(intSeg(s[5]));
            requireAdmin(me);
            if (entry == null) throw new HttpError(404, "Feed entry not found");
            if (m.equals("DELETE")) {
                entries.remove(id(entry));
                for (Set<Integer> read : readMarkers.values()) {
                    read.remove(id(entry));
                }
                return single(200, null);
            }
            if (isPut(r)) return updateEntry(r, me, entry);
            throw notAllowed();
        }
        if (is(s, "v1", "companies", "*", "squares", "*", "posts")) {
            if (!m.equals("POST")) throw notAllowed();
            requireAdmin(me);
            return createSquarePost(r, me, square(s[4]));
        }
        if (is(s, "v1", "companies", "*", "squares", "*", "posts", "*")) {
            JsonObject sq = square(s[4]);
            requireAdmin(me);
            JsonObject post = squarePost(sq, s[6]);
            if (m.equals("DELETE")) {
                squarePosts.remove(id(post));
                sq.addProperty("updated_at", iso(now()));
                return single(200, null);
            }
            if (isPut(r)) return updateSquarePost(r, me, sq, post);
            throw notAllowed();
        }
        throw new HttpError(404, "Not found");
    }

    /** POST with the form field _method=PUT. */
    private static boolean isPut(Req r) {
        return r.method.equals("POST") && "PUT".equalsIgnoreCase(r.param("_method"));
    }

    // =====================================================================================
    // OAuth and accounts
    // =====================================================================================

    private Reply accessToken(Req r) {
        String grant = r.param("grant_type");
        int userId;
        String refresh;
        if ("password".equals(grant)) {
            String email = r.param("username");
            String password = r.param("password");
            if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
                return oauthError(400, "invalid_request", "The username and password are required.");
            }
            JsonObject u = userByEmail(email.trim());
            if (u == null || !str(u, "password").equals(password)) {
                return oauthError(401, "invalid_credentials", "The user credentials were incorrect.");
            }
            userId = id(u);
            refresh = newToken();
            refreshTokens.put(refresh, userId);
        } else if ("refresh_token".equals(grant)) {
            refresh = r.param("refresh_token");
            Integer owner = refresh != null ? refreshTokens.get(refresh) : null;
            if (owner == null || !users.containsKey(owner)) {
                return oauthError(401, "invalid_grant", "The refresh token is invalid or revoked.");
            }
            userId = owner;
        } else {
            return oauthError(400, "unsupported_grant_type", "The grant type is not supported.");
        }
        String access = newToken();
        accessTokens.put(access, new Grant(userId, refresh, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000L));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        o.addProperty("refresh_token", refresh);
        return json(200, o);
    }

    private Reply oauthError(int status, String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        return json(status, o);
    }

    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** The user id the Authorization header ("Bearer <token>") stands for; 401 otherwise. */
    private int authenticate(Req r) {
        String header = r.authorization;
        if (header == null || header.trim().isEmpty()) {
            throw new HttpError(401, "Unauthenticated");
        }
        String token = header.trim();
        int space = token.lastIndexOf(' ');
        if (space >= 0) {
            token = token.substring(space + 1);
        }
        Grant grant = accessTokens.get(token);
        if (grant == null || grant.expiresAt < System.currentTimeMillis() || !users.containsKey(grant.userId)) {
            accessTokens.remove(token);
            throw new HttpError(401, "Unauthenticated");
        }
        return grant.userId;
    }

    private Reply resetPassword(Req r) {
        String email = r.param("email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "A valid e-mail address is required.");
        }
        JsonObject u = userByEmail(email.trim());
        if (u == null) {
            throw new HttpError(400, "No account uses this e-mail address.");
        }
        String token = newToken();
        List<String> list = resetTokens.get(id(u));
        if (list == null) {
            list = new ArrayList<>();
            resetTokens.put(id(u), list);
        }
        list.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("message", "A password reset link has been sent to " + str(u, "email") + ".");
        return json(200, o);
    }

    private Reply changePassword(Req r, JsonObject user) {
        String old = r.param("old_password");
        String password = r.param("password");
        String confirmation = r.param("password_confirmation");
        if (old == null || !old.equals(str(user, "password"))) {
            throw new HttpError(400, "The old password is incorrect.");
        }
        if (password == null || password.length() < 6) {
            throw new HttpError(400, "The new password must have at least 6 characters.");
        }
        if (!password.equals(confirmation)) {
            throw new HttpError(400, "The password confirmation does not match.");
        }
        user.addProperty("password", password);
        user.addProperty("onboarded", true);
        return new Reply(200, null, null);
    }

    private Reply updateMobile(Req r, JsonObject user) {
        String cc = r.param("country_code");
        String number = r.param("mobile_number");
        if (cc == null && number == null) {
            throw new HttpError(422, "country_code or mobile_number is required.");
        }
        if (cc != null) {
            cc = cc.trim().replaceFirst("^\\+", "");
            if (!cc.matches("\\d{1,4}")) throw new HttpError(422, "The country code is invalid.");
        }
        if (number != null) {
            number = number.replaceAll("[\\s-]", "");
            if (!number.matches("\\d{6,15}")) throw new HttpError(422, "The mobile number is invalid.");
        }
        if (cc != null) user.addProperty("country_code", cc);
        if (number != null) user.addProperty("mobile_number", number);
        return single(200, profileJson(user, r.base));
    }

    private Reply uploadPhoto(Req r, JsonObject user) {
        FormData.Part part = r.form.getPart("image_file");
        if (part == null || !part.isFile() || part.data.length == 0) {
            throw new HttpError(422, "image_file is required.");
        }
        Upload up = store(part.filename, part.contentType, part.data);
        user.addProperty("photo", up.id);
        return single(200, profileJson(user, r.base));
    }

    private Reply registerDevice(Req r, JsonObject user) {
        JsonObject body = jsonBody(r);
        String token = body != null && body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : null;
        if (token == null || token.trim().isEmpty()) {
            throw new HttpError(422, "token is required.");
        }
        tokensOf(id(user)).add(token);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("device_type", body.has("device_type") ? body.get("device_type").getAsString() : null);
        return single(201, o);
    }

    private Reply systemMessages(String language, String messageId) {
        List<JsonObject> list = messages.get(language);
        if (list == null) {
            throw new HttpError(404, "No messages for language " + language);
        }
        if (messageId == null) {
            JsonArray arr = new JsonArray();
            for (JsonObject o : list) {
                arr.add(o.deepCopy());
            }
            return single(200, arr);
        }
        for (JsonObject o : list) {
            if (messageId.equals(str(o, "id"))) {
                return single(200, o.deepCopy());
            }
        }
        throw new HttpError(404, "Message not found");
    }

    // =====================================================================================
    // Feed
    // =====================================================================================

    private Reply feedEntries(Req r, JsonObject user) {
        Long from = dateParam(r, "date_from");
        Long to = dateParam(r, "date_to");
        int limit = clamp(intParam(r, "limit", FEED_PAGE_SIZE), 1, 100);
        String categoryText = r.query.get("category");
        String unreadText = r.query.get("unread");
        Integer category = categoryText == null || categoryText.isEmpty() ? null : intParam(r, "category", 0);
        Integer unread = unreadText == null || unreadText.isEmpty() ? null : intParam(r, "unread", 0);
        Set<Integer> read = readOf(id(user));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject e : entries.values()) {
            long posted = date(str(e, "posted_at"));
            if (!canSee(e, user)) continue;
            if (from != null && posted <= from) continue;
            if (to != null && posted >= to) continue;
            if (category != null && intOf(e, "category") != category) continue;
            if (unread != null && (unread != 0) == read.contains(id(e))) continue;
            matching.add(e);
        }
        Collections.sort(matching, (a, b) -> {
            int c = Long.compare(date(str(b, "posted_at")), date(str(a, "posted_at")));
            return c != 0 ? c : Integer.compare(id(b), id(a));
        });
        List<JsonElement> page = new ArrayList<>();
        for (int i = 0; i < matching.size() && i < limit; i++) {
            page.add(entryJson(matching.get(i), user, r.base));
        }
        String next = null;
        if (matching.size() > limit) {
            Map<String, String> params = queryMap(r);
            params.put("date_to", apiTimestamp(date(str(matching.get(limit - 1), "posted_at"))));
            params.put("limit", String.valueOf(limit));
            next = r.base + String.join("/", r.seg) + "?" + encodeQuery(params);
        }
        return paged(page, next, limit, matching.size());
    }

    private Reply markRead(Req r, JsonObject user) {
        JsonObject body = jsonBody(r);
        if (body == null || !body.has("entry_ids") || !body.get("entry_ids").isJsonArray()) {
            throw new HttpError(422, "entry_ids is required.");
        }
        if (body.has("type") && !body.get("type").isJsonNull() && !"entries".equals(body.get("type").getAsString())) {
            throw new HttpError(422, "Unknown marker type.");
        }
        Set<Integer> read = readOf(id(user));
        JsonArray marked = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("entry_ids")) {
            int entryId = e.getAsInt();
            JsonObject entry = entries.get(entryId);
            if (entry != null && canSee(entry, user)) {
                read.add(entryId);
                marked.add(entryId);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", "entries");
        o.add("entry_ids", marked);
        o.addProperty("timestamp", iso(now()));
        return json(200, o);
    }

    private Reply createEntry(Req r, JsonObject me) {
        FormData f = r.form;
        String title = f.get("title");
        String content = f.get("content");
        if (title == null || title.trim().isEmpty()) throw new HttpError(422, "title is required.");
        if (content == null) throw new HttpError(422, "content is required.");
        int category = formCategory(f);
        String companyRecipient = f.get("recipients[0][company_id]");
        if (companyRecipient != null && !companyRecipient.equals(String.valueOf(id(company)))) {
            throw new HttpError(422, "Unknown recipient company " + companyRecipient);
        }
        boolean all = false;
        JsonArray branches = new JsonArray();
        JsonArray customGroups = new JsonArray();
        for (String v : f.getAll("recipients[branch_id][]")) {
            if (v.equals("all")) {
                all = true;
            } else {
                branches.add(groupId(v, "branch"));
            }
        }
        for (String v : f.getAll("recipients[group_id][]")) {
            customGroups.add(groupId(v, "custom"));
        }
        if (branches.size() == 0 && customGroups.size() == 0) {
            // only the company recipient: the whole company
            all = true;
        }
        JsonObject recipients = new JsonObject();
        recipients.addProperty("all", all);
        recipients.add("branches", branches);
        recipients.add("groups", customGroups);
        JsonArray media = formMedia(f, new JsonArray());

        String stamp = iso(now());
        JsonObject e = new JsonObject();
        e.addProperty("id", nextId(entries));
        e.addProperty("title", title);
        e.addProperty("content", content);
        e.addProperty("category", category);
        e.addProperty("author", id(me));
        e.addProperty("created_at", stamp);
        e.addProperty("updated_at", stamp);
        e.addProperty("posted_at", stamp);
        e.add("recipients", recipients);
        e.add("media", media);
        entries.put(id(e), e);
        readOf(id(me)).add(id(e));
        for (JsonObject u : users.values()) {
            if (id(u) != id(me) && canSee(e, u)) {
                Map<String, Integer> b = badgesOf(id(u));
                Integer n = b.get("feed");
                b.put("feed", (n != null ? n : 0) + 1);
            }
        }
        return single(201, entryJson(e, me, r.base));
    }

    private Reply updateEntry(Req r, JsonObject me, JsonObject e) {
        FormData f = r.form;
        String title = f.get("title");
        if (title != null) {
            if (title.trim().isEmpty()) throw new HttpError(422, "title is required.");
            e.addProperty("title", title);
        }
        String content = f.get("content");
        if (content != null) e.addProperty("content", content);
        if (f.get("category") != null) e.addProperty("category", formCategory(f));
        e.add("media", formMedia(f, e.getAsJsonArray("media")));
        e.addProperty("updated_at", iso(now()));
        return single(200, entryJson(e, me, r.base));
    }

    private int formCategory(FormData f) {
        String text = f.get("category");
        if (text == null || text.trim().isEmpty()) return 0;
        int category;
        try {
            category = Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            throw new HttpError(422, "category must be a number.");
        }
        if (category != 0 && !categories.containsKey(category)) {
            throw new HttpError(422, "Unknown category " + category);
        }
        return category;
    }

    private int groupId(String text, String type) {
        try {
            JsonObject g = groups.get(Integer.parseInt(text.trim()));
            if (g != null && type.equals(str(g, "type"))) {
                return id(g);
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new HttpError(422, "Unknown " + type + " recipient " + text);
    }

    /** Visible to admins, the author, and the recipients: all, the user's branch or a custom group of the user. */
    private boolean canSee(JsonObject entry, JsonObject user) {
        if (isAdmin(user) || intOf(entry, "author") == id(user)) {
            return true;
        }
        JsonObject rec = entry.getAsJsonObject("recipients");
        if (rec == null || bool(rec, "all")) {
            return true;
        }
        for (JsonElement b : rec.getAsJsonArray("branches")) {
            if (b.getAsInt() == intOf(user, "branch")) return true;
        }
        for (JsonElement g : rec.getAsJsonArray("groups")) {
            JsonObject group = groups.get(g.getAsInt());
            if (group != null && group.has("members")) {
                for (JsonElement member : group.getAsJsonArray("members")) {
                    if (member.getAsInt() == id(user)) return true;
                }
            }
        }
        return false;
    }

    private JsonObject entryJson(JsonObject e, JsonObject viewer, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(e));
        o.addProperty("title", str(e, "title"));
        String content = str(e, "content");
        o.addProperty("content", content);
        String plain = stripHtml(content);
        o.addProperty("short_content", plain.length() > 140 ? plain.substring(0, 137) + "..." : plain);
        o.add("link", e.has("link") ? e.get("link") : JsonNull.INSTANCE);
        JsonObject author = users.get(intOf(e, "author"));
        JsonObject a = new JsonObject();
        a.addProperty("id", intOf(e, "author"));
        a.addProperty("name", author != null ? fullName(author) : "");
        o.add("author", a);
        JsonObject cat = categories.get(intOf(e, "category"));
        o.add("category", cat != null ? categoryJson(cat) : JsonNull.INSTANCE);
        JsonObject markers = new JsonObject();
        markers.addProperty("unread", !readOf(id(viewer)).contains(id(e)));
        o.add("markers", markers);
        o.add("source", e.has("source") ? e.get("source").deepCopy() : JsonNull.INSTANCE);
        o.addProperty("created_at", str(e, "created_at"));
        o.addProperty("updated_at", str(e, "updated_at"));
        o.addProperty("posted_at", str(e, "posted_at"));
        o.add("media", mediaJson(e.getAsJsonArray("media"), base));
        return o;
    }

    // =====================================================================================
    // Squares
    // =====================================================================================

    private JsonObject square(String idText) {
        JsonObject sq = squares.get(intSeg(idText));
        if (sq == null) throw new HttpError(404, "Square not found");
        return sq;
    }

    private JsonObject squarePost(JsonObject square, String idText) {
        JsonObject p = squarePosts.get(intSeg(idText));
        if (p == null || intOf(p, "square") != id(square)) throw new HttpError(404, "Square post not found");
        return p;
    }

    private Reply squarePosts(Req r, JsonObject user, JsonObject square) {
        String q = r.query.get("q");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : squarePosts.values()) {
            if (intOf(p, "square") != id(square)) continue;
            if (q != null && !q.isEmpty()) {
                String hay = (str(p, "title") + " " + stripHtml(str(p, "content"))).toLowerCase(Locale.ROOT);
                if (!hay.contains(q.toLowerCase(Locale.ROOT))) continue;
            }
            list.add(p);
        }
        Collections.sort(list, (a, b) -> {
            int c = Long.compare(date(str(b, "created_at")), date(str(a, "created_at")));
            return c != 0 ? c : Integer.compare(id(b), id(a));
        });
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : list) {
            out.add(squarePostJson(p, user, r.base));
        }
        return pageOf(r, out, String.join("/", r.seg));
    }

    private Reply createSquarePost(Req r, JsonObject me, JsonObject square) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId(squarePosts));
        p.addProperty("square", id(square));
        p.addProperty("version", 1);
        p.addProperty("publisher", id(me));
        p.add("agreed_by", new JsonArray());
        p.add("media", new JsonArray());
        applySquarePostForm(r.form, p, true);
        String stamp = iso(now());
        p.addProperty("created_at", stamp);
        p.addProperty("updated_at", stamp);
        squarePosts.put(id(p), p);
        square.addProperty("updated_at", stamp);
        return single(201, squarePostJson(p, me, r.base));
    }

    private Reply updateSquarePost(Req r, JsonObject me, JsonObject square, JsonObject p) {
        applySquarePostForm(r.form, p, false);
        p.addProperty("version", intOf(p, "version") + 1);
        // a new version has to be agreed to again
        p.add("agreed_by", new JsonArray());
        String stamp = iso(now());
        p.addProperty("updated_at", stamp);
        square.addProperty("updated_at", stamp);
        return single(200, squarePostJson(p, me, r.base));
    }

    private void applySquarePostForm(FormData f, JsonObject p, boolean create) {
        String title = f.get("title");
        String content = f.get("content");
        if (create || title != null) {
            if (title == null || title.trim().isEmpty()) throw new HttpError(422, "title is required.");
        }
        if (create && content == null) throw new HttpError(422, "content is required.");
        String agreement = f.get("has_agreement");
        boolean hasAgreement = bool(p, "has_agreement");
        if (agreement != null) {
            if (agreement.equals("1") || agreement.equalsIgnoreCase("true")) {
                hasAgreement = true;
            } else if (agreement.equals("0") || agreement.equalsIgnoreCase("false")) {
                hasAgreement = false;
            } else {
                throw new HttpError(422, "has_agreement must be 1 or 0.");
            }
        }
        String deadline = null;
        if (hasAgreement) {
            String text = f.get("agreement_deadline");
            if (text == null || text.trim().isEmpty()) {
                if (!p.has("agreement_deadline")) throw new HttpError(422, "agreement_deadline is required.");
                deadline = str(p, "agreement_deadline");
            } else {
                try {
                    deadline = iso(parseDate(text.trim()));
                } catch (ParseException ex) {
                    throw new HttpError(422, "agreement_deadline is not a date: " + text);
                }
            }
        }
        JsonArray media = formMedia(f, p.getAsJsonArray("media"));
        if (title != null) p.addProperty("title", title);
        if (content != null) p.addProperty("content", content);
        p.addProperty("has_agreement", hasAgreement);
        if (hasAgreement) {
            p.addProperty("agreement_deadline", deadline);
        } else {
            p.remove("agreement_deadline");
        }
        p.add("media", media);
    }

    private Reply confirmPolicy(Req r, JsonObject user, JsonObject post) {
        if (!bool(post, "has_agreement")) {
            throw new HttpError(400, "This post has no agreement.");
        }
        JsonObject body = jsonBody(r);
        boolean agreed = true;
        if (body != null && body.has("has_agreed") && !body.get("has_agreed").isJsonNull()) {
            agreed = body.get("has_agreed").getAsBoolean();
        } else if (r.param("has_agreed") != null) {
            agreed = r.param("has_agreed").equals("1") || r.param("has_agreed").equalsIgnoreCase("true");
        }
        JsonArray agreedBy = post.getAsJsonArray("agreed_by");
        JsonArray next = new JsonArray();
        for (JsonElement e : agreedBy) {
            if (e.getAsInt() != id(user)) next.add(e);
        }
        if (agreed) next.add(id(user));
        post.add("agreed_by", next);
        return single(200, null);
    }

    private JsonObject squareJson(JsonObject sq, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(sq));
        o.addProperty("name", str(sq, "name"));
        o.addProperty("is_default", bool(sq, "is_default"));
        o.addProperty("is_enabled", bool(sq, "is_enabled"));
        Upload img = sq.has("image") && !sq.get("image").isJsonNull() ? uploads.get(sq.get("image").getAsInt()) : null;
        o.addProperty("image_url", img != null ? base + img.path() : null);
        o.addProperty("created_at", str(sq, "created_at"));
        o.addProperty("updated_at", str(sq, "updated_at"));
        int count = 0;
        for (JsonObject p : squarePosts.values()) {
            if (intOf(p, "square") == id(sq)) count++;
        }
        o.addProperty("posts_count", count);
        return o;
    }

    private JsonObject squarePostJson(JsonObject p, JsonObject viewer, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(p));
        o.addProperty("title", str(p, "title"));
        o.addProperty("version", intOf(p, "version"));
        o.addProperty("content", str(p, "content"));
        o.addProperty("created_at", str(p, "created_at"));
        o.addProperty("updated_at", str(p, "updated_at"));
        JsonObject publisher = users.get(intOf(p, "publisher"));
        if (publisher != null) {
            JsonObject pub = new JsonObject();
            pub.addProperty("id", id(publisher));
            pub.addProperty("email", str(publisher, "email"));
            pub.addProperty("name", fullName(publisher));
            o.add("publisher", pub);
        }
        JsonObject sq = squares.get(intOf(p, "square"));
        JsonObject cs = new JsonObject();
        cs.addProperty("id", intOf(p, "square"));
        cs.addProperty("name", sq != null ? str(sq, "name") : "");
        o.add("company_square", cs);
        boolean hasAgreement = bool(p, "has_agreement");
        o.addProperty("has_agreement", hasAgreement);
        boolean agreed = false;
        for (JsonElement e : p.getAsJsonArray("agreed_by")) {
            if (e.getAsInt() == id(viewer)) agreed = true;
        }
        o.addProperty("has_agreed", agreed);
        if (hasAgreement) {
            o.addProperty("agreement_deadline", str(p, "agreement_deadline"));
        }
        o.add("media", mediaJson(p.getAsJsonArray("media"), base));
        return o;
    }

    // =====================================================================================
    // Media and files
    // =====================================================================================

    private Reply download(String idText) {
        Upload up;
        try {
            up = uploads.get(Integer.parseInt(idText));
        } catch (NumberFormatException e) {
            up = null;
        }
        if (up == null) throw new HttpError(404, "File not found");
        return new Reply(200, up.contentType, up.data);
    }

    private Upload store(String filename, String contentType, byte[] data) {
        String name = filename == null ? "" : filename.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) name = "file";
        String type = contentType;
        if (type == null || type.toLowerCase(Locale.ROOT).startsWith("multipart/") || type.startsWith("application/octet-stream")) {
            type = guessContentType(name);
        }
        int id = 1;
        for (int k : uploads.keySet()) {
            id = Math.max(id, k + 1);
        }
        Upload up = new Upload(id, name, type, data);
        uploads.put(id, up);
        return up;
    }

    static String guessContentType(String name) {
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp4": case "m4v": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "webm": return "video/webm";
            case "mkv": return "video/x-matroska";
            case "mov": return "video/quicktime";
            case "pdf": return "application/pdf";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls": return "application/vnd.ms-excel";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt": return "application/vnd.ms-powerpoint";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    static String mediaType(String contentType) {
        if (contentType.startsWith("image/")) return "image";
        if (contentType.startsWith("video/")) return "video";
        return "document";
    }

    /**
     * The media_files[i] parts in index order. A file part is stored as a new upload; a text part
     * names media already online: first one of the current media (by media_filename or media_url,
     * else the one at the same index if its media_type equals the text), then any stored file by URL
     * or name.
     */
    private JsonArray formMedia(FormData f, JsonArray current) {
        Pattern name = Pattern.compile("media_files\\[(\\d*)\\]");
        TreeMap<Integer, List<FormData.Part>> byIndex = new TreeMap<>();
        int auto = 100000;
        for (FormData.Part p : f.parts) {
            Matcher m = name.matcher(p.name);
            if (!m.matches()) continue;
            int index = m.group(1).isEmpty() ? auto++ : Integer.parseInt(m.group(1));
            List<FormData.Part> list = byIndex.get(index);
            if (list == null) {
                list = new ArrayList<>();
                byIndex.put(index, list);
            }
            list.add(p);
        }
        JsonArray out = new JsonArray();
        Set<Integer> used = new LinkedHashSet<>();
        for (Map.Entry<Integer, List<FormData.Part>> en : byIndex.entrySet()) {
            for (FormData.Part p : en.getValue()) {
                if (p.isFile()) {
                    Upload up = store(p.filename, p.contentType, p.data);
                    JsonObject m = new JsonObject();
                    m.addProperty("file", up.id);
                    m.addProperty("type", mediaType(up.contentType));
                    out.add(m);
                } else {
                    out.add(referencedMedia(p.text().trim(), en.getKey(), current, used));
                }
            }
        }
        return out;
    }

    private JsonObject referencedMedia(String ref, int index, JsonArray current, Set<Integer> used) {
        for (int i = 0; i < current.size(); i++) {
            JsonObject m = current.get(i).getAsJsonObject();
            Upload up = uploads.get(intOf(m, "file"));
            if (used.contains(i) || up == null) continue;
            if (ref.equals(up.name) || ref.endsWith("/" + up.path()) || ref.equals(up.path())) {
                used.add(i);
                return m.deepCopy();
            }
        }
        if (index < current.size() && !used.contains(index)
                && ref.equals(str(current.get(index).getAsJsonObject(), "type"))) {
            used.add(index);
            return current.get(index).getAsJsonObject().deepCopy();
        }
        Upload found = null;
        for (Upload up : uploads.values()) {
            if (ref.endsWith("/" + up.path()) || ref.equals(up.path()) || ref.equals(up.name)) {
                found = up;
            }
        }
        if (found == null) {
            throw new HttpError(422, "Unknown media reference " + ref);
        }
        JsonObject m = new JsonObject();
        m.addProperty("file", found.id);
        m.addProperty("type", mediaType(found.contentType));
        return m;
    }

    private JsonObject mediaJson(JsonArray media, String base) {
        JsonArray files = new JsonArray();
        if (media != null) {
            for (JsonElement el : media) {
                JsonObject m = el.getAsJsonObject();
                Upload up = uploads.get(intOf(m, "file"));
                if (up == null) continue;
                String type = str(m, "type");
                JsonObject o = new JsonObject();
                o.addProperty("media_filename", up.name);
                o.addProperty("media_url", base + up.path());
                o.addProperty("media_type", type);
                String thumbnail = null;
                if (type.equals("image")) {
                    thumbnail = base + up.path();
                } else if (m.has("thumbnail") && !m.get("thumbnail").isJsonNull()) {
                    Upload t = uploads.get(m.get("thumbnail").getAsInt());
                    thumbnail = t != null ? base + t.path() : null;
                }
                o.addProperty("thumbnail", thumbnail);
                files.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("files", files);
        return o;
    }

    // =====================================================================================
    // Users, profile, company
    // =====================================================================================

    private JsonObject meJson(JsonObject u, String base) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id(u));
        user.addProperty("email", str(u, "email"));
        Upload logo = company.has("logo") && !company.get("logo").isJsonNull() ? uploads.get(company.get("logo").getAsInt()) : null;
        user.addProperty("logo_url", logo != null ? base + logo.path() : null);
        user.addProperty("company_id", id(company));
        JsonObject related = new JsonObject();
        related.addProperty("profile", base + "v1/users/" + id(u) + "/profile");
        related.addProperty("requests", base + "v1/users/" + id(u) + "/requests");
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("related", related);
        return o;
    }

    private JsonObject profileJson(JsonObject u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(u));
        o.addProperty("email", str(u, "email"));
        for (String key : new String[]{"first_name", "middle_name", "last_name", "employee_number", "country_code",
                "mobile_number", "sss", "tin", "philhealth", "pag_ibig", "umid", "civil_status", "gender",
                "date_of_birth", "date_hired", "basic_salary", "status"}) {
            o.add(key, u.has(key) ? u.get(key) : JsonNull.INSTANCE);
        }
        o.addProperty("onboarded", bool(u, "onboarded"));
        Upload photo = u.has("photo") && !u.get("photo").isJsonNull() ? uploads.get(u.get("photo").getAsInt()) : null;
        o.addProperty("photo_url", photo != null ? base + photo.path() : null);
        o.addProperty("photo_filename", photo != null ? photo.name : null);
        JsonObject c = new JsonObject();
        c.addProperty("id", id(company));
        c.addProperty("name", str(company, "name"));
        o.add("company", c);
        JsonObject role = roles.get(intOf(u, "role"));
        o.add("role", role != null ? idName(role) : JsonNull.INSTANCE);
        for (String key : new String[]{"branch", "department", "level", "position"}) {
            JsonObject g = groups.get(intOf(u, key));
            o.add(key, g != null ? idName(g) : JsonNull.INSTANCE);
        }
        return o;
    }

    private static JsonObject idName(JsonObject src) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(src));
        o.addProperty("name", str(src, "name"));
        return o;
    }

    private static JsonObject categoryJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("name", str(c, "name"));
        o.addProperty("description", str(c, "description"));
        return o;
    }

    private static String fullName(JsonObject u) {
        return (str(u, "first_name") + " " + str(u, "last_name")).trim();
    }

    private boolean isAdmin(JsonObject user) {
        JsonObject role = roles.get(intOf(user, "role"));
        String name = role != null ? str(role, "name") : "";
        return name.equalsIgnoreCase("admin") || name.equalsIgnoreCase("superadmin");
    }

    private void requireAdmin(JsonObject user) {
        if (!isAdmin(user)) throw new HttpError(403, "Only administrators may do this.");
    }

    /**
     * The user a v1/users/{id} path stands for: the signed-in user, named by its own id or by its
     * company id; another user's id gives 403, an unknown id 404.
     */
    private JsonObject pathUser(Req r, String idText) {
        int id = intSeg(idText);
        if (id == r.me || id == id(company)) {
            return users.get(r.me);
        }
        if (users.containsKey(id)) {
            throw new HttpError(403, "Not allowed for another user.");
        }
        throw new HttpError(404, "User not found");
    }

    private void pathCompany(String idText) {
        if (intSeg(idText) != id(company)) throw new HttpError(404, "Company not found");
    }

    private JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users.values()) {
            if (str(u, "email").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private Set<Integer> readOf(int userId) {
        Set<Integer> s = readMarkers.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            readMarkers.put(userId, s);
        }
        return s;
    }

    private Map<String, Integer> badgesOf(int userId) {
        Map<String, Integer> b = badges.get(userId);
        if (b == null) {
            b = new LinkedHashMap<>();
            for (String k : new String[]{"feed", "alert", "store", "request"}) {
                b.put(k, 0);
            }
            badges.put(userId, b);
        }
        return b;
    }

    private Set<String> tokensOf(int userId) {
        Set<String> s = deviceTokens.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            deviceTokens.put(userId, s);
        }
        return s;
    }

    /** feed, alert(s), store, request(s); null for another type. */
    private static String badgeKey(String type) {
        if (type == null) return null;
        String t = type.toLowerCase(Locale.ROOT);
        if (t.startsWith("badge_count_")) t = t.substring("badge_count_".length());
        if (t.endsWith("s")) t = t.substring(0, t.length() - 1);
        switch (t) {
            case "feed": case "alert": case "store": case "request": return t;
            default: return null;
        }
    }

    // =====================================================================================
    // Seed
    // =====================================================================================

    private void seed(JsonObject s) {
        seedData = s.deepCopy();
        company = s.getAsJsonObject("company");
        putAll(roles, s.getAsJsonArray("roles"));
        putAll(groups, s.getAsJsonArray("groups"));
        putAll(users, s.getAsJsonArray("users"));
        putAll(categories, s.getAsJsonArray("categories"));
        putAll(squares, s.getAsJsonArray("squares"));
        putAll(squarePosts, s.getAsJsonArray("square_posts"));
        putAll(entries, s.getAsJsonArray("feed_entries"));
        if (s.has("files")) {
            for (JsonElement el : s.getAsJsonArray("files")) {
                JsonObject f = el.getAsJsonObject();
                uploads.put(id(f), new Upload(id(f), str(f, "name"), str(f, "content_type"),
                        Base64.getDecoder().decode(str(f, "base64"))));
            }
        }
        if (s.has("system_messages")) {
            for (Map.Entry<String, JsonElement> en : s.getAsJsonObject("system_messages").entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement el : en.getValue().getAsJsonArray()) {
                    list.add(el.getAsJsonObject());
                }
                messages.put(en.getKey(), list);
            }
        }
        if (s.has("read_markers")) {
            for (Map.Entry<String, JsonElement> en : s.getAsJsonObject("read_markers").entrySet()) {
                Set<Integer> read = readOf(Integer.parseInt(en.getKey()));
                for (JsonElement el : en.getValue().getAsJsonArray()) {
                    read.add(el.getAsInt());
                }
            }
        }
        if (s.has("badges")) {
            for (Map.Entry<String, JsonElement> en : s.getAsJsonObject("badges").entrySet()) {
                Map<String, Integer> b = badgesOf(Integer.parseInt(en.getKey()));
                for (Map.Entry<String, JsonElement> c : en.getValue().getAsJsonObject().entrySet()) {
                    b.put(badgeKey(c.getKey()), c.getValue().getAsInt());
                }
            }
        }
        if (s.has("device_tokens")) {
            for (Map.Entry<String, JsonElement> en : s.getAsJsonObject("device_tokens").entrySet()) {
                for (JsonElement el : en.getValue().getAsJsonArray()) {
                    tokensOf(Integer.parseInt(en.getKey())).add(el.getAsString());
                }
            }
        }
        for (JsonObject p : squarePosts.values()) {
            if (!p.has("agreed_by")) p.add("agreed_by", new JsonArray());
            if (!p.has("media")) p.add("media", new JsonArray());
        }
        for (JsonObject e : entries.values()) {
            if (!e.has("media")) e.add("media", new JsonArray());
        }
    }

    private static void putAll(Map<Integer, JsonObject> map, JsonArray arr) {
        if (arr == null) return;
        for (JsonElement el : arr) {
            JsonObject o = el.getAsJsonObject();
            map.put(id(o), o);
        }
    }

    private static int nextId(Map<Integer, JsonObject> map) {
        int next = 1;
        for (int k : map.keySet()) {
            next = Math.max(next, k + 1);
        }
        return next;
    }

    // =====================================================================================
    // Small helpers
    // =====================================================================================

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int intSeg(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new HttpError(404, "Not found: " + text);
        }
    }

    private static int intParam(Req r, String name, int fallback) {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " must be a number.");
        }
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private static Long dateParam(Req r, String name) {
        String v = r.query.get(name);
        if (v == null || v.trim().isEmpty()) return null;
        try {
            return parseDate(v.trim());
        } catch (ParseException e) {
            throw new HttpError(400, name + " is not a date: " + v);
        }
    }

    private JsonObject jsonBody(Req r) {
        if (r.body == null || r.body.length == 0) return null;
        try {
            JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            throw new HttpError(400, "The body is not JSON.");
        }
    }

    private static Map<String, String> queryMap(Req r) {
        Map<String, String> params = new LinkedHashMap<>();
        for (FormData.Part p : r.query.parts) {
            params.put(p.name, p.text());
        }
        return params;
    }

    private static String encodeQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(urlEncode(e.getKey())).append('=').append(urlEncode(e.getValue()));
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String stripHtml(String html) {
        String text = html.replaceAll("(?i)<br\\s*/?>|</p>", " ").replaceAll("<[^>]*>", "");
        text = text.replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'");
        return text.replaceAll("\\s+", " ").trim();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L * 1000L;
    }

    /** The reply date format: 2019-03-01T08:30:00+0000 (UTC). */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The request date format: yyyy-MM-dd HH:mm:ss (UTC). */
    static String apiTimestamp(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Accepts yyyy-MM-dd HH:mm:ss (UTC), yyyy-MM-ddTHH:mm:ss+hhmm, yyyy-MM-ddTHH:mm:ssZ and yyyy-MM-dd. */
    static long parseDate(String text) throws ParseException {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(text, pos);
            if (d != null && pos.getIndex() == text.length()) {
                return d.getTime();
            }
        }
        throw new ParseException("Unparseable date: " + text, 0);
    }

    private static long date(String text) {
        try {
            return parseDate(text);
        } catch (ParseException e) {
            return 0L;
        }
    }
}
