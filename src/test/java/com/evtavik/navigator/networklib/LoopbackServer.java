/*
 * Runs an HTTP server on the loopback address at a free port. It records every request it gets and
 * answers each with the reply that the function registered for that exact path computes, or an
 * empty 404 when no function is registered. Tests register functions with answer and point the
 * code under test here through the XML list that writeServerList writes using port(). They then
 * take the recorded requests from received to check what was sent. Handling runs on the server's
 * thread, so answers is a concurrent map and received a blocking queue that test threads poll with
 * a timeout.
 */
package com.evtavik.navigator.networklib;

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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;

/**
 * A back-end on 127.0.0.1 for the tests: records each request and answers it with what the
 * function set for its path computes from it (404 for other paths).
 */
public class LoopbackServer implements AutoCloseable {

    /**
     * One recorded request; in query a repeated parameter keeps only its last value, and a
     * parameter without '=' maps to an empty string.
     */
    public static class Exchange {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Headers headers;
        public String body;
    }

    /**
     * body must not be null, since handle encodes it to bytes to send it.
     */
    public static class Reply {
        final int status;
        final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * A request is added before its answer function runs, so a test can see a request whose reply
     * has not been sent yet, including ones answered with 404.
     */
    public final BlockingQueue<Exchange> received = new LinkedBlockingQueue<>();
    private final Map<String, Function<Exchange, Reply>> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system pick a free port, which port() reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context takes every path, and handle does the per-path lookup itself.
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void answer(String path, Function<Exchange, Reply> answer) {
        answers.put(path, answer);
    }

    /**
     * Writes a server list naming each given "id:direct" at this server.
     */
    public File writeServerList(File file, String... idsAndDirect) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<server-list>\n");
        for (String entry : idsAndDirect) {
            // "euxp:0" yields id euxp and direct 0; an entry without a colon throws
            // ArrayIndexOutOfBoundsException.
            String[] idDirect = entry.split(":");
            xml.append("  <server id=\"").append(idDirect[0]).append("\" address=\"http://127.0.0.1\" port=\"")
                    .append(port()).append("\" direct=\"").append(idDirect[1]).append("\"/>\n");
        }
        Files.write(file.toPath(), xml.append("</server-list>\n").toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private void handle(HttpExchange x) throws IOException {
        Exchange e = new Exchange();
        e.method = x.getRequestMethod();
        e.path = x.getRequestURI().getPath();
        e.headers = x.getRequestHeaders();
        e.body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The raw query is split on '&' and '=' before decoding, so an encoded '&' or '=' inside a
        // value does not split it.
        String query = x.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                e.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        received.add(e);
        // Exact match only: an answer for "/euxp/v5/menu/block" is never used for
        // "/v5/menu/block".
        Function<Exchange, Reply> answer = answers.get(e.path);
        Reply reply = answer != null ? answer.apply(e) : new Reply(404, "");
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        // A length of -1 tells HttpServer that no body follows; 0 would mean a chunked body of any
        // length instead.
        x.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops without waiting for exchanges still in progress.
        server.stop(0);
    }
}
