/*
 * Builds the URLs and JSON bodies for user account requests: fetching, updating and deleting the
 * user, the profile picture, login, logout, registration, password reset and change, token refresh
 * and adding a communication mean. Every URL starts with Settings.getBaseUrl() and a path carrying
 * Settings.getWebzineid(). Paths for the current user also carry GBAppUser.instance().getUserId(),
 * read at call time, so they follow whichever user is set when the URL is built. Body methods put
 * their arguments into a new JSONObject. Since JSONObject.put removes the key for a null value, a
 * null argument leaves its field out of the body.
 */
package com.obvizo.v2.classicV3.core.users.data

import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings

import org.json.JSONException
import org.json.JSONObject

object GBClassicUserV3RequestUtils {

    fun getGetUserUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/".format(Settings.getWebzineid(), GBAppUser.instance().getUserId())
    }

    /**
     * Same path as getGetUserUrl and getDeleteUserUrl.
     */
    fun getUpdateUserUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/".format(Settings.getWebzineid(), GBAppUser.instance().getUserId())
    }

    fun getDeleteUserUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/".format(Settings.getWebzineid(), GBAppUser.instance().getUserId())
    }

    fun getSetUserPictureUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/picture/".format(Settings.getWebzineid(), GBAppUser.instance().getUserId())
    }

    /**
     * Same path as getSetUserPictureUrl.
     */
    fun getDeleteUserPictureUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/picture/".format(Settings.getWebzineid(), GBAppUser.instance().getUserId())
    }

    fun getLoginUrl(): String {
        val webzine = Settings.getWebzineid()
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/login/".format(webzine)
    }

    /**
     * Email and password are stored as given, with no trimming or validation here.
     */
    fun getLoginJsonParams(login: String?, password: String?): JSONObject {
        val params = JSONObject()
        try {
            params.put("email", login)
            params.put("password", password)
        } catch (e: JSONException) {
        }
        return params
    }

    fun getLogoutUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/logout/".format(Settings.getWebzineid())
    }

    fun getRegisterUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/register/".format(Settings.getWebzineid())
    }

    /**
     * acceptedTerms goes in as a JSON true or false. If userName is null, the "username" key is
     * absent rather than set to null.
     */
    fun getRegisterJsonParams(email: String?, password: String?, userName: String?, phoneNumber: String?, acceptedTerms: Boolean): JSONObject {
        val params = JSONObject()
        try {
            params.put("email", email)
            params.put("password", password)
            params.put("username", userName)
            params.put("phone", phoneNumber)
            params.put("accept_terms", acceptedTerms)
        } catch (e: JSONException) {
        }
        return params
    }

    fun getStartResetPasswordUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/mail/pwd-reset/".format(Settings.getWebzineid())
    }

    fun getStartResetPasswordJsonParams(email: String?): JSONObject {
        val params = JSONObject()
        try {
            params.put("email", email)
        } catch (e: JSONException) {
        }
        return params
    }

    /**
     * Takes the user id as an argument instead of reading it from GBAppUser, as
     * getChangePasswordUrl also does.
     */
    fun getResetPasswordUrl(userId: String): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/reset-pwd/".format(Settings.getWebzineid(), userId)
    }

    fun getResetPasswordJsonParams(token: String?, password: String?): JSONObject {
        val params = JSONObject()
        try {
            params.put("token", token)
            params.put("password", password)
        } catch (e: JSONException) {
        }
        return params
    }

    fun getChangePasswordUrl(userId: String): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/pwdchange/".format(Settings.getWebzineid(), userId)
    }

    fun getChangePasswordJsonParams(oldPassword: String?, newPassword: String?): JSONObject {
        val params = JSONObject()
        try {
            params.put("old_password", oldPassword)
            params.put("new_password", newPassword)
        } catch (e: JSONException) {
        }
        return params
    }

    fun getRefreshTokenUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/refresh/".format(Settings.getWebzineid())
    }

    /**
     * userId goes in as a JSON number, and a null userId drops "user_id" entirely.
     */
    fun getRefreshTokenJsonParams(token: String?, userId: Int?): JSONObject {
        val params = JSONObject()
        try {
            params.put("refresh_token", token)
            params.put("user_id", userId)
        } catch (e: JSONException) {
        }
        return params
    }

    fun getAddCommunicationMeanUrl(): String {
        return Settings.getBaseUrl() + "/userapi/v3/front/%s/user/%s/communication/".format(Settings.getWebzineid(), GBAppUser.instance().getUserId())
    }

    fun getAddTokenJsonParams(communicationType: String?, value: String?, enabled: Boolean): JSONObject {
        val params = JSONObject()
        try {
            params.put("comtype", communicationType)
            params.put("value", value)
            params.put("enabled", enabled)
        } catch (e: JSONException) {
        }
        return params
    }
}
