/*
 * Describes how a text field looks in one state: background, border, font, title and helper
 * colors, shadow and two icons. The no-argument constructor uses defaults. The JSON constructor
 * first copies every field from the fallback, then replaces only the keys the JSON holds. Fields
 * that are not replaced refer to the same objects as the fallback's.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.core.data.models.GBIcon
import com.obvizo.v2.data.Settings
import java.io.Serializable

/**
 * Data holder class -> used for parsing settings related to TextField components states
 */
class GBSettingsState : Serializable {
    var background = GBSettingsHelper.buildDefaultSettingsBackground()
    var border = GBSettingsBorder()
    var fontColor = Color.WHITE
    var titleColor = Color.WHITE
    var helperColor = Color.WHITE
    var shadow = GBSettingsShadow()
    /**
     * Property initializers run in order, so both icons take fontColor's value at this point,
     * which is white.
     */
    var iconRight = GBSettingsHelper.buildDefaultSettingsIcon(fontColor)
    var iconLeft = GBSettingsHelper.buildDefaultSettingsIcon(fontColor)

    constructor() // Empty constructor
    /**
     * When jsonSettings is null, the result matches the fallback field for field.
     */
    constructor(jsonSettings: JsonNode?, fallbackGBSettingsState: GBSettingsState) {
        background = fallbackGBSettingsState.background
        border = fallbackGBSettingsState.border
        fontColor = fallbackGBSettingsState.fontColor
        titleColor = fallbackGBSettingsState.titleColor
        helperColor = fallbackGBSettingsState.helperColor
        shadow = fallbackGBSettingsState.shadow
        iconRight = fallbackGBSettingsState.iconRight
        iconLeft = fallbackGBSettingsState.iconLeft

        jsonSettings?.let {
            Settings.getObject(it, JSON_BACKGROUND)?.run {
                // A partial background block fills its gaps from fresh defaults, not from the
                // fallback's background.
                background = GBSettingsBackground(this, GBSettingsHelper.buildDefaultSettingsBackground())
            }
            Settings.getObject(it, JSON_BORDER)?.run {
                // The border is built from its JSON block alone, with nothing from the fallback.
                border = GBSettingsBorder(this)
            }
            // A color key that is absent keeps the fallback's color.
            fontColor = Settings.getColor(it, JSON_FONT_COLOR, fallbackGBSettingsState.fontColor)
            helperColor = Settings.getColor(it, JSON_HELPER_COLOR, fallbackGBSettingsState.helperColor)
            titleColor = Settings.getColor(it, JSON_TITLE_COLOR, fallbackGBSettingsState.titleColor)

            Settings.getObject(it, JSON_SHADOW)?.let {
                shadow = GBSettingsShadow(it)
            }
            Settings.getObject(it, JSON_ICONRIGHT)?.let {
                // Icon fields the JSON leaves out take defaults tinted with the fallback icon's
                // color.
                iconRight = GBIcon(it, GBSettingsHelper.buildDefaultSettingsIcon(fallbackGBSettingsState.iconRight.color))
            }
            Settings.getObject(it, JSON_ICONLEFT)?.let {
                iconLeft = GBIcon(it, GBSettingsHelper.buildDefaultSettingsIcon(fallbackGBSettingsState.iconLeft.color))
            }
        }
    }

    /**
     * Both keys are always written, so an argument that is left out replaces the current key with
     * the default.
     */
    fun setIconsKey(iconLeftKey: String = "", iconRightKey: String = "") {
        iconLeft.iconKey = iconLeftKey
        iconRight.iconKey = iconRightKey
    }

    companion object {
        private const val JSON_BACKGROUND = "background"
        private const val JSON_BORDER = "border"
        private const val JSON_FONT_COLOR = "fontColor"
        private const val JSON_TITLE_COLOR = "titleColor"
        private const val JSON_HELPER_COLOR = "helperColor"
        private const val JSON_SHADOW = "shadow"
        private const val JSON_ICONRIGHT = "iconRight"
        private const val JSON_ICONLEFT = "iconLeft"
    }
}
