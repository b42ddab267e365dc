/*
 * Stores each section's recent searches as a JSON array string under the section id, in the
 * private "recent_searches" preferences. getListRecentSearchs parses that string into a new list.
 * putSearch reads the list, moves the trimmed text to the front and writes back at most
 * MAX_SEARCHES entries.
 */
package com.obvizo.v2.core.searchv4.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent searches of each search section, kept on the device: the latest first, each once,
 * at most MAX_SEARCHES. An empty search is not kept.
 */
public class RecentSearchManager {

    private static final int MAX_SEARCHES = 10;
    private static RecentSearchManager mInstance;

    public static synchronized RecentSearchManager getInstance() {
        if (mInstance == null) {
            mInstance = new RecentSearchManager();
        }
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        return GBApplication.getAppContext().getSharedPreferences("recent_searches", Context.MODE_PRIVATE);
    }

    public List<String> getListRecentSearchs(String sectionId) {
        List<String> searches = new ArrayList<>();
        // With nothing stored, the default "[]" gives an empty list; unparsable data keeps the
        // entries read before the error.
        try {
            JSONArray saved = new JSONArray(getPreferences().getString(sectionId, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                searches.add(saved.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return searches;
    }

    public void putSearch(String sectionId, String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        List<String> searches = getListRecentSearchs(sectionId);
        // Removing the equal entry before inserting keeps each search once: stored [b, a] plus " a
        // " gives [a, b], and an eleventh new search drops the oldest.
        searches.remove(text.trim());
        searches.add(0, text.trim());
        getPreferences().edit().putString(sectionId, new JSONArray(searches.subList(0, Math.min(MAX_SEARCHES, searches.size()))).toString()).apply();
    }
}
