/*
 * Parses a classic v3 user JSON object into nullable fields, handing the picture, social_user and
 * each groups entry to GBMedia, GBSocialUser and GBGroup, and collecting access_levels as strings.
 * The constructor and refreshUserFromJson share one path: resetUser clears the parsed fields, the
 * raw object is kept, then each key that is present overwrites its field while absent keys leave
 * it null. A later refresh therefore replaces the whole state instead of merging into it.
 * getDisplayName builds a readable name from the two name fields.
 */
package com.obvizo.v2.core.users.data.userv3

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBMedia

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * GBUser equivalent for the new classic v3 user API
 */
class GBClassicUserV3 @Throws(JSONException::class)
/**
 * The null default, exposed to Java as a no-argument constructor through JvmOverloads, yields a
 * user whose fields are all null.
 */
@JvmOverloads constructor(o: JSONObject? = null) {

    private val TAG = GBClassicUserV3::class.simpleName

    /**
     * Holds the object given to the last refresh, or null when that refresh got none.
     */
    var jsonObject: JSONObject? = null
        private set

    var id: String? = null
        private set
    var email: String? = null
        private set
    var createdAt: String? = null
        private set
    /**
     * Nullable so that a missing is_active key stays distinguishable from an explicit false.
     */
    var isActive: Boolean? = null
        private set
    var firstName: String? = null
        private set
    var lastName: String? = null
        private set
    /**
     * Unlike the other fields, picture can be set from outside, but any refresh clears it before
     * parsing.
     */
    var picture: GBMedia? = null
    var socialUser: GBSocialUser? = null
        private set
    private var groups: ArrayList<GBGroup>? = null
    var accessLevels: ArrayList<String>? = null
        private set

    private val ID = "id"
    private val EMAIL = "email"
    private val CREATED_AT = "created_at"
    private val IS_ACTIVE = "is_active"
    private val FIRST_NAME = "first_name"
    private val LAST_NAME = "last_name"
    private val CUSTOM = "custom"
    private val PICTURE = "picture"
    private val SOCIAL_USER = "social_user"
    private val LAST_LOGIN = "last_login"
    private val GROUPS = "groups"
    private val ACCESS_LEVELS = "access_levels"

    init {
        this.refreshUserFromJson(o)
    }

    @Throws(JSONException::class)
    fun refreshUserFromJson(o: JSONObject?) {

        // Clearing first keeps stale values out: a user holding an email, refreshed with only an
        // id, ends with a null email.
        this.resetUser()

        this.jsonObject = o

        // With null input every parsed field stays null after the reset.
        if (jsonObject == null) {
            return
        }

        if (o!!.has(ID)) {
            val id = o.optString(ID)
            this.id = id
        }

        if (o.has(EMAIL)) {
            val email = o.optString(EMAIL)
            this.email = email
        }

        if (o.has(CREATED_AT)) {
            val createdAt = o.optString(CREATED_AT)
            this.createdAt = createdAt
        }

        if (o.has(IS_ACTIVE)) {
            // optBoolean yields false for a value it can't read as a boolean, so a present key
            // never leaves isActive null.
            val isActive = o.optBoolean(IS_ACTIVE)
            this.isActive = isActive
        }

        if (o.has(FIRST_NAME)) {
            val firstName = o.optString(FIRST_NAME)
            this.firstName = firstName
        }

        if (o.has(LAST_NAME)) {
            val lastName = o.optString(LAST_NAME)
            this.lastName = lastName
        }

        if (o.has(CUSTOM)) {
            val custom = o.optString(CUSTOM)
        }

        if (o.has(PICTURE)) {
            // optJSONObject passes null to GBMedia when the picture value is not an object.
            val media = GBMedia(o.optJSONObject(PICTURE))
            this.picture = media
        }

        if (o.has(SOCIAL_USER)) {
            val socialUser = GBSocialUser(o.optJSONObject(SOCIAL_USER))
            this.socialUser = socialUser
        }

        if (o.has(LAST_LOGIN)) {
            val lastLogin = o.optString(LAST_LOGIN)
        }

        if (o.has(GROUPS)) {
            val groups = o.optJSONArray(GROUPS)
            // A groups value that is not an array leaves groups null, while an empty array gives
            // an empty list.
            if (groups != null) {
                this.groups = ArrayList()
                val lenArray = groups.length()
                for (jIndex in 0 until lenArray) {
                    // getJSONObject throws JSONException on an entry that is not an object, which
                    // ends the refresh with the fields read so far already set.
                    this.groups!!.add((GBGroup(groups.getJSONObject(jIndex))))
                }
            }
        }

        if (o.has(ACCESS_LEVELS)) {
            val access_levels = o.optJSONArray(ACCESS_LEVELS)
            if (access_levels != null) {
                this.accessLevels = ArrayList()
                val lenArray = access_levels.length()
                for (jIndex in 0 until lenArray) {
                    val access = access_levels.optString(jIndex)
                    // Empty strings are dropped, so ["admin", ""] yields the single entry "admin".
                    if (access != null && access.length != 0) {
                        this.accessLevels!!.add(access)
                    }
                }
            }
        }
    }

    /**
     * Retrieve the user's complete name (firstname + lastname)
     *
     * @return the complete name in the string format
     */
    fun getDisplayName(): String {
        // With first name Ann and last name Lee this returns "Ann Lee", with only Lee it returns
        // "Lee", and with neither it returns "".
        var name = ""

        if (Utils.isStringNonNull(firstName)) {
            name = "" + firstName
            if (Utils.isStringNonNull(lastName)) {
                name += " $lastName"
            }
        } else if (Utils.isStringNonNull(lastName)) {
            name = "" + lastName
        }

        return name
    }

    /**
     * Leaves jsonObject alone because refreshUserFromJson assigns it right after this call.
     */
    private fun resetUser() {
        this.id = null
        this.email = null
        this.createdAt = null
        this.isActive = null
        this.firstName = null
        this.lastName = null
        this.picture = null
        this.socialUser = null
        this.groups = null
        this.accessLevels = null
    }
}
