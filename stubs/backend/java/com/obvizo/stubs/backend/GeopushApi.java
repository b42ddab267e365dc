package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

/**
 * The geopush rules of an app (GET /pushapi/geopush/list/?webzine_id=): its rules and the areas
 * they name, from geopush.json.
 */
final class GeopushApi {

    private GeopushApi() {
    }

    static void register(HttpServer server, File directory) {
        server.createContext("/pushapi/geopush/list/", exchange -> list(new Exchange(exchange), new File(directory, "geopush.json")));
    }

    private static void list(Exchange ex, File file) throws IOException {
        JsonNode app = new ObjectMapper().readTree(file).path("apps").get(String.valueOf(ex.param("webzine_id")));
        if (app == null) {
            ex.fail(404);
            return;
        }
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        answer.set("geopushs", app.get("geopushs"));
        answer.set("areas", app.get("areas"));
        ex.json(200, answer);
    }
}
