/*
 * Stand-in for the business server's insured-person and electronic card endpoints (under /base): the persons
 * of stubs/data/ecard.json with their card authorization, kept in memory.
 */
package com.neusoft.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class EcardApi {

    /** Persons by id. */
    private final Map<String, ObjectNode> persons = new LinkedHashMap<>();
    /** Recorded visits: person ids. */
    private final List<String> visits = new ArrayList<>();
    /** Face tokens handed out, with the id number each is for. */
    private final Map<String, String> faceTokens = new LinkedHashMap<>();

    private EcardApi() {
        for (JsonNode person : StubServer.seed("ecard.json").get("persons")) {
            persons.put(person.get("id").asText(), (ObjectNode) person);
        }
    }

    public static void register(StubServer stub) {
        final EcardApi api = new EcardApi();
        stub.handle("/base/insurance/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api.insurance(exchange);
            }
        });
        stub.handle("/base/ecard/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                api.ecard(exchange);
            }
        });
    }

    private synchronized void insurance(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/base/insurance/auth/status")) {
            ObjectNode person = byIdCardNo(StubServer.params(exchange.getRequestURI().getRawQuery()).get("idCardNo"));
            StubServer.send(exchange, 200, null != person && person.path("auth").asBoolean() ? person : null);
        } else if (path.equals("/base/insurance/face/token/logout")) {
            String token = UUID.randomUUID().toString();
            faceTokens.put(token, StubServer.json(exchange).path("idNumber").asText());
            StubServer.send(exchange, 200, Collections.singletonMap("token", token));
        } else {
            error(exchange, 404, 9, "no such endpoint");
        }
    }

    private synchronized void ecard(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.substring("/base/ecard/".length()).split("/");
        if (parts[0].equals("sign")) {
            StubServer.send(exchange, 200, query(StubServer.json(exchange)));
        } else if (parts[0].equals("bind")) {
            JsonNode request = StubServer.json(exchange);
            ObjectNode person = byIdCardNo(request.path("idCardNo").asText());
            if (null == person) {
                person = StubServer.JSON.createObjectNode();
                person.put("id", String.valueOf(persons.size() + 1));
                person.put("idCardNo", request.path("idCardNo").asText());
                persons.put(person.get("id").asText(), person);
            }
            for (String field : new String[]{"name", "relation", "cityId"}) {
                if (request.hasNonNull(field)) {
                    person.set(field, request.get(field));
                }
            }
            person.put("auth", true);
            person.put("mgwId", request.path("validRequest").path("signNo").asText());
            StubServer.send(exchange, 200, person);
        } else if (parts[0].equals("channel")) {
            JsonNode request = StubServer.json(exchange);
            ObjectNode person = byIdCardNo(request.path("idNumber").asText());
            boolean signable = null != person && person.path("name").asText().equals(request.path("name").asText());
            StubServer.send(exchange, 200, Collections.singletonMap("signable", signable));
        } else if (parts.length == 2 && (parts[0].equals("unbind") || parts[0].equals("treatment"))) {
            ObjectNode person = persons.get(parts[1]);
            if (null == person) {
                error(exchange, 404, 2, "参保人不存在");
            } else if (parts[0].equals("unbind")) {
                person.put("auth", false);
                person.putNull("mgwId");
                StubServer.send(exchange, 200, "OK");
            } else {
                visits.add(parts[1]);
                StubServer.send(exchange, 200, "OK");
            }
        } else {
            error(exchange, 404, 9, "no such endpoint");
        }
    }

    private ObjectNode byIdCardNo(String idCardNo) {
        for (ObjectNode person : persons.values()) {
            if (person.path("idCardNo").asText().equals(idCardNo)) {
                return person;
            }
        }
        return null;
    }

    /** The card platform's query string: the sign request's fields, URL-encoded. */
    private static String query(JsonNode dto) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (String field : new String[]{"cityId", "idNo", "name", "signNo"}) {
            if (dto.hasNonNull(field)) {
                query.append(query.length() == 0 ? "" : "&").append(field).append('=')
                        .append(URLEncoder.encode(dto.get(field).asText(), "UTF-8"));
            }
        }
        return query.toString();
    }

    /** A business error: the code and message that the app's NCallback reads. */
    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        StubServer.send(exchange, status, body);
    }
}
