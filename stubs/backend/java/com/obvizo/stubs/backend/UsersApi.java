/*
 * handle() splits the path into webzineId, section, action and an optional subroute. It honours
 * X-HTTP-Method-Override, parses a JSON body only for a JSON Content-Type, and dispatches under
 * the data lock. Tokens are 48 hex characters from 24 random bytes, kept in users.tokens.access
 * and .refresh as maps from token to account id. A refresh token is removed once used, and the
 * classic API resolves sessions through the same access map. authorized() needs the JWT's owner to
 * equal both the path id and JWT-User-Id. On validate, a JWT that is an anonymous token holding
 * paid purchases is answered before any account check.
 */
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * The user accounts (/userapi/v3/front/{webzineId}/...): sign-up, login with tokens and refresh
 * tokens, the profile (get, update, picture, delete), logout, password reset by mail link and
 * password change, and the device's push token; the purchases of the app's store
 * (SubscriptionsApi): their check for an account or an anonymous token, the anonymous login, the
 * restore check and the transfer. Accounts are those of users.json, per app; their
 * passwords are kept as salted SHA-256 hashes. A request of an account needs its token in the
 * "JWT" header and its id in "JWT-User-Id"; errors answer {error_code, error_description,
 * error_language_var}. The classic user API (/userapi/classic/{route}/, form parameters with the
 * app's webzine_id) logs the same accounts in by their login or e-mail, a session being a token
 * sent back as "token".
 */
final class UsersApi {

    static final String PREFIX = "/userapi/v3/front/";
    static final String CLASSIC = "/userapi/classic/";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    private UsersApi() {
    }

    static void register(HttpServer server, BackendData data) {
        server.createContext(PREFIX, exchange -> handle(exchange, data));
        server.createContext(CLASSIC, exchange -> classic(exchange, data));
    }

    private static void handle(HttpExchange http, BackendData data) throws IOException {
        Exchange ex = new Exchange(http);
        String[] path = ex.pathAfter(PREFIX).split("/");
        String method = http.getRequestHeaders().containsKey("X-HTTP-Method-Override")
                ? http.getRequestHeaders().getFirst("X-HTTP-Method-Override") : ex.method();
        ObjectNode users = data.users(path[0]);
        if (users == null || path.length < 3) {
            error(ex, 404, "1000", "Unknown request", "ErrorTitle");
            return;
        }
        String contentType = String.valueOf(http.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = http.getRequestBody().readAllBytes();
        JsonNode json = contentType.startsWith("application/json") && body.length > 0 ? MAPPER.readTree(body) : MAPPER.createObjectNode();
        synchronized (data) {
            String jwt = http.getRequestHeaders().getFirst("JWT");
            ObjectNode anonymousUser = "validate".equals(path[2]) ? SubscriptionsApi.anonymousUser(data.store(path[0]), jwt) : null;
            if ("anonymous".equals(path[1]) && "bulk".equals(path[2])) {
                ObjectNode anonymous = SubscriptionsApi.bulkLogin(data.store(path[0]), json, token());
                if (anonymous != null) {
                    ex.json(200, anonymous);
                } else {
                    error(ex, 402, "4001", "No paid purchase of these tokens", "ErrorTitle");
                }
            } else if ("restricted".equals(path[1]) && "is_restorable".equals(path[2])) {
                ex.json(200, SubscriptionsApi.restorable(data.store(path[0]), json, jwt));
            } else if ("restricted".equals(path[1]) && anonymousUser != null) {
                ex.json(200, anonymousUser);
            } else if ("restricted".equals(path[1]) && ("validate".equals(path[2]) || "transfer".equals(path[2]))) {
                ObjectNode account = authorized(ex, http, users, http.getRequestHeaders().getFirst("JWT-User-Id"));
                if (account != null && ("validate".equals(path[2]) ? SubscriptionsApi.validate(data.store(path[0]), account, json)
                        : SubscriptionsApi.transfer(data.store(path[0]), account, json))) {
                    ex.json(200, userJson(account));
                } else if (account != null) {
                    error(ex, 402, "4001", "No paid purchase of this token", "ErrorTitle");
                }
            } else if ("mail".equals(path[1]) && "pwd-reset".equals(path[2])) {
                startReset(ex, users, json);
            } else if (path.length == 3) {
                switch (path[2]) {
                    case "login": login(ex, users, json); break;
                    case "refresh": refresh(ex, users, json); break;
                    case "register": register(ex, users, json); break;
                    case "logout": logout(ex, http, users); break;
                    default: account(ex, http, users, method, path[2], json, data);
                }
            } else {
                switch (path[3]) {
                    case "picture": picture(ex, http, users, method, path[2], contentType, body, data); break;
                    case "reset-pwd": resetPassword(ex, http, users, path[2], json); break;
                    case "pwdchange": changePassword(ex, http, users, path[2], json); break;
                    case "communication": communication(ex, http, users, method, path[2], json); break;
                    default: error(ex, 404, "1000", "Unknown request", "ErrorTitle");
                }
            }
        }
    }

    private static void login(Exchange ex, ObjectNode users, JsonNode json) throws IOException {
        ObjectNode account = byEmail(users, json.path("email").asText());
        if (account == null || !hash(account.path("salt").asText(), json.path("password").asText()).equals(account.path("password_hash").asText())) {
            error(ex, 401, "1001", "Wrong e-mail or password", "LoginV3WrongCredentials");
            return;
        }
        ex.json(200, withTokens(users, account));
    }

    private static void refresh(Exchange ex, ObjectNode users, JsonNode json) throws IOException {
        String userId = json.path("user_id").asText();
        ObjectNode tokens = (ObjectNode) users.path("tokens");
        JsonNode refreshed = tokens.path("refresh").path(json.path("refresh_token").asText());
        ObjectNode account = byId(users, userId);
        if (account == null || !userId.equals(refreshed.asText(null))) {
            error(ex, 401, "2102", "Invalid refresh token", "ErrorTitle");
            return;
        }
        ((ObjectNode) tokens.path("refresh")).remove(json.path("refresh_token").asText());
        ex.json(200, withTokens(users, account));
    }

    private static void register(Exchange ex, ObjectNode users, JsonNode json) throws IOException {
        String email = json.path("email").asText();
        String password = json.path("password").asText();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            error(ex, 400, "1101", "Invalid e-mail", "LoginV3InvalidEmailError");
        } else if (byEmail(users, email) != null) {
            error(ex, 409, "1102", "This e-mail already has an account", "LoginV3EmailTaken");
        } else if (password.length() < 8) {
            error(ex, 400, "1103", "Password too short", "LoginV3PasswordTooShort");
        } else if (!json.path("accept_terms").asBoolean()) {
            error(ex, 400, "1104", "The terms must be accepted", "LoginV3MustAgreeWithTerms");
        } else {
            ex.json(201, withTokens(users, newAccount(users, email, password)));
        }
    }

    private static ObjectNode newAccount(ObjectNode users, String email, String password) {
        ObjectNode account = ((ArrayNode) users.path("accounts")).addObject();
        int id = users.path("nextId").asInt();
        users.put("nextId", id + 1);
        String salt = token().substring(0, 8);
        account.put("id", String.valueOf(id)).put("email", email).put("salt", salt).put("password_hash", hash(salt, password))
                .put("first_name", "").put("last_name", "").put("created_at", java.time.Instant.now().toString())
                .put("is_active", true).putNull("picture");
        account.putArray("groups");
        account.putArray("access_levels");
        account.putArray("communications");
        return account;
    }

    private static void classic(HttpExchange http, BackendData data) throws IOException {
        Exchange ex = new Exchange(http);
        ObjectNode users = data.users(ex.param("webzine_id"));
        if (users == null) {
            error(ex, 404, "1000", "Unknown request", "ErrorTitle");
            return;
        }
        synchronized (data) {
            String login = String.valueOf(ex.param("login"));
            String email = String.valueOf(ex.param("email"));
            String password = String.valueOf(ex.param("password"));
            String token = String.valueOf(ex.param("token"));
            ObjectNode account = byLogin(users, login);
            ObjectNode session = byId(users, users.path("tokens").path("access").path(token).asText());
            switch (ex.pathAfter(CLASSIC).replace("/", "")) {
                case "login":
                    if (account == null || !hash(account.path("salt").asText(), password).equals(account.path("password_hash").asText())) {
                        error(ex, 401, "1001", "Wrong login or password", "LoginWrongCredentials");
                    } else {
                        ex.json(200, classicUser(account, newSession(users, account)));
                    }
                    break;
                case "available":
                    if (account != null) {
                        error(ex, 409, "1105", "This login or e-mail is taken", "LoginTaken");
                    } else {
                        ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
                    }
                    break;
                case "register":
                    if (account != null || byLogin(users, email) != null) {
                        error(ex, 409, "1105", "This login or e-mail is taken", "LoginTaken");
                    } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        error(ex, 400, "1101", "Invalid e-mail", "LoginV3InvalidEmailError");
                    } else if (password.length() < 8) {
                        error(ex, 400, "1103", "Password too short", "LoginV3PasswordTooShort");
                    } else {
                        ObjectNode created = newAccount(users, email, password).put("login", login);
                        ex.json(201, classicUser(created, newSession(users, created)));
                    }
                    break;
                case "pwd-reset":
                    startReset(ex, users, MAPPER.createObjectNode().put("email", account != null ? account.path("email").asText() : login));
                    break;
                case "apple":
                    // The account that an Apple sign-in kept under its state ("apple": {state: id}); no sign-in service keeps one here
                    ObjectNode signedIn = byId(users, users.path("apple").path(String.valueOf(ex.param("state"))).asText());
                    if (signedIn == null) {
                        error(ex, 401, "1002", "No Apple sign-in for this state", "AppleAuthStatusFailed");
                    } else {
                        ex.json(200, classicUser(signedIn, newSession(users, signedIn)));
                    }
                    break;
                case "logout":
                    if (session == null) {
                        error(ex, 401, "2101", "Invalid or expired token", "ErrorTitle");
                    } else {
                        ((ObjectNode) users.path("tokens").path("access")).remove(token);
                        ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
                    }
                    break;
                case "user":
                    if (session == null) {
                        error(ex, 401, "2101", "Invalid or expired token", "ErrorTitle");
                    } else {
                        ex.json(200, classicUser(session, token));
                    }
                    break;
                default:
                    error(ex, 404, "1000", "Unknown request", "ErrorTitle");
            }
        }
    }

    private static String newSession(ObjectNode users, ObjectNode account) {
        String token = token();
        users.with("tokens").with("access").put(token, account.path("id").asText());
        return token;
    }

    /**
     * The user as the classic API gives it, with its session's token.
     */
    private static ObjectNode classicUser(ObjectNode account, String token) {
        String id = account.path("id").asText();
        String name = (account.path("first_name").asText() + " " + account.path("last_name").asText()).trim();
        String login = account.path("login").asText(account.path("email").asText());
        return MAPPER.createObjectNode().put("id", id).put("userId", id).put("email", account.path("email").asText())
                .put("created_at", account.path("created_at").asText()).put("login", login)
                .put("displayName", name.isEmpty() ? login : name).put("token", token);
    }

    private static void logout(Exchange ex, HttpExchange http, ObjectNode users) throws IOException {
        ObjectNode account = authorized(ex, http, users, http.getRequestHeaders().getFirst("JWT-User-Id"));
        if (account != null) {
            ((ObjectNode) users.path("tokens").path("access")).remove(http.getRequestHeaders().getFirst("JWT"));
            ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
        }
    }

    private static void account(Exchange ex, HttpExchange http, ObjectNode users, String method, String id, JsonNode json, BackendData data) throws IOException {
        ObjectNode account = authorized(ex, http, users, id);
        if (account == null) {
            return;
        }
        if ("PATCH".equals(method)) {
            String email = json.path("email").asText(account.path("email").asText());
            ObjectNode other = byEmail(users, email);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || (other != null && other != account)) {
                error(ex, 400, "1101", "Invalid e-mail", "ProfileV3EditEmailInvalidError");
                return;
            }
            account.put("email", email);
            for (String field : new String[]{"first_name", "last_name"}) {
                if (json.has(field)) {
                    account.put(field, json.path(field).asText());
                }
            }
        } else if ("DELETE".equals(method)) {
            ArrayNode accounts = (ArrayNode) users.path("accounts");
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i) == account) {
                    accounts.remove(i);
                }
            }
            ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
            return;
        }
        ex.json(200, userJson(account));
    }

    private static void picture(Exchange ex, HttpExchange http, ObjectNode users, String method, String id, String contentType,
                                byte[] body, BackendData data) throws IOException {
        ObjectNode account = authorized(ex, http, users, id);
        if (account == null) {
            return;
        }
        if ("DELETE".equals(method)) {
            account.putNull("picture");
            ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
            return;
        }
        byte[] file = multipartFile(contentType, body, "picture");
        if (file == null || file.length == 0) {
            error(ex, 400, "1201", "No picture", "ErrorTitle");
            return;
        }
        String name = "users/" + id + "-" + token().substring(0, 6) + ".jpg";
        File target = data.mediaFile(name);
        target.getParentFile().mkdirs();
        target.deleteOnExit();
        Files.write(target.toPath(), file);
        ObjectNode picture = account.putObject("picture").put("url", "/media/" + name);
        ex.json(200, picture);
    }

    private static void startReset(Exchange ex, ObjectNode users, JsonNode json) throws IOException {
        ObjectNode account = byEmail(users, json.path("email").asText());
        if (account == null) {
            error(ex, 404, "1301", "No account with this e-mail", "LoginV3UnknownEmail");
            return;
        }
        // The link of the mail: its token is kept on the account until it is used
        account.put("reset_token", token());
        ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
    }

    private static void resetPassword(Exchange ex, HttpExchange http, ObjectNode users, String id, JsonNode json) throws IOException {
        ObjectNode account = byId(users, id);
        String token = json.path("token").asText();
        if (account == null || token.isEmpty() || !token.equals(account.path("reset_token").asText())
                || !token.equals(http.getRequestHeaders().getFirst("JWT"))) {
            error(ex, 401, "2103", "Invalid reset link", "ErrorTitle");
        } else if (json.path("password").asText().length() < 8) {
            error(ex, 400, "1103", "Password too short", "LoginV3PasswordTooShort");
        } else {
            account.remove("reset_token");
            setPassword(account, json.path("password").asText());
            ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
        }
    }

    private static void changePassword(Exchange ex, HttpExchange http, ObjectNode users, String id, JsonNode json) throws IOException {
        ObjectNode account = authorized(ex, http, users, id);
        if (account == null) {
            return;
        }
        if (!hash(account.path("salt").asText(), json.path("old_password").asText()).equals(account.path("password_hash").asText())) {
            error(ex, 400, "1401", "The current password is wrong", "ProfileV3WrongCurrentPassword");
        } else if (json.path("new_password").asText().length() < 8) {
            error(ex, 400, "1103", "Password too short", "LoginV3PasswordTooShort");
        } else {
            setPassword(account, json.path("new_password").asText());
            String token = token();
            users.with("tokens").with("access").put(token, account.path("id").asText());
            ex.json(200, MAPPER.createObjectNode().put("token", token));
        }
    }

    private static void communication(Exchange ex, HttpExchange http, ObjectNode users, String method, String id, JsonNode json) throws IOException {
        ObjectNode account = authorized(ex, http, users, id);
        if (account == null) {
            return;
        }
        ArrayNode communications = account.withArray("communications");
        for (int i = communications.size() - 1; i >= 0; i--) {
            if (communications.get(i).path("value").asText().equals(json.path("value").asText())) {
                communications.remove(i);
            }
        }
        if (!"DELETE".equals(method)) {
            communications.addObject().put("comtype", json.path("comtype").asText()).put("value", json.path("value").asText())
                    .put("enabled", json.path("enabled").asBoolean(true));
        }
        ex.json(200, MAPPER.createObjectNode().put("stat", "ok"));
    }

    /**
     * @return the account whose token the request carries, when it is the account of this id;
     * otherwise answers the error (2101: the client refreshes its token and tries again)
     */
    private static ObjectNode authorized(Exchange ex, HttpExchange http, ObjectNode users, String id) throws IOException {
        String token = http.getRequestHeaders().getFirst("JWT");
        String owner = token == null ? null : users.path("tokens").path("access").path(token).asText(null);
        if (owner == null || !owner.equals(id) || !owner.equals(http.getRequestHeaders().getFirst("JWT-User-Id")) || byId(users, id) == null) {
            error(ex, 401, "2101", "Invalid or expired token", "ErrorTitle");
            return null;
        }
        return byId(users, id);
    }

    private static ObjectNode withTokens(ObjectNode users, ObjectNode account) {
        String token = token();
        String refresh = token();
        ObjectNode tokens = users.with("tokens");
        tokens.with("access").put(token, account.path("id").asText());
        tokens.with("refresh").put(refresh, account.path("id").asText());
        return userJson(account).put("token", token).put("refresh_token", refresh);
    }

    /**
     * The user as the app reads it (no password, no token).
     */
    private static ObjectNode userJson(ObjectNode account) {
        ObjectNode user = account.deepCopy();
        user.remove("salt");
        user.remove("password_hash");
        user.remove("reset_token");
        user.remove("communications");
        ObjectNode social = user.putObject("social_user").put("id", account.path("id").asText()).put("created_at", account.path("created_at").asText());
        social.putArray("custom_fields");
        social.putArray("social_accounts");
        return user;
    }

    private static ObjectNode byEmail(ObjectNode users, String email) {
        for (JsonNode account : users.path("accounts")) {
            if (account.path("email").asText().equalsIgnoreCase(email)) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    private static ObjectNode byLogin(ObjectNode users, String login) {
        for (JsonNode account : users.path("accounts")) {
            if (account.path("login").asText().equalsIgnoreCase(login) || account.path("email").asText().equalsIgnoreCase(login)) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    private static ObjectNode byId(ObjectNode users, String id) {
        for (JsonNode account : users.path("accounts")) {
            if (account.path("id").asText().equals(id)) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    private static void setPassword(ObjectNode account, String password) {
        String salt = token().substring(0, 8);
        account.put("salt", salt).put("password_hash", hash(salt, password));
    }

    static String hash(String salt, String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /**
     * @return the bytes of the multipart part of this name, or null
     */
    private static byte[] multipartFile(String contentType, byte[] body, String name) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headersEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static void error(Exchange ex, int code, String errorCode, String description, String languageVar) throws IOException {
        ex.json(code, MAPPER.createObjectNode().put("error_code", errorCode).put("error_description", description)
                .put("error_language_var", languageVar));
    }
}
