// Stand-in for the app's API server: JDK HttpServer + Gson on 127.0.0.1, state in memory, seeded from stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The API server stand-in: routes "path" to a handler and wraps its answer in {code, msg, data}. */
public class ApiStubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the envelope's data or throws ApiError. */
    interface Route {
        Object handle(Req r);
    }

    /** An answer with code != 0. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Query and form parameters plus the token header of one request. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final String token;

        Req(HttpExchange ex) throws IOException {
            parse(ex.getRequestURI().getRawQuery());
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            token = ex.getRequestHeaders().getFirst("token");
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        long num(String k, long def) {
            try {
                return Long.parseLong(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int num(String k, int def) {
            return (int) num(k, (long) def);
        }
    }

    private final HttpServer server;
    private final Db db;
    private final Path dir;
    private final Map<String, Route> routes = new HashMap<>();

    private ApiStubServer(int port) throws IOException {
        Path data = Paths.get(System.getProperty("ximei.server.data", "stubs/server/data.json")).toAbsolutePath();
        dir = data.getParent();
        db = new Db(data);
        BookRoutes.register(routes, db);
        UserRoutes.register(routes, db);
        WelfareRoutes.register(routes, db);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    public static ApiStubServer start(int port) {
        try {
            ApiStubServer s = new ApiStubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("API stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(1);
            String base = "http://127.0.0.1:" + port() + "/";
            if (path.startsWith("images/")) {
                Path file = dir.resolve(path);
                if (path.matches("images/[\\w-]+\\.png") && Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            if (path.startsWith("h5/")) {
                String[] page = db.seed.h5.get(path.substring(3));
                if (page == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                            + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            try {
                Route route = routes.get(path);
                if (route == null) throw new ApiError(404, "接口不存在: " + path);
                Object data;
                Req req = new Req(ex);
                synchronized (db) {
                    data = route.handle(req);
                }
                env.put("code", 0);
                env.put("msg", "user/logout".equals(path) ? "账号已注销" : "ok");
                env.put("data", data);
            } catch (ApiError e) {
                env.put("code", e.code);
                env.put("msg", e.getMessage());
            }
            byte[] body = GSON.toJson(absolute(GSON.toJsonTree(env), base)).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=utf-8", body);
        }
    }

    /** Turns the relative image and page paths of the data into URLs on this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : o.keySet()) o.add(k, absolute(o.get(k), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("images/") || s.startsWith("h5/")) return new JsonPrimitive(base + s);
        }
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
