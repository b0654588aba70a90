/*
 * Stand-in for the reader app's backend (the HttpBookApi / HttpAliYunLogApi server) and for the
 * outside novel sites whose pages the app crawls. Made-up data from stubs/server/data.json (or the
 * file named by -Dstubserver.data); state (shelves, history, codes, users, reading records) lives
 * in memory. Answers POST form bodies and GET query strings at /api/<method> in the envelope
 * {"code":0,"msg":..,"data":..}; of the signed common params only the user's token and device id
 * are read (the signature and timestamp are not checked). Also serves two source
 * sites (/siteA in UTF-8, /siteB in GBK, different markup), the web tab page, plain PNG images and
 * the update file. "{base}" in the data becomes http://<Host>/ of each request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class StubServer {
    /** The loaded data; tests may change it (e.g. latest.version) while the server runs. */
    public static JsonObject data;

    private static HttpServer server;
    private static ExecutorService executor;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    // per-user state; a user key is "u:<userId>", "t:<unknown token>" or "d:<device id>"
    private static final Map<String, LinkedHashSet<String>> shelves = new HashMap<>();
    private static final Map<String, Set<String>> opened = new HashMap<>();
    private static final Map<String, String> chosenSource = new HashMap<>();
    private static final Map<String, LinkedList<String>> history = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, JsonObject> users = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, long[]> reads = new HashMap<>();
    private static final Map<String, Integer> clicks = new HashMap<>();
    private static final AtomicInteger seq = new AtomicInteger(1);
    private static final Map<String, byte[]> images = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("[stubserver] listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubserver.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map<?, ?> m : new Map<?, ?>[]{shelves, opened, chosenSource, history, codes, users, tokens, reads, clicks}) m.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(executor = Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** The code last issued to this phone, or null (tests read it as the user reads the SMS). */
    public static synchronized String issuedCode(String mobile) {
        return codes.get(mobile);
    }

    /** The reading records, startRead id -> {start ms, end ms or 0 while open} (tests read them). */
    public static synchronized Map<String, long[]> reads() {
        return new HashMap<>(reads);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Map<String, String> p = params(ex);
            if (path.startsWith("/api/")) {
                String body;
                synchronized (StubServer.class) {
                    body = api(path.substring(5), p, ex).toString();
                }
                log(path + " " + p + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
                send(ex, 200, "application/json; charset=utf-8", body.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4), p));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                byte[] apk = new byte[64 * 1024];
                byte[] head = ("stand-in update package " + path.substring(10) + "\n").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(head, 0, apk, 0, head.length);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/web/") || path.equals("/web/index.html")) {
                send(ex, 200, "text/html; charset=utf-8", webPage().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else if (!site(ex, path, base)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- the API calls

    private static JsonElement api(String method, Map<String, String> p, HttpExchange ex) {
        String user = userKey(p);
        String novelId = p.getOrDefault("novelId", "");
        JsonObject book = book(novelId);
        JsonObject d = new JsonObject();
        switch (method) {
            case "getSystemTab":
                d.add("tabList", data.get("tabs"));
                return ok(d);
            case "getBanner": {
                int space = num(p.get("spaceCode")), times = num(p.get("timesToday"));
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject();
                    int max = b.has("maxTimes") ? b.get("maxTimes").getAsInt() : 0;
                    // a banner with maxTimes shows only on the first maxTimes requests of the day
                    if (b.get("spaceCode").getAsInt() == space && (max <= 0 || times < 0 || times <= max)) list.add(b);
                }
                d.add("bannerList", list);
                return ok(d);
            }
            case "bannerClick":
                clicks.merge(p.getOrDefault("type", "") + ":" + p.getOrDefault("id", ""), 1, Integer::sum);
                return ok(d);
            case "getUserBookshelf": {
                JsonArray list = new JsonArray();
                for (String id : shelf(user)) {
                    JsonObject b = book(id), s = new JsonObject();
                    s.addProperty("novelId", id);
                    for (String k : new String[]{"title", "presentation", "authorName"}) s.add(k, b.get(k));
                    s.addProperty("pictureUrl", cover(id));
                    s.addProperty("schemeType", 0);
                    s.addProperty("isLogin", false);
                    s.addProperty("type", 1);
                    s.addProperty("schemeUrl", "SDAPP/reader?novelId=" + id);
                    // a serial book is marked new until the user opens it
                    s.addProperty("hasNew", b.get("serial").getAsBoolean() && !opened.computeIfAbsent(user, k -> new LinkedHashSet<>()).contains(id));
                    list.add(s);
                }
                if (list.size() > 0) list.addAll(data.getAsJsonArray("shelfJumps"));
                d.add("bookShelfList", list);
                return ok(d);
            }
            case "addUserBookshelf":
                if (book == null) return fail(1, "书籍不存在");
                // a newly added book goes to the top and counts as unread
                LinkedHashSet<String> reordered = new LinkedHashSet<>();
                reordered.add(novelId);
                if (!shelf(user).contains(novelId)) opened.computeIfAbsent(user, k -> new LinkedHashSet<>()).remove(novelId);
                reordered.addAll(shelf(user));
                shelves.put(user, reordered);
                if (source(book, p.get("webId"), null) != null) chosenSource.put(user + "|" + novelId, p.get("webId"));
                return ok(d);
            case "getBookDetail": {
                if (book == null && p.containsKey("keyWord")) {
                    for (JsonElement e : data.getAsJsonArray("books"))
                        if (p.get("keyWord").contains(e.getAsJsonObject().get("word").getAsString())) book = e.getAsJsonObject();
                    if (book == null) return fail(1, "口令无效或已过期");
                }
                if (book == null) return fail(1, "书籍不存在");
                return ok(detail(book, source(book, p.get("webId"), user), user));
            }
            case "getBookDetailRecommend": {
                JsonArray list = new JsonArray();
                List<JsonObject> others = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("books")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b == book) continue;
                    // books of the same group first
                    if (book != null && b.get("groupName").equals(book.get("groupName"))) others.add(0, b);
                    else others.add(b);
                }
                for (JsonObject b : others.subList(0, Math.min(3, others.size()))) list.add(detail(b, source(b, null, user), user));
                d.add("recommendList", list);
                return ok(d);
            }
            case "getBookContent": {
                if (book == null) return fail(1, "书籍不存在");
                JsonObject src = source(book, p.get("webId"), user), site = site(src.get("webId").getAsString());
                d.addProperty("novelId", novelId);
                d.addProperty("inBookshelf", shelf(user).contains(novelId));
                d.add("chapterContentReg", site.get("chapterContentReg"));
                d.addProperty("wapDomain", "{base}" + site.get("path").getAsString() + "/");
                d.addProperty("pcDomain", catalogueUrl(site, novelId));
                d.add("listChapterReg", site.get("listChapterReg"));
                d.add("regList", site.get("regList"));
                d.add("authorName", book.get("authorName"));
                d.add("webId", src.get("webId"));
                d.add("title", book.get("title"));
                return ok(d);
            }
            case "getBookSource": {
                if (book == null) return fail(1, "书籍不存在");
                JsonArray list = new JsonArray();
                for (JsonElement e : book.getAsJsonArray("sources")) {
                    JsonObject src = e.getAsJsonObject(), s = new JsonObject();
                    JsonArray chapters = chapters(book, src);
                    s.add("name", site(src.get("webId").getAsString()).get("name"));
                    s.add("star", src.get("star"));
                    s.addProperty("countChapter", String.valueOf(chapters.size()));
                    s.add("updateTime", src.get("updateTime"));
                    s.add("updateTitle", chapters.get(chapters.size() - 1).getAsJsonObject().get("title"));
                    s.add("webId", src.get("webId"));
                    list.add(s);
                }
                d.add("sourceList", list);
                return ok(d);
            }
            case "startRead": {
                if (book == null) return fail(1, "书籍不存在");
                String id = "r" + seq.getAndIncrement();
                reads.put(id, new long[]{System.currentTimeMillis(), 0});
                opened.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(novelId);
                if (source(book, p.get("webId"), null) != null) chosenSource.put(user + "|" + novelId, p.get("webId"));
                d.addProperty("id", id);
                return ok(d);
            }
            case "endRead": {
                long[] record = reads.get(p.getOrDefault("id", ""));
                if (record == null) return fail(1, "阅读记录不存在");
                if (record[1] == 0) record[1] = System.currentTimeMillis();
                d.addProperty("seconds", (record[1] - record[0]) / 1000);
                return ok(d);
            }
            case "getSearchList": {
                d.add("historyList", GSON.toJsonTree(history.getOrDefault(user, new LinkedList<>())));
                d.add("hotList", data.get("hotWords"));
                return ok(d);
            }
            case "cleanSearch":
                history.remove(user);
                return ok(d);
            case "getSearchResult": {
                String key = p.getOrDefault("keyWord", "").trim();
                if (key.isEmpty()) return fail(1, "请输入搜索内容");
                LinkedList<String> h = history.computeIfAbsent(user, k -> new LinkedList<>());
                h.remove(key);
                h.addFirst(key);
                while (h.size() > 10) h.removeLast();
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("books")) {
                    JsonObject b = e.getAsJsonObject(), r = new JsonObject();
                    if (!(b.get("title").getAsString().toLowerCase().contains(key.toLowerCase())
                            || b.get("authorName").getAsString().toLowerCase().contains(key.toLowerCase()))) continue;
                    for (String k : new String[]{"authorName", "novelId", "presentation", "title"}) r.add(k, b.get(k));
                    r.addProperty("pictureUrl", cover(b.get("novelId").getAsString()));
                    r.add("updateStatus", b.get("serial"));
                    r.addProperty("worldNum", words(b));
                    list.add(r);
                }
                d.add("searchResultList", list);
                return ok(d);
            }
            case "systemMenu":
                d.add("menuList", data.get("menu"));
                return ok(d);
            case "systemCustomer":
                return ok(data.get("customer"));
            case "getSystemShare": {
                if (novelId.isEmpty()) return ok(data.get("appShare"));
                if (book == null) return fail(1, "书籍不存在");
                // the share dialog puts the title in 《》 and turns the value, the app's download link, into a QR code
                d.add("title", book.get("title"));
                d.add("content", book.get("presentation"));
                d.addProperty("value", "{base}download/" + data.getAsJsonObject("latest").get("file").getAsString());
                return ok(d);
            }
            case "systemUpgrade": {
                JsonObject latest = data.getAsJsonObject("latest");
                String version = ex.getRequestHeaders().getFirst("version");
                // an unknown version is not offered an update; below minVersion the update is forced
                int status = version == null || version.isEmpty() || compare(version, latest.get("version").getAsString()) >= 0 ? 1
                        : compare(version, latest.get("minVersion").getAsString()) < 0 ? 3 : 2;
                d.addProperty("upgradeStatus", status);
                d.addProperty("upgradeUrl", status == 1 ? "" : "{base}download/" + latest.get("file").getAsString());
                d.addProperty("upgradeDesc", status == 1 ? "" : latest.get("desc").getAsString());
                return ok(d);
            }
            case "sendVerCode": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) return fail(1, "手机号格式错误");
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                codes.put(mobile, code);
                log("verification code for " + mobile + ": " + code);
                return ok(d);
            }
            case "login": {
                String mobile = p.getOrDefault("mobile", ""), code = codes.get(mobile);
                if (code == null) return fail(1, "请先获取验证码");
                if (!code.equals(p.get("code"))) return fail(1, "验证码错误");
                codes.remove(mobile);
                JsonObject u = users.computeIfAbsent(mobile, m -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("userId", String.valueOf(10000 + users.size() + 1));
                    n.addProperty("userName", "书友" + m.substring(m.length() - 4));
                    n.addProperty("headUrl", "{base}img/head_" + m.substring(m.length() - 4) + ".png");
                    return n;
                });
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.get("userId").getAsString());
                // the device's shelf joins the account's shelf
                String key = "u:" + u.get("userId").getAsString();
                LinkedHashSet<String> merged = shelf(key);
                merged.addAll(shelf(user));
                JsonObject bean = u.deepCopy();
                bean.addProperty("token", token);
                bean.addProperty("yjToken", "yj" + token.substring(0, 16));
                return ok(bean);
            }
            case "getLogToken": {
                // the app reads this body itself as the token bean, so it is not wrapped
                d.addProperty("accessId", "stub-access-id");
                d.addProperty("accessKey", "stub-access-key");
                d.addProperty("endpoint", "{base}sls/");
                d.addProperty("project", "reader-app");
                d.addProperty("logstore", "app-log");
                d.addProperty("token", UUID.randomUUID().toString());
                d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() + 3600_000L));
                return d;
            }
            default:
                return fail(404, "未知接口：" + method);
        }
    }

    private static JsonObject ok(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        o.add("data", d);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", null);
        return o;
    }

    private static String userKey(Map<String, String> p) {
        String token = p.getOrDefault("appJGTToken", "");
        if (!token.isEmpty()) return tokens.containsKey(token) ? "u:" + tokens.get(token) : "t:" + token;
        return "d:" + p.getOrDefault("getDistinctId", "");
    }

    /** The user's shelf; a new user starts with the default books. */
    private static LinkedHashSet<String> shelf(String user) {
        return shelves.computeIfAbsent(user, k -> {
            LinkedHashSet<String> s = new LinkedHashSet<>();
            for (JsonElement e : data.getAsJsonArray("defaultShelf")) s.add(e.getAsString());
            return s;
        });
    }

    private static JsonObject book(String novelId) {
        for (JsonElement e : data.getAsJsonArray("books"))
            if (e.getAsJsonObject().get("novelId").getAsString().equals(novelId)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject site(String webId) {
        for (JsonElement e : data.getAsJsonArray("sites"))
            if (e.getAsJsonObject().get("webId").getAsString().equals(webId)) return e.getAsJsonObject();
        return null;
    }

    /** The book's source webId; else the one the user last read or shelved it from; else its first. */
    private static JsonObject source(JsonObject book, String webId, String user) {
        String chosen = user == null ? null : chosenSource.get(user + "|" + book.get("novelId").getAsString());
        for (String id : new String[]{webId, chosen})
            for (JsonElement e : book.getAsJsonArray("sources"))
                if (e.getAsJsonObject().get("webId").getAsString().equals(id)) return e.getAsJsonObject();
        return user == null ? null : book.getAsJsonArray("sources").get(0).getAsJsonObject();
    }

    /** The chapters a source carries: the first "count" of the book's, or all. */
    private static JsonArray chapters(JsonObject book, JsonObject src) {
        JsonArray all = book.getAsJsonArray("chapters"), list = new JsonArray();
        int count = src != null && src.has("count") ? src.get("count").getAsInt() : all.size();
        for (int i = 0; i < Math.min(count, all.size()); i++) list.add(all.get(i));
        return list;
    }

    private static JsonObject detail(JsonObject book, JsonObject src, String user) {
        JsonObject d = new JsonObject();
        String id = book.get("novelId").getAsString();
        JsonArray chapters = chapters(book, src);
        d.addProperty("novelId", id);
        d.add("webId", src.get("webId"));
        for (String k : new String[]{"title", "authorName", "groupName", "presentation"}) d.add(k, book.get(k));
        d.addProperty("pictureUrl", cover(id));
        d.addProperty("worldNum", words(book));
        d.add("updateStatus", book.get("serial"));
        d.addProperty("chapterInfo", "共" + chapters.size() + "章");
        d.add("sourceName", site(src.get("webId").getAsString()).get("name"));
        d.addProperty("sourceNum", book.getAsJsonArray("sources").size());
        d.addProperty("inBookshelf", shelf(user).contains(id));
        return d;
    }

    private static String cover(String novelId) {
        return "{base}img/cover_" + novelId + ".png?w=120&h=160";
    }

    private static String words(JsonObject book) {
        int n = 0;
        for (JsonElement c : book.getAsJsonArray("chapters"))
            for (JsonElement para : c.getAsJsonObject().getAsJsonArray("paragraphs")) n += para.getAsString().length();
        return n < 10000 ? n + "字" : String.format("%.1f万字", n / 10000.0);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^-0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- the source sites

    private static String catalogueUrl(JsonObject site, String novelId) {
        return site.get("path").getAsString().equals("siteA") ? "{base}siteA/book/" + novelId + "/" : "{base}siteB/" + novelId + "/index.htm";
    }

    /**
     * siteA: /siteA/book/<id>/ and /siteA/book/<id>/<n>.html, relative links, UTF-8.
     * siteB: /siteB/<id>/index.htm and /siteB/<id>/c<n>.htm, root-relative links, GBK with
     * "&nbsp;" junk and an ad line in the text.
     */
    private static boolean site(HttpExchange ex, String path, String base) throws IOException {
        String[] seg = path.split("/");
        boolean a = path.startsWith("/siteA/book/") && seg.length >= 4, b = path.startsWith("/siteB/") && seg.length >= 3;
        if (!a && !b) return false;
        JsonObject site = site(a ? "1" : "2"), book = book(seg[a ? 3 : 2]), src = null;
        if (book == null) return false;
        for (JsonElement e : book.getAsJsonArray("sources"))
            if (e.getAsJsonObject().get("webId").equals(site.get("webId"))) src = e.getAsJsonObject();
        JsonArray chapters = chapters(book, src);
        String file = seg.length > (a ? 4 : 3) ? seg[a ? 4 : 3] : "";
        String title = esc(book.get("title").getAsString()), name = esc(site.get("name").getAsString());
        StringBuilder h = new StringBuilder();
        if (file.isEmpty() || file.startsWith("index.")) {
            if (a) {
                h.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(title).append("最新章节_").append(name)
                        .append("</title></head>\n<body><div class=\"header\"><a href=\"/siteA/\">").append(name).append("</a></div>\n<div id=\"info\"><h1>")
                        .append(title).append("</h1><p>作者：").append(esc(book.get("authorName").getAsString())).append("</p></div>\n<div id=\"list\"><ul>\n");
                for (int i = 1; i <= chapters.size(); i++)
                    h.append("<li><a href=\"").append(i).append(".html\">").append(chapterTitle(chapters, i)).append("</a></li>\n");
                h.append("</ul></div>\n<div class=\"footer\"><a href=\"/siteA/about.html\">关于本站</a></div></body></html>\n");
            } else {
                h.append("<html>\n<head>\n<meta charset=gbk>\n<title>").append(title).append(" - ").append(name).append("</title>\n</head>\n<body>\n")
                        .append("<div class=\"nav\"><a href=\"/siteB/\">首页</a> &gt; ").append(title).append("</div>\n<div class=\"listmain\">\n<dl>\n<dt>《")
                        .append(title).append("》正文</dt>\n");
                for (int i = 1; i <= chapters.size(); i++)
                    h.append("<dd><a href=\"/siteB/").append(book.get("novelId").getAsString()).append("/c").append(i).append(".htm\">")
                            .append(chapterTitle(chapters, i)).append("</a></dd>\n");
                h.append("</dl>\n</div>\n</body>\n</html>\n");
            }
        } else {
            int n = num(file);
            if (n < 1 || n > chapters.size()) return false;
            JsonObject c = chapters.get(n - 1).getAsJsonObject();
            if (a) {
                h.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(chapterTitle(chapters, n)).append("_").append(title)
                        .append("</title></head>\n<body><div class=\"bookname\"><h1>").append(chapterTitle(chapters, n)).append("</h1></div>\n<div id=\"content\">");
                for (JsonElement para : c.getAsJsonArray("paragraphs")) h.append("　　").append(esc(para.getAsString())).append("<br><br>");
                h.append("</div>\n<div class=\"bottem\"><a href=\"./\">目录</a>").append(n < chapters.size() ? " <a href=\"" + (n + 1) + ".html\">下一章</a>" : "")
                        .append("</div></body></html>\n");
            } else {
                h.append("<html>\n<head>\n<meta charset=gbk>\n<title>").append(title).append(" ").append(chapterTitle(chapters, n)).append("</title>\n</head>\n<body>\n")
                        .append("<div id=\"nr_title\">").append(chapterTitle(chapters, n)).append("</div>\n<div id=\"nr1\">\n");
                for (JsonElement para : c.getAsJsonArray("paragraphs")) h.append("&amp;nbsp;&amp;nbsp;&amp;nbsp;&amp;nbsp;").append(esc(para.getAsString())).append("<br/>\n");
                h.append(esc(site.get("ad").getAsString())).append("<br/>\n</div>\n<div class=\"nr_page\"><a href=\"index.htm\">目录</a></div>\n</body>\n</html>\n");
            }
        }
        Charset cs = Charset.forName(site.get("charset").getAsString());
        send(ex, 200, a ? "text/html; charset=utf-8" : "text/html", h.toString().replace("{base}", base).getBytes(cs));
        return true;
    }

    private static String chapterTitle(JsonArray chapters, int n) {
        return esc(chapters.get(n - 1).getAsJsonObject().get("title").getAsString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- pages, images, plumbing

    /** The web tab: links into the app through the page's JS bridge ("android"). */
    private static String webPage() {
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>精选</title></head>\n<body>\n<h2>本周精选</h2>\n<ul>\n");
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            h.append("<li><a href=\"javascript:android.handleAction('SDAPP/bookDetail?novelId=").append(b.get("novelId").getAsString()).append("')\">《")
                    .append(esc(b.get("title").getAsString())).append("》</a> ").append(esc(b.get("authorName").getAsString())).append("</li>\n");
        }
        // the share panel items, one per share type the app offers
        JsonArray items = new JsonArray();
        for (String t : new String[]{"weixin", "weixinfriend", "qq", "copy", "qrcode"}) {
            JsonObject item = data.getAsJsonObject("appShare").deepCopy();
            item.remove("value");
            item.addProperty("type", t);
            item.addProperty("targetUrl", "{base}web/index.html");
            item.addProperty("iconUrl", "{base}img/icon.png");
            items.add(item);
        }
        h.append("</ul>\n<p><button onclick=\"shareAll()\">分享给好友</button> <button onclick=\"shareOne()\">分享到微信</button> ")
                .append("<button onclick=\"android.loginAction()\">登录</button></p>\n<script>\nvar items = ").append(GSON.toJson(items))
                .append(";\nfunction shareAll() { android.invitationShareAction(JSON.stringify(items)); }\n")
                .append("function shareOne() { android.shareAction(JSON.stringify(items[0])); }\n</script>\n</body></html>\n");
        return h.toString();
    }

    /** A solid-colour PNG: covers take their book's colour, other names a colour from the name. */
    private static synchronized byte[] image(String name, Map<String, String> p) throws IOException {
        int w = Math.max(1, Math.min(2000, p.containsKey("w") ? num(p.get("w")) : 96));
        int h = Math.max(1, Math.min(2000, p.containsKey("h") ? num(p.get("h")) : 96));
        String key = name + "@" + w + "x" + h;
        if (!images.containsKey(key)) {
            JsonObject book = name.startsWith("cover_") ? book(name.substring(6)) : null;
            Color color = book != null ? Color.decode(book.get("color").getAsString()) : new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(key, out.toByteArray());
        }
        return images.get(key);
    }

    /** Query string and form body together; the body wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }
}
