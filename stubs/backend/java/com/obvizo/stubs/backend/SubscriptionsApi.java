package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.UUID;

/**
 * The app's store (/playstore/{webzineId}/...), where the billing stand-in buys: its subscription
 * products (products/) and its purchases (purchases/: GET lists them, POST {product_id} makes one).
 * The store answers every purchase unpaid ("state": "unpaid"); only a test marks one "paid" in the
 * data. The users API checks a purchase's token (restricted/validate/android/): a paid purchase of
 * the store grants its product's access level to the user.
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

    private static JsonNode product(ObjectNode store, String productId) {
        for (JsonNode product : store.path("products")) {
            if (product.path("product_id").asText().equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
