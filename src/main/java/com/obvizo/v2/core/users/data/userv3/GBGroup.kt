/*
 * Reads one entry of a classic v3 user's groups array and keeps only its authorization object as a
 * map from key to integer, leaving that map null for null input or a missing or non-object
 * authorization value.
 */
package com.obvizo.v2.core.users.data.userv3

import java.util.HashMap

import org.json.JSONObject

internal class GBGroup
//"authorization": {
//	"14": 10069,
//	"17": 10059,
//	"20": 10059,
//	"35": 10059
//},
(o: JSONObject?) {

    private val ID = "id"
    private val NAME = "name"
    private val AUTHORIZATION = "authorization"
    private val ISDEFAULTGROUP = "isDefaultGroup"
    private val NB_USERS = "nb_users"



    // Keys come straight from the authorization object and stay strings.
    private var authorization: HashMap<String?, Int?>? = null

    init {
        if (o != null) {
            if (o.has(ID)) {
                val id = o.optString(ID)
            }
            if (o.has(NAME)) {
                val name = o.optString(NAME)
            }

            if (o.has(AUTHORIZATION)) {
                val authorization = o.optJSONObject(AUTHORIZATION)
                if (authorization != null) {
                    this.authorization = HashMap()
                    for (i in authorization.keys()) {
                        // A value that can't be read as an integer is stored as -1.
                        val l = authorization.optInt(i, -1)
                        this.authorization!![i] = l
                    }
                }
            }

            if (o.has(ISDEFAULTGROUP)) {
                val isDefaultGroup = o.optBoolean(ISDEFAULTGROUP)
            }

            if (o.has(NB_USERS)) {
                val nb_users = o.optInt(NB_USERS)
            }
        }
    }
}
