package com.obvizo.stubs.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The media files (GET /media/{path}): images and fonts named by the settings and the content.
 */
final class MediaFiles {

    private MediaFiles() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext("/media/", exchange -> {
            Exchange ex = new Exchange(exchange);
            String path = ex.pathAfter("/media/");
            File file = data.mediaFile(path);
            if (path.contains("..") || !file.isFile()) {
                ex.bytes(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            try (InputStream in = new FileInputStream(file)) {
                ex.bytes(200, contentType(path), in.readAllBytes());
            }
        });
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.endsWith(".ttf") || path.endsWith(".otf")) {
            return "font/ttf";
        }
        return "application/octet-stream";
    }
}
