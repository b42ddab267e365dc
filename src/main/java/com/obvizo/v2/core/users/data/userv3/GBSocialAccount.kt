package com.obvizo.v2.core.users.data.userv3

import org.json.JSONObject

/**
 * A social network account linked to the user ("provider", and the account's "id" there).
 */
internal class GBSocialAccount (
        o: JSONObject?
) {
    private val PROVIDER = "provider"
    private val ID = "id"

    private var provider: String? = null
    private var id: String? = null
    init {
        if (o != null) {
            provider = o.optString(PROVIDER, null)
            id = o.optString(ID, null)
        }
    }
}
