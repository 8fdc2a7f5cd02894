// Replaces the web front ends of the app's servers: the plumbing the stub HTTP servers share (a JDK HttpServer on
// loopback with daemon threads, reading query strings, form bodies and cookies, writing answers).
package com.prideren.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Http {

    static final Gson GSON = new Gson();

    private Http() {
    }

    /** a server on 127.0.0.1:port whose exchanges run on daemon threads; an uncaught error answers 500 */
    static HttpServer start(String name, int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (Throwable t) {
                System.err.println("[" + name + "] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + t);
                t.printStackTrace();
                try {
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the answer was already under way
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static void stop(HttpServer server) {
        if (server != null) {
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdownNow();
        }
    }

    /** the request path with repeated slashes collapsed ("//v2/a" -> "/v2/a"), percent-escapes decoded */
    static String path(HttpExchange exchange) {
        // read from the request line as sent: URI would take "//v2/a" for an authority "v2" and the path "/a"
        String raw = exchange.getRequestURI().toString();
        raw = raw.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("[?#].*$", "");
        String path = decode(raw.replace("+", "%2B")).replaceAll("/{2,}", "/");
        return path.isEmpty() ? "/" : path;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        return StubStore.readAll(exchange.getRequestBody());
    }

    /** name=value&... into an ordered multimap (repeated names keep every value) */
    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            result.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    /** query parameters plus, for a form-encoded body, its fields */
    static Map<String, List<String>> queryAndForm(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = parseQuery(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body(exchange), StandardCharsets.UTF_8)).forEach(
                    (name, values) -> params.computeIfAbsent(name, k -> new ArrayList<>()).addAll(values));
        }
        return params;
    }

    static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split("[;&]")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                        return part.substring(eq + 1).trim();
                    }
                }
            }
        }
        return null;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
