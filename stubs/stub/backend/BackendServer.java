/*
 * Stand-in for the service's back-end servers (boot, euxp, metv, scs, rps/uorps, rpsgift/srps, nps, ams, pns, nsrvs,
 * pss, license, bps, wlgs, search, shorturl, mms, qrcode): not the real servers. One HTTP server on loopback answers for every server id of the
 * server list. It serves the paths that the app's request code (networklib) sends and computes each answer from
 * the request, from its data files and from the state that requests change (BackendState, in memory).
 * Purchases and payments answer unpaid; the licence server always refuses.
 * Data files: system property "backend.data", else stubs/data/backend under the working directory.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** The port that every server of src/main/assets/server-list-stg.conf names. */
    public static final int DEFAULT_PORT = 18080;

    /** Answers one request; a null answer is a 404. */
    public interface Handler {
        JsonObject answer(Call call) throws InterruptedException;
    }

    /** Answers one request with a body that is not JSON (XML, an image); a null answer is a 404. */
    public interface RawHandler {
        Raw answer(Call call);
    }

    /** A body and its content type. */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request as the server got it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** The JSON body, or an empty object when the body is none or not JSON. */
        public final JsonObject body;
        public final Headers headers;

        Call(String method, String path, Map<String, String> query, JsonObject body, Headers headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** A query parameter, else a plain field of the body; null when neither has it. */
        public String get(String name) {
            String value = query.get(name);
            return value != null ? value : Json.str(body, name);
        }

        /** The box that asks: stb_id (query or body), else the Client_ID header. */
        public String stbId() {
            String id = get("stb_id");
            if (id == null || id.isEmpty()) id = get("stbID");
            if (id == null || id.isEmpty()) id = headers.getFirst("Client_ID");
            return id == null ? "" : id;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, RawHandler> rawRoutes = new HashMap<>();
    final BackendData data;
    final BackendState state;

    private BackendServer(int port, BackendData data) throws IOException {
        this.data = data;
        this.state = new BackendState(data);
        HomeRoutes.register(this);
        MeTvRoutes.register(this);
        AccountRoutes.register(this);
        PairingRoutes.register(this);
        AmsRoutes.register(this);
        ConnectRoutes.register(this);
        LiveRoutes.register(this);
        VodRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on 127.0.0.1 at the port (0: any free port) with the data files of "backend.data". */
    public static BackendServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("backend.data", "stubs/data/backend")));
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, BackendData.load(dataDir));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers a handler for the path, whatever the method. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a handler for one method of the path (for paths that GET reads and POST writes). */
    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Registers a handler of bodies that are not JSON for every path that starts with the prefix. */
    void rawRoute(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    /** The server list entries of the boot reply: every server id at this server, direct as in boot.json. */
    JsonArray serverInfo() {
        JsonArray list = new JsonArray();
        JsonObject servers = data.boot.getAsJsonObject("servers");
        JsonArray sockets = data.boot.getAsJsonArray("socket_servers");
        for (String id : servers.keySet()) {
            boolean socket = sockets != null && sockets.contains(new JsonPrimitive(id));
            list.add(Json.obj("id", id, "address", socket ? "127.0.0.1" : "http://127.0.0.1",
                    "port", String.valueOf(port()), "direct", Json.str(servers, id)));
        }
        return list;
    }

    /** Writes a server-list.conf (the form that both server-list readers take) naming every server at this one. */
    public File writeServerList(File file) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<server-list>\n");
        for (JsonElement e : serverInfo()) {
            JsonObject s = e.getAsJsonObject();
            xml.append("    <server id=\"").append(Json.str(s, "id")).append("\" address=\"").append(Json.str(s, "address"))
                    .append("\" port=\"").append(Json.str(s, "port")).append("\" direct=\"").append(Json.str(s, "direct"))
                    .append("\"/>\n");
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), xml.append("</server-list>\n").toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        if (handler == null) handler = routes.get(path);
        if (handler == null) {
            // a direct server is called without the gateway's service prefix ("/v5/..." for "/euxp/v5/...")
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String key = e.getKey();
                int space = key.indexOf(' ');
                if (space > 0 && !key.startsWith(method + " ")) continue;
                String routePath = key.substring(space + 1);
                int slash = routePath.indexOf('/', 1);
                if (slash > 0 && routePath.substring(slash).equals(path)) return e.getValue();
            }
        }
        return handler;
    }

    /** The page of the "web" server (the web home, which the emergency home opens too): boot.json's web_page. */
    private void page(HttpExchange x) throws IOException {
        byte[] bytes = Json.str(data.boot, "web_page", "").getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        x.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        if ("/".equals(x.getRequestURI().getPath())) {
            page(x);
            return;
        }
        int status = 404;
        String reply = "{\"result\":\"9404\",\"reason\":\"no such path\"}";
        Raw rawAnswer = null;
        try {
            String raw = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = new HashMap<>();
            String rawQuery = x.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            JsonObject body = new JsonObject();
            try {
                JsonElement parsed = JsonParser.parseString(raw);
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            } catch (RuntimeException notJson) {
                // bodies that are not JSON are read as none
            }
            Call call = new Call(x.getRequestMethod(), x.getRequestURI().getPath(), query, body, x.getRequestHeaders());
            Handler handler = find(call.method, call.path);
            for (Map.Entry<String, RawHandler> e : rawRoutes.entrySet()) {
                if (call.path.startsWith(e.getKey())) {
                    synchronized (state) {
                        rawAnswer = e.getValue().answer(call);
                    }
                }
            }
            if (rawAnswer != null) {
                status = 200;
            } else if (handler != null) {
                JsonObject answer;
                synchronized (state) {
                    answer = handler.answer(call);
                }
                if (answer != null) {
                    status = 200;
                    reply = answer.toString();
                }
            }
        } catch (InterruptedException stopped) {
            status = 503;
            reply = "{\"result\":\"9503\",\"reason\":\"stopped\"}";
        } catch (RuntimeException e) {
            status = 500;
            reply = Json.obj("result", "9500", "reason", String.valueOf(e)).toString();
        }
        byte[] bytes = rawAnswer != null ? rawAnswer.bytes : reply.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", rawAnswer != null ? rawAnswer.type : "application/json;charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
