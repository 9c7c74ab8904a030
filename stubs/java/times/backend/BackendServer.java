// Stand-in for the Times backend (and the AVC version service), used by runs and tests.
// It is NOT the real service: answers come from a JSON data set; auth, paging, filtering and push state
// are simplified and kept in memory. Only the JDK's com.sun.net.httpserver and Gson are used.
//
// Data set: one JSON object with these top-level keys
//   users        [{"username", "password"}]                accounts accepted by POST /token/
//   avc          {"<platform>/<application>": {"latest": int, "minimum": int}}
//   publishings, news, videos, matches, narrations, team_match_stats, player_match_stats, championships,
//   stat_types, teams, leaderboards, team_rankings, player_rankings, push_topics
//                arrays of items shaped as the app's types expect (see COLLECTIONS for their paths).
//                Items may carry extra fields used only for filtering, e.g. "partida", "campeonato", "editoria".
//   player_videos [{"videoInfo", "userInfo", "adInfo", "stream"}]  the video service's videos (below)
//   premiere_operators [PremiereItem]                       the cable operators, as a bare array at GET /oauth/autorizadores
//
// List rules: every query parameter except page, page_size, format, app filters items whose field of that name
// equals the value (objects compare their "id"; arrays match when any element, or its "id", equals it).
// Matches also understand equipe (home or away team), ultimas_partidas, proximas_partidas and ultima_proxima.
// Answers are paginated as {"count", "next", "previous", "results"} (page is 1-based, page_size defaults to 10).
// All calls except POST /token/, /avc/ and the player's (below) need "Authorization: Token <token from POST /token/>".
//
// The player library's servers (its Environment base URLs all point here):
//   GET /videos/{id}     a player_videos item without "stream", videoId = id: "videoInfo" (ContainerItem's fields, with
//                        "player": MediaResource's, "baseUrl" filled in here), "userInfo" (UserInfo), "adInfo" (ContentInfo)
//   GET /videos/{id}/{resourceId}.m3u8   the video's HLS playlist (text): an #EXT-X-MEDIA line per "stream" audio and
//                        subtitle language, an #EXTINF per "stream" segment (seconds). When the resource's "isHashRequired",
//                        its "h" must be HashGenerator's hash of the stream's key ("stream.hashKey", else the resource's):
//                        epoch seconds + md5(key + seconds) in hex, at most a day off; else 403.
//   GET /auth-session/activity/webmedia/{watch|watchLive} (Horizon), GET|POST /dax[/...] (stats) and POST /watch_history
//                        (watch history): 200 {}, each call recorded in playerCalls().
//   GET /thumbs/{path}/x96/tile/{minute}.jpg   a blank thumbnail sprite of that minute: 12 tiles of 160x96 (one per 5 s),
//                        stacked (the resource's "thumbsUrl" is the path on the thumb host).
package times.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Dispatch runs the first route whose regex matches the whole path and whose method, or
 * X-HTTP-Method-Override, matches; a path matched only under other methods gives 405, an unmatched
 * one 404. The token is checked before the body is read, and every 401 carries WWW-Authenticate:
 * Token. Handlers return a Reply that exchange writes as playlist text when its body is a JSON
 * string, else as JSON; malformed or wrongly typed JSON gives 400, any other exception 500.
 * Thumbnails skip dispatch through their own context. Push registrations and subscriptions live in
 * memory, the subscription map under its own lock.
 */
public final class BackendServer {

    /** A request as the handlers see it; {@code m} holds the path pattern's groups, {@code base} is "http://host:port". */
    public record Req(String method, String path, Matcher m, Map<String, String> query, Headers headers, String body, String base) {}

    public record Reply(int status, JsonElement body) {}

    public interface Handler { Reply handle(Req r) throws IOException; }

    /** Extra list rules for one collection; consumes the query parameters it understands from {@code q}. */
    public interface Rules { List<JsonObject> apply(List<JsonObject> items, Map<String, String> q); }

    private record Route(String method, Pattern pattern, boolean auth, Handler handler) {}

    private record Sub(String app, String team, String arn) {}

