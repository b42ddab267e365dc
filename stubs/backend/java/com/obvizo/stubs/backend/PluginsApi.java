/*
 * Three routes hang off one data directory. The two file routes share file(), which rejects any
 * path containing ".." or not naming a file with 404 and picks the type from the extension. The
 * guestbook loads its entries once into a static array under a class-wide lock; POSTs append only
 * to that array, and the file is never written back.
 */
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

/**
 * The web and plugin sections' part of the backend: the files of the plugin sections
 * (GET /plugins/{sectionId}/{file}, from plugins/), the pages of the web sections (GET /web/{file},
 * from web/) and the guestbook that the fan zone plugin reads and writes
 * (GET /plugin-api/guestbook: its entries; POST name, message: adds one), from guestbook.json.
 */
final class PluginsApi {

    private static ArrayNode sEntries;

    private PluginsApi() {
    }

    static void register(HttpServer server, File directory) {
        File plugins = new File(directory, "plugins");
        server.createContext("/plugins/", exchange -> file(new Exchange(exchange), plugins, "/plugins/"));
        server.createContext("/web/", exchange -> file(new Exchange(exchange), new File(directory, "web"), "/web/"));
        server.createContext("/plugin-api/guestbook", exchange -> guestbook(new Exchange(exchange), new File(plugins, "guestbook.json")));
    }

    private static void file(Exchange ex, File directory, String prefix) throws IOException {
        String path = ex.pathAfter(prefix);
        File file = new File(directory, path);
        if (path.contains("..") || !file.isFile()) {
            ex.bytes(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".js") ? "text/javascript"
                : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        ex.bytes(200, type, Files.readAllBytes(file.toPath()));
    }

    private static synchronized void guestbook(Exchange ex, File data) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        if (sEntries == null) {
            sEntries = (ArrayNode) mapper.readTree(data).get("entries");
        }
        ObjectNode answer = mapper.createObjectNode().put("stat", "ok");
        if ("POST".equals(ex.method())) {
            String name = ex.param("name");
            String message = ex.param("message");
            if (name == null || name.isEmpty() || message == null || message.isEmpty()) {
                ex.fail(400);
                return;
            }
            answer.set("entry", sEntries.addObject().put("name", name).put("message", message));
        } else if (!"GET".equals(ex.method())) {
            ex.fail(405);
            return;
        }
        answer.set("entries", sEntries);
        ex.json(200, answer);
    }
}
