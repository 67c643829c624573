// Stand-in for the SDK's backend: a small HTTP server on 127.0.0.1 with in-memory state, run by the
// tests and the example in the same JVM. start() points the NetClient stand-in at it through the
// system property "stub.server.url". Each endpoint maps a path to a handler that returns the "data"
// of a success answer or throws Failure; each area registers its endpoints in the constructor.
package com.ss.union.game.sdk.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class StubServer {
    /** error_code of the failure answer when a needed parameter is missing. */
    public static final int MISSING_PARAMETER = 40001;

    public interface Endpoint {
        /** Returns the answer's "data" (a JSONObject, a string, ...), or throws Failure. */
        Object handle(Call call) throws Exception;
    }

    /** A failure answer: {"message":"error","data":{"error_code":code,"error_msg":message}}. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request, its parameters read from the query, a form, multipart or JSON body, or a header. */
    public static class Call {
        public final String method;
        public final String path;
        public final Headers headers;
        /** Headers of the answer (e.g. Set-Cookie), sent with it. */
        public final Headers responseHeaders;
        public final byte[] body;
        public final Map<String, String> params = new HashMap<>();
        /** Multipart files by field name, in the order sent (a list may hold several). */
        public final Map<String, List<byte[]>> files = new HashMap<>();
        public Object json;

        Call(HttpExchange exchange) throws Exception {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            responseHeaders = exchange.getResponseHeaders();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            body = raw.length > 0 && "gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))
                    ? new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes() : raw;
            parseUrlEncoded(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(headers.getFirst("Content-Type")).toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(text);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            } else if (type.contains("json") && !text.trim().isEmpty()) {
                json = new JSONTokener(text).nextValue();
                if (json instanceof JSONObject) {
                    for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, String.valueOf(((JSONObject) json).get(key)));
                    }
                }
            }
        }

        private void parseUrlEncoded(String text) throws Exception {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) {
                    continue;
                }
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, split).contains("filename=")) {
                    files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
        }

        /** The parameter from the query or body, else from a header of that name, else null. */
        public String param(String name) {
            String value = params.get(name);
            return value != null ? value : headers.getFirst(name);
        }

        public String require(String name) throws Failure {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Failure(MISSING_PARAMETER, "missing parameter " + name);
            }
            return value;
        }
    }

    /** Path to handler; a test may add or replace one. */
    public final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    // Privacy config, set by the test.
    public volatile boolean usePrivacyPopup;
    public volatile String userProtocol = "";
    public volatile String privacyProtocol = "";
    public volatile String identifyProtocol = "";

    public final AccountEndpoints accounts = new AccountEndpoints();
    public final AntiAddictionEndpoints antiAddiction = new AntiAddictionEndpoints();
    public final NickNameEndpoints nickNames = new NickNameEndpoints();
    public final EventEndpoints events = new EventEndpoints();
    public final RealNameEndpoints realNames = new RealNameEndpoints();

    public final InitEndpoints init = new InitEndpoints();
    public final ServiceEndpoints services = new ServiceEndpoints();
    public final DebugEndpoints debug = new DebugEndpoints();
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        endpoints.put("/game_sdk/light_game/privacy", this::privacy);
        init.register(this);
        accounts.register(this);
        antiAddiction.register(this);
        nickNames.register(this);
        events.register(this);
        realNames.register(this);
        services.register(this);
        debug.register(this);
    }

    /** Starts a server on a free port and points the SDK at it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        System.setProperty("stub.server.url", stub.url());
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("stub.server.url");
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        byte[] raw = null;
        try {
            Call call = new Call(exchange);
            Endpoint endpoint = endpoints.get(call.path);
            if (endpoint == null) {
                status = 404;
                throw new Failure(404, "no endpoint " + call.path);
            }
            Object data = endpoint.handle(call);
            // An endpoint that returns bytes (a stored file) answers with them as they are.
            raw = data instanceof byte[] ? (byte[]) data : null;
            // A request's magic_tag (the event log's) is echoed.
            answer = new JSONObject().put("message", "success").put("magic_tag", call.params.get("magic_tag"))
                    .put("data", raw != null ? "" : data)
                    .put("server_timestamp", System.currentTimeMillis() / 1000).toString();
        } catch (Failure failure) {
            answer = failure(failure.code, failure.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = failure(500, String.valueOf(e));
        }
        byte[] out = raw != null ? raw : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static String failure(int code, String message) {
        return "{\"message\":\"error\",\"data\":{\"error_code\":" + code + ",\"error_msg\":" + JSONObject.quote(message) + "}}";
    }

    /** POST /game_sdk/light_game/privacy (PrivacyPolicyInitTask). */
    private Object privacy(Call call) throws Exception {
        call.require("device_platform");
        call.require("package");
        return new JSONObject().put("use_privacy_popup", usePrivacyPopup).put("user_protocol", userProtocol)
                .put("privacy_protocol", privacyProtocol).put("identify_protocol", identifyProtocol);
    }
}
