/*
 * Stand-in for the verification-token endpoint of the network hall's server: issues an identity
 * verification token for the user name and id number sent.
 */
package com.neusoft.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public final class AuthenApi {

    private AuthenApi() {
    }

    public static void register(StubServer stub) {
        stub.handle("/nethall/authen/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StubServer.params(exchange.getRequestURI().getRawQuery());
                String username = params.get("username");
                String idNumber = params.get("idNumber");
                if (null == username || username.isEmpty() || null == idNumber || idNumber.isEmpty()) {
                    StubServer.send(exchange, 400, "username and idNumber are required");
                    return;
                }
                StubServer.send(exchange, 200, Collections.singletonMap("token", UUID.randomUUID().toString()));
            }
        });
    }
}
