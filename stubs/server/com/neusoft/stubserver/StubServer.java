/*
 * Stand-in for the app's backend servers, which can't be had here: one small HTTP server on this machine,
 * compiled with the tests only. Each area of the app adds its endpoints in a class of this package whose
 * register(StubServer) is called below; state is kept in memory, seeded from the data files in stubs/data.
 */
package com.neusoft.stubserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.util.HashMap;
import java.util.Map;

public final class StubServer {

    /** The port that the app's settings (src/main/res/values) point at. */
    public static final int PORT = 18080;

    public static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final HttpServer server;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    }

    /** Starts the server with every area's endpoints. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port);
        // Each area registers its endpoints here.
        EcardApi.register(stub);
        AuthenApi.register(stub);
        FaceApi.register(stub);
        HomeApi.register(stub);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an endpoint: a path prefix and its handler. */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handler.handle(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, e.toString());
                }
            }
        });
    }

    /** Reads a seed data file of stubs/data. */
    public static JsonNode seed(String name) {
        try {
            return JSON.readTree(new File("stubs/data", name));
        } catch (IOException e) {
            throw new IllegalStateException("no seed data " + name, e);
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The request's JSON body. */
    public static JsonNode json(HttpExchange exchange) throws IOException {
        byte[] bytes = body(exchange);
        return bytes.length == 0 ? JSON.createObjectNode() : JSON.readTree(bytes);
    }

    /** The query string's (or a form body's) parameters, decoded. */
    public static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (null == query) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /** Answers with a status and a body: a String as text, null as empty, anything else as JSON. */
    public static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = null == body ? new byte[0]
                : body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8)
                : JSON.writeValueAsBytes(body);
        send(exchange, status,
                body instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", bytes);
    }

    /** Answers with a status and a body of the given content type. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** Runs the server alone, until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in server on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
        Thread.currentThread().join();
    }
}
