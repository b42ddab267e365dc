package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * The push service: a device registers for push and gets its token (POST /pushapi/register/, the
 * same token again while it stays registered), and tells which notification it opened (POST
 * /pushapi/ping/) or what it did with a geopush (POST /pushapi/geopush/ping/). The backend keeps
 * them with the device. The push history (GET /pushapi/history/) pages the pushes the app sent,
 * newest first; the push settings (GET /pushapi/settings/, GET /pushapi/subscribeAutoPush/) are the
 * app's automatic pushes, by section, that the device of a push token gets or not: it gets each
 * until it unsubscribes. Both come from push.json and need the app's API key (X-Api-Key).
 */
final class PushApi {

    private PushApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/pushapi/register/", exchange -> registerDevice(new Exchange(exchange), data));
        server.createContext("/pushapi/ping/", exchange -> ping(new Exchange(exchange), data, "notif_id", "opened"));
        server.createContext("/pushapi/geopush/ping/", exchange -> ping(new Exchange(exchange), data, "geopush_id", "geopush_pings"));
        server.createContext("/pushapi/history/", exchange -> history(new Exchange(exchange), exchange.getRequestHeaders().getFirst("X-Api-Key"), data));
        server.createContext("/pushapi/settings/", exchange -> settings(new Exchange(exchange), exchange.getRequestHeaders().getFirst("X-Api-Key"), data));
        server.createContext("/pushapi/subscribeAutoPush/", exchange -> subscribe(new Exchange(exchange), exchange.getRequestHeaders().getFirst("X-Api-Key"), data));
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

    /**
     * @return the app's push data of push.json, or null (answered) when the app or its API key is
     * unknown
     */
    private static JsonNode pushApp(Exchange ex, String apiKey, BackendData data) throws IOException {
        ObjectNode app = data.app(ex.param("webzine_id"));
        if (app == null || !app.path("apiKey").asText().equals(apiKey)) {
            ex.fail(403);
            return null;
        }
        return new ObjectMapper().readTree(data.file("push.json")).path("apps").path(ex.param("webzine_id"));
    }

    private static void history(Exchange ex, String apiKey, BackendData data) throws IOException {
        JsonNode app = pushApp(ex, apiKey, data);
        if (app == null) {
            return;
        }
        List<JsonNode> pushs = new ArrayList<>();
        app.path("pushs").forEach(pushs::add);
        pushs.sort(Comparator.comparing((JsonNode push) -> push.path("sent_at").asText()).reversed());
        int pageSize = app.path("pageSize").asInt(20);
        int page = Math.max(1, ex.param("page") == null ? 1 : Integer.parseInt(ex.param("page")));
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ArrayNode pagePushs = answer.putArray("pushs");
        for (int i = (page - 1) * pageSize; i < Math.min(pushs.size(), page * pageSize); i++) {
            pagePushs.add(pushs.get(i));
        }
        answer.put("next_page", page * pageSize < pushs.size() ? page + 1 : -1);
        ex.json(200, answer);
    }

    private static void settings(Exchange ex, String apiKey, BackendData data) throws IOException {
        JsonNode app = pushApp(ex, apiKey, data);
        if (app == null) {
            return;
        }
        ObjectNode device = data.deviceOfPushToken(ex.param("webzine_id"), ex.param("token"));
        if (device == null) {
            ex.fail(404);
            return;
        }
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ObjectNode settings = answer.putObject("settings");
        synchronized (data) {
            app.path("autoPush").fields().forEachRemaining(section -> {
                ArrayNode pushs = settings.putArray(section.getKey());
                for (JsonNode push : section.getValue()) {
                    ObjectNode setting = pushs.addObject().put("id", push.path("id").asText());
                    setting.set("sub_section_id", push.get("sub_section_id"));
                    boolean off = false;
                    for (JsonNode id : device.path("autopush_off")) {
                        off |= id.asText().equals(push.path("id").asText());
                    }
                    setting.put("enabled", !off);
                }
            });
        }
        ex.json(200, answer);
    }

    /**
     * Subscribes the device to the ids of subscribe_ids and unsubscribes it from those of
     * unsubscribe_ids (JSON arrays); an id that is not an automatic push of the app is refused.
     */
    private static void subscribe(Exchange ex, String apiKey, BackendData data) throws IOException {
        JsonNode app = pushApp(ex, apiKey, data);
        if (app == null) {
            return;
        }
        ObjectNode device = data.deviceOfPushToken(ex.param("webzine_id"), ex.param("token"));
        Set<String> known = new HashSet<>();
        app.path("autoPush").forEach(section -> section.forEach(push -> known.add(push.path("id").asText())));
        JsonNode subscribe;
        JsonNode unsubscribe;
        try {
            subscribe = new ObjectMapper().readTree(String.valueOf(ex.param("subscribe_ids")));
            unsubscribe = new ObjectMapper().readTree(String.valueOf(ex.param("unsubscribe_ids")));
        } catch (IOException e) {
            subscribe = null;
            unsubscribe = null;
        }
        if (device == null || subscribe == null || !subscribe.isArray() || unsubscribe == null || !unsubscribe.isArray()) {
            ex.fail(400);
            return;
        }
        Set<String> off = new TreeSet<>();
        device.path("autopush_off").forEach(id -> off.add(id.asText()));
        for (JsonNode ids : new JsonNode[]{subscribe, unsubscribe}) {
            for (JsonNode id : ids) {
                if (!known.contains(id.asText())) {
                    ex.fail(400);
                    return;
                }
                if (ids == subscribe) {
                    off.remove(id.asText());
                } else {
                    off.add(id.asText());
                }
            }
        }
        synchronized (data) {
            ArrayNode stored = device.putArray("autopush_off");
            off.forEach(stored::add);
            device.put("user_id", ex.param("user_id"));
        }
        ex.json(200, new ObjectMapper().createObjectNode().put("stat", "ok"));
    }
}
