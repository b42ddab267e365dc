/*
 * Holds an icon's PNG URL and a colored flag, read from a JSON node under the keys pngUrl and
 * isColored with defaults of an empty string and false.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import java.io.Serializable

class GBSettingsIcon : Serializable {

    var pngUrl : String = ""
    var isColored : Boolean = false

    /**
     * Delegates to Utils.isStringNonNull on the URL.
     */
    fun isValid() : Boolean {
        return Utils.isStringNonNull(pngUrl)
    }

    companion object {
        private const val JSON_PNG_URL = "pngUrl"
        private const val JSON_IS_COLORED = "isColored"
    }

    constructor(jsonNode: JsonNode?) {
        pngUrl = Settings.getString(jsonNode, JSON_PNG_URL, "")
        isColored = Settings.getBool(jsonNode, JSON_IS_COLORED, false)
    }
}
