package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

/**
 * The house ads' campaigns (GET /apiv3/ads/campaign/?id=): the campaign of ads.json with that id,
 * its banner, splash, home banner and home rectangle ads.
 */
final class AdsApi {

    private AdsApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/apiv3/ads/campaign/", exchange -> campaign(new Exchange(exchange), data));
    }

    private static void campaign(Exchange ex, BackendData data) throws IOException {
        JsonNode campaigns = new ObjectMapper().readTree(new File(data.mediaFile("").getParentFile(), "ads.json")).path("campaigns");
        String id = ex.param("id");
        if (id == null || !campaigns.has(id)) {
            ex.fail(404);
            return;
        }
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        answer.set("campaign", campaigns.get(id));
        ex.json(200, answer);
    }
}
