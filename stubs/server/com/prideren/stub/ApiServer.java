// Replaces the app's HTTP API server behind the Retrofit interfaces com.prideren.im.api.Api and ImgApi
// (http://127.0.0.1:18081/). Each endpoint is registered under the name of its interface method; the HTTP method,
// path and parameter names are read from that method's Retrofit annotations, so paths are written once (in the app).
// Answers are wrapped in the envelope BaseDataResponseConverter reads: {"code":"0","msg":..,"errorCode":..,"data":..}.
package com.prideren.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** the app's Retrofit interfaces; both have the base URL http://127.0.0.1:18081/ */
    static final String[] API_INTERFACES = {"com.prideren.im.api.Api", "com.prideren.im.api.ImgApi"};

    /** the header ApiInterceptor sends the session key in; the IM HTTP calls send it as "sessionKey" */
    static final String[] TOKEN_HEADERS = {"token", "sessionKey"};

    static final List<String> HTTP_METHODS = java.util.Arrays.asList("retrofit2.http.GET", "retrofit2.http.POST",
            "retrofit2.http.PUT", "retrofit2.http.DELETE", "retrofit2.http.PATCH", "retrofit2.http.HEAD",
            "retrofit2.http.OPTIONS");

    public interface Handler {
        /**
         * The returned value becomes the envelope's data (null: no data); a {@link Reply} is sent as it is. Throw
         * {@link ApiError} for an envelope with another code ("403" = session expired).
         */
        Object handle(Request request) throws Exception;
    }

    /** an answer with code other than "0" */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** an answer sent as it is: an envelope with errorCode/ext, or any status, type and body */
    public static class Reply {
        int status = 200;
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public static Reply envelope(String code, String msg, String errorCode, Object data, Map<String, String> ext) {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("msg", msg);
            envelope.put("errorCode", errorCode);
            envelope.put("data", data);
            envelope.put("ext", ext);
            return json(envelope);
        }

        public static Reply json(Object body) {
            return raw(200, "application/json; charset=utf-8", Http.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply raw(int status, String contentType, byte[] body) {
            Reply reply = new Reply();
            reply.status = status;
            reply.contentType = contentType;
            reply.body = body;
            return reply;
        }

        public static Reply file(File file, String contentType) throws IOException {
            return raw(200, contentType, Files.readAllBytes(file.toPath()));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** one request: parameters from the path, query, form and multipart fields; uploaded files; a JSON body */
    public class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        final Map<String, String> pathParams = new HashMap<>();
        final Map<String, List<String>> query;
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, File> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final byte[] body;
        Route route;

        Request(HttpExchange exchange, String path) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = Http.parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = Http.body(exchange);
            String type = header("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                fields.putAll(Http.parseQuery(new String(body, StandardCharsets.UTF_8)));
            } else if (type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(type);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /**
         * The value of a parameter: looked up where the Retrofit method declares it (@Path, @Query, @Field, @Part),
         * else in the path, query, form/multipart fields in that order; null when absent.
         */
        public String param(String name) {
            List<String> values = params(name);
            return values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String name) {
            String kind = route == null ? null : route.declared.get(name);
            List<String> values = new ArrayList<>();
            if ((kind == null || kind.equals("Path")) && pathParams.containsKey(name)) {
                values.add(pathParams.get(name));
            }
            if ((kind == null || kind.equals("Query")) && query.containsKey(name)) {
                values.addAll(query.get(name));
            }
            if ((kind == null || !kind.equals("Query") && !kind.equals("Path")) && fields.containsKey(name)) {
                values.addAll(fields.get(name));
            }
            return values;
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** an uploaded file part, kept in the temporary folder */
        public File file(String name) {
            return files.get(name);
        }

        public String fileName(String name) {
            return fileNames.get(name);
        }

        /** the request body as JSON (@Body), null when empty */
        public JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? null : JsonParser.parseString(text);
        }

        /** the logged-in user by the session key in the token header; null when there is none or it expired */
        public StubStore.User user() {
            for (String name : TOKEN_HEADERS) {
                StubStore.User user = store.userBySession(header(name));
                if (user != null) {
                    return user;
                }
            }
            return null;
        }

        /** the logged-in user, else the session-expired answer (code "403") */
        public StubStore.User requireUser() throws ApiError {
            StubStore.User user = user();
            if (user == null) {
                throw new ApiError("403", "登录已过期，请重新登录");
            }
            return user;
        }

        private void parseMultipart(String type) throws IOException {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) {
                return;
            }
            byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (name != null && fileName != null) {
                    File dir = new File(uploadDir, UUID.randomUUID().toString());
                    dir.mkdirs();
                    String safeName = new File(fileName.isEmpty() ? "upload" : fileName).getName();
                    File file = new File(dir, safeName);
                    Files.write(file.toPath(), java.util.Arrays.copyOfRange(body, contentStart, contentEnd));
                    files.put(name, file);
                    fileNames.put(name, safeName);
                } else if (name != null) {
                    fields.computeIfAbsent(name, k -> new ArrayList<>())
                            .add(new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }
    }

    static class Route {
        final String httpMethod;
        final String path;
        final Pattern pattern;
        final List<String> pathNames = new ArrayList<>();
        /** for Api routes: the interface method, its parameter names and kinds (Path, Query, Field, Part, ...) */
        final String apiMethod;
        final Map<String, String> declared = new LinkedHashMap<>();
        volatile Handler handler;

        Route(String httpMethod, String path, String apiMethod) {
            this.httpMethod = httpMethod;
            this.path = path;
            this.apiMethod = apiMethod;
            StringBuilder regex = new StringBuilder();
            Matcher m = Pattern.compile("\\{([^}/]+)\\}").matcher(path);
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                pathNames.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final StubStore store;
    private final int port;
    private final File uploadDir;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** Api methods by name, for register() */
    private final Map<String, List<Method>> apiMethods = new LinkedHashMap<>();
    private HttpServer server;

    public ApiServer(StubStore store, int port, File tempDir) {
        this.store = store;
        this.port = port;
        this.uploadDir = new File(tempDir, "api-uploads");
        for (String name : API_INTERFACES) {
            Class<?> api;
            try {
                api = Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.err.println("[stub-api] " + name + " is not on the class path; its endpoints cannot be registered");
                continue;
            }
            for (Method method : api.getMethods()) {
                apiMethods.computeIfAbsent(method.getName(), k -> new ArrayList<>()).add(method);
                Route route = apiRoute(method, null);
                if (route != null) {
                    routes.add(route); // answers "no handler" until register() sets one
                }
            }
        }
    }

    /** registers the handler of the Api/ImgApi method of that name (all its overloads) */
    public void register(String apiMethod, Handler handler) {
        register(apiMethod, null, handler);
    }

    /**
     * The same for a method whose address is an @Url argument (uploadHeadImage, getPdfFileUrl): path is the path of
     * the URL the app passes (e.g. "/api/user/avatar" for URL.UPLOAD_HEADER_ICON).
     */
    public void register(String apiMethod, String path, Handler handler) {
        List<Method> methods = apiMethods.get(apiMethod);
        if (methods == null) {
            throw new IllegalArgumentException("no method " + apiMethod + " in " + String.join(", ", API_INTERFACES));
        }
        for (Method method : methods) {
            Route route = findApiRoute(method, path);
            if (route == null) {
                route = apiRoute(method, path);
                if (route == null) {
                    throw new IllegalArgumentException(apiMethod + " takes its address from @Url: register it with a path");
                }
                routes.add(route);
            }
            route.handler = handler;
        }
    }

    /** the handler registered for the Api method of that name, null if none (a test may wrap it) */
    public Handler handler(String apiMethod) {
        for (Route route : routes) {
            if (apiMethod.equals(route.apiMethod) && route.handler != null) {
                return route.handler;
            }
        }
        return null;
    }

    /** a plain endpoint that no Retrofit method names (logout.do, module zips, downloads) */
    public void route(String httpMethod, String path, Handler handler) {
        Route route = new Route(httpMethod, path, null);
        route.handler = handler;
        routes.add(route);
    }

    public void start() throws IOException {
        server = Http.start("stub-api", port, this::handle);
    }

    public void stop() {
        Http.stop(server);
    }

    private Route findApiRoute(Method method, String path) {
        for (Route route : routes) {
            if (method.getName().equals(route.apiMethod) && (path == null || route.path.equals(normalize(path)))) {
                return route;
            }
        }
        return null;
    }

    /** the route of an interface method from its Retrofit annotations; null when the address is an @Url argument */
    private static Route apiRoute(Method method, String urlPath) {
        String httpMethod = null;
        String path = null;
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof retrofit2.http.HTTP) {
                httpMethod = ((retrofit2.http.HTTP) annotation).method();
                path = ((retrofit2.http.HTTP) annotation).path();
            } else if (HTTP_METHODS.contains(annotation.annotationType().getName())) {
                httpMethod = annotation.annotationType().getSimpleName();
                path = (String) value(annotation);
            }
        }
        if (httpMethod == null) {
            return null;
        }
        if (path == null || path.isEmpty()) {
            if (urlPath == null) {
                return null;
            }
            path = urlPath;
        }
        Route route = new Route(httpMethod, normalize(path), method.getName());
        for (Annotation[] annotations : method.getParameterAnnotations()) {
            for (Annotation annotation : annotations) {
                Object name = value(annotation);
                if (name instanceof String && !((String) name).isEmpty()) {
                    route.declared.put((String) name, annotation.annotationType().getSimpleName());
                } else if (annotation.annotationType().getSimpleName().equals("Body")) {
                    route.declared.put("@Body", "Body");
                }
            }
        }
        return route;
    }

    private static Object value(Annotation annotation) {
        try {
            return annotation.annotationType().getMethod("value").invoke(annotation);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** paths are relative to the base URL http://127.0.0.1:18081/ */
    private static String normalize(String path) {
        return ("/" + path).replaceAll("/{2,}", "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = Http.path(exchange);
        Route found = null;
        Matcher match = null;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (m.matches() && route.httpMethod.equalsIgnoreCase(exchange.getRequestMethod())) {
                found = route;
                match = m;
                if (route.handler != null) {
                    break;
                }
            }
        }
        if (found == null) {
            Http.json(exchange, 404, envelopeMap("404", "no stub endpoint " + exchange.getRequestMethod() + " " + path));
            return;
        }
        if (found.handler == null) {
            String msg = "no stub handler for Api." + found.apiMethod + " (" + found.httpMethod + " " + found.path
                    + ", parameters " + found.declared.keySet() + ")";
            System.err.println("[stub-api] " + msg);
            Http.json(exchange, 200, envelopeMap("501", msg));
            return;
        }
        Request request = new Request(exchange, path);
        request.route = found;
        for (int i = 0; i < found.pathNames.size(); i++) {
            request.pathParams.put(found.pathNames.get(i), match.group(i + 1));
        }
        Object result;
        try {
            result = found.handler.handle(request);
        } catch (ApiError e) {
            Http.json(exchange, 200, envelopeMap(e.code, e.getMessage()));
            return;
        } catch (Exception e) {
            throw new IOException(e);
        }
        Reply reply = result instanceof Reply ? (Reply) result : Reply.envelope("0", "成功", null, result, null);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        Http.send(exchange, reply.status, reply.contentType, reply.body);
    }

    private static Map<String, Object> envelopeMap(String code, String msg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        return envelope;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String headerValue(String headers, String name) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
