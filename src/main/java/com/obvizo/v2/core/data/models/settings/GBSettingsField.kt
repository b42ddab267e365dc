/*
 * Describes a text field's styling: background, border, size-dependent fonts, shape, layout,
 * icons, shadow, and the focus, complete and disabled states. Property initializers build a
 * complete default set from GBSettingsHelper. When a node is given, the init block rebuilds every
 * property from it and passes helper defaults in for missing sections. Order matters in both
 * places: size comes before the fonts, the fonts before the icons, and background, border, fonts,
 * shadow and icons before the three states that are built from them.
 */
package com.obvizo.v2.core.data.models.settings

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension.FieldSize
import com.obvizo.v2.core.data.models.GBIcon
import com.obvizo.v2.data.Settings
import java.io.Serializable

class GBSettingsField(jsonNode: JsonNode?) : Serializable {

    companion object {
        val FIELDS_TITLEUP = "titleup"
        val FIELDS_TITLEIN = "titlein"
        private const val FIELDS_SIZE_SMALL = "small"
        private const val FIELDS_SIZE_MEDIUM = "medium"
        private const val FIELDS_SIZE_LARGE = "large"
    }

    private val JSON_BACKGROUND = "background"
    private val JSON_BORDER = "border"
    private val JSON_FONT = "font"
    private val JSON_HELPERFONT = "helperFont"
    private val JSON_TITLEFONT = "titleFont"
    private val JSON_SHAPE = "shape"
    private val JSON_SIZE = "size"
    private val JSON_LAYOUT = "layout"
    private val JSON_ERRORCOLOR = "errorColor"
    private val JSON_ICONRIGHT = "iconRight"
    private val JSON_ICONLEFT = "iconLeft"
    private val JSON_SHADOW = "shadow"
    private val JSON_FOCUS = "focus"
    private val JSON_COMPLETE = "complete"
    private val JSON_DISABLED = "disabled"

    var background: GBSettingsBackground = GBSettingsHelper.buildDefaultSettingsBackground()
    var border: GBSettingsBorder = GBSettingsBorder()
    var size: GBUITextFieldDimension.FieldSize = GBUITextFieldDimension.FieldSize.SMALL
    var font: GBSettingsFont = GBSettingsHelper.buildDefaultSettingsFont(size)
    var helperFont: GBSettingsFont = GBSettingsHelper.buildDefaultSettingsHelperFont(size)
    var titleFont: GBSettingsFont = GBSettingsHelper.buildDefaultSettingsTitleFont(size)
    var shape: GBSettingsShape = GBSettingsShape()
    /**
     * Stored as a raw string. Only FIELDS_TITLEUP and FIELDS_TITLEIN are declared here, but any
     * string found in the JSON is stored as it is.
     */
    var layout: String = FIELDS_TITLEUP
    var errorColor: Int = GBSettingsHelper.DEFAULT_ERROR_COLOR
    var iconRight: GBIcon = GBSettingsHelper.buildDefaultSettingsIcon(font.color)
    var iconLeft: GBIcon = GBSettingsHelper.buildDefaultSettingsIcon(font.color)
    var shadow: GBSettingsShadow = GBSettingsShadow()
    var focus: GBSettingsState = GBSettingsHelper.buildDefaultSettingsState(background, border, this.font.color, this.helperFont.color, this.titleFont.color, shadow, this.iconLeft, this.iconRight)
    var complete: GBSettingsState = GBSettingsHelper.buildDefaultSettingsState(background, border, this.font.color, this.helperFont.color, this.titleFont.color, shadow, this.iconLeft, this.iconRight)
    var disabled: GBSettingsState = GBSettingsHelper.buildDefaultSettingsState(background, border, this.font.color, this.helperFont.color, this.titleFont.color, shadow, this.iconLeft, this.iconRight)

    init {
        jsonNode?.let {
            background = GBSettingsBackground(Settings.getObject(it, JSON_BACKGROUND), GBSettingsHelper.buildDefaultSettingsBackground())
            border = GBSettingsBorder(Settings.getObject(it, JSON_BORDER), GBSettingsBorder())

            // A missing size key falls back to "small". The parsed size then chooses the default
            // fonts for the three fonts below, so a "large" field with no font section gets the
            // fonts the helper builds for LARGE.
            val sizeString = Settings.getString(it, JSON_SIZE, FIELDS_SIZE_SMALL)
            size = getFieldSizeForString(sizeString)
            font = GBSettingsFont.Builder(Settings.getObject(it, JSON_FONT), GBSettingsHelper.buildDefaultSettingsFont(size)).build()
            helperFont = GBSettingsFont.Builder(Settings.getObject(it, JSON_HELPERFONT), GBSettingsHelper.buildDefaultSettingsHelperFont(size)).build()
            titleFont = GBSettingsFont.Builder(Settings.getObject(it, JSON_TITLEFONT), GBSettingsHelper.buildDefaultSettingsTitleFont(size)).build()

            // Unlike most sections, shape and shadow get no helper default here, so their own
            // constructors decide what a missing section means.
            shape = GBSettingsShape(Settings.getObject(it, JSON_SHAPE))

            layout = Settings.getString(it, JSON_LAYOUT, layout)
            errorColor = Settings.getColor(it, JSON_ERRORCOLOR, GBSettingsHelper.DEFAULT_ERROR_COLOR)

            // Both icons default to the parsed font color, so font must be read before them.
            iconLeft = GBIcon(Settings.getObject(it, JSON_ICONLEFT), GBSettingsHelper.buildDefaultSettingsIcon(font.color))
            iconRight = GBIcon(Settings.getObject(it, JSON_ICONRIGHT), GBSettingsHelper.buildDefaultSettingsIcon(font.color))
            shadow = GBSettingsShadow(Settings.getObject(it, JSON_SHADOW))

            // Each state's default is built from the values parsed just above, so the default it
            // receives already reflects the JSON background, border, fonts, shadow and icons.
            focus = GBSettingsState(Settings.getObject(it, JSON_FOCUS), GBSettingsHelper.buildDefaultSettingsState(background, border, this.font.color, this.helperFont.color, this.titleFont.color, shadow, this.iconLeft, this.iconRight))
            complete = GBSettingsState(Settings.getObject(it, JSON_COMPLETE), GBSettingsHelper.buildDefaultSettingsState(background, border, this.font.color, this.helperFont.color, this.titleFont.color, shadow, this.iconLeft, this.iconRight))
            disabled = GBSettingsState(Settings.getObject(it, JSON_DISABLED), GBSettingsHelper.buildDefaultSettingsState(background, border, this.font.color, this.helperFont.color, this.titleFont.color, shadow, this.iconLeft, this.iconRight))
        }
    }

    /**
     * Both parameters have defaults, so a call that gives only the left key still calls setIconKey
     * on the right icon, passing the default value.
     */
    fun setIconsKey(iconLeftKey: String = "", iconRightKey: String = "") {
        iconLeft.setIconKey(iconLeftKey)
        iconRight.setIconKey(iconRightKey)
    }

    /**
     * Matching is exact and case-sensitive: "medium" gives MEDIUM, while "Medium", "huge" or any
     * other string gives SMALL.
     */
    private fun getFieldSizeForString(fieldSize: String): FieldSize =
        when (fieldSize) {
            FIELDS_SIZE_SMALL -> FieldSize.SMALL
            FIELDS_SIZE_MEDIUM -> FieldSize.MEDIUM
            FIELDS_SIZE_LARGE -> FieldSize.LARGE
            else -> FieldSize.SMALL
        }
}
