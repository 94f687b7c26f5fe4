// Stand-in for the app's own servers, which can't be had: one small HTTP server (the JDK's
// com.sun.net.httpserver) listening on the ports that the code names. Each endpoint computes its
// answer from the request and from the data files in stubs/server/data, in the format its caller
// parses; what users register, post or order is kept in memory.
package com.solvano.travel.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    /** The data files of the stand-in. */
    public static final File DATA = new File("stubs/server/data");

    /** One request as an endpoint sees it. */
    public static class Request {
        public int port;
        public String path;
        /** The query as it came, for endpoints whose callers encode it otherwise than UTF-8. */
        public String query;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public String session;
        public String range;

        public String get(String name) {
            return params.get(name);
        }
    }

    /** One answer: a status, a content type and a body. */
    public static class Reply {
        int status = 200;
        String type;
        byte[] body;

        public static Reply text(String text) {
            Reply r = new Reply();
            r.type = "text/plain;charset=UTF-8";
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply of(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }

        /** The bytes asked for by a "Range: bytes=N-" header (206), or all of them. */
        public static Reply bytes(String type, byte[] all, String range) {
            Reply r = of(type, all);
            if (range != null && range.startsWith("bytes=")) {
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                r.body = java.util.Arrays.copyOfRange(all, Math.min(from, all.length), all.length);
                r.status = 206;
            }
            return r;
        }

        public static Reply status(int status) {
            Reply r = text("");
            r.status = status;
            return r;
        }
    }

    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    private static StandInServer running;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final Map<Integer, HttpServer> servers = new HashMap<Integer, HttpServer>();

    /** Starts the server once for the whole JVM, with every module's endpoints. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer();
            StartEndpoints.register(server);
            WeatherEndpoints.register(server);
            MapDataEndpoints.register(server);
            AccountEndpoints.register(server);
            SettingEndpoints.register(server);
            RailwayEndpoints.register(server);
            FlightEndpoints.register(server);
            SubwayEndpoints.register(server);
            CoachEndpoints.register(server);
            TrafficEndpoints.register(server);
            BikeEndpoints.register(server);
            MapSearchEndpoints.register(server);
            RepairEndpoints.register(server);
            TicketEndpoints.register();
            TaxiEndpoints.register();
            server.listen();
            running = server;
        }
        return running;
    }

    /**
     * Registers the endpoint of a port and path (double slashes in a request path count as one);
     * a path ending in "*" takes every path that starts with what comes before it.
     */
    public void on(int port, String path, Endpoint endpoint) {
        routes.put(port + path, endpoint);
    }

    private Endpoint route(int port, String path) {
        Endpoint endpoint = routes.get(port + path);
        for (Map.Entry<String, Endpoint> e : routes.entrySet()) {
            String key = e.getKey();
            if (endpoint == null && key.endsWith("*") && (port + path).startsWith(key.substring(0, key.length() - 1))) {
                endpoint = e.getValue();
            }
        }
        return endpoint;
    }

    private void listen() throws IOException {
        for (String key : routes.keySet()) {
            final int port = Integer.parseInt(key.substring(0, key.indexOf('/')));
            if (servers.containsKey(port)) continue;
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    serve(port, exchange);
                }
            });
            server.start();
            servers.put(port, server);
        }
    }

    private void serve(int port, HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.port = port;
        request.path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        request.query = exchange.getRequestURI().getRawQuery();
        parse(request.query, request.params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.params);
        request.range = exchange.getRequestHeaders().getFirst("Range");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.contains("JSESSIONID=")) {
            request.session = cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1");
        } else {
            request.session = UUID.randomUUID().toString();
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + request.session + "; Path=/");
        }
        Endpoint endpoint = route(port, request.path);
        Reply reply;
        try {
            reply = endpoint == null ? Reply.status(404) : endpoint.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * One page (1-based, 10 rows) of rows as the app's ReturnInfo: success, and fsFpi with page,
     * pages and data.
     */
    public static String paged(java.util.List<?> rows, String page) {
        int p = page == null || page.isEmpty() ? 1 : Integer.parseInt(page), size = 10;
        Map<String, Object> fsFpi = new LinkedHashMap<String, Object>();
        fsFpi.put("page", p);
        fsFpi.put("pages", Math.max(1, (rows.size() + size - 1) / size));
        fsFpi.put("data", rows.subList(Math.min(rows.size(), (p - 1) * size), Math.min(rows.size(), p * size)));
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("success", true);
        reply.put("fsFpi", fsFpi);
        return com.alibaba.fastjson.JSON.toJSONString(reply);
    }

    /** Methods of the web API (clientapp/default.ashx) that other parts of the stand-in add, by methodname. */
    public static final Map<String, Endpoint> webMethods = new HashMap<String, Endpoint>();

    /** A data file's text. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }
}