    /** Base path -> data-set key. Each gives GET base/list (paginated, filtered) and GET base/{id}. */
    private static final Map<String, String> COLLECTIONS = Map.ofEntries(
            Map.entry("/editoria", "publishings"),
            Map.entry("/editoria/noticia", "news"),
            Map.entry("/editoria/video", "videos"),
            Map.entry("/futebol/partida", "matches"),
            Map.entry("/futebol/narracao", "narrations"),
            Map.entry("/futebol/estatistica_equipe", "team_match_stats"),
            Map.entry("/futebol/estatistica_jogador", "player_match_stats"),
            Map.entry("/futebol/campeonato", "championships"),
            Map.entry("/futebol/tipo", "stat_types"),
            Map.entry("/futebol/equipe", "teams"),
            Map.entry("/futebol/classificacao", "leaderboards"),
            Map.entry("/futebol/ranking_equipe", "team_rankings"),
            Map.entry("/futebol/ranking_jogador", "player_rankings"));

    private static final Set<String> NOT_FILTERS = Set.of("page", "page_size", "format", "app");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** Issued tokens stay valid when a server is stopped and another started, as a real backend's do. */
    private static final Map<String, String> tokenByUser = new ConcurrentHashMap<>();
    private final Map<String, String> endpointApp = new ConcurrentHashMap<>();        // endpoint arn -> app id
    private final Map<String, Map<String, Sub>> subscriptions = new HashMap<>();     // endpoint arn -> tipo -> sub; guarded by itself
    private final List<String> playerCalls = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    private BackendServer(JsonObject data) {
        this.data = data;
        route("POST", "/token/?", false, this::token);
        route("GET", "/avc/([^/]+)/([^/]+)/?", false, this::avc);
        COLLECTIONS.forEach((base, key) -> collection(base, key, "matches".equals(key) ? BackendServer::matchRules : null));
        route("POST", "/futebol/push/endpoint/?", true, this::pushRegister);
        route("GET", "/futebol/push/([^/]+)/([^/]+)/topicos/?", true, this::pushTopics);
        route("PATCH", "/futebol/push/subscription/?", true, this::subscribe);
        route("POST", "/futebol/push/subscription/?", true, this::subscribe);
        route("GET", "/futebol/push/subscription/?", true, this::readSubscriptions);
        route("GET", "/oauth/autorizadores/?", false, r -> new Reply(200, array("premiere_operators")));
        route("GET", "/videos/(\\d+)/?", false, this::videoMetadata);
        route("GET", "/videos/(\\d+)/([^/]+)\\.m3u8", false, this::videoPlaylist);
        route("GET", "/auth-session/activity/webmedia/(watch|watchLive)/?", false, this::record);
        route("GET", "/dax(/.*)?", false, this::record);
        route("POST", "/dax(/.*)?", false, this::record);
        route("POST", "/watch_history/?", false, this::record);
    }

    // ---- public API ----

