/*
 * Holds a field's shape type and corner radius, parsed from JSON; a missing or unrecognized type
 * name maps to ROUNDED and a missing radius reads as 0.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.data.Settings
import java.io.Serializable

class GBSettingsShape : Serializable {

    private val JSON_TYPE = "type"
    private val JSON_RADIUS = "radius"

    private val SHAPE_TYPE_SHARP = "sharp"
    private val SHAPE_TYPE_ROUNDED = "rounded"
    private val SHAPE_TYPE_ROUND = "round"
    private val SHAPE_TYPE_CUSTOM = "custom"

    var type = GBUIShape.ShapeType.ROUNDED
    var radius = 0
        private set

    constructor() {}

    constructor(jsonNode: JsonNode?) {
        jsonNode?.let {
            type = getShapeTypeFromString(Settings.getString(jsonNode, JSON_TYPE, ""))
            radius = Settings.getInt(jsonNode, JSON_RADIUS, 0)
        }
    }

    /**
     * The default shape is used only when the node is absent; a node that is present but lacks
     * keys still yields ROUNDED and radius 0, not the default's values.
     */
    constructor(jsonNode: JsonNode?, defaultGBettingsShape: GBSettingsShape) {
        if (jsonNode != null) {
            type = getShapeTypeFromString(Settings.getString(jsonNode, JSON_TYPE, ""))
            radius = Settings.getInt(jsonNode, JSON_RADIUS, 0)
        } else {
            type = defaultGBettingsShape.type
            radius = defaultGBettingsShape.radius
        }
    }


    /**
     * Exact, case-sensitive match on the four names; e.g. "round" gives ROUND, and "Round" falls
     * back to ROUNDED.
     */
    fun getShapeTypeFromString(shape: String): GBUIShape.ShapeType {
        return when(shape){
            SHAPE_TYPE_SHARP -> GBUIShape.ShapeType.SHARP
            SHAPE_TYPE_ROUNDED -> GBUIShape.ShapeType.ROUNDED
            SHAPE_TYPE_ROUND -> GBUIShape.ShapeType.ROUND
            SHAPE_TYPE_CUSTOM -> GBUIShape.ShapeType.CUSTOM
            else -> GBUIShape.ShapeType.ROUNDED
        }
    }
}
