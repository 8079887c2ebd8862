// Stand-in for the app's API server (the hosts that com/hk/dordarex/base/env and com/cyberia/gartelin/http/UrlsUtil name): serves the app's endpoints and images on this machine from a data file.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The API server stand-in. {@link #start(Path, int)} listens on this machine's loopback address
 * (port 0: a free one) and returns the server; {@link #baseUrl()} is what the app's setting
 * (system property gartelin.api.url) takes. main() is the README command.
 *
 * <p>Wire format, as the app's interceptors write and read it: a call is a POST whose JSON body
 * is {"header": {messageID, timeStamp, sign, terminal, ...}, "body": {fields}} (network/interceptor/
 * SignRequestInterceptor) or, for the Java version's unsigned calls, the plain fields. The answer
 * is {"header": {"resCode", "resMsg", "userStatus", "totalPoint"}, "body": {..., "status": 0},
 * "status": 0} (com/hk/ixtero/HttpEntity); a refused call has body {"status": code, "err": text}
 * (ApiError).
 */
public final class ApiServer {

    /** Signature salt of network/interceptor/SignRequestInterceptor (Kotlin version). */
    static final String KOTLIN_SIGN_SALT = "YOUR_SIGN_SALT";
    /** The Java version's calls say appid "1" in their header (ApiSignInterceptor, RequestHeader). */
    static final String JAVA_APP_ID = "1";
    /** The Java version's salts: ApiSignInterceptor, RequestHeader (app), RequestHeader (H5). */
    static final String[] JAVA_SIGN_SALTS = {"SIGN_SECRET_PLACEHOLDER", "Z2oCDluRc0JlXUAmRO", "NzNjMTNkOWZjYWMwNW"};
    /**
     * The pictorial's salts: netmodule RequestHeader (app, H5), signed over the body's fields sorted
     * by name, and http/common/HeaderReq (Rapi), signed over the body as written; both as the very
     * body text sent.
     */
    static final String[] PICTORIAL_SIGN_SALTS = {"YOUR_SIGN_KEY", "YOUR_H5_SIGN_KEY", "SIGN_SECRET_PLACEHOLDER"};
    /** foundation/http/request/RequestHeader's salts (app, H5), signed over the fields as a sorted query. */
    static final String[] FOUNDATION_SIGN_SALTS = {"APP_SIGN_KEY_PLACEHOLDER", "H5_SIGN_KEY_PLACEHOLDER"};

    interface Handler {
        Object handle(Req r);
    }

    private static final Gson GSON = new Gson();
    private static final Gson JAVA_SIGN_GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final String baseUrl;
    private final Map<String, Handler> routes = new HashMap<>();
    private volatile boolean verbose;

    private ApiServer(Store store, int port) throws IOException {
        this.store = store;
        WallpaperRoutes.register(routes);
        AccountRoutes.register(routes);
        WelfareRoutes.register(routes);
        JavaRoutes.register(routes);
        JavaAccountRoutes.register(routes);
        JavaScreenRoutes.register(routes);
        PictorialRoutes.register(routes);
        PictorialGuideRoutes.register(routes);
        PictorialStoryRoutes.register(routes);
        PictorialCommentRoutes.register(routes);
        PictorialAlbumRoutes.register(routes);
        PictorialWallpaperRoutes.register(routes);
        PictorialAccountRoutes.register(routes);
        PictorialSocialRoutes.register(routes);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String host = loopback instanceof Inet6Address ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        baseUrl = "http://" + host + ":" + http.getAddress().getPort();
        store.baseUrl = baseUrl;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Loads the data file, listens on the port (0: a free one) and returns the running server. */
    public static ApiServer start(Path dataFile, int port) throws IOException {
        Data data = Data.load(dataFile);
        List<String> names = new ArrayList<>();
        for (Data.Album a : data.albums) {
            names.add(a.cover);
            for (Data.Image i : a.images) names.add(i.image);
        }
        for (Data.Banner b : data.banners) names.add(b.image);
        for (Data.Creator c : data.creators) {
            names.add(c.avatar);
            names.add(c.cover);
        }
        for (Data.Wallpaper w : data.wallpapers) {
            names.addAll(w.images);
            names.add(w.video);
        }
        Path dir = dataFile.toAbsolutePath().getParent().resolve(data.imageDir);
        return new ApiServer(new Store(data, new Images(dir, names)), port);
    }

    public static ApiServer start(Path dataFile) throws IOException {
        return start(dataFile, 0);
    }

    /** e.g. http://127.0.0.1:8080, no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Marks a pay order paid, as the pay provider's callback would; a test's own call, not an
     * endpoint, so nothing the app does can pay an order.
     */
    public void markPaid(String orderNo) {
        synchronized (store) {
            store.markPaid(orderNo);
        }
    }

    /**
     * Gives points to the user holding a phone, logged as an admin gift (bizType 8), as the
     * operators' console would; a test's own call, not an endpoint.
     */
    public void givePoints(String phone, int points) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) throw new IllegalArgumentException("no user holds " + phone);
            store.addPoints(u, points, WelfareRoutes.BIZ_ADMIN_GIFT, null);
        }
    }

    /** A test's read: the pay and redeem orders, oldest first. */
    public List<String> orderNumbers() {
        synchronized (store) {
            return new ArrayList<>(store.orders.keySet());
        }
    }

    /** A test's read: productId, userId, orderStatus (0 unpaid, 1 paid) of an order, or null. */
    public Map<String, Object> order(String orderNo) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderNo);
            return o == null ? null : J.obj("productId", o.productId, "userId", o.userId, "orderStatus", o.paid ? 1 : 0);
        }
    }

    /** A test's read: a Java post's author id, its text, its images' OSS object keys and its likers; null when there is no such post. */
    public Map<String, Object> javaPost(int groupId) {
        synchronized (store) {
            Store.Post p = store.posts.get(groupId);
            if (p == null) return null;
            List<String> keys = new ArrayList<>();
            for (String[] img : p.images) if (img[2] != null) keys.add(img[2]);
            return J.obj("authorId", p.authorId, "content", p.content, "objectKeys", keys, "likers", new ArrayList<>(p.likers), "albumIds", p.albumIds);
        }
    }

    /**
     * A test's own call: adds posts by creator authorId, older than all others and unliked
     * (so the first pages other tests read stay as they were), until the server holds total posts.
     */
    public void topUpJavaPosts(int authorId, int total) {
        synchronized (store) {
            while (store.posts.size() < total) store.olderPost(authorId, "grey.png", "Archive " + (store.posts.size() + 1));
        }
    }

    /** A test's own call: a post by authorId with text (its #tags and @people), newer than all others; returns its group id. */
    public int newJavaPost(int authorId, String text) {
        synchronized (store) {
            Store.Post p = store.olderPost(authorId, "grey.png", text);
            p.createdAt = store.now();
            return p.wallpaperId;
        }
    }

    /**
     * A test's own call (pictorial publishing): a public collection (group album) made by the user
     * with the phone, as /v1/album/create makes it; returns its album id.
     */
    public int giveCollection(String phone, String name) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) throw new IllegalArgumentException("no user holds " + phone);
            return PictorialAlbumRoutes.newGroup(store, u, name, 1).albumId;
        }
    }

    /** A test's read: the bytes put to OSS under objectKey, or null. */
    public byte[] ossObject(String objectKey) {
        return store.images.uploaded(objectKey);
    }

    /** A test's read: the ids (users or creators) the user follows in the Java version, in the order followed. */
    public List<Integer> follows(int userId) {
        synchronized (store) {
            java.util.Set<Integer> f = store.follows.get(userId);
            return f == null ? new ArrayList<>() : new ArrayList<>(f);
        }
    }

    /**
     * A test's read: the user holding a phone (as the app sends it, "+8613800000001"), or null:
     * userId, nickname, status, hasPassword and the settings appSetting stored.
     */
    public Map<String, Object> userByPhone(String phone) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) return null;
            Map<String, Object> out = J.obj("userId", u.userId, "nickname", u.nickname, "status", u.status,
                    "hasPassword", u.passMd5 != null);
            out.putAll(u.settings);
            return out;
        }
    }

    /** A test's read: the pictorial's reports (userId, type, targetId, targetUserId, reportContent, option, groupId, commentId), oldest first. */
    public List<Map<String, Object>> pictorialReports() {
        synchronized (store) {
            return new ArrayList<>(PictorialStoryRoutes.state(store).reports);
        }
    }

    /** A test's read: the recommendations (type ":" id, type "user" or "tag") the user said no to. */
    public List<String> pictorialNotInterested(int userId) {
        synchronized (store) {
            return new ArrayList<>(PictorialStoryRoutes.state(store).unliked.getOrDefault(userId, new java.util.LinkedHashSet<>()));
        }
    }

    /** A test's read: the events the pictorial uploaded, oldest first, each its fields as JSON text. */
    public List<String> pictorialEvents() {
        synchronized (store) {
            return new ArrayList<>(PictorialRoutes.EVENTS);
        }
    }

    /** Prints one line per call. */
    public ApiServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    /** Puts body.taskResult (read by com/hk/dordarex/http/ApiResponseInterceptor) for a task the call completed. */
    static void putTask(Map<String, Object> out, Data.Task t) {
        if (t == null || t.rewardPoints <= 0) return;
        out.put("taskResult", J.obj("taskType", t.taskType, "name", t.name, "description", t.description,
                "rewardPoints", t.rewardPoints, "completed", true, "buttonText", t.buttonText,
                "needClientReport", t.needClientReport, "uri", t.uri));
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/img/") && (method.equals("GET") || method.equals("HEAD"))) {
                Images.Info info = store.images.served(path.substring("/img/".length()));
                if (info == null) {
                    send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, info.name.endsWith(".mp4") ? "video/mp4" : "image/png", info.bytes);
                }
            } else if (path.startsWith("/lang/") && method.equals("GET")) {
                // a Java-version language pack, as /v1/config/language_url hands out its address
                byte[] pack = JavaScreenRoutes.languagePack(store, path.substring("/lang/".length()));
                send(ex, pack == null ? 404 : 200, "application/json; charset=utf-8", pack == null ? "no such pack".getBytes(StandardCharsets.UTF_8) : pack);
            } else if (path.equals("/web/") && method.equals("GET")) {
                send(ex, 200, "text/html; charset=utf-8", PictorialGuideRoutes.webPage());
            } else if (path.startsWith("/oss/") && path.length() > 5) {
                String key = path.substring("/oss/".length());
                if (method.equals("PUT")) {
                    store.images.putUpload(key, readAll(ex.getRequestBody()));
                    send(ex, 200, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "image/png", store.images.upload(key).bytes);
                }
            } else {
                Handler handler = routes.get(path);
                if (handler == null) {
                    log(method + " " + path + " -> 404");
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String answer = call(path, text, ex.getRequestURI().getRawQuery(), handler);
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs one API call and returns the answer's JSON text. */
    private String call(String path, String text, String query, Handler handler) {
        JsonObject params;
        Map<String, Object> header = J.obj("resCode", 0, "resMsg", "success");
        try {
            JsonObject sent = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (sent.has("header") && sent.get("header").isJsonObject() && sent.has("body") && sent.get("body").isJsonObject()) {
                params = sent.getAsJsonObject("body");
                checkSign(sent.getAsJsonObject("header"), params, text);
            } else {
                params = sent;
            }
        } catch (JsonParseException | IllegalStateException e) {
            header = J.obj("resCode", ApiError.MISSING_FIELD, "resMsg", "body is not a JSON object");
            return GSON.toJson(J.obj("header", header, "body", J.obj("status", ApiError.MISSING_FIELD, "err", "body is not a JSON object"), "status", ApiError.MISSING_FIELD));
        } catch (ApiError e) {
            log("POST " + path + " -> sign error");
            header = J.obj("resCode", e.code, "resMsg", e.getMessage());
            return GSON.toJson(J.obj("header", header, "body", J.obj("status", e.code, "err", e.getMessage()), "status", e.code));
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                String k = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                if (!params.has(k)) params.addProperty(k, URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        synchronized (store) {
            Req r = new Req(path, params, store);
            Object body;
            int status = 0;
            try {
                Object out = handler.handle(r);
                @SuppressWarnings("unchecked")
                Map<String, Object> m = out instanceof Map ? (Map<String, Object>) out : J.obj("result", out);
                m.putIfAbsent("status", 0);
                body = m;
            } catch (ApiError e) {
                status = e.code;
                body = J.obj("status", e.code, "err", e.getMessage());
            }
            Store.User u = r.actor != null ? r.actor : r.optionalUser();
            if (u != null) {
                header.put("userStatus", u.status);
                header.put("totalPoint", u.points);
            }
            log("POST " + path + " " + params + " -> " + (status == 0 ? "ok" : status + " " + ((Map<?, ?>) body).get("err")));
            return GSON.toJson(J.obj("header", header, "body", body, "status", status));
        }
    }

    /**
     * Kotlin and pictorial calls: sign = md5(messageID + timeStamp + salt + the body's exact JSON
     * text). The Java version's calls (appid "1"): sign = md5(messageID + timeStamp + salt + the body's fields
     * sorted by name, as Gson writes them without HTML escaping and without nulls).
     */
    private static void checkSign(JsonObject header, JsonObject body, String raw) {
        String sign = str(header, "sign");
        String messageId = str(header, "messageID");
        String timeStamp = str(header, "timeStamp");
        if (sign.isEmpty() || messageId.isEmpty() || timeStamp.isEmpty()) {
            throw new ApiError(ApiError.SIGN_ERROR, "unsigned call");
        }
        String sentBody = RawJson.member(raw, "body");
        for (String salt : PICTORIAL_SIGN_SALTS) {
            if (md5(messageId + timeStamp + salt + sentBody).equalsIgnoreCase(sign)) return;
        }
        if (JAVA_APP_ID.equals(str(header, "appid"))) {
            JsonObject sorted = new JsonObject();
            new TreeMap<>(body.asMap()).forEach(sorted::add);
            String text = JAVA_SIGN_GSON.toJson(sorted);
            for (String salt : JAVA_SIGN_SALTS) {
                if (md5(messageId + timeStamp + salt + text).equalsIgnoreCase(sign)) return;
            }
            // foundation/http/request/RequestHeader: the sorted fields as a query (k=v&..., nulls left out)
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, JsonElement> e : new TreeMap<>(body.asMap()).entrySet()) {
                if (e.getValue() == null || e.getValue().isJsonNull()) continue;
                if (query.length() > 0) query.append('&');
                query.append(e.getKey()).append('=').append(e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            for (String salt : FOUNDATION_SIGN_SALTS) {
                if (md5(messageId + timeStamp + salt + query).equalsIgnoreCase(sign)) return;
            }
            throw new ApiError(ApiError.SIGN_ERROR, "sign does not match");
        }
        String expected = md5(messageId + timeStamp + KOTLIN_SIGN_SALT + RawJson.member(raw, "body"));
        if (!expected.equalsIgnoreCase(sign)) throw new ApiError(ApiError.SIGN_ERROR, "sign does not match");
    }

    private static String md5(String text) {
        return Images.md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private void log(String line) {
        if (verbose) System.out.println(line);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The endpoints served, sorted (for the notes and the start banner). */
    public List<String> endpoints() {
        return new ArrayList<>(new TreeSet<>(routes.keySet()));
    }

    /**
     * The README command: {@code ApiServer <data file> [port]}; port 0 or none takes a free one.
     * Runs until stopped.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: apiserver.ApiServer <data file> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ApiServer server = start(Paths.get(args[0]), port).verbose(true);
        System.out.println("API server stand-in listening on " + server.baseUrl() + " with " + args[0]
                + " (" + server.endpoints().size() + " endpoints)");
        System.out.println("Point the app at it with -Dgartelin.api.url=" + server.baseUrl());
        Thread.currentThread().join();
    }
}
