package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The comments of the content items (GET /apiv3/comments/?item_id=): the item's comments of
 * comments.json, the newest first.
 */
final class CommentsApi {

    private CommentsApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/apiv3/comments/", exchange -> comments(new Exchange(exchange), data));
    }

    private static void comments(Exchange ex, BackendData data) throws IOException {
        if (ex.param("item_id") == null) {
            ex.fail(400);
            return;
        }
        List<JsonNode> comments = new ArrayList<>();
        data.comments(ex.param("item_id")).forEach(comments::add);
        comments.sort(Comparator.comparing((JsonNode comment) -> comment.path("date").asText()).reversed());
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ArrayNode items = answer.putArray("comments");
        comments.forEach(items::add);
        ex.json(200, answer);
    }
}
