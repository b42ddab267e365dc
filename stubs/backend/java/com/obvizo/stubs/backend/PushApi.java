package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.UUID;

/**
 * The push service: a device registers for push and gets its token (POST /pushapi/register/, the
 * same token again while it stays registered), and tells which notification it opened (POST
 * /pushapi/ping/) or what it did with a geopush (POST /pushapi/geopush/ping/). The backend keeps
 * them with the device.
 */
final class PushApi {

    private PushApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/pushapi/register/", exchange -> registerDevice(new Exchange(exchange), data));
        server.createContext("/pushapi/ping/", exchange -> ping(new Exchange(exchange), data, "notif_id", "opened"));
        server.createContext("/pushapi/geopush/ping/", exchange -> ping(new Exchange(exchange), data, "geopush_id", "geopush_pings"));
    }

    private static void registerDevice(Exchange ex, BackendData data) throws IOException {
        if (!"POST".equals(ex.method()) || data.app(ex.param("webzine_id")) == null || ex.param("udid") == null) {
            ex.fail(400);
            return;
        }
        String token;
        synchronized (data) {
            ObjectNode device = data.device(ex.param("webzine_id"), ex.param("udid"));
            if (!device.hasNonNull("push_token")) {
                device.put("push_token", UUID.randomUUID().toString().replace("-", ""));
            }
            token = device.get("push_token").asText();
        }
        ex.json(200, new ObjectMapper().createObjectNode().put("stat", "ok").put("token", token));
    }

    /**
     * Adds the id (and the action of a geopush) to the device's list of that name.
     */
    private static void ping(Exchange ex, BackendData data, String idParam, String list) throws IOException {
        String id = ex.param(idParam);
        if (!"POST".equals(ex.method()) || data.app(ex.param("webzine_id")) == null || ex.param("udid") == null || id == null) {
            ex.fail(400);
            return;
        }
        synchronized (data) {
            ObjectNode device = data.device(ex.param("webzine_id"), ex.param("udid"));
            String entry = ex.param("action") == null ? id : id + ":" + ex.param("action");
            (device.has(list) ? (ArrayNode) device.get(list) : device.putArray(list)).add(entry);
        }
        ex.json(200, new ObjectMapper().createObjectNode().put("stat", "ok"));
    }
}
