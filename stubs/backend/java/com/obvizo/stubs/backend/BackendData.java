package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.Map;

/**
 * The backend's data, read from its data files: apps.json (the apps, their versions, their app
 * info and API keys), content.json (the feeds of content of the sections) and the media folder
 * (files served as they are). The state the API builds
 * (stats received, device tokens) is kept here too.
 */
public final class BackendData {

    private final File mDirectory;
    private ObjectNode mApps;
    private ObjectNode mFeeds;
    private ObjectNode mPlaces;
    private ObjectNode mComments;
    private ObjectNode mUsers;
    private ObjectNode mStores;
    private final ObjectNode mDevices = new ObjectMapper().createObjectNode();
    private final ArrayNode mNewsletter = new ObjectMapper().createArrayNode();

    BackendData(File directory) {
        mDirectory = directory;
        reset();
    }

    /**
     * Reads the data files again, dropping every change.
     */
    public synchronized void reset() {
        try {
            mApps = (ObjectNode) new ObjectMapper().readTree(new File(mDirectory, "apps.json")).get("apps");
            mFeeds = (ObjectNode) new ObjectMapper().readTree(new File(mDirectory, "content.json")).get("feeds");
            mPlaces = (ObjectNode) new ObjectMapper().readTree(new File(mDirectory, "places.json")).get("feeds");
            mComments = (ObjectNode) new ObjectMapper().readTree(new File(mDirectory, "comments.json")).get("comments");
            mUsers = (ObjectNode) new ObjectMapper().readTree(new File(mDirectory, "users.json")).get("users");
            mStores = (ObjectNode) new ObjectMapper().readTree(new File(mDirectory, "store.json")).get("stores");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mDevices.removeAll();
        mNewsletter.removeAll();
    }

    /**
     * @return the e-mail addresses signed up to the newsletter
     */
    public synchronized ArrayNode newsletter() {
        return mNewsletter;
    }

    /**
     * @return the app of a webzine id, or null when the backend has no such app
     */
    public synchronized ObjectNode app(String webzineId) {
        return webzineId != null && mApps.get(webzineId) instanceof ObjectNode ? (ObjectNode) mApps.get(webzineId) : null;
    }

    /**
     * @return what the backend knows of a device (its pings, its push token), by its udid
     */
    public synchronized ObjectNode device(String webzineId, String udid) {
        String key = webzineId + "/" + udid;
        if (!(mDevices.get(key) instanceof ObjectNode)) {
            mDevices.putObject(key);
        }
        return (ObjectNode) mDevices.get(key);
    }

    /**
     * @return the content feed of a name (its items, its page size, its infos), or null when the
     * backend has no such feed; the places of places.json are feeds too
     */
    public synchronized ObjectNode feed(String name) {
        if (name != null && !(mFeeds.get(name) instanceof ObjectNode) && mPlaces.get(name) instanceof ObjectNode) {
            return (ObjectNode) mPlaces.get(name);
        }
        return name != null && mFeeds.get(name) instanceof ObjectNode ? (ObjectNode) mFeeds.get(name) : null;
    }

    /**
     * @return the content feeds of content.json, by name
     */
    public synchronized ObjectNode feeds() {
        return mFeeds;
    }

    /**
     * @return the comments of an item, by its id (an empty list for an item without comments)
     */
    public synchronized ArrayNode comments(String itemId) {
        if (!(mComments.get(itemId) instanceof ArrayNode)) {
            mComments.putArray(itemId);
        }
        return (ArrayNode) mComments.get(itemId);
    }

    /**
     * @return the user accounts of an app (users.json: its accounts and the next id), with the
     * tokens the backend gave them, or null when the backend has no such app
     */
    public synchronized ObjectNode users(String webzineId) {
        return webzineId != null && mUsers.get(webzineId) instanceof ObjectNode ? (ObjectNode) mUsers.get(webzineId) : null;
    }

    /**
     * @return the app's store (store.json: its subscription products and the purchases made), or
     * null when the backend has no such app
     */
    public synchronized ObjectNode store(String webzineId) {
        return webzineId != null && mStores.get(webzineId) instanceof ObjectNode ? (ObjectNode) mStores.get(webzineId) : null;
    }

    /**
     * @return the device of an app that the push service gave this push token, or null
     */
    public synchronized ObjectNode deviceOfPushToken(String webzineId, String token) {
        for (Iterator<Map.Entry<String, JsonNode>> it = mDevices.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> device = it.next();
            if (device.getKey().startsWith(webzineId + "/") && token != null && token.equals(device.getValue().path("push_token").asText(null))) {
                return (ObjectNode) device.getValue();
            }
        }
        return null;
    }

    /**
     * @return a data file of the backend, read as it is asked
     */
    public File file(String name) {
        return new File(mDirectory, name);
    }

    public File mediaFile(String path) {
        return new File(new File(mDirectory, "media"), path);
    }
}
