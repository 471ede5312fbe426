/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) whose in-memory state is seeded from stubs/backend/data.json.
 * It answers every address Urls names, in the JSON shapes HomBiz parses, computed from its state and
 * the request. Tests start it with start(0) on a free port; see README.md to start it on its own.
 */
package com.android.jsbcmasterapp.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String DATA_FILE = "stubs/backend/data.json";
    static final String SEEDED_URL = "http://127.0.0.1:8090/";

    /** One request: its path, query, JSON body, raw body and the user's id from the uid header. */
    public static class Req {
        public String method, path, uid;
        public Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public byte[] raw;
        public Map<String, List<String>> headers;

        public String q(String key, String def) {
            String v = query.get(key);
            return v == null ? def : v;
        }

        public int qi(String key, int def) {
            try {
                return Integer.parseInt(q(key, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String b(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /** A route answers a request with the whole JSON text of the answer. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    final Gson gson = new Gson();
    final HttpServer server;
    final JsonObject data;
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int nextId = 10000;

    public BackendServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(findData().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        new ContentRoutes(this).register();
        // A one-page document for the links that name one.
        files.put("guide.pdf", ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        new UserRoutes(this).register();
    }

    private static File findData() {
        File f = new File(DATA_FILE);
        return f.exists() ? f : new File(System.getProperty("backend.data", DATA_FILE));
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public JsonObject data() {
        return data;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** The answer {"code":200,"message":"success","data":...}. */
    public JsonObject ok(Object value) {
        JsonObject o = answer(200, "success");
        o.add("data", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return o;
    }

    public JsonObject answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** The objects of a data array for which the test holds. */
    public List<JsonObject> list(String name, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A page by cursor: the items by key descending, from the first below the cursor (0 = first page). */
    public JsonArray pageByCursor(List<JsonObject> items, String key, long cursor, int size) {
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get(key).getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            if ((cursor <= 0 || o.get(key).getAsLong() < cursor) && out.size() < size) {
                out.add(o);
            }
        }
        return out;
    }

    /** A page by number, from 1. */
    public JsonArray pageByIndex(List<JsonObject> items, int pageIndex, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, pageIndex - 1) * size; i < items.size() && out.size() < size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** Keeps the file of a multipart upload and gives the name it is served under (files/NAME). */
    public String store(Req req) {
        String ct = req.headers.containsKey("Content-Type") ? req.headers.get("Content-Type").get(0) : "";
        int at = ct.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String text = new String(req.raw, StandardCharsets.ISO_8859_1);
        String boundary = "--" + ct.substring(at + 9);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename="));
        int end = text.indexOf("\r\n" + boundary, start);
        if (text.indexOf("filename=") < 0 || start < 0 || end < 0) {
            return null;
        }
        String header = text.substring(text.indexOf("filename="), start);
        String original = header.substring(10, header.indexOf('"', 10));
        String name = newId() + "-" + original;
        files.put(name, text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        return name;
    }

    public static String date(long ms, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(ms));
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = parse(ex);
            Object result = null;
            Route route = routes.get(req.path);
            if (route == null) {
                String best = null;
                for (String p : routes.keySet()) {
                    if (p.endsWith("/") && req.path.startsWith(p) && (best == null || p.length() > best.length())) {
                        best = p;
                    }
                }
                route = best == null ? null : routes.get(best);
            }
            if (route != null) {
                result = route.handle(req);
            }
            if (result == null) {
                status = 404;
                out = gson.toJson(answer(404, "not found")).getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof byte[]) {
                type = "application/octet-stream";
                out = (byte[]) result;
            } else {
                if (result instanceof String) {
                    type = "text/html; charset=utf-8";
                }
                // The seeded data names the stand-in's default address: answer with the one it runs at.
                out = (result instanceof String ? (String) result : gson.toJson(result))
                        .replace(SEEDED_URL, url()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = gson.toJson(answer(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.headers = ex.getRequestHeaders();
        req.uid = ex.getRequestHeaders().getFirst("uid");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    req.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                            URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            req.raw = buf.toByteArray();
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/json") && req.raw.length > 0) {
            req.body = JsonParser.parseString(new String(req.raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return req;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend stand-in at " + s.url());
    }
}
