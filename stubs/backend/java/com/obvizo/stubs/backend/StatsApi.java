/*
 * A ping counts only as a POST whose api_key matches the app and whose api_sig equals lowercase
 * hex MD5 of secret, key and method; every rejection goes through fail(200). Under the data lock
 * it bumps pings and adds each counter's first event value (0 when missing). The token update
 * needs no signature.
 */
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The stats: the ping of a device (POST /statsapi/stats/v2/, signed with the app's API key and
 * secret) and its push token (POST /statsapi/update_token/). The backend keeps, per device, the
 * number of pings and the totals of the counters they report.
 */
final class StatsApi {

    private static final String[] COUNTERS = {"nb_launchs", "page_views", "nb_comments", "sharings"};

    private StatsApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/statsapi/stats/v2/", exchange -> ping(new Exchange(exchange), data));
        server.createContext("/statsapi/update_token/", exchange -> updateToken(new Exchange(exchange), data));
    }

    private static void ping(Exchange ex, BackendData data) throws IOException {
        ObjectNode app = data.app(ex.param("webzine_id"));
        if (app == null) {
            ex.fail(404);
            return;
        }
        String key = app.path("apiKey").asText();
        String method = ex.param("method");
        if (!"POST".equals(ex.method()) || !key.equals(ex.param("api_key")) || !"obvizo.ping".equals(method)
                || !md5(app.path("apiSecret").asText() + key + method).equals(ex.param("api_sig")) || ex.param("udid") == null) {
            ex.fail(200);
            return;
        }
        JsonNode events;
        try {
            events = new ObjectMapper().readTree(String.valueOf(ex.param("events")));
        } catch (IOException e) {
            ex.fail(200);
            return;
        }
        synchronized (data) {
            ObjectNode device = data.device(ex.param("webzine_id"), ex.param("udid"));
            device.put("pings", device.path("pings").asInt(0) + 1);
            device.put("binary_version", ex.param("binary_version"));
            device.put("ping_type", ex.param("ping_type"));
            for (String counter : COUNTERS) {
                device.put(counter, device.path(counter).asInt(0) + events.path(counter).path(0).path("value").asInt(0));
            }
        }
        ex.json(200, new ObjectMapper().createObjectNode().put("stat", "ok").put("pingType", "ok"));
    }

    private static void updateToken(Exchange ex, BackendData data) throws IOException {
        if (data.app(ex.param("webzine_id")) == null || ex.param("udid") == null) {
            ex.fail(200);
            return;
        }
        synchronized (data) {
            data.device(ex.param("webzine_id"), ex.param("udid"))
                    .put("token", ex.param("token"))
                    .put("user_id", ex.param("user_id"));
        }
        ex.json(200, new ObjectMapper().createObjectNode().put("stat", "ok"));
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
