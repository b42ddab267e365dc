package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * Stand-in for the app's backend: one HTTP server on 127.0.0.1, at the port of the base URL of the
 * app's settings asset. It answers from the data files of stubs/backend/data. Each area of the
 * backend is an API class that registers its routes here.
 */
public final class Backend {

    private static HttpServer sServer;
    private static BackendData sData;

    private Backend() {
    }

    /**
     * Starts the server unless it runs already.
     */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        File baseDir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        sData = new BackendData(new File(baseDir, "stubs/backend/data"));
        try {
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port(baseDir)), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        AppsApi.register(sServer, sData);
        StatsApi.register(sServer, sData);
        MediaFiles.register(sServer, sData);
        ContentApi.register(sServer, sData);
        CouponingApi.register(sServer, sData);
        LoyaltyApi.register(sServer, sData);
        WidgetsApi.register(sServer, sData);
        CommentsApi.register(sServer, sData);
        SearchApi.register(sServer, sData);
        GeopushApi.register(sServer, new File(baseDir, "stubs/backend/data"));
        PlacesApi.register(sServer, new File(baseDir, "stubs/backend/data"));
        UsersApi.register(sServer, sData);
        AdsApi.register(sServer, sData);
        PluginsApi.register(sServer, new File(baseDir, "stubs/backend/data"));
        LiveApi.register(sServer, new File(baseDir, "stubs/backend/data"));
        PushApi.register(sServer, sData);
        SubscriptionsApi.register(sServer, sData);
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /**
     * @return the data the server answers from; a test may change it, then reset() it
     */
    public static synchronized BackendData data() {
        start();
        return sData;
    }

    /**
     * The port of "baseUrl" in the app's settings asset.
     */
    private static int port(File baseDir) {
        try {
            JsonNode settings = new ObjectMapper().readTree(new File(baseDir, "src/main/assets/gbsettings.json"));
            return URI.create(settings.get("baseUrl").asText()).getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
