package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's store (/playstore/{webzineId}/...), where the billing stand-in buys: its subscription
 * products (products/) and its purchases (purchases/: GET lists them, POST {product_id} makes one).
 * The store answers every purchase unpaid ("state": "unpaid"); only a test marks one "paid" in the
 * data. The users API checks a purchase's token (restricted/validate/android/): a paid purchase of
 * the store grants its product's access level to the user. Logged out, the device's paid purchases
 * get an anonymous token (anonymous/bulk/login/), which a login checks (restricted/is_restorable/)
 * and transfers to the account (restricted/transfer/android/).
 */
final class SubscriptionsApi {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private SubscriptionsApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/playstore/", exchange -> handle(exchange, data));
    }

    private static void handle(HttpExchange http, BackendData data) throws IOException {
        Exchange ex = new Exchange(http);
        String[] path = ex.pathAfter("/playstore/").split("/");
        ObjectNode store = data.store(path[0]);
        if (store == null || path.length < 2) {
            ex.fail(404);
            return;
        }
        synchronized (data) {
            if ("products".equals(path[1])) {
                ex.json(200, MAPPER.createObjectNode().set("products", store.get("products")));
            } else if ("purchases".equals(path[1]) && "POST".equals(ex.method())) {
                JsonNode json = MAPPER.readTree(http.getRequestBody().readAllBytes());
                if (product(store, json.path("product_id").asText()) == null) {
                    ex.fail(404);
                    return;
                }
                ObjectNode purchase = ((ArrayNode) store.get("purchases")).addObject()
                        .put("purchase_token", UUID.randomUUID().toString())
                        .put("product_id", json.path("product_id").asText())
                        .put("state", "unpaid");
                ex.json(200, purchase);
            } else if ("purchases".equals(path[1])) {
                ex.json(200, MAPPER.createObjectNode().set("purchases", store.get("purchases")));
            } else {
                ex.fail(404);
            }
        }
    }

    /**
     * Checks the purchase token of the request ({purchase_token}) for the account: a paid purchase
     * of the app's store adds its product's access level to the account's.
     *
     * @return false when the token is not one of a paid purchase
     */
    static boolean validate(ObjectNode store, ObjectNode account, JsonNode json) {
        for (JsonNode purchase : store == null ? MAPPER.createArrayNode() : store.get("purchases")) {
            if (purchase.path("purchase_token").asText().equals(json.path("purchase_token").asText()) && "paid".equals(purchase.path("state").asText())) {
                String level = product(store, purchase.path("product_id").asText()).path("access_level").asText();
                ArrayNode levels = account.withArray("access_levels");
                for (JsonNode granted : levels) {
                    if (granted.asText().equals(level)) {
                        return true;
                    }
                }
                levels.add(level);
                return true;
            }
        }
        return false;
    }

    /**
     * The transfer of an anonymous token's purchases (restricted/transfer/android/ {purchase_ids})
     * to the account: each paid one is validated for it and no longer held by the token.
     *
     * @return false when none of them is paid
     */
    static boolean transfer(ObjectNode store, ObjectNode account, JsonNode json) {
        List<JsonNode> purchases = paid(store, json);
        for (JsonNode purchase : purchases) {
            validate(store, account, purchase);
            ((ObjectNode) purchase).remove("anonymous_token");
        }
        return !purchases.isEmpty();
    }

    /**
     * The anonymous login (anonymous/bulk/login/ {purchase_ids}): the paid purchases among them
     * are held by this new anonymous token.
     *
     * @return {token}, or null when none of them is paid
     */
    static ObjectNode bulkLogin(ObjectNode store, JsonNode json, String token) {
        List<JsonNode> purchases = paid(store, json);
        purchases.forEach(purchase -> ((ObjectNode) purchase).put("anonymous_token", token));
        return purchases.isEmpty() ? null : MAPPER.createObjectNode().put("token", token);
    }

    /**
     * The restore check (restricted/is_restorable/ {purchase_ids}, with the anonymous token):
     * {purchase_ids} of the paid purchases among them that this token holds.
     */
    static ObjectNode restorable(ObjectNode store, JsonNode json, String token) {
        ArrayNode ids = MAPPER.createArrayNode();
        paid(store, json).stream().filter(purchase -> purchase.path("anonymous_token").asText().equals(token))
                .forEach(purchase -> ids.add(purchase.path("purchase_token").asText()));
        return MAPPER.createObjectNode().set("purchase_ids", ids);
    }

    /**
     * @return the user of an anonymous token, {access_levels} of the paid purchases it holds, or
     * null when it holds none
     */
    static ObjectNode anonymousUser(ObjectNode store, String token) {
        ObjectNode user = MAPPER.createObjectNode();
        ArrayNode levels = user.putArray("access_levels");
        for (JsonNode purchase : store == null || token == null ? MAPPER.createArrayNode() : store.get("purchases")) {
            if (token.equals(purchase.path("anonymous_token").asText()) && "paid".equals(purchase.path("state").asText())) {
                levels.add(product(store, purchase.path("product_id").asText()).path("access_level").asText());
            }
        }
        return levels.isEmpty() ? null : user;
    }

    /**
     * @return the paid purchases of the store among those of the request's {purchase_ids}
     */
    private static List<JsonNode> paid(ObjectNode store, JsonNode json) {
        List<String> tokens = new ArrayList<>();
        json.path("purchase_ids").forEach(id -> tokens.add(id.asText()));
        List<JsonNode> purchases = new ArrayList<>();
        for (JsonNode purchase : store == null ? MAPPER.createArrayNode() : store.get("purchases")) {
            if (tokens.contains(purchase.path("purchase_token").asText()) && "paid".equals(purchase.path("state").asText())) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    private static JsonNode product(ObjectNode store, String productId) {
        for (JsonNode product : store.path("products")) {
            if (product.path("product_id").asText().equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
