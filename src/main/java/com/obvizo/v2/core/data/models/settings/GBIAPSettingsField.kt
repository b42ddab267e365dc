/*
 * Builds the look of a field (background, border color, text and title fonts, and shape style)
 * from an optional JSON node. The init block first applies fixed defaults through
 * setDefaultValues. It then replaces only the values whose keys are present, so a null node or an
 * empty object keeps every default. After construction the properties can be read from outside but
 * not set.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.FieldStyle

class GBIAPSettingsField(jsonNode: JsonNode?) {
    companion object {
        private const val JSON_FIELD_STYLE = "style"
        private const val JSON_FIELD_BACKGROUND = "background"
        private const val JSON_FIELD_BORDER_COLOR = "borderColor"
        private const val JSON_FIELD_TEXT_FONT = "textFont"
        private const val JSON_FIELD_TITLE_FONT = "titleFont"
    }

    /**
     * These instance defaults are already set when the init block runs, because Kotlin runs
     * property initializers and init blocks in declaration order.
     */
    private val DEFAULT_BACKGROUND_COLOR = Color.WHITE
    private val DEFAULT_BORDER_COLOR = "#333333"
    private val DEFAULT_TEXT_FONT_COLOR = "#333333"
    private val DEFAULT_STYLE = FieldStyle.SQUARE_ROUNDED

    var mBackground: GBSettingsBackground = GBSettingsBackground()
        private set

    var mTextFont: GBSettingsFont = GBSettingsFont(null)
        private set

    var mTitleFont: GBSettingsFont = GBSettingsFont(null)
        private set

    /**
     * Starts at 0, but setDefaultValues always overwrites it before any JSON is read.
     */
    var mBorderColor: Int = 0
        private set

    var mStyle: FieldStyle = DEFAULT_STYLE
        private set

    init {
        setDefaultValues()
        jsonNode?.let {
            if (it.has(JSON_FIELD_BACKGROUND)) {
                mBackground = GBSettingsBackground(Settings.getObject(it, JSON_FIELD_BACKGROUND))
            }
            if (it.has(JSON_FIELD_BORDER_COLOR)) {
                mBorderColor = Settings.getColor(
                    it,
                    JSON_FIELD_BORDER_COLOR,
                    Color.parseColor(DEFAULT_BORDER_COLOR)
                )
            }
            // A present textFont replaces the instance whose color setDefaultValues set, so the
            // default text color is not carried over onto this new font.
            if (it.has(JSON_FIELD_TEXT_FONT)) {
                mTextFont = GBSettingsFont(Settings.getObject(it, JSON_FIELD_TEXT_FONT))
            }
            if (it.has(JSON_FIELD_TITLE_FONT)) {
                mTitleFont = GBSettingsFont(Settings.getObject(it, JSON_FIELD_TITLE_FONT))
            }
            // The string is read with a null fallback and passed to getFieldStyle, so that call,
            // not DEFAULT_STYLE, decides how a null or unrecognised style maps to a FieldStyle.
            if (it.has(JSON_FIELD_STYLE)) {
                mStyle = Settings.getFieldStyle(Settings.getString(it, JSON_FIELD_STYLE, null))
            }
        }
    }

    private fun setDefaultValues() {
        mTextFont = GBSettingsFont(null)
        mTextFont.setColor(Color.parseColor(DEFAULT_TEXT_FONT_COLOR))
        mTitleFont.setColor(Color.parseColor(DEFAULT_TEXT_FONT_COLOR))
        mBorderColor = Color.parseColor(DEFAULT_BORDER_COLOR)
        mStyle = DEFAULT_STYLE
        mBackground = GBSettingsBackground()
        mBackground.setColor(DEFAULT_BACKGROUND_COLOR)
    }
}
