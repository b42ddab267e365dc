package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The gifts of the loyalty sections, from the feeds of loyalty.json:
 * GET /apiv3/loyalty/gifts/?feed=&list=available|redeemed&udid= gives the gifts the device may
 * redeem (not redeemed yet, not expired: willExpireAt, "yyyy-MM-dd HH:mm:ss", empty for never) or
 * those it redeemed, with their redeemedAt; POST the same address with feed, udid, gift_id and
 * action=redeem redeems an available gift and answers with the redeemed ones. The redeemed gifts
 * are kept with the device's data.
 */
final class LoyaltyApi {

    private static final String PATH = "/apiv3/loyalty/gifts/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private LoyaltyApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext(PATH, exchange -> gifts(new Exchange(exchange), data));
    }

    private static void gifts(Exchange ex, BackendData data) throws IOException {
        String feedName = ex.param("feed");
        File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        JsonNode feed = feedName != null ? new ObjectMapper().readTree(new File(baseDir, "stubs/backend/data/loyalty.json")).path("feeds").get(feedName) : null;
        if (feed == null || ex.param("udid") == null) {
            ex.fail(feed == null ? 404 : 400);
            return;
        }
        String now = LocalDateTime.now().format(DATE);
        String list = ex.param("list");
        synchronized (data) {
            ObjectNode device = data.device("loyalty", ex.param("udid"));
            if (!(device.get("redeemed_" + feedName) instanceof ObjectNode)) {
                device.putObject("redeemed_" + feedName);
            }
            ObjectNode redeemed = (ObjectNode) device.get("redeemed_" + feedName);
            if ("POST".equals(ex.method())) {
                JsonNode gift = null;
                for (JsonNode candidate : feed.path("gifts")) {
                    if (candidate.path("id").asText().equals(ex.param("gift_id"))) {
                        gift = candidate;
                    }
                }
                if (!"redeem".equals(ex.param("action")) || gift == null || redeemed.has(ex.param("gift_id")) || expired(gift, now)) {
                    ex.fail(gift == null ? 404 : 409);
                    return;
                }
                redeemed.put(ex.param("gift_id"), now);
                list = "redeemed";
            }
            ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
            ArrayNode gifts = answer.putArray("gifts");
            for (JsonNode gift : feed.path("gifts")) {
                String id = gift.path("id").asText();
                if ("redeemed".equals(list) ? redeemed.has(id) : !redeemed.has(id) && !expired(gift, now)) {
                    ObjectNode item = gift.deepCopy();
                    if (redeemed.has(id)) {
                        item.put("redeemedAt", redeemed.get(id).asText());
                    }
                    gifts.add(item);
                }
            }
            ex.json(200, answer);
        }
    }

    private static boolean expired(JsonNode gift, String now) {
        String expiry = gift.path("reward").path("willExpireAt").asText("");
        return !expiry.isEmpty() && expiry.compareTo(now) < 0;
    }
}
