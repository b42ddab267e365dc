/*
 * Keeps the current user's identity in a lazily created singleton. It is filled either from a user
 * JSON or from a classic V3 user object. Every refresh starts with resetUser, so fields missing
 * from the new source end up null or freshly built. The user counts as valid when it has an id
 * plus a classic display name, a customer id, or a V3 social user. Display name, login and picture
 * each choose their source by checking these cases in a fixed order.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GBAppUser {

    private static final String TAG = GBAppUser.class.getSimpleName();

    private static GBAppUser mInstance = null;

    private String userId;
    private String email;
    private String createdAt;
    private GBClassicUser classicUser;
    private GBCustomer customer;
    /**
     * Raw JSON from the last refreshUserFromJson. resetUser does not clear it, getJsonString
     * serializes it for the cache, and customer updates are written into it.
     */
    private JSONObject jsonObject;

    private GBAppUser() {
        classicUser = new GBClassicUser();
        customer = new GBCustomer();
        userId = null;
        email = null;
        createdAt = null;
    }

    public static synchronized GBAppUser instance() {
        if (mInstance == null)
            mInstance = new GBAppUser();
        return mInstance;
    }

    /**
     * Builds new customer and classic objects instead of clearing them, so references taken
     * earlier keep the old data.
     */
    public void resetUser() {
        userId = null;
        setUserIdForInstabug(null);
        email = null;
        createdAt = null;
        customer = new GBCustomer();
        classicUser = new GBClassicUser();
    }

    /**
     * Only id, email and creation date are copied. classicUser and customer stay empty, so
     * validity then depends on the V3 check.
     */
    public void refreshAppUserFromClassicUserV3(GBClassicUserV3 user) {
        resetUser();
        if (user != null) {
            if (user.getId() != null) {
                userId = user.getId();
                setUserIdForInstabug(userId);
            }
            if (user.getEmail() != null)
                email = user.getEmail();
            if (user.getCreatedAt() != null)
                createdAt = user.getCreatedAt();
            if (user.isActive() != null)
               user.isActive();
        }
    }

    /**
     * When both "id" and "userId" are present, "userId" wins because it is read last; for example,
     * id "a" with userId "b" gives "b". created_at is reformatted with the date-only formatter.
     */
    public void refreshUserFromJson(JSONObject json) {
        resetUser();
        jsonObject = json;
        if (json.has("id")) {
            userId = json.optString("id");
            setUserIdForInstabug(userId);
        }
        if (json.has("email")) {
            email = json.optString("email");
        }
        if (json.has("created_at"))
            createdAt = Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_WITHOUT_HOURS, json.optString("created_at"));

        if (json.has("userId")) {
            userId = json.optString("userId", null);
            classicUser.refreshUserFromJson(json);
        }

        if (json.has("customer")) {
            refreshCustomerFromJson(json.optJSONObject("customer"));
        }

        if (json.has("is_active")) {
            json.optBoolean("is_active", true);
        }
    }

    /**
     * Also writes the customer into the stored JSON, so the next cache save keeps it. It must
     * follow refreshUserFromJson, because jsonObject is only set there.
     */
    public void refreshCustomerFromJson(JSONObject json) {
        try {
            jsonObject.put("customer", json);
        } catch (JSONException e) {
            GBLog.e(TAG, "Impossible to set customer json");

        }
        customer.refreshCustomerFromJson(json);
    }

    /**
     * Also requires the helper to be in classic V3 mode.
     */
    public boolean isValidClassicUserV3() {
        return userId != null && GBApiUserHelper.INSTANCE.isClassicV3() && getClassicUserV3().getSocialUser() != null;
    }
    public boolean isValidClassicUser(){
        return userId != null && classicUser.getDisplayName() != null;
    }

    public boolean isValidCustomer() {
        return userId != null && customer.getId() != null;
    }

    /**
     * Any one of the three checks is enough.
     */
    public boolean isValid() {
        return isValidClassicUser() || isValidCustomer() || isValidClassicUserV3();
    }

    public String getUserId() {
        return userId;
    }

    public GBClassicUser getClassicUser() {
        return classicUser;
    }

    public GBCustomer getCustomer() {
        return customer;
    }

    public GBClassicUserV3 getClassicUserV3() {
        return GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getClassicUserV3();
    }

    public String getJsonString() {
        return jsonObject.toString();
    }


    /**
     * Classic users report their own login; all others fall back to email.
     */
    public String getLogin() {
        if(isValidClassicUser()) {
            return classicUser.getLogin();
        }
        return email;
    }

    public String getEmail() {
        return email;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    /**
     * Customer is checked before V3, and V3 before classic. A customer name joins first and last
     * name with a space, so "first" and "last" give "first last".
     */
    public String getDisplayName(){
        if(isValidCustomer()) {
            return customer.getFirstName() + " " + customer.getLastName();
        }else if(isValidClassicUserV3()){
            String nick = getClassicUserV3().getDisplayName();
            return !Utils.isStringNonNull(nick) ? "" : nick;
        }
        return classicUser.getDisplayName();
    }

    /**
     * The V3 picture is checked first, then the classic one; the result is empty text when neither
     * applies.
     */
    public String getProfilePictureUrl() {
        if(isValidClassicUserV3()){
            String url = getClassicUserV3().getPicture().getMediaUrl(ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH);
            return !Utils.isStringNonNull(url) ? "" : url;
        }else if (isValidClassicUser()) {
            return getClassicUser().getProfilePictureUrl();
        }
        return "";
    }

    private void setUserIdForInstabug(String userId) {
    }

}
