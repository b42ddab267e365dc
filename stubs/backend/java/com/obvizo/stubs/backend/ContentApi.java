package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The content of the sections (GET /apiv3/content/items/?feed=&category_index=&id=&sort=&page=):
 * the items of a feed of content.json, those of one category (a subsection) or of one id when
 * asked, sorted by a field when asked, a page of the feed's pageSize at a time. The answer gives
 * the address of the next page, null on the last, and the feed's infos on the first page.
 */
final class ContentApi {

    private static final String PATH = "/apiv3/content/items/";

    private ContentApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext(PATH, exchange -> items(new Exchange(exchange), data));
    }

    private static void items(Exchange ex, BackendData data) throws IOException {
        JsonNode feed = data.feed(ex.param("feed"));
        if (feed == null) {
            ex.fail(404);
            return;
        }
        List<JsonNode> items = new ArrayList<>();
        for (JsonNode item : feed.path("items")) {
            if (matches(item, "category_index", ex.param("category_index")) && matches(item, "id", ex.param("id"))) {
                items.add(item);
            }
        }
        String sort = ex.param("sort");
        if (sort != null) {
            items.sort(Comparator.comparing(item -> item.path(sort).asText()));
        }
        int pageSize = feed.path("pageSize").asInt(10);
        int page = ex.param("page") != null ? Integer.parseInt(ex.param("page")) : 1;
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ArrayNode pageItems = answer.putArray("items");
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, items.size()); i++) {
            pageItems.add(items.get(i));
        }
        if (page * pageSize < items.size()) {
            answer.put("nextPage", PATH + "?" + query(ex, page + 1));
        } else {
            answer.putNull("nextPage");
        }
        if (page == 1 && feed.has("infos")) {
            answer.set("infos", feed.get("infos"));
        }
        ex.json(200, answer);
    }

    private static boolean matches(JsonNode item, String field, String value) {
        return value == null || value.equals(item.path(field).asText());
    }

    /**
     * @return the query of the request, asking for another page
     */
    private static String query(Exchange ex, int page) {
        StringBuilder query = new StringBuilder();
        for (String name : new String[]{"feed", "category_index", "id", "sort"}) {
            if (ex.param(name) != null) {
                query.append(name).append('=').append(URLEncoder.encode(ex.param(name), StandardCharsets.UTF_8)).append('&');
            }
        }
        return query.append("page=").append(page).toString();
    }
}
