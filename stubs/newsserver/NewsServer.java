/*
 * Stand-in for the app's news API servers (the *.example hosts in the code: wp-api-mobile.php, api/bao,
 * api/tin-tuc, the article pages and images), which can't be had here. A small HTTP server on loopback
 * that serves the articles and sources of news.json beside it. The app reaches it through the JVM's
 * HTTP proxy settings, so requests arrive in proxy form and are dispatched on path and query only.
 */
package com.elvalin.baonet.newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class NewsServer {
    public static final int PAGE_SIZE = 20;
    final List<JsonObject> articles = new CopyOnWriteArrayList<>();
    final Map<String, JsonObject> sources = new HashMap<>();
    final JsonArray sourceList;
    final byte[] image;
    HttpServer server;
    ExecutorService executor;

    public NewsServer() throws IOException {
        InputStream in = NewsServer.class.getResourceAsStream("news.json");
        in = in != null ? in : NewsServer.class.getResourceAsStream("/news.json");
        try (Reader reader = new InputStreamReader(in != null ? in : new FileInputStream("stubs/newsserver/news.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            sourceList = data.getAsJsonArray("sources");
            for (JsonElement e : sourceList) sources.put(str(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("articles")) articles.add(e.getAsJsonObject());
        }
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, 0x90A4AE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        image = png.toByteArray();
    }

    public NewsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor = Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    /** The articles served; a caller may publish one more (news.json's keys), as the live feeds do. */
    public List<JsonObject> articles() {
        return articles;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonObject article = path.matches("/tin/\\w+\\.html") ? find(path.substring(5, path.length() - 5)) : null;
            for (JsonObject a : articles) if (path.equals("/video/" + str(a, "summary"))) article = a;
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.equals("/wp-api-mobile.php")) {
                wpApi(ex, q);
            } else if (path.equals("/api/bao")) {
                JsonObject o = new JsonObject();
                o.add("data", sourceList);
                send(ex, 200, "application/json", o.toString());
            } else if (path.equals("/api/tin-tuc")) {
                String src = q.getOrDefault("page_id", ""), cat = q.getOrDefault("category_id", "");
                List<JsonObject> list = page(newest(articles.stream()
                        .filter(a -> src.isEmpty() || src.equals(str(a, "source")))
                        .filter(a -> cat.isEmpty() || cat.equals(str(a, "category")))), q, "page_size");
                JsonArray data = new JsonArray();
                for (JsonObject a : list) data.add(feedItem(a));
                JsonObject o = new JsonObject();
                o.add("data", data);
                send(ex, 200, "application/json", o.toString());
            } else if (article != null) {
                send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + str(article, "title")
                        + "</title></head><body><h1>" + str(article, "title") + "</h1>" + str(article, "body") + "</body></html>");
            } else if (path.matches("/.*\\.(png|jpe?g|gif)")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, image.length);
                ex.getResponseBody().write(image);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", e.toString());
        } finally {
            ex.close();
        }
    }

    void wpApi(HttpExchange ex, Map<String, String> q) throws IOException {
        String action = q.getOrDefault("action", "");
        JsonObject post = find(q.get("post_id"));
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : Integer.MAX_VALUE;
        List<JsonObject> list;
        if (action.equals("recent")) {
            list = page(newest(articles.stream()), q, null);
        } else if (action.equals("popular")) {
            list = page(articles.stream().sorted(Comparator.comparingLong(a -> -num(a, "viewCount"))).collect(Collectors.toList()), q, null);
        } else if (action.equals("single") && post != null) {
            send(ex, 200, "text/html; charset=utf-8", str(post, "body"));
            return;
        } else if (action.equals("related_arc") && post != null) {
            list = newest(articles.stream().filter(a -> a != post && str(a, "category").equals(str(post, "category"))))
                    .stream().limit(limit).collect(Collectors.toList());
        } else if (action.equals("arc_by_catid") && q.containsKey("catid")) {
            list = newest(articles.stream().filter(a -> str(a, "category").equals(q.get("catid"))))
                    .stream().limit(limit).collect(Collectors.toList());
        } else {
            send(ex, 404, "text/plain", "unknown action or id");
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            JsonObject item = listItem(a);
            // the recent feed carries the whole post (the splash takes its thumbnail from the body)
            if (action.equals("recent")) item.addProperty("body", str(a, "body"));
            out.add(item);
        }
        send(ex, 200, "application/json", out.toString());
    }

    /** ArticleItem keys; no body, so a reader opened from the other lists fetches action=single. */
    JsonObject listItem(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "id"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("source", str(sources.get(str(a, "source")), "source"));
        o.addProperty("thumb", str(a, "thumb"));
        o.addProperty("datetime", str(a, "datetime"));
        o.addProperty("viewCount", str(a, "viewCount"));
        if (a.has("summary")) o.addProperty("summary", str(a, "summary"));
        return o;
    }

    /** FeedArticle keys. */
    JsonObject feedItem(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(a, "id"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("source", str(sources.get(str(a, "source")), "source"));
        o.addProperty("imageLink", str(a, "thumb"));
        o.addProperty("redirectLink", "/tin/" + str(a, "id") + ".html");
        o.addProperty("datetime", str(a, "datetime"));
        o.addProperty("crawlerDate", num(a, "datetime") * 1000 + "");
        return o;
    }

    JsonObject find(String id) {
        for (JsonObject a : articles) if (str(a, "id").equals(id)) return a;
        return null;
    }

    static List<JsonObject> newest(Stream<JsonObject> s) {
        return s.sorted(Comparator.comparingLong(a -> -num(a, "datetime"))).collect(Collectors.toList());
    }

    /** 1-based page of PAGE_SIZE items, or of the size the sizeKey parameter gives. */
    static List<JsonObject> page(List<JsonObject> all, Map<String, String> q, String sizeKey) {
        int size = sizeKey != null && q.containsKey(sizeKey) ? Integer.parseInt(q.get(sizeKey)) : PAGE_SIZE;
        int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size;
        return from < 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static long num(JsonObject o, String key) {
        return Long.parseLong(str(o, key));
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }
}
