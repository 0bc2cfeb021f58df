/*
 * Stand-in for the face API: the capture settings for compare and search (from stubs/data/face.json),
 * and the compare and search uploads, whose multipart "image" parts it keeps under a new request id.
 */
package com.neusoft.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FaceApi {

    private static final Map<String, Map<String, byte[]>> UPLOADS = new ConcurrentHashMap<>();
    private static final Pattern FILENAME = Pattern.compile("name=\"image\"; filename=\"([^\"]*)\"");

    private FaceApi() {
    }

    /** The images of an upload by file name, in the order sent. */
    public static Map<String, byte[]> upload(String reqid) {
        return UPLOADS.get(reqid);
    }

    public static void register(StubServer stub) {
        final JsonNode seed = StubServer.seed("face.json");
        stub.handle("/face/config/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!hasToken(exchange)) {
                    return;
                }
                String path = exchange.getRequestURI().getPath();
                JsonNode config = seed.get(path.substring(path.lastIndexOf('/') + 1));
                StubServer.send(exchange, null == config ? 404 : 200, null == config ? "no such setting" : config);
            }
        });
        HttpHandler upload = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!hasToken(exchange)) {
                    return;
                }
                Map<String, byte[]> images = images(exchange);
                if (images.isEmpty()) {
                    StubServer.send(exchange, 400, "no image");
                    return;
                }
                String reqid = UUID.randomUUID().toString();
                UPLOADS.put(reqid, images);
                StubServer.send(exchange, 200, Collections.singletonMap("reqid", reqid));
            }
        };
        stub.handle("/face/compare", upload);
        stub.handle("/face/search", upload);
    }

    private static boolean hasToken(HttpExchange exchange) throws IOException {
        String token = StubServer.params(exchange.getRequestURI().getRawQuery()).get("token");
        if (null == token || token.isEmpty()) {
            StubServer.send(exchange, 401, "invalid token");
            return false;
        }
        return true;
    }

    /** The "image" parts of a multipart body. */
    private static Map<String, byte[]> images(HttpExchange exchange) throws IOException {
        Map<String, byte[]> images = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = null == type ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return images;
        }
        // ISO-8859-1 maps each byte to one char, so the parts' bytes survive the split.
        String body = new String(StubServer.body(exchange), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(at + 9)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = FILENAME.matcher(end < 0 ? "" : part.substring(0, end));
            if (m.find() && part.endsWith("\r\n")) {
                images.put(m.group(1), part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return images;
    }
}
