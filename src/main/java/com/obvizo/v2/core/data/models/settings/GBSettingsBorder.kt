/*
 * Holds a border color and size, built empty (color 0, size 1), copied from another border, or
 * read from a JSON node.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings
import java.io.Serializable

class GBSettingsBorder : Serializable {
    private val JSON_COLOR = "color"
    private val JSON_SIZE = "size"

    var color: Int = 0

    var size: Int = 1
        private set

    constructor()

    constructor(border: GBSettingsBorder) {
        color = border.color
        size = border.size
    }

    /**
     * The fallback border is used only when the whole node is null. A present node with missing
     * keys gets the 0 and 1 defaults passed to Settings, not the fallback's values.
     */
    constructor(jsonNode: JsonNode?, defaultGBSettingsBorder: GBSettingsBorder) {
        if (jsonNode != null) {
            color = Settings.getColor(jsonNode, JSON_COLOR, 0)
            size = Settings.getInt(jsonNode, JSON_SIZE, 1)
        } else {
            color = defaultGBSettingsBorder.color
            size = defaultGBSettingsBorder.size
        }
    }
    constructor(jsonNode: JsonNode?) {
        if (jsonNode != null) {
            color = Settings.getColor(jsonNode, JSON_COLOR, 0)
            size = Settings.getInt(jsonNode, JSON_SIZE, 1)
        }
    }
}
