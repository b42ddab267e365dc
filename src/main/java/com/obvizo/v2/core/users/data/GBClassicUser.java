package com.obvizo.v2.core.users.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A user of the classic user API.
 */
public class GBClassicUser {

    private String login;
    private String displayName;
    private String profilePictureUrl;
    private final Set<String> authorizedSections = new HashSet<>();

    public void refreshUserFromJson(JSONObject json) {
        login = json.optString("login", null);
        displayName = json.optString("displayName", null);
        profilePictureUrl = json.optString("profilePictureUrl", null);
        authorizedSections.clear();
        JSONArray sections = json.optJSONArray("authorizedSections");
        if (sections != null) {
            for (int i = 0; i < sections.length(); i++) {
                authorizedSections.add(sections.optString(i));
            }
        }
    }

    public String getLogin() {
        return login;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    /**
     * @return true when the user's groups give access to the restricted section
     */
    public boolean hasAuthorizationForSection(String sectionId) {
        return authorizedSections.contains(sectionId);
    }
}
