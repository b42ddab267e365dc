/*
 * Gathers helpers for the plugin bridge. They pull values out of URLs with regular expressions and
 * out of JSON parameter strings, show alert dialogs, and build a JSON description of the current
 * user. They also detect and launch YouTube videos. getUserJson reads either the classic V3 user
 * or the older classic user, depending on GBApiUserHelper.isClassicV3. The other helpers share no
 * state.
 */
package com.obvizo.v2.core.html.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.core.users.data.GBClassicUser
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class PluginUtils {
    companion object {
        /**
         * Returns capture group 1 of the first match, so the pattern needs a capturing group. For
         * example, url "a?id=42&x" with pattern "id=([0-9]+)" gives "42". With no match the
         * default is returned, or "" when the default is null.
         */
        fun findParam(url: String, pattern: String, defaultValue: String?): String {
            var result = defaultValue

            val compiledPattern: java.util.regex.Pattern = java.util.regex.Pattern.compile(pattern)
            val matcher: java.util.regex.Matcher = compiledPattern.matcher(url)

            if (matcher.find()) {
                result = matcher.group(1)
            } else if (result == null) {
                result = ""
            }

            return result!!
        }

        @JvmName("getStringFromParams")
        fun getStringFromParams(params: String, key: String): String {
            if (Utils.areStringValid(params, key)) {
                return try {
                    val json = JSONObject(params)
                    json.getString(key)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            } else return ""
        }

        @JvmName("showAlert")
        fun showAlert(activity: Activity?,
                      title: String?,
                      message: String?,
                      negativeListener: DialogInterface.OnClickListener?,
                      positiveListener: DialogInterface.OnClickListener?,
                      positiveTitle: String?,
                      neutralListener: DialogInterface.OnClickListener?,
                      neutralTitle: String?) {

            // Without an activity there is no context for the dialog, so nothing is shown.
            if (activity == null) return
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(activity)
            alertDialog.setTitle(title)
            alertDialog.setMessage(message)
            // The negative button always appears, labelled by Languages.getCancel(). The neutral
            // and positive buttons appear only when their titles are non-null.
            alertDialog.setNegativeButton(Languages.getCancel(), negativeListener)
            if (neutralTitle != null) {
                alertDialog.setNeutralButton(neutralTitle, neutralListener)
            }
            if (positiveTitle != null) {
                alertDialog.setPositiveButton(positiveTitle, positiveListener)
            }
            alertDialog.show()
        }

        @JvmName("getUserJson")
        fun getUserJson(): JSONObject {
            val userJson = JSONObject()
            // Each branch fills different keys. V3 users carry only id, photo, email, first name
            // and display name, while classic users also get name, location, description, social
            // accounts, attributes and groups.
            if (GBApiUserHelper.isClassicV3) {
                val classicUserV3: GBClassicUserV3 = GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.classicUserV3
                try {
                    userJson.put("userId", classicUserV3.id)
                    userJson.put("photoUrl", classicUserV3.picture)
                    userJson.put("email", refactJsonValueString(classicUserV3.email))
                    userJson.put("userName", refactJsonValueString(classicUserV3.firstName))
                    userJson.put("displayName", refactJsonValueString(classicUserV3.getDisplayName()))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else {
                val classicUser: GBClassicUser = GBAppUser.instance().classicUser
                try {
                    userJson.put("userId", GBAppUser.instance().getUserId())
                    userJson.put("userName", refactJsonValueString(classicUser.login))
                    userJson.put("displayName", refactJsonValueString(classicUser.displayName))
                    userJson.put("name", refactJsonValueString(classicUser.name))
                    userJson.put("photoUrl", classicUser.profilePictureUrl)
                    userJson.put("email", GBAppUser.instance().getEmail())
                    userJson.put("location", refactJsonValueString(classicUser.location))
                    userJson.put("description", refactJsonValueString(classicUser.description))
                    // One social service type is read for each counted slot in the profile
                    // section.
                    val nbSocialAccount: Int = Settings.getGbsettingsSectionsSocialCount(Settings.getProfileSectionId())
                    val socialAccount: HashMap<String, String> = HashMap()
                    for (i in 0 until nbSocialAccount) {
                        val socialServiceName: String = Settings.getGbsettingsSectionsSocialType(Settings.getProfileSectionId(), i)
                        // Only services for which the user has a non-null URL are included, so
                        // socialAccounts may be an empty object.
                        if (Utils.isStringNonNull(classicUser.getAccountUrlWithSocialService(socialServiceName))) {
                            val socialUrl: String = classicUser.getAccountUrlWithSocialService(socialServiceName)
                            socialAccount[socialServiceName] = socialUrl
                        }
                    }
                    // The cast selects the JSONObject constructor that takes a Map.
                    userJson.put("socialAccounts", JSONObject(socialAccount as Map<*, *>))
                    userJson.put("attribs", classicUser.internAttribsJson)
                    userJson.put("groups", classicUser.groupsJson)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return userJson
        }

        /**
         * Replaces every double quote with a single quote. For example, Say "hi" becomes Say 'hi'.
         * Null or invalid values are returned unchanged.
         */
        private fun refactJsonValueString(jsonValue: String?): String? {
            var jsonValue = jsonValue
            if (Utils.isStringValid(jsonValue)) {
                if (jsonValue!!.contains("\"")) {
                    jsonValue = jsonValue.replace("\"", "'")
                }
            }
            return jsonValue
        }

        fun getYoutubeUrl(url: String): String? {
            // Captures the parameter value up to the next ? or &; "...=abc123&x=1" gives "abc123".
            // Returns null when the parameter is absent.
            val pattern: Pattern = Pattern.compile("goodbarberyoutube=([^?&]+)")
            val matcher: Matcher = pattern.matcher(url)
            if (matcher.find()) {
                return matcher.group(1)
            }
            return null
        }

        fun startYoutubeStandAlonePlayer(activity: Activity?, id: String?, url: String) {
            // Music is stopped before the player opens, and nothing happens without an activity or
            // a non-empty id.
            if (id != null && id.isNotEmpty() && activity != null) {
                Utils.stopMusicService()
                YoutubePlayerActivity.startActivity(activity, id, url)
            }
        }
    }
}
