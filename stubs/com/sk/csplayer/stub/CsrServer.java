// Stand-in for the cloud-streaming route server (CSR) that com.sk.csplayer.impl.common.CsrClient
// asks at /CSRS/IFCSR_ROUTE_INFO.action. It listens on loopback, reads the STB id and app id of
// the <CSROUTE> request and answers with the session server registered for that app (Result
// Code 0 with IP, Port, SessionID and Width), or with Result Code 860 and an INFO Message when no
// session server serves the app.
package com.sk.csplayer.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CsrServer {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_SERVICE = 860;
    private static final Pattern APP_ID = Pattern.compile("APPID\\s*=\\s*'(\\d+)'");
    private static final Pattern STB_ID = Pattern.compile("STB ID\\s*=\\s*'([^']*)'");

    private final HttpServer server;
    private final Map<Integer, CsSessionServer> routes = new ConcurrentHashMap<>();
    private final AtomicInteger sessionCount = new AtomicInteger();
    private volatile String noServiceMessage;

    /** Starts on a free loopback port. */
    public CsrServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/CSRS/IFCSR_ROUTE_INFO.action", this::route);
        server.start();
    }

    public String getHost() {
        return server.getAddress().getAddress().getHostAddress();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void addRoute(int appId, CsSessionServer sessionServer) {
        routes.put(appId, sessionServer);
    }

    /** The INFO Message sent as is for apps without a route, in place of "no service for app " + the app id. */
    public void setNoServiceMessage(String message) {
        noServiceMessage = message;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Matcher app = APP_ID.matcher(request);
        Matcher stb = STB_ID.matcher(request);
        String reply;
        if (!"POST".equals(exchange.getRequestMethod()) || !app.find() || !stb.find()) {
            reply = "<Result Code=\"" + RESULT_NO_SERVICE + "\" INFO Message=\"bad route request\"/>";
        } else {
            int appId = Integer.parseInt(app.group(1));
            CsSessionServer target = routes.get(appId);
            if (target == null) {
                reply = "<Result Code=\"" + RESULT_NO_SERVICE + "\" INFO Message=\"" + (noServiceMessage != null ? noServiceMessage : "no service for app " + appId) + "\"/>";
            } else {
                String sessionId = appId + "-" + stb.group(1).replaceAll("[^0-9A-Za-z]", "") + "-" + sessionCount.incrementAndGet();
                reply = "<Result Code=\"" + RESULT_OK + "\"/><SERVER IP=\"" + target.getHost() + "\" Port=\"" + target.getPort()
                        + "\" SessionID=\"" + sessionId + "\" Width=\"" + target.getWidth() + "\"/>";
            }
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><CSROUTE>" + reply + "</CSROUTE>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
