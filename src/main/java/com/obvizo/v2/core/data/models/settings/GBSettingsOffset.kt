package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings
import java.io.Serializable

/**
 * Object use to defined the x an y offset of something (shadow eg.)
 */
class GBSettingsOffset : Serializable {

    private val JSON_X = "x"
    private val JSON_Y = "y"

    /**
     * x defines the horizontal offset left or right
     */
    var x: Int = 0
        private set
    /**
     * y defines the vertical offset top and bottom
     */
    var y: Int = 0

    constructor() {}

    /**
     * A null node leaves both offsets at 0, the same as the no-argument constructor.
     */
    constructor(offset: JsonNode?) {
        offset?.let {
            x = Settings.getInt(offset, JSON_X, 0)
            y = Settings.getInt(offset, JSON_Y, 0)
        }
    }

    /**
     * Copies the values so the new offset can be changed apart from the source.
     */
    constructor(gbSettingsOffset: GBSettingsOffset) {
        x = gbSettingsOffset.x
        y = gbSettingsOffset.y
    }
}
