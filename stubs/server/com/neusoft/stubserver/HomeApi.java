/*
 * Stand-in for the home screen's backend: the banners (more for a logged-in user), a city's menu
 * entries and all its entries, the news, the notice for an app version, the banners' images and the
 * interaction pages (/cmcl/hudong/view/) that the entries open, all from stubs/data/home.json.
 */
package com.neusoft.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

public final class HomeApi {

    private HomeApi() {
    }

    public static void register(StubServer stub) {
        final JsonNode data = StubServer.seed("home.json");
        stub.handle("/base/home/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] path = exchange.getRequestURI().getPath().substring("/base/home/".length()).split("/");
                Map<String, String> params = StubServer.params(exchange.getRequestURI().getRawQuery());
                if ("page".equals(path[0])) {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    boolean login = path.length == 1;
                    if (login && (null == auth || !auth.startsWith("bearer "))) {
                        StubServer.send(exchange, 401, null);
                        return;
                    }
                    ArrayNode banners = data.get("banners").deepCopy();
                    if (login) {
                        banners.addAll((ArrayNode) data.get("loginBanners"));
                    }
                    ObjectNode page = StubServer.JSON.createObjectNode();
                    page.set("bannerList", banners);
                    StubServer.send(exchange, 200, page);
                } else if ("entries".equals(path[0]) && path.length > 1) {
                    boolean all = path.length > 2 && "all".equals(path[2]);
                    ArrayNode entries = StubServer.JSON.createArrayNode();
                    for (JsonNode entry : data.path("entries").path(path[1])) {
                        if (all || entry.path("menu").asBoolean()) {
                            entries.add(((ObjectNode) entry.deepCopy()).without("menu"));
                        }
                    }
                    StubServer.send(exchange, 200, entries);
                } else if ("news".equals(path[0])) {
                    StubServer.send(exchange, 200, data.get("news"));
                } else if ("notice".equals(path[0])) {
                    StubServer.send(exchange, 200, data.path("notices").get(String.valueOf(params.get("version"))));
                } else if ("banner.png".equals(path[0])) {
                    BufferedImage image = new BufferedImage(320, 150, BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics graphics = image.getGraphics();
                    graphics.setColor(new Color(Integer.parseInt(params.get("color"), 16)));
                    graphics.fillRect(0, 0, 320, 150);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    StubServer.send(exchange, 200, "image/png", png.toByteArray());
                } else {
                    StubServer.send(exchange, 404, "no such home endpoint");
                }
            }
        });
        stub.handle("/cmcl/hudong/view/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/cmcl/hudong/view/".length());
                JsonNode title = data.path("pages").get(name);
                if (null == title) {
                    StubServer.send(exchange, 404, "no such page");
                    return;
                }
                byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title.asText()
                        + "</title></head><body><h1>" + title.asText() + "</h1></body></html>").getBytes("UTF-8");
                StubServer.send(exchange, 200, "text/html; charset=utf-8", html);
            }
        });
    }
}
