/*
 * Stand-in for the app's backend (https://api.newsapp.example/service/...) and its file server
 * (https://api.fileserver.example/FileHandle/...), for tests and LaunchApp only; not the real
 * services. One JDK HttpServer on 127.0.0.1 with seed data from seed.json beside this file.
 */
package zxwfz.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {

    /** Fields each publish path needs: all of them are always sent, non-empty, by the app. */
    private static final Map<String, String[]> REQUIRED = new LinkedHashMap<>();

    static {
        // categoryId is not required: the app sends it empty when the class "全部" is chosen.
        REQUIRED.put("/supply/add", new String[]{"title", "count", "unit", "remark", "supplyType"});
        REQUIRED.put("/equipmentSupply/add", new String[]{"title", "equipmentSupplyType", "oldAndNewDegree", "manufacturer", "totalPrice"});
        REQUIRED.put("/circle/add", new String[]{"title"});
        REQUIRED.put("/circle/update", new String[]{"circleId", "title"});
        REQUIRED.put("/video/update", new String[]{"videoId", "videoAddress", "describe"});
    }

    private static final long KEY_WINDOW_MS = 10 * 60 * 1000L;
    private static BackendServer instance;

    private final HttpServer server;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();

    // State, reloaded by reset().
    private String fileKeySecret;
    private Map<String, JSONObject> users;              // username -> {password, data}
    private JSONObject config;
    private Map<String, List<JSONObject>> ads;          // position -> ads
    private JSONObject units;
    private Map<String, Boolean> review;
    private final Map<String, String> tokens = new HashMap<>();                    // access token -> username
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();  // "/supply/add" -> posts
    private final List<Map<String, String>> logins = new ArrayList<>();
    private final Map<String, byte[]> files = new TreeMap<>();                     // "<projectName>/<uuid>.<ext>" -> bytes

    private BackendServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("zxwfz.server", instance.baseUrl);
        return instance;
    }

    // ---- for tests ----

    public String baseUrl() {
        return baseUrl;
    }

    /** Reloads the seed and forgets tokens, posts, logins and uploaded files. */
    public synchronized void reset() {
        JSONObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        fileKeySecret = seed.getString("fileKeySecret");
        users = new HashMap<>();
        for (Object u : seed.getJSONArray("users")) {
            users.put(((JSONObject) u).getString("username"), (JSONObject) u);
        }
        config = seed.getJSONObject("config");
        ads = new HashMap<>();
        JSONObject seedAds = seed.getJSONObject("ads");
        for (String position : seedAds.keySet()) {
            ads.put(position, seedAds.getJSONArray(position).toJavaList(JSONObject.class));
        }
        units = seed.getJSONObject("units");
        review = new HashMap<>();
        JSONObject seedReview = seed.getJSONObject("review");
        for (String path : seedReview.keySet()) {
            review.put(path, seedReview.getBooleanValue(path));
        }
        tokens.clear();
        posts.clear();
        logins.clear();
        files.clear();
        // The file server holds the ad pictures the seed points at.
        int n = 0;
        for (List<JSONObject> list : ads.values()) {
            for (JSONObject ad : list) {
                String pic = ad.getString("pic");
                if (pic != null && pic.startsWith("/files/")) {
                    files.put(pic.substring("/files/".length()), picture(0x3F51B5 + 0x2F1F00 * n++));
                }
            }
        }
    }

    /** Stored posts of a publish path, e.g. "/supply/add" (the "/service/" prefix may be given too). */
    public synchronized List<Map<String, String>> posts(String path) {
        List<Map<String, String>> list = posts.get(apiPath(path));
        List<Map<String, String>> copy = new ArrayList<>();
        if (list != null) {
            for (Map<String, String> post : list) {
                copy.add(new LinkedHashMap<>(post));
            }
        }
        return copy;
    }

    /** The device fields recorded by /login/getLogin, each with the "userId" of the token's user. */
    public synchronized List<Map<String, String>> logins() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> login : logins) {
            copy.add(new LinkedHashMap<>(login));
        }
        return copy;
    }

    /** Whether the file server holds the file a URL it answered names. */
    public synchronized boolean hasFile(String url) {
        return files.containsKey(fileName(url));
    }

    /** Names ("<projectName>/<uuid>.<ext>") of the stored files, the seeded ad pictures included. */
    public synchronized List<String> fileNames() {
        return new ArrayList<>(files.keySet());
    }

    public synchronized void setPrivacyAgreementCode(int code) {
        config.put("privacyAgreementCode", code);
    }

    public synchronized void setAdBlockSwitch(boolean on) {
        config.put("adBlockSwitch", on);
    }

    public synchronized void setAdBlockDays(int days) {
        config.put("adBlockDays", days);
    }

    /** Whether posts to a publish path ("/supply/add", ...) are answered with data "32" (to be reviewed). */
    public synchronized void setReview(String path, boolean on) {
        review.put(apiPath(path), on);
    }

    /** The secret the file server checks keys against; another one than FileSigner's refuses every key. */
    public synchronized void setFileKeySecret(String secret) {
        fileKeySecret = secret;
    }

    /** Replaces the ads of a position; each ad has id, title, pic, url. An empty list clears it. */
    public synchronized void setAds(String position, List<Map<String, String>> list) {
        List<JSONObject> copy = new ArrayList<>();
        for (Map<String, String> ad : list) {
            copy.add(new JSONObject(new LinkedHashMap<String, Object>(ad)));
        }
        ads.put(position, copy);
    }

    // ---- HTTP ----

    private static class Part {
        String name;
        String filename;
        byte[] data;
    }

    private static class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Res json(int status, Object body) {
        return new Res(status, "application/json;charset=UTF-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = new LinkedHashMap<>();
            List<Part> fileParts = new ArrayList<>();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                for (Part p : parseMultipart(body, boundary(contentType))) {
                    if (p.filename != null) {
                        fileParts.add(p);
                    } else {
                        form.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    }
                }
            } else {
                form.putAll(parseForm(new String(body, StandardCharsets.ISO_8859_1)));
            }
            synchronized (this) {
                res = route(ex, query, form, fileParts);
            }
        } catch (Exception e) {
            res = json(500, obj("error", "server_error", "error_description", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
        ex.close();
    }

    private Res route(HttpExchange ex, Map<String, String> query, Map<String, String> form, List<Part> fileParts) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String host = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : baseUrl.substring("http://".length()));
        if ("GET".equals(method) && path.startsWith("/files/")) {
            byte[] data = files.get(path.substring("/files/".length()));
            return data == null ? json(404, obj("code", 0, "message", "no such file")) : new Res(200, mimeType(path), data);
        }
        switch (method + " " + path) {
            case "POST /service//oauth/token":
                return token(form);
            case "POST /service//user/userInfo/get": {
                String user = user(ex);
                if (user == null) return unauthorized(ex);
                return json(200, obj("code", "000", "data", users.get(user).getJSONObject("data")));
            }
            case "POST /service//login/getLogin": {
                String user = user(ex);
                if (user == null) return unauthorized(ex);
                Map<String, String> login = new LinkedHashMap<>();
                login.put("userId", users.get(user).getJSONObject("data").getString("userId"));
                login.putAll(form);
                logins.add(login);
                return json(200, obj("code", "000", "message", "成功"));
            }
            case "GET /service//config/system/get":
                return json(200, obj("code", "000", "data", config));
            case "GET /service//ad/getRandomAd":
                return randomAds(query, host);
            case "GET /service//supply/getUnit": {
                String module = query.get("module");
                String list = module == null ? null : units.getString(module);
                return json(200, obj("code", "000", "data", list == null ? "" : list));
            }
            case "POST /FileHandle/uploadImage":
            case "POST /FileHandle/uploadFile":
                return upload(form, fileParts, host);
            case "POST /FileHandle/deleteFile":
                if (!keyValid(form.get("key"))) return json(403, obj("code", 0, "message", "key invalid"));
                return files.remove(fileName(form.get("url"))) != null
                        ? json(200, obj("code", 1)) : json(200, obj("code", 0, "message", "no such file"));
            default:
                String api = apiPath(path);
                if ("POST".equals(method) && path.startsWith("/service//") && REQUIRED.containsKey(api)) {
                    return publish(ex, api, form);
                }
                return json(404, obj("code", "404", "message", "not found: " + method + " " + path));
        }
    }

    /**
     * Only username and password are read; grant_type, which an OAuth 2.0 token endpoint requires,
     * is not checked, so a request without it still gets a token.
     */
    private Res token(Map<String, String> form) {
        JSONObject user = users.get(form.get("username"));
        if (user == null || form.get("password") == null || !form.get("password").equals(user.getString("password"))) {
            return json(400, obj("error", "invalid_grant", "error_description", "用户名或密码错误"));
        }
        String access = UUID.randomUUID().toString();
        tokens.put(access, form.get("username"));
        return json(200, obj("access_token", access, "refresh_token", UUID.randomUUID().toString(),
                "token_type", "bearer"));
    }

    /** The username behind the request's "Authorization: bearer<token>" header, or null. */
    private String user(HttpExchange ex) {
        String token = bearer(ex);
        return token == null ? null : tokens.get(token);
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.toLowerCase().startsWith("bearer")) return null;
        return auth.substring("bearer".length()).trim();
    }

    private static Res unauthorized(HttpExchange ex) {
        String token = bearer(ex);
        return json(401, obj("error", "invalid_token", "error_description",
                token == null || token.isEmpty() ? "缺少访问令牌" : "无效的访问令牌: " + token));
    }

    private Res randomAds(Map<String, String> query, String host) {
        List<JSONObject> pool = new ArrayList<>(ads.getOrDefault(query.getOrDefault("adPosition", ""), Collections.emptyList()));
        Collections.shuffle(pool, random);
        int size = pool.size();
        try {
            size = Math.min(size, Math.max(0, Integer.parseInt(query.get("size"))));
        } catch (NumberFormatException e) {
            // no or bad size: all of them
        }
        JSONArray data = new JSONArray();
        for (JSONObject ad : pool.subList(0, size)) {
            JSONObject copy = new JSONObject(new LinkedHashMap<>(ad));
            String pic = copy.getString("pic");
            if (pic != null && pic.startsWith("/")) copy.put("pic", host + pic);
            data.add(copy);
        }
        return json(200, obj("code", "000", "data", data));
    }

    private Res publish(HttpExchange ex, String api, Map<String, String> form) {
        String user = user(ex);
        if (user == null) return unauthorized(ex);
        for (String field : REQUIRED.get(api)) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty()) {
                return json(200, obj("code", "400", "message", "缺少参数:" + field));
            }
        }
        Map<String, String> post = new LinkedHashMap<>(form);
        post.put("tokenUserId", users.get(user).getJSONObject("data").getString("userId"));
        List<Map<String, String>> list = posts.computeIfAbsent(api, k -> new ArrayList<>());
        String idField = "/circle/update".equals(api) ? "circleId" : "/video/update".equals(api) ? "videoId" : null;
        int existing = -1;
        for (int i = 0; idField != null && i < list.size(); i++) {
            if (form.get(idField).equals(list.get(i).get(idField))) existing = i;
        }
        if (existing >= 0) {
            list.set(existing, post);
        } else {
            list.add(post);
        }
        boolean reviewed = review.getOrDefault(api, false);
        return json(200, obj("code", "000", "message", "发布成功", "data", reviewed ? "32" : ""));
    }

    private Res upload(Map<String, String> form, List<Part> fileParts, String host) {
        if (!keyValid(form.get("key"))) return json(403, obj("code", 0, "message", "key invalid"));
        String project = form.getOrDefault("projectName", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (project.isEmpty() || project.contains("..")) return json(200, obj("code", 0, "message", "projectName invalid"));
        if (fileParts.isEmpty()) return json(200, obj("code", 0, "message", "no file"));
        JSONArray urls = new JSONArray();
        for (Part p : fileParts) {
            int dot = p.filename.lastIndexOf('.');
            String ext = dot >= 0 && dot < p.filename.length() - 1 ? p.filename.substring(dot + 1).toLowerCase() : "bin";
            String name = project + "/" + UUID.randomUUID() + "." + ext.replaceAll("[^a-z0-9]", "");
            files.put(name, p.data);
            urls.add(host + "/files/" + name);
        }
        return json(200, obj("code", 1, "url", obj("https", urls)));
    }

    /** Key = "<epochMillis>:<lowercase hex HMAC-SHA256(secret, epochMillis)>", within 10 minutes of now. */
    private boolean keyValid(String key) {
        if (key == null || key.indexOf(':') < 0) return false;
        String time = key.substring(0, key.indexOf(':'));
        try {
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(time)) > KEY_WINDOW_MS) return false;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(fileKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(time.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.UTF_8),
                    key.substring(key.indexOf(':') + 1).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- parsing helpers ----

    /** "/service//supply/add" or "/supply/add" -> "/supply/add". */
    private static String apiPath(String path) {
        return path.startsWith("/service/") ? path.substring("/service/".length()) : path;
    }

    /** The stored file name a file URL ("http://host/files/<name>") points at. */
    private static String fileName(String url) {
        if (url == null) return "";
        String path;
        try {
            path = URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return "";
        }
        return path != null && path.startsWith("/files/") ? path.substring("/files/".length()) : "";
    }

    private static String mimeType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** application/x-www-form-urlencoded (or a raw query) as UTF-8. */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
        if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
        return m.group(2);
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    /** multipart/form-data: parts between "--boundary" lines; the bodies may be binary. */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) break;
            int end = indexOf(body, next, headersEnd + headerEnd.length);
            if (end < 0) break;
            Part part = new Part();
            for (String header : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = header.indexOf(':');
                if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                    String value = header.substring(colon + 1);
                    Matcher m = NAME.matcher(value);
                    if (m.find()) part.name = m.group(1);
                    m = FILENAME.matcher(value);
                    if (m.find()) part.filename = m.group(1);
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + headerEnd.length, end);
            if (part.name != null) parts.add(part);
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A small PNG with a vertical gradient of one colour, for the seeded ad pictures. */
    private static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 640; y++) {
            float f = 0.5f + 0.5f * y / 640;
            int c = ((int) (((rgb >> 16) & 0xFF) * f) << 16) | ((int) (((rgb >> 8) & 0xFF) * f) << 8) | (int) ((rgb & 0xFF) * f);
            for (int x = 0; x < 360; x++) {
                image.setRGB(x, y, c);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
