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
    private JSONObject userJson = new JSONObject();

    public void refreshUserFromJson(JSONObject json) {
        userJson = json;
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
     * @return the token of the user's session of the classic user API
     */
    public String getToken() {
        return userJson.optString("token", null);
    }

    /**
     * @return true when the user's groups give access to the restricted section
     */
    public boolean hasAuthorizationForSection(String sectionId) {
        return authorizedSections.contains(sectionId);
    }

    /* The user's profile as the plugin pages read it */

    public String getName() {
        return userJson.optString("name", null);
    }

    public String getLocation() {
        return userJson.optString("location", null);
    }

    public String getDescription() {
        return userJson.optString("description", null);
    }

    /**
     * @return the address of the user's account on the social service ("facebook", ...), or null
     */
    public String getAccountUrlWithSocialService(String service) {
        JSONObject accounts = userJson.optJSONObject("socialAccounts");
        return accounts != null ? accounts.optString(service, null) : null;
    }

    public JSONObject getInternAttribsJson() {
        return userJson.optJSONObject("attribs");
    }

    public JSONArray getGroupsJson() {
        return userJson.optJSONArray("groups");
    }
}
