/*
 * Reads a location object and keeps its coordinates array as two integers, leaving them null for
 * null input or any other shape.
 */
package com.obvizo.v2.core.users.data.userv3

import org.json.JSONObject

internal class GBSocialLocation (
        o: JSONObject?
) {
    //"location": {
    //   "type": "Point",
    //   "coordinates": [2.34273, 48.87894]
    //},
    private val TYPE = "type"
    private val COORDINATES = "coordinates"

    private var coordinates: IntArray? = null
    init {
        if (o != null) {
            if (o.has(TYPE)) {
                val type = o.optString(TYPE)
            }
            if (o.has(COORDINATES)) {
                val coord = o.optJSONArray(COORDINATES)
                // Only an array of exactly two entries is accepted, and any other length leaves
                // coordinates null.
                if (coord != null && coord.length() == 2) {
                    this.coordinates = IntArray(2)
                    for (i in 0 until coord.length()) {
                        coordinates!![i] = coord.optInt(i)
                    }
                }
            }
        }
    }
}
