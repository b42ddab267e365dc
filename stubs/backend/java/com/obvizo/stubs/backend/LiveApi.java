package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The live radio streams of live.json (GET /live/{name}): the stream's audio file; asked with
 * "Icy-MetaData: 1", its ICY titles come every "metaint" bytes, the stream's titles in turn. And the
 * title lookup (GET /itunes/search?term=&limit=): the tracks of live.json whose title holds the term.
 */
final class LiveApi {

    private LiveApi() {
    }

    static void register(HttpServer server, File directory) {
        File file = new File(directory, "live.json");
        server.createContext("/live/", exchange -> {
            Exchange ex = new Exchange(exchange);
            JsonNode stream = new ObjectMapper().readTree(file).path("streams").get(ex.pathAfter("/live/"));
            if (stream == null) {
                ex.fail(404);
                return;
            }
            byte[] audio = Files.readAllBytes(new File(directory, "media/" + stream.path("audio").asText()).toPath());
            if (!"1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))) {
                ex.bytes(200, "audio/wav", audio);
                return;
            }
            int metaInt = stream.path("metaint").asInt();
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(metaInt));
            ex.bytes(200, "audio/wav", withTitles(audio, metaInt, stream.path("titles")));
        });
        server.createContext("/itunes/search", exchange -> {
            Exchange ex = new Exchange(exchange);
            String term = String.valueOf(ex.param("term")).toLowerCase(Locale.ROOT);
            int limit = ex.param("limit") != null ? Integer.parseInt(ex.param("limit")) : 50;
            ArrayNode results = new ObjectMapper().createArrayNode();
            for (JsonNode track : new ObjectMapper().readTree(file).path("tracks")) {
                if (results.size() < limit && track.path("title").asText().toLowerCase(Locale.ROOT).contains(term)) {
                    results.add(track);
                }
            }
            ObjectNode answer = new ObjectMapper().createObjectNode().put("resultCount", results.size());
            answer.set("results", results);
            ex.json(200, answer);
        });
    }

    /**
     * The audio with a metadata block after every metaInt bytes: a length byte (in 16 bytes) and
     * the padded "StreamTitle='...';" text of the next title.
     */
    private static byte[] withTitles(byte[] audio, int metaInt, JsonNode titles) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int start = 0, block = 0; start < audio.length; start += metaInt, block++) {
            out.write(audio, start, Math.min(metaInt, audio.length - start));
            if (start + metaInt < audio.length) {
                byte[] text = ("StreamTitle='" + titles.path(block % titles.size()).asText() + "';").getBytes(StandardCharsets.UTF_8);
                int blocks = (text.length + 15) / 16;
                out.write(blocks);
                byte[] padded = new byte[blocks * 16];
                System.arraycopy(text, 0, padded, 0, text.length);
                out.write(padded, 0, padded.length);
            }
        }
        return out.toByteArray();
    }
}
