package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The content of the sections (GET /apiv3/content/items/?feed=&category_index=&id=&sort=&page=):
 * the items of a feed of content.json, those of one category (a subsection) or of one id when
 * asked, sorted by a field when asked, a page of the feed's pageSize at a time. The answer gives
 * the address of the next page, null on the last, and the feed's infos on the first page.
 * Restricted items in their full version: GET /front/restricted/items_aggregate/{webzineId}/.
 */
final class ContentApi {

    private static final String PATH = "/apiv3/content/items/";
    private static final String RESTRICTED_PATH = "/front/restricted/items_aggregate/";

    private ContentApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext(PATH, exchange -> items(new Exchange(exchange), data));
        server.createContext(RESTRICTED_PATH, exchange -> restrictedItems(exchange, data));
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

    /**
     * The items asked by section (?{sectionId}=id1,id2&...; "local" is no section) for the account
     * whose token the request carries: each item of that section that the account may read (one
     * of its access levels is among the item's availableSubscriptions, or the item names none),
     * with its feed's full version ("restricted") over it. Items it may not read are left out. A
     * request without a valid token gets the error 2101.
     */
    private static void restrictedItems(HttpExchange http, BackendData data) throws IOException {
        Exchange ex = new Exchange(http);
        ObjectNode users = data.users(ex.pathAfter(RESTRICTED_PATH).split("/")[0]);
        if (users == null) {
            ex.fail(404);
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode answer = mapper.createObjectNode().put("stat", "ok");
        synchronized (data) {
            String token = http.getRequestHeaders().getFirst("JWT");
            String owner = token == null ? null : users.path("tokens").path("access").path(token).asText(null);
            JsonNode account = null;
            for (JsonNode candidate : users.path("accounts")) {
                if (candidate.path("id").asText().equals(owner)) {
                    account = candidate;
                }
            }
            if (account == null) {
                ex.json(401, mapper.createObjectNode().put("error_code", "2101").put("error_description", "Invalid or expired token"));
                return;
            }
            String query = http.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String sectionId = URLDecoder.decode(pair.split("=")[0], StandardCharsets.UTF_8);
                if ("local".equals(sectionId)) {
                    continue;
                }
                ObjectNode section = answer.putObject(sectionId);
                for (String itemId : ex.param(sectionId).split(",")) {
                    for (Iterator<JsonNode> feeds = data.feeds().elements(); feeds.hasNext(); ) {
                        JsonNode feed = feeds.next();
                        for (JsonNode item : feed.path("items")) {
                            if (itemId.equals(item.path("id").asText()) && sectionId.equals(item.path("sectionId").asText()) && mayRead(account, item)) {
                                ObjectNode full = item.deepCopy();
                                if (feed.path("restricted").path(itemId) instanceof ObjectNode) {
                                    full.setAll((ObjectNode) feed.path("restricted").path(itemId));
                                }
                                section.set(itemId, full);
                            }
                        }
                    }
                }
            }
        }
        ex.json(200, answer);
    }

    private static boolean mayRead(JsonNode account, JsonNode item) {
        if (item.path("availableSubscriptions").size() == 0) {
            return true;
        }
        for (JsonNode level : account.path("access_levels")) {
            for (JsonNode subscription : item.path("availableSubscriptions")) {
                if (level.asText().equals(subscription.asText())) {
                    return true;
                }
            }
        }
        return false;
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
