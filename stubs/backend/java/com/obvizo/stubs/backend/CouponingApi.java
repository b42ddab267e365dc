package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

/**
 * The coupons of the couponing sections, from the feeds of couponing.json:
 * GET /apiv3/couponing/coupons/?feed=&list=available|favorites|historical&udid=&lat=&lng= gives the
 * feed's coupons, the device's saved ones or its used ones, each with its distance in metres to the
 * given place (-1 without one) and whether the device may still use it (validToUse);
 * POST the same address with feed, udid, coupon_id and action=add_favorite|remove_favorite|use
 * saves a coupon, removes it from the saved ones or uses it (once), and answers with the list it
 * changes. The saved and used coupons are kept with the device's data.
 */
final class CouponingApi {

    private static final String PATH = "/apiv3/couponing/coupons/";

    private CouponingApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext(PATH, exchange -> coupons(new Exchange(exchange), data));
    }

    private static void coupons(Exchange ex, BackendData data) throws IOException {
        String feedName = ex.param("feed");
        JsonNode feed = feedName != null ? readFeeds().get(feedName) : null;
        if (feed == null || ex.param("udid") == null) {
            ex.fail(feed == null ? 404 : 400);
            return;
        }
        ArrayNode saved;
        ArrayNode used;
        synchronized (data) {
            ObjectNode device = data.device("couponing", ex.param("udid"));
            saved = device.withArray("saved_" + feedName);
            used = device.withArray("used_" + feedName);
        }
        String list = ex.param("list");
        if ("POST".equals(ex.method())) {
            String id = ex.param("coupon_id");
            if (coupon(feed, id) == null) {
                ex.fail(404);
                return;
            }
            synchronized (data) {
                switch (String.valueOf(ex.param("action"))) {
                    case "add_favorite":
                        if (!contains(saved, id)) {
                            saved.add(id);
                        }
                        list = "favorites";
                        break;
                    case "remove_favorite":
                        remove(saved, id);
                        list = "favorites";
                        break;
                    case "use":
                        if (contains(used, id)) {
                            ex.fail(409);
                            return;
                        }
                        used.add(id);
                        list = "historical";
                        break;
                    default:
                        ex.fail(400);
                        return;
                }
            }
        }
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ArrayNode coupons = answer.putArray("coupons");
        synchronized (data) {
            for (JsonNode coupon : feed.path("coupons")) {
                String id = coupon.path("id").asText();
                if (("favorites".equals(list) && !contains(saved, id)) || ("historical".equals(list) && !contains(used, id))) {
                    continue;
                }
                ObjectNode item = coupon.deepCopy();
                item.put("distance", distance(coupon.path("location"), ex.param("lat"), ex.param("lng")));
                item.put("validToUse", !contains(used, id));
                coupons.add(item);
            }
        }
        ex.json(200, answer);
    }

    private static JsonNode readFeeds() throws IOException {
        File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        return new ObjectMapper().readTree(new File(baseDir, "stubs/backend/data/couponing.json")).path("feeds");
    }

    private static JsonNode coupon(JsonNode feed, String id) {
        for (JsonNode coupon : feed.path("coupons")) {
            if (coupon.path("id").asText().equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    private static boolean contains(ArrayNode ids, String id) {
        for (JsonNode value : ids) {
            if (value.asText().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(ArrayNode ids, String id) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).asText().equals(id)) {
                ids.remove(i);
            }
        }
    }

    /**
     * @return the distance in metres between the coupon's place and the given one (haversine), -1
     * without either
     */
    static int distance(JsonNode location, String lat, String lng) {
        if (lat == null || lng == null || !location.has("lat") || !location.has("lng")) {
            return -1;
        }
        double lat1 = Math.toRadians(location.path("lat").asDouble());
        double lat2 = Math.toRadians(Double.parseDouble(lat));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(lng) - location.path("lng").asDouble());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
