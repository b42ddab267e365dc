/*
 * Parses the social_user object of a classic v3 user, the value GBClassicUserV3 hands over, and
 * keeps its custom_fields and social_accounts arrays as lists of GBSocialCustomField and
 * GBSocialAccount. Each array entry is passed whole to its class, and the location object is
 * passed to GBSocialLocation. Null input leaves both lists null. Parsing runs entirely in the
 * constructor, so a malformed entry makes construction fail rather than producing a partial
 * object.
 */
package com.obvizo.v2.core.users.data.userv3

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * The JSONException comes from getJSONObject on a non-object array entry and reaches the caller,
 * GBClassicUserV3.refreshUserFromJson.
 */
class GBSocialUser @Throws(JSONException::class) constructor(
        o: JSONObject?
) {
    //{
    //    "created_at": "2019-11-23T10:08:30.905Z",
    //    "location": {
    //        "type": "Point",
    //        "coordinates": [2.34273, 48.87894]
    //    },
    //    "custom_fields": [
    //        {
    //            "name": "Favorite Sport",
    //            "slug": "favorite_sport",
    //            "id": "13b303ef-d401-46fd-9ac9-a8d36ea76cbc",
    //            "_id": "5dd9edae3bb8b35e815a8419",
    //            "created_at": "2019-11-23T10:08:30.905Z",
    //            "name": "Favorite Sport",
    //            "field_type": "single_line",
    //            "visibility": "private",
    //            "required": true
    //            "accepted_values": ["Judo", "Golf"]
    //        },
    //        {
    //            "name": "Selector",
    //            "slug": "selector",
    //            "field_type": "multi_selector",
    //            "visibility": "private",
    //            "required": false,
    //            "accepted_values": ["accepted value 1", "accepted value 2"],
    //            "_id": "5f9f134d14a88b1c6b1c38fc"
    //        }
    //    ],
    //    "social_accounts": [
    //        {
    //            "name": "facebook_account",
    //            "social_network": "facebook",
    //        }
    //    ],
    //   "country": "France",
    //   "region": "Paris",
    //   "nearby_city": "Boulogne-Billancourt"
    //}
    private val ID = "id"
    private val CREATEDAT = "created_at"
    private val LOCATION = "location"
    private val CUSTOM_FIELDS = "custom_fields"
    private val SOCIAL_ACCOUNTS = "social_accounts"
    private val COUNTRY = "country"
    private val REGION = "region"
    private val NEARBY_CITY = "nearby_city"

    /**
     * Null when the key is missing or its value is not an array, and an empty list when the array
     * is empty.
     */
    private var customFields: ArrayList<GBSocialCustomField>? = null
    private var socialAccounts: ArrayList<GBSocialAccount>? = null
    init {
        if (o != null) {
            if (o.has(ID)) {
                val id = o.optString(ID)
            }

            if (o.has(CREATEDAT)) {
                val created_at = o.optString(CREATEDAT)
            }

            if (o.has(LOCATION)) {
                val location = o.optJSONObject(LOCATION)
                // optJSONObject gives null for a location value that is not an object, and
                // GBSocialLocation accepts null without failing.
                val location_:GBSocialLocation = GBSocialLocation(location)
            }

            if (o.has(CUSTOM_FIELDS)) {
                val custom_fields = o.optJSONArray(CUSTOM_FIELDS)
                if (custom_fields != null) {
                    this.customFields = ArrayList()
                    for (i in 0 until custom_fields.length()) {
                        // Entries are built in array order, and a non-object entry throws and
                        // aborts the constructor.
                        this.customFields!!.add(GBSocialCustomField(custom_fields.getJSONObject(i)))
                    }
                }
            }
            if (o.has(SOCIAL_ACCOUNTS)) {
                val social_accounts = o.optJSONArray(SOCIAL_ACCOUNTS)
                // Same rule as customFields: a value that is not an array leaves socialAccounts
                // null.
                if (social_accounts != null) {
                    this.socialAccounts = ArrayList()
                    for (i in 0 until social_accounts.length()) {
                        val theJsonObject = social_accounts.getJSONObject(i)
                        this.socialAccounts!!.add(GBSocialAccount(theJsonObject))
                    }
                }
            }
            if (o.has(COUNTRY)) {
                val country = o.optString(COUNTRY)
            }
            if (o.has(REGION)) {
                val region = o.optString(REGION)
            }
            if (o.has(NEARBY_CITY)) {
                val nearby_city = o.optString(NEARBY_CITY)
            }
        }
    }
}
