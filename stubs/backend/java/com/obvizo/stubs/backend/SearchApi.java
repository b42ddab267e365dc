/*
 * Each whitespace-separated, lowercased query word must appear as a substring of an item's
 * lowercased title plus summary. Unknown feeds add nothing, and nextPage is always null.
 */
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Locale;

/**
 * The search of the content (GET /apiv3/search/?feeds=&q=): the items of the given feeds (comma
 * separated) whose title or summary holds every word of the query, whatever their case.
 */
final class SearchApi {

    private SearchApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/apiv3/search/", exchange -> search(new Exchange(exchange), data));
    }

    private static void search(Exchange ex, BackendData data) throws IOException {
        String query = ex.param("q");
        if (query == null || query.trim().isEmpty() || ex.param("feeds") == null) {
            ex.fail(400);
            return;
        }
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ArrayNode items = answer.putArray("items");
        for (String feedName : ex.param("feeds").split(",")) {
            JsonNode feed = data.feed(feedName);
            for (JsonNode item : feed == null ? new ObjectMapper().createArrayNode() : feed.path("items")) {
                String text = (item.path("title").asText() + " " + item.path("summary").asText()).toLowerCase(Locale.ROOT);
                boolean matches = true;
                for (String word : words) {
                    matches &= text.contains(word);
                }
                if (matches) {
                    items.add(item);
                }
            }
        }
        answer.putNull("nextPage");
        ex.json(200, answer);
    }
}
