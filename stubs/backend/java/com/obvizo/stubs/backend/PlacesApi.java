package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The places of the map sections (GET /apiv3/content/places/?feed=&category_index=&lat=&lng=&page=),
 * from places.json: those of a feed, or of one category (a subsection). With a location (lat, lng)
 * each place gets its distance to it in metres, and the nearest come first. A page of the feed's
 * pageSize at a time, with the address of the next page, null on the last.
 */
final class PlacesApi {

    private static final String PATH = "/apiv3/content/places/";
    private static final double EARTH_RADIUS_METRES = 6371000;

    private PlacesApi() {
    }

    static void register(HttpServer server, File directory) {
        server.createContext(PATH, exchange -> places(new Exchange(exchange), new File(directory, "places.json")));
    }

    private static void places(Exchange ex, File file) throws IOException {
        JsonNode feed = new ObjectMapper().readTree(file).path("feeds").get(String.valueOf(ex.param("feed")));
        if (feed == null) {
            ex.fail(404);
            return;
        }
        String category = ex.param("category_index");
        List<ObjectNode> places = new ArrayList<>();
        for (JsonNode place : feed.path("items")) {
            if ((category == null || category.equals(place.path("category_index").asText()))
                    && (ex.param("id") == null || ex.param("id").equals(place.path("id").asText()))) {
                places.add((ObjectNode) place);
            }
        }
        if (ex.param("lat") != null && ex.param("lng") != null) {
            double lat = Double.parseDouble(ex.param("lat"));
            double lng = Double.parseDouble(ex.param("lng"));
            for (ObjectNode place : places) {
                place.put("distance", Math.round(distance(lat, lng, place.path("latitude").asDouble(), place.path("longitude").asDouble())));
            }
            places.sort(Comparator.comparingLong(place -> place.get("distance").asLong()));
        }
        int pageSize = feed.path("pageSize").asInt(10);
        int page = ex.param("page") != null ? Integer.parseInt(ex.param("page")) : 1;
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        ArrayNode pageItems = answer.putArray("items");
        for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, places.size()); i++) {
            pageItems.add(places.get(i));
        }
        if (page * pageSize < places.size()) {
            StringBuilder next = new StringBuilder(PATH).append('?');
            for (String name : new String[]{"feed", "category_index", "lat", "lng"}) {
                if (ex.param(name) != null) {
                    next.append(name).append('=').append(java.net.URLEncoder.encode(ex.param(name), java.nio.charset.StandardCharsets.UTF_8)).append('&');
                }
            }
            answer.put("nextPage", next.append("page=").append(page + 1).toString());
        } else {
            answer.putNull("nextPage");
        }
        ex.json(200, answer);
    }

    /**
     * Great-circle distance (haversine), in metres.
     */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
