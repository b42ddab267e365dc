package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings
import java.io.Serializable

/**
 * The effect drawn over an image so that the text on it stays readable: {"type": "none",
 * "overlay" (one colour over the whole image) or "gradient" (from clear at the top to the colour at
 * the bottom), "color", "opacity"}.
 */
class GBSettingsEffectImage : Serializable {

    enum class EffectType { NONE, OVERLAY, GRADIENT }

    var type = EffectType.NONE
        private set
    var color = Color.BLACK
        private set
    var opacity = 0.5f
        private set

    constructor()

    constructor(jsonNode: JsonNode?) {
        jsonNode?.let {
            type = when (Settings.getString(it, "type", "")) {
                "overlay" -> EffectType.OVERLAY
                "gradient" -> EffectType.GRADIENT
                else -> EffectType.NONE
            }
            color = Settings.getColor(it, "color", Color.BLACK)
            opacity = Settings.getFloat(it, "opacity", 0.5f)
        }
    }
}
