/*
 * Describes a field's shadow settings, parsed from JSON into the UI kit's shadow level and
 * position enums. The JSON constructor reads each key with a fallback equal to the field's
 * declared default. Two private mappers turn the type and position strings into enums, falling
 * back to LEVEL1 and EXTERNAL. The copy constructor gives the new shadow its own offset object.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.v2.data.Settings
import java.io.Serializable

class GBSettingsShadow : Serializable {

    private val JSON_ENABLED = "enabled"
    private val JSON_TYPE = "type"
    private val JSON_POSITION = "position"
    private val JSON_COLOR = "color"
    private val JSON_OFFSET = "offset"
    private val JSON_BLUR = "blur"
    private val JSON_OPACITY = "opacity"

    private val SHADOW_LEVEL_1 = "level1"
    private val SHADOW_LEVEL_2 = "level2"
    private val SHADOW_LEVEL_3 = "level3"
    private val SHADOW_LEVEL_4 = "level4"
    private val SHADOW_CUSTOM = "custom"

    private val SHADOW_POSITION_EXTERNAL = "external"
    private val SHADOW_POSITION_INTERNAL = "internal"

    var type: GBUIShadow.ShadowLevels = GBUIShadow.ShadowLevels.LEVEL1
    var position: GBUIShadow.ShadowPosition = GBUIShadow.ShadowPosition.EXTERNAL
    var color: Int = Color.parseColor("#000000")
    var offset = GBSettingsOffset()
    var blur: Int = -1
    var opacity: Float = 1f
    var isEnabled: Boolean = false

    constructor() {}

    /**
     * A null node leaves every field at its declared default: disabled, LEVEL1, EXTERNAL, black,
     * zero offset, blur -1 and opacity 1.
     */
    constructor(jsonNode: JsonNode?) {
        jsonNode?.let {
            isEnabled = Settings.getBool(jsonNode, JSON_ENABLED, false)
            type = getTypeFromString(Settings.getString(jsonNode, JSON_TYPE, SHADOW_LEVEL_1))
            position = getPositionFromString(Settings.getString(jsonNode, JSON_POSITION,
                SHADOW_POSITION_EXTERNAL))
            color = Settings.getColor(jsonNode, JSON_COLOR, Color.parseColor("#000000"))
            // A missing offset object still yields an offset, because GBSettingsOffset's JSON
            // constructor keeps x and y at 0 for null.
            offset = GBSettingsOffset(Settings.getObject(jsonNode, JSON_OFFSET))
            blur = Settings.getInt(jsonNode, JSON_BLUR, -1)
            opacity = Settings.getFloat(jsonNode, JSON_OPACITY, 1.0f)
        }
    }

    constructor(shadow: GBSettingsShadow) {
        isEnabled = shadow.isEnabled
        type = shadow.type
        position = shadow.position
        color = shadow.color
        // The offset is rebuilt rather than shared, so changing the copy's offset does not move
        // the source's offset.
        offset = GBSettingsOffset(shadow.offset)
        blur = shadow.blur
        opacity = shadow.opacity
    }

    /**
     * Compares the string against the five known names in turn; e.g. "level3" gives LEVEL3, while
     * an unknown value such as "deep" keeps LEVEL1.
     */
    private fun getTypeFromString(type: String): GBUIShadow.ShadowLevels {
        var lvl = GBUIShadow.ShadowLevels.LEVEL1
        if (type == SHADOW_LEVEL_1) {
            lvl = GBUIShadow.ShadowLevels.LEVEL1
        } else if (type == SHADOW_LEVEL_2) {
            lvl = GBUIShadow.ShadowLevels.LEVEL2
        } else if (type == SHADOW_LEVEL_3) {
            lvl = GBUIShadow.ShadowLevels.LEVEL3
        } else if (type == SHADOW_LEVEL_4) {
            lvl = GBUIShadow.ShadowLevels.LEVEL4
        } else if (type == SHADOW_CUSTOM) {
            lvl = GBUIShadow.ShadowLevels.CUSTOM
        }
        return lvl
    }

    /**
     * Only "internal" gives INTERNAL; any other string, including an empty one, gives EXTERNAL.
     */
    private fun getPositionFromString(position: String): GBUIShadow.ShadowPosition {
        var pos = GBUIShadow.ShadowPosition.EXTERNAL
        if (position == SHADOW_POSITION_EXTERNAL) {
            pos = GBUIShadow.ShadowPosition.EXTERNAL
        } else if (position == SHADOW_POSITION_INTERNAL) {
            pos = GBUIShadow.ShadowPosition.INTERNAL
        }
        return pos
    }
}
