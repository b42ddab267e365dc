package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

/**
 * The apps: the update check of a version (GET /apiv3/version/?webzine_id=&platform=&version_code=)
 * and the app info (GET /v1/front/app/{webzineId}).
 */
final class AppsApi {

    private AppsApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/apiv3/version/", exchange -> {
            Exchange ex = new Exchange(exchange);
            version(ex, data);
        });
        server.createContext("/v1/front/app/", exchange -> {
            Exchange ex = new Exchange(exchange);
            appInfo(ex, data.app(ex.pathAfter("/v1/front/app/")));
        });
    }

    /**
     * A version needs an update below the platform's minVersionCode, may be updated below its
     * latestVersionCode, and is no longer usable when it is one of its blockedVersionCodes.
     */
    private static void version(Exchange ex, BackendData data) throws IOException {
        ObjectNode app = data.app(ex.param("webzine_id"));
        JsonNode platform = app != null ? app.path("versions").get(String.valueOf(ex.param("platform"))) : null;
        int versionCode;
        try {
            versionCode = Integer.parseInt(String.valueOf(ex.param("version_code")));
        } catch (NumberFormatException e) {
            versionCode = -1;
        }
        if (platform == null || versionCode < 0) {
            ex.fail(404);
            return;
        }
        boolean blocked = false;
        for (JsonNode code : platform.path("blockedVersionCodes")) {
            blocked |= code.asInt() == versionCode;
        }
        ObjectNode answer = new ObjectMapper().createObjectNode().put("stat", "ok");
        answer.putObject("app").put("active", app.path("active").asBoolean(true));
        answer.putObject("version")
                .put("active", !blocked)
                .put("needs_update", versionCode < platform.path("minVersionCode").asInt(0))
                .put("suggested_update", versionCode < platform.path("latestVersionCode").asInt(0))
                .put("store_url", platform.path("storeUrl").asText(""));
        ex.json(200, answer);
    }

    private static void appInfo(Exchange ex, ObjectNode app) throws IOException {
        if (app == null || !app.has("appInfo")) {
            ex.fail(404);
            return;
        }
        ex.json(200, app.get("appInfo"));
    }
}
