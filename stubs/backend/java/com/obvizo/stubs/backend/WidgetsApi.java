package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * The items of a home's content widgets (GET /apiv3/widgets/items/?widgets=id1,id2 with, for each
 * widget, id.feed=, id.category_index= and id.limit=): for each widget, the first items of its feed
 * of content.json, those of its category when it names one. A widget whose feed the backend does
 * not have gets no items. The newsletter sign-up (GET /apiv3/newsletter/savemail/?email=) keeps
 * a well-formed address once: {"stat": "ok", "alreadyRegistered": "0" or "1"}.
 */
final class WidgetsApi {

    private static final String PATH = "/apiv3/widgets/items/";

    private WidgetsApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext(PATH, exchange -> items(new Exchange(exchange), data));
        server.createContext("/apiv3/newsletter/savemail/", exchange -> saveMail(new Exchange(exchange), data));
    }

    private static void saveMail(Exchange ex, BackendData data) throws IOException {
        String email = ex.param("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            ex.json(200, new ObjectMapper().createObjectNode().put("stat", "fail"));
            return;
        }
        boolean known = false;
        synchronized (data) {
            for (JsonNode subscriber : data.newsletter()) {
                known |= subscriber.asText().equalsIgnoreCase(email);
            }
            if (!known) {
                data.newsletter().add(email);
            }
        }
        ex.json(200, new ObjectMapper().createObjectNode().put("stat", "ok").put("alreadyRegistered", known ? "1" : "0"));
    }

    private static void items(Exchange ex, BackendData data) throws IOException {
        if (ex.param("widgets") == null) {
            ex.fail(400);
            return;
        }
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ObjectNode widgets = answer.putObject("widgets");
        for (String widgetId : ex.param("widgets").split(",")) {
            ArrayNode items = widgets.putArray(widgetId);
            JsonNode feed = data.feed(ex.param(widgetId + ".feed"));
            String category = ex.param(widgetId + ".category_index");
            int limit = ex.param(widgetId + ".limit") != null ? Integer.parseInt(ex.param(widgetId + ".limit")) : 10;
            for (JsonNode item : feed != null ? feed.path("items") : new ObjectMapper().createArrayNode()) {
                if (items.size() < limit && (category == null || category.equals(item.path("category_index").asText()))) {
                    items.add(item);
                }
            }
        }
        ex.json(200, answer);
    }
}
