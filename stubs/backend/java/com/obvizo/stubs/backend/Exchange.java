package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request and its answer: query and form parameters in, JSON or bytes out.
 */
final class Exchange {

    private final HttpExchange mExchange;
    private final Map<String, String> mParams = new HashMap<>();

    Exchange(HttpExchange exchange) throws IOException {
        mExchange = exchange;
        parse(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            mParams.put(key, value);
        }
    }

    String method() {
        return mExchange.getRequestMethod();
    }

    /**
     * @return the request's path after the route's prefix
     */
    String pathAfter(String prefix) {
        String path = mExchange.getRequestURI().getPath();
        return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
    }

    String param(String name) {
        return mParams.get(name);
    }

    /**
     * Answers {"stat": "fail"}.
     */
    void fail(int code) throws IOException {
        json(code, new ObjectMapper().createObjectNode().put("stat", "fail"));
    }

    void json(int code, JsonNode body) throws IOException {
        bytes(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    void bytes(int code, String contentType, byte[] body) throws IOException {
        mExchange.getResponseHeaders().set("Content-Type", contentType);
        mExchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = mExchange.getResponseBody()) {
            out.write(body);
        }
    }
}