    public static BackendServer start(int port, File dataFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            return start(port, in);
        }
    }

    public static BackendServer start(int port, Reader data) throws IOException {
        JsonObject parsed;
        try {
            parsed = JsonParser.parseReader(data).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("bad data set: " + e.getMessage(), e);
        }
        BackendServer server = new BackendServer(parsed);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::exchange);
        server.http.createContext("/thumbs/", BackendServer::tile);
        server.http.start();
        return server;
    }

    public String url() { return "http://127.0.0.1:" + port(); }

    public int port() { return http.getAddress().getPort(); }

    /** The Horizon, stats and watch history calls received: "METHOD path {query} body". */
    public List<String> playerCalls() { return playerCalls; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds a route (regex on the path; later routes win over earlier ones with the same pattern and method). */
    public void route(String method, String pathRegex, boolean auth, Handler handler) {
        routes.add(0, new Route(method, Pattern.compile(pathRegex), auth, handler));
    }

    /** Serves data-set array {@code key} at GET base/list[/] and GET base/{id}[/]; {@code rules} may be null. */
    public void collection(String base, String key, Rules rules) {
        route("GET", Pattern.quote(base) + "/list/?", true, r -> list(r, key, rules));
        route("GET", Pattern.quote(base) + "/(\\d+)/?", true, r -> detail(key, r.m().group(1)));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File file = new File(args.length > 1 ? args[1] : "stubs/data/backend.json");
        System.out.println(start(port, file).url());
    }

    // ---- dispatch ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            reply = error(400, "Malformed request: " + e.getMessage());
        } catch (Exception e) {
            reply = error(500, e.toString());
        }
        boolean text = reply.body() instanceof JsonPrimitive p && p.isString();  // a playlist
        byte[] bytes = (text ? reply.body().getAsString() : GSON.toJson(reply.body())).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text ? "application/vnd.apple.mpegurl" : "application/json; charset=utf-8");
        if (reply.status() == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Token");
        ex.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange ex) throws IOException {
        Headers h = ex.getRequestHeaders();
        String method = h.getFirst("X-HTTP-Method-Override") != null ? h.getFirst("X-HTTP-Method-Override") : ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equalsIgnoreCase(method)) continue;
            if (route.auth()) {
                String auth = h.getFirst("Authorization");
                if (auth == null || !auth.startsWith("Token ")) return error(401, "Authentication credentials were not provided.");
                if (!tokenByUser.containsValue(auth.substring(6).trim())) return error(401, "Invalid token.");
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = h.getFirst("Host");
            Req req = new Req(method.toUpperCase(), path, m, parseQuery(ex.getRequestURI().getRawQuery()), h, body,
                    host != null ? "http://" + host : url());
            return route.handler().handle(req);
        }
        return pathKnown ? error(405, "Method \"" + method + "\" not allowed.") : error(404, "Not found.");
    }

    // ---- handlers ----

    private Reply token(Req r) {
        Map<String, String> form = parseQuery(r.body());
        String user = form.get("username"), password = form.get("password");
        for (JsonElement u : array("users")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("username").getAsString().equals(user) && o.get("password").getAsString().equals(password)) {
                String token = tokenByUser.computeIfAbsent(user, k -> newToken());
                return new Reply(200, obj("token", token));
            }
        }
        return new Reply(400, obj("non_field_errors", arr("Unable to log in with provided credentials.")));
    }

    private Reply avc(Req r) {
        JsonObject avc = data.has("avc") ? data.getAsJsonObject("avc") : new JsonObject();
        JsonElement v = avc.get(r.m().group(1) + "/" + r.m().group(2));
        return v == null ? error(404, "Not found.") : new Reply(200, v);
    }

    private Reply list(Req r, String key, Rules rules) {
        Map<String, String> q = new LinkedHashMap<>(r.query());
        q.keySet().removeAll(NOT_FILTERS);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(key)) items.add(e.getAsJsonObject());
        if (rules != null) items = rules.apply(items, q);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean keep = true;
            for (Map.Entry<String, String> f : q.entrySet()) keep &= fieldMatches(item.get(f.getKey()), f.getValue());
            if (keep) out.add(item);
        }
        return page(r, out);
    }

    private Reply detail(String key, String id) {
        for (JsonElement e : array(key)) {
            if (id.equals(idOf(e.getAsJsonObject().get("id")))) return new Reply(200, e);
        }
        return error(404, "Not found.");
    }

    private static List<JsonObject> matchRules(List<JsonObject> items, Map<String, String> q) {
        String team = q.remove("equipe");
        boolean last = "true".equals(q.remove("ultimas_partidas"));
        boolean next = "true".equals(q.remove("proximas_partidas"));
        boolean lastAndNext = "true".equals(q.remove("ultima_proxima"));
        List<JsonObject> past = new ArrayList<>(), future = new ArrayList<>(), all = new ArrayList<>();
        Instant now = Instant.now();
        for (JsonObject m : items) {
            if (team != null && !team.equals(idOf(m.get("equipe_mandante"))) && !team.equals(idOf(m.get("equipe_visitante")))) continue;
            all.add(m);
            Instant date = dateOf(m);
            if (date != null) (date.isBefore(now) ? past : future).add(m);
        }
        if (!last && !next && !lastAndNext) return all;
        past.sort(Comparator.comparing(BackendServer::dateOf).reversed());
        future.sort(Comparator.comparing(BackendServer::dateOf));
        List<JsonObject> out = new ArrayList<>();
        if (lastAndNext) {
            if (!past.isEmpty()) out.add(past.get(0));
            if (!future.isEmpty()) out.add(future.get(0));
            return out;
        }
        if (last) out.addAll(past);
        if (next) out.addAll(future);
        return out;
    }

    private Reply pushRegister(Req r) {
        Map<String, String> form = parseQuery(r.body());
        String device = form.get("device_token");
        String app = form.getOrDefault("app_id", r.query().get("app"));
        if (device == null || device.isBlank()) return new Reply(400, obj("device_token", arr("This field is required.")));
        String arn = "arn:endpoint:" + app + ":" + device;
        endpointApp.put(arn, String.valueOf(app));
        return new Reply(200, obj("arn", arn));
    }

    private Reply pushTopics(Req r) {
        String app = r.m().group(1), team = r.m().group(2);
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : array("push_topics")) {
            JsonObject topic = e.getAsJsonObject().deepCopy();
            if (!team.equals(idOf(topic.get("equipe")))) continue;
            String tipo = topic.get("tipo").getAsString();
            boolean subscribed = false;
            synchronized (subscriptions) {
                for (Map<String, Sub> subs : subscriptions.values()) {
                    Sub s = subs.get(tipo);
                    subscribed |= s != null && app.equals(s.app()) && (s.team() == null || team.equals(s.team()));
                }
            }
            topic.addProperty("subcribed", subscribed);
            out.add(topic);
        }
        return page(r, out);
    }

    private Reply subscribe(Req r) {
        String endpoint = r.headers().getFirst("EndpointArn");
        if (endpoint == null || endpoint.isBlank()) return error(400, "EndpointArn header is required.");
        String app = r.headers().getFirst("AppId");
        if (app == null) app = endpointApp.getOrDefault(endpoint, r.query().get("app"));
        String team = r.headers().getFirst("EquipeId");
        JsonObject body = JsonParser.parseString(r.body()).getAsJsonObject();
        JsonObject out = new JsonObject();
        synchronized (subscriptions) {
            Map<String, Sub> mine = subscriptions.computeIfAbsent(endpoint, k -> new LinkedHashMap<>());
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                String tipo = e.getKey();
                JsonElement signed = e.getValue().getAsJsonObject().get("signed");
                if (signed != null && !signed.isJsonNull() && signed.getAsBoolean()) {
                    Sub sub = new Sub(app, team, "arn:sub:" + endpoint + ":" + tipo);
                    mine.put(tipo, sub);
                    out.add(tipo, subscriptionResult(true, sub.arn()));
                } else {
                    mine.remove(tipo);
                    out.add(tipo, subscriptionResult(false, null));
                }
            }
        }
        return new Reply(200, out);
    }

    private Reply readSubscriptions(Req r) {
        String endpoint = r.headers().getFirst("EndpointArn");
        if (endpoint == null || endpoint.isBlank()) return error(400, "EndpointArn header is required.");
        JsonObject out = new JsonObject();
        synchronized (subscriptions) {
            subscriptions.getOrDefault(endpoint, Map.of()).forEach((tipo, s) -> out.add(tipo, subscriptionResult(true, s.arn())));
        }
        return new Reply(200, out);
    }

    private Reply videoMetadata(Req r) {
        JsonObject video = playerVideo(r.m().group(1));
        if (video == null) return error(404, "Not found.");
        video = video.deepCopy();
        video.remove("stream");
        JsonObject resource = video.getAsJsonObject("videoInfo").getAsJsonObject("player");
        resource.addProperty("baseUrl", r.base() + "/videos/" + r.m().group(1) + "/" + resource.get("resourceId").getAsString() + ".m3u8");
        return new Reply(200, video);
    }

    private Reply videoPlaylist(Req r) throws IOException {
        JsonObject video = playerVideo(r.m().group(1));
        JsonObject resource = video == null ? null : video.getAsJsonObject("videoInfo").getAsJsonObject("player");
        if (resource == null || !r.m().group(2).equals(resource.get("resourceId").getAsString())) return error(404, "Not found.");
        JsonObject stream = video.getAsJsonObject("stream");
        String key = (stream.has("hashKey") ? stream : resource).get("hashKey").getAsString();
        if (resource.get("isHashRequired").getAsBoolean() && !validHash(r.query().get("h"), key)) return error(403, "Invalid hash.");
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
        for (String type : new String[]{"audio", "subtitles"}) {
            for (JsonElement language : stream.getAsJsonArray(type)) {
                m3u8.append("#EXT-X-MEDIA:TYPE=").append(type.toUpperCase()).append(",GROUP-ID=\"").append(type)
                    .append("\",LANGUAGE=\"").append(language.getAsString()).append("\",NAME=\"").append(language.getAsString()).append("\"\n");
            }
        }
        int i = 0;
        for (JsonElement seconds : stream.getAsJsonArray("segments")) {
            m3u8.append("#EXTINF:").append(seconds.getAsDouble()).append(",\nsegment-").append(i++).append(".ts\n");
        }
        return new Reply(200, new JsonPrimitive(m3u8.append("#EXT-X-ENDLIST\n").toString()));
    }

    private Reply record(Req r) {
        playerCalls.add(r.method() + " " + r.path() + " " + r.query() + (r.body().isEmpty() ? "" : " " + r.body()));
        return new Reply(200, new JsonObject());
    }

    private static void tile(HttpExchange ex) throws IOException {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(160, 96 * 12, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        boolean found = ex.getRequestURI().getPath().matches("/thumbs/.+/x96/tile/\\d+\\.jpg");
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(found ? 200 : 404, found ? jpg.size() : -1);
        if (found) jpg.writeTo(ex.getResponseBody());
        ex.close();
    }

    // ---- helpers ----

    private JsonObject playerVideo(String id) {
        for (JsonElement e : array("player_videos")) {
            if (id.equals(idOf(e.getAsJsonObject().getAsJsonObject("videoInfo").get("videoId")))) return e.getAsJsonObject();
        }
        return null;
    }

    /** HashGenerator's hash: epoch seconds + md5(key + seconds) in hex, accepted up to a day off. */
    private static boolean validHash(String h, String key) throws IOException {
        if (h == null || !h.matches("\\d{1,18}[0-9a-f]{32}")) return false;
        String seconds = h.substring(0, h.length() - 32);
        if (Math.abs(Instant.now().getEpochSecond() - Long.parseLong(seconds)) > 86400) return false;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((key + seconds).getBytes(StandardCharsets.UTF_8));
            return h.endsWith(HexFormat.of().formatHex(md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private Reply page(Req r, List<JsonElement> items) {
        int page, size;
        try {
            page = Integer.parseInt(r.query().getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return error(404, "Invalid page.");
        }
        try {
            size = Integer.parseInt(r.query().getOrDefault("page_size", "10"));
        } catch (NumberFormatException e) {
            size = 10;
        }
        if (size < 1) size = 10;
        int pages = Math.max(1, (items.size() + size - 1) / size);
        if (page < 1 || page > pages) return error(404, "Invalid page.");
        JsonArray results = new JsonArray();
        items.subList((page - 1) * size, Math.min(items.size(), page * size)).forEach(results::add);
        JsonObject out = obj("count", items.size(),
                "next", page < pages ? link(r, page + 1) : null,
                "previous", page > 1 ? link(r, page - 1) : null);
        out.add("results", results);
        return new Reply(200, out);
    }

    private static String link(Req r, int page) {
        Map<String, String> q = new LinkedHashMap<>(r.query());
        q.put("page", String.valueOf(page));
        StringBuilder sb = new StringBuilder(r.base()).append(r.path());
        char sep = '?';
        for (Map.Entry<String, String> e : q.entrySet()) {
            sb.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
              .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            sep = '&';
        }
        return sb.toString();
    }

    private static boolean fieldMatches(JsonElement field, String value) {
        if (field == null || field.isJsonNull()) return false;
        if (!field.isJsonArray()) return value.equals(idOf(field));
        for (JsonElement e : field.getAsJsonArray()) if (value.equals(idOf(e))) return true;
        return false;
    }

    /** The "id" of an object, or a primitive's own text; null otherwise. */
    private static String idOf(JsonElement e) {
        if (e != null && e.isJsonObject()) e = e.getAsJsonObject().get("id");
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble()) ? String.valueOf(p.getAsLong()) : p.getAsString();
    }

    private static Instant dateOf(JsonObject match) {
        JsonElement d = match.get("data");
        return d == null || d.isJsonNull() ? null : OffsetDateTime.parse(d.getAsString()).toInstant();
    }

    private JsonArray array(String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject subscriptionResult(boolean signed, String arn) {
        JsonObject result = obj("status", 200);
        result.add("data", obj("signed", signed, "arn", arn));
        return result;
    }

    private static Reply error(int status, String detail) { return new Reply(status, obj("detail", detail)); }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    private static JsonArray arr(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String newToken() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
