/*
 * Reads one custom field entry of a social user by looking inside its config sub-object, and keeps
 * the accepted_values array as a list of strings. Null input, a missing config key, or a config
 * value that is not an object leaves acceptedValues null. The entry's other keys are only tested
 * for presence in config. The list is private, and no accessor for it appears here.
 */
package com.obvizo.v2.core.users.data.userv3

import java.util.ArrayList

import org.json.JSONObject

internal class GBSocialCustomField (
        o: JSONObject?
) {
        //"id": "13b303ef-d401-46fd-9ac9-a8d36ea76cbc",
        //"_id": "5dd9edae3bb8b35e815a8419",
        //"created_at": "2019-11-23T10:08:30.905Z",
        //"name": "Favorite Sport",
        //"field_type": "single_line",
        //"visibility": "private",
        //"required": true
        //"accepted_values": ["Judo", "Golf"]
    private val CONFIG = "config"
    private val ID = "id"
    private val CREATEDAT = "created_at"
    private val NAME = "name"
    private val FIELD_TYPE = "field_type"
    private val VISIBILITY = "visibility"
    private val REQUIRED = "required"
    private val ACCEPTEDVALUES = "accepted_values"


    /**
     * Null when no accepted_values array was found, and an empty list when the array was empty.
     */
    private var acceptedValues: ArrayList<String>? = null


    init {
        if (o != null && o.has(CONFIG)) {
            val config = o.optJSONObject(CONFIG)
            if (config != null) {
                if (config.has(ID)) {
                    val id = o.optString(ID)
                }
                if (config.has(CREATEDAT)) {
                    val created_at = o.optString(CREATEDAT)
                }
                if (config.has(NAME)) {
                    val name = o.optString(NAME)
                }
                if (config.has(FIELD_TYPE)) {
                    val field_type = o.optString(FIELD_TYPE)
                }
                if (config.has(VISIBILITY)) {
                    val visibility = o.optString(VISIBILITY)
                }
                if (config.has(REQUIRED)) {
                    val required = o.optBoolean(REQUIRED)
                }
                if (config.has(ACCEPTEDVALUES)) {
                    // Unlike the other keys, the array is read from config itself.
                    val array = config.optJSONArray(ACCEPTEDVALUES)
                    if (array != null) {
                        this.acceptedValues = ArrayList()
                        for (i in 0 until array.length()) {
                            // The null fallback lets missing entries be skipped, so ["Judo",
                            // "Golf"] yields both values in order.
                            val value = array.optString(i, null)
                            if (value != null) {
                                this.acceptedValues!!.add(value)
                            }
                        }
                    }
                }
            }
        }
    }
}
