package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the app's API server, which can't be had. It answers the form POSTs the app makes
 * to /api (the call named by the "method" field) from the data file stubs/data/server.json, read
 * anew on every request, where "{base}" stands for this server's own address. Logins, favourites
 * and reports are kept in memory while it runs. It also serves plain solid pictures under /img/,
 * plain pages under /page/ and a pay page under /pay that sells nothing and never credits
 * anything. It listens on 127.0.0.1 only.
 */
public class ApiServer {
    private final String dataPath;
    private final String base;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<String>> favourites = new HashMap<>();
    public final List<JSONObject> reports = new ArrayList<>();
    private HttpServer server;

    public ApiServer(int port, String dataPath) {
        this.dataPath = dataPath;
        this.base = "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", 8765);
        new ApiServer(port, System.getProperty("stub.data", "stubs/data/server.json")).start(port);
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/api");
    }

    public ApiServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", ex -> {
            Map<String, String> form = parseForm(new String(readAll(ex), StandardCharsets.UTF_8));
            JSONObject reply;
            synchronized (this) {
                reply = handle(form.getOrDefault("method", ""), form);
            }
            send(ex, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", ex -> send(ex, "image/png", picture(ex.getRequestURI().getPath())));
        server.createContext("/page/", ex -> send(ex, "text/html; charset=utf-8", page(ex.getRequestURI().getPath())));
        server.createContext("/pay", ex -> send(ex, "text/html; charset=utf-8",
                page("充值（演示）：本服务不出售任何内容，不会到账。")));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject data() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        return JSON.parseObject(text.replace("{base}", base));
    }

    /**
     * One call: its reply {"code":..,"data":..,"message":..}.
     */
    JSONObject handle(String method, Map<String, String> form) throws IOException {
        JSONObject data = data();
        String user = tokens.get(form.get("token"));
        switch (method) {
            case "cartoon.getconfig":
                return ok(data.getJSONObject("config"));
            case "cartoon.getmenu":
                return ok(data.getJSONArray("menu"));
            case "cartoon.getranks":
                return ok(data.getJSONArray("ranks"));
            case "cartoon.getbanner":
                return ok(data.getJSONArray("banners"));
            case "cartoon.getcartoonlist":
                return ok(comicList(data, param(form, "category_id"), pageNo(form)));
            case "cartoon.search":
                return ok(search(data, param(form, "keyword")));
            case "cartoon.getcartoonusepage":
                return comicPage(data, param(form, "cartoon_id"), param(form, "sort_direct"), pageNo(form));
            case "cartoon.getcartoonchapter":
                return chapter(data, param(form, "cartoon_id"), param(form, "chapter_no"), user);
            case "user.login":
                return login(data, param(form, "username"), param(form, "password"));
            case "user.listfav":
            case "user.addfav":
            case "user.delfav":
                return favourite(data, method, user, param(form, "cartoon_id"));
            case "user.reportupdate":
                JSONObject report = new JSONObject();
                report.put("cartoon_id", param(form, "cartoon_id"));
                report.put("username", param(form, "username"));
                report.put("msg", param(form, "msg"));
                reports.add(report);
                System.out.println("report: " + report);
                return ok(null);
            case "common.getpayurl":
                JSONObject url = new JSONObject();
                url.put("url", base + "/pay");
                return ok(url);
            default:
                return fail(400, "unknown method " + method);
        }
    }

    private JSONArray comicList(JSONObject data, String categoryId, int pageNo) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comic : comics(data)) {
            if (comic.getJSONArray("categories").contains(categoryId)) {
                found.add(brief(comic));
            }
        }
        return page(found, data.getJSONObject("page_size").getIntValue("comics"), pageNo);
    }

    private JSONArray search(JSONObject data, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comic : comics(data)) {
            if (comic.getString("title").contains(keyword) || comic.getString("author").contains(keyword)) {
                found.add(brief(comic));
            }
        }
        return page(found, found.size(), 0);
    }

    private JSONObject comicPage(JSONObject data, String id, String sortDirect, int pageNo) {
        JSONObject comic = findComic(data, id);
        if (comic == null) {
            return fail(404, "漫画不存在");
        }
        int count = comic.getIntValue("chapters");
        List<JSONObject> chapters = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // sort_direct "0" lists the newest chapter first, "1" the first chapter first.
            int no = "1".equals(sortDirect) ? i : count + 1 - i;
            JSONObject episode = new JSONObject(new LinkedHashMap<>());
            episode.put("no", String.valueOf(no));
            episode.put("title", "第" + no + "话" + (isPaid(comic, no) ? "（付费）" : ""));
            chapters.add(episode);
        }
        JSONObject item = brief(comic);
        item.put("author", comic.getString("author"));
        item.put("score", comic.getString("score"));
        item.put("update_time", comic.getString("update_time"));
        item.put("detail", page(chapters, data.getJSONObject("page_size").getIntValue("chapters"), pageNo));
        return ok(item);
    }

    private JSONObject chapter(JSONObject data, String id, String chapterNo, String user) {
        JSONObject comic = findComic(data, id);
        int no = toInt(chapterNo);
        if (comic == null || no < 1 || no > comic.getIntValue("chapters")) {
            return fail(404, "章节不存在");
        }
        if (isPaid(comic, no)) {
            // Nothing is sold here: a paid chapter is never unlocked.
            return user == null ? fail(721, "本章节需要登录后购买") : fail(722, "本章节需要购买，余额不足");
        }
        JSONArray content = new JSONArray();
        for (int page = 1; page <= comic.getIntValue("pages"); page++) {
            content.add(base + "/img/chapter/" + id + "/" + no + "/" + page + ".png");
        }
        JSONObject result = new JSONObject();
        result.put("content", content);
        return ok(result);
    }

    private JSONObject login(JSONObject data, String username, String password) {
        for (JSONObject account : data.getJSONArray("users").toJavaList(JSONObject.class)) {
            if (account.getString("username").equals(username) && account.getString("password").equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, username);
                JSONObject user = new JSONObject();
                user.put("username", username);
                user.put("coins", account.getString("coins"));
                user.put("token", token);
                return ok(user);
            }
        }
        return fail(401, "用户名或密码错误");
    }

    private JSONObject favourite(JSONObject data, String method, String user, String id) {
        if (user == null) {
            return fail(401, "请先登录");
        }
        List<String> ids = favourites.computeIfAbsent(user, k -> new ArrayList<>());
        if (method.equals("user.listfav")) {
            JSONArray list = new JSONArray();
            for (String favId : ids) {
                JSONObject comic = findComic(data, favId);
                if (comic != null) {
                    list.add(brief(comic));
                }
            }
            return ok(list);
        }
        if (method.equals("user.addfav")) {
            if (findComic(data, id) == null) {
                return fail(404, "漫画不存在");
            }
            if (ids.contains(id)) {
                return fail(409, "已经收藏过了");
            }
            ids.add(0, id);
            return ok(null);
        }
        return ids.remove(id) ? ok(null) : fail(404, "没有收藏这部漫画");
    }

    private static List<JSONObject> comics(JSONObject data) {
        return data.getJSONArray("comics").toJavaList(JSONObject.class);
    }

    private static JSONObject findComic(JSONObject data, String id) {
        for (JSONObject comic : comics(data)) {
            if (comic.getString("id").equals(id)) {
                return comic;
            }
        }
        return null;
    }

    private static boolean isPaid(JSONObject comic, int no) {
        JSONArray paid = comic.getJSONArray("paid");
        return paid != null && paid.contains(no);
    }

    /**
     * The fields of a comic that lists show.
     */
    private JSONObject brief(JSONObject comic) {
        JSONObject been = new JSONObject(new LinkedHashMap<>());
        been.put("id", comic.getString("id"));
        been.put("title", comic.getString("title"));
        been.put("pic_url", base + "/img/cover/" + comic.getString("id") + ".png");
        been.put("update_desc", comic.getString("status"));
        been.put("summary", comic.getString("summary"));
        return been;
    }

    private JSONArray page(List<JSONObject> all, int size, int pageNo) {
        JSONArray page = new JSONArray();
        for (int i = pageNo * size; i < Math.min(all.size(), (pageNo + 1) * size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = fail(200, "OK");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(int code, String message) {
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    private static String param(Map<String, String> form, String name) {
        return form.getOrDefault("params[" + name + "]", "");
    }

    private static int pageNo(Map<String, String> form) {
        return Math.max(0, toInt(param(form, "page_no")));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * A plain solid picture whose colour follows its path, with a darker band at its top.
     */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, (y < 20 ? color.darker() : color).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] page(String text) {
        return ("<html><body><h1>" + text + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = ex.getRequestBody().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
