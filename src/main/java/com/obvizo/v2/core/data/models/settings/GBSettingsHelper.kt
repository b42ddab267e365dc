/*
 * Supplies default styling values for settings fields and converts a parsed GBSettingsField into
 * the UI kit's GBUIFieldStyle. The default builders read the private color and size constants held
 * in this singleton. Each of the three font builders picks a size from the FieldSize and uses a
 * fixed color for its text role. buildGBFieldStyle hands each part of the field to
 * GBUISettingsHelper and passes the field's base fonts into every interaction state. It then picks
 * the alignment from the layout direction.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.v2.core.data.models.GBIcon

/**
 * A Helper Class for building default settings objects and converting a [GBSettingsField]
 * to the related Kit class :
 *
 * in: [GBSettingsField]
 * out: [GBUIFieldStyle]
 *
 */
object GBSettingsHelper {

    /* Default Color for settings */
    private var DEFAULT_BACKGROUND_COLOR = Color.parseColor("#ffffff")

    /**
     * Body text uses a lighter gray than helper and title text, which share the same value.
     */
    private var DEFAULT_FONT_COLOR = Color.parseColor("#888888")
    private var DEFAULT_FONT_HELPER_COLOR = Color.parseColor("#666666")
    private var DEFAULT_FONT_TITLE_COLOR = Color.parseColor("#666666")

    /**
     * The only default readable outside this object; only code inside it can reassign it.
     */
    var DEFAULT_ERROR_COLOR = Color.parseColor("#ea3c2a")
        private set

    /* Default Font Sizes */
    private var DEFAULT_SMALL_TITLE_FONT_SIZE = 11
    /**
     * Font sizes form a small, medium, large ladder: body 14/16/19, title 11/12/13, helper
     * 11/12/13; each font builder below picks one value from its row.
     */
    private var DEFAULT_SMALL_FONT_SIZE = 14
    private var DEFAULT_SMALL_HELPER_FONT_SIZE = 11

    private var DEFAULT_MEDIUM_TITLE_FONT_SIZE = 12
    private var DEFAULT_MEDIUM_FONT_SIZE = 16
    private var DEFAULT_MEDIUM_HELPER_FONT_SIZE = 12

    private var DEFAULT_LARGE_TITLE_FONT_SIZE = 13
    private var DEFAULT_LARGE_FONT_SIZE = 19
    private var DEFAULT_LARGE_HELPER_FONT_SIZE = 13

    /**
     * Returns a fresh background with an empty image URL, full opacity (1f) and the white default
     * color, so callers can mutate it without affecting other callers.
     */
    fun buildDefaultSettingsBackground(): GBSettingsBackground {
        val defaultBackground = GBSettingsBackground()
        defaultBackground.image = GBSettingsImage()
        defaultBackground.image.imageUrl = ""
        defaultBackground.opacity = 1f
        defaultBackground.color = DEFAULT_BACKGROUND_COLOR

        return defaultBackground
    }

    /**
     * Maps the field size to the body font size, e.g. MEDIUM gives 16 and LARGE gives 19; a size
     * not matched by the when keeps the small value 14.
     */
    fun buildDefaultSettingsFont(size : GBUITextFieldDimension.FieldSize): GBSettingsFont {
        var fontSize = DEFAULT_SMALL_FONT_SIZE

        when(size){
            GBUITextFieldDimension.FieldSize.SMALL -> fontSize = DEFAULT_SMALL_FONT_SIZE
            GBUITextFieldDimension.FieldSize.MEDIUM -> fontSize = DEFAULT_MEDIUM_FONT_SIZE
            GBUITextFieldDimension.FieldSize.LARGE -> fontSize = DEFAULT_LARGE_FONT_SIZE
            else -> {}
        }

        return GBSettingsFont("", "", DEFAULT_FONT_COLOR, fontSize)
    }

    /**
     * Same mapping for helper text: SMALL 11, MEDIUM 12, LARGE 13, with the helper gray.
     */
    fun buildDefaultSettingsHelperFont(size : GBUITextFieldDimension.FieldSize): GBSettingsFont {
        var helperFontSize = DEFAULT_SMALL_HELPER_FONT_SIZE

        when(size){
            GBUITextFieldDimension.FieldSize.SMALL -> helperFontSize = DEFAULT_SMALL_HELPER_FONT_SIZE
            GBUITextFieldDimension.FieldSize.MEDIUM -> helperFontSize = DEFAULT_MEDIUM_HELPER_FONT_SIZE
            GBUITextFieldDimension.FieldSize.LARGE -> helperFontSize = DEFAULT_LARGE_HELPER_FONT_SIZE
            else -> {}
        }

        return GBSettingsFont("", "", DEFAULT_FONT_HELPER_COLOR, helperFontSize)
    }

    /**
     * Same mapping for titles: SMALL 11, MEDIUM 12, LARGE 13, with the title gray.
     */
    fun buildDefaultSettingsTitleFont(size : GBUITextFieldDimension.FieldSize): GBSettingsFont {
        var titleFontSize = DEFAULT_SMALL_TITLE_FONT_SIZE

        when(size){
            GBUITextFieldDimension.FieldSize.SMALL -> titleFontSize = DEFAULT_SMALL_TITLE_FONT_SIZE
            GBUITextFieldDimension.FieldSize.MEDIUM -> titleFontSize = DEFAULT_MEDIUM_TITLE_FONT_SIZE
            GBUITextFieldDimension.FieldSize.LARGE -> titleFontSize = DEFAULT_LARGE_TITLE_FONT_SIZE
            else -> {}
        }

        return GBSettingsFont("", "", DEFAULT_FONT_TITLE_COLOR, titleFontSize)
    }

    /**
     * Only the color is set; every other GBIcon property keeps its no-argument constructor value.
     */
    fun buildDefaultSettingsIcon(iconColor: Int): GBIcon {
        val defaultSettingsIcon = GBIcon()
        defaultSettingsIcon.color = iconColor

        return defaultSettingsIcon
    }

    /**
     * Colors are assigned directly, but each object default goes through the matching constructor
     * that takes an instance of its own type instead of being stored as is. For the shadow, that
     * constructor builds a new object with its own offset, so later edits to this state's shadow
     * leave defaultShadow untouched.
     */
    fun buildDefaultSettingsState(
        defaultBackground: GBSettingsBackground,
        defaultBorder: GBSettingsBorder,
        defaultFontColor: Int, defaultHelperColor: Int, defaultTitleColor: Int,
        defaultShadow: GBSettingsShadow,
        defaultIconLeft: GBIcon, defaultIconRight: GBIcon): GBSettingsState {

        val defaultState = GBSettingsState()
        defaultState.background = GBSettingsBackground(defaultBackground)
        defaultState.border = GBSettingsBorder(defaultBorder)

        defaultState.fontColor = defaultFontColor
        defaultState.helperColor = defaultHelperColor
        defaultState.titleColor = defaultTitleColor

        defaultState.shadow = GBSettingsShadow(defaultShadow)

        defaultState.iconRight = GBIcon(defaultIconRight)
        defaultState.iconLeft = GBIcon(defaultIconLeft)

        return defaultState
    }


    fun buildGBFieldStyle(gbSettingsField: GBSettingsField, isRtl: Boolean): GBUIFieldStyle {
        val gbFieldStyle = GBUIFieldStyle()

        // Only the size comes from the field; the other two dimension arguments are passed as
        // zero.
        gbFieldStyle.fieldDimension = GBUITextFieldDimension(gbSettingsField.size, 0, 0)
        gbFieldStyle.fieldShape = GBUISettingsHelper.buildGBUIShape(gbSettingsField.shape)
        gbFieldStyle.font = GBUISettingsHelper.buildGBUIFont(gbSettingsField.font)
        gbFieldStyle.helperFont = GBUISettingsHelper.buildGBUIFont(gbSettingsField.helperFont)
        gbFieldStyle.titleFont = GBUISettingsHelper.buildGBUIFont(gbSettingsField.titleFont)
        gbFieldStyle.borderStyle = GBUISettingsHelper.buildGBUIBorder(gbSettingsField.border)
        gbFieldStyle.backgroundStyle = GBUISettingsHelper.buildGBUIBackground(gbSettingsField.background)
        gbFieldStyle.iconLeft = GBUISettingsHelper.buildGBUIIcon(gbSettingsField.iconLeft)
        gbFieldStyle.iconRight = GBUISettingsHelper.buildGBUIIcon(gbSettingsField.iconRight)
        gbFieldStyle.shadow = GBUISettingsHelper.buildGBUIShadow(gbSettingsField.shadow)
        // Each interaction state is built from its own settings plus the field's base body, helper
        // and title fonts, so focus, complete and disabled all share the same font inputs.
        gbFieldStyle.focusStyle = GBUISettingsHelper.buildGBUISettingsState(gbSettingsField.focus,
            gbSettingsField.font, gbSettingsField.helperFont, gbSettingsField.titleFont)
        gbFieldStyle.completeStyle = GBUISettingsHelper.buildGBUISettingsState(gbSettingsField.complete,
            gbSettingsField.font, gbSettingsField.helperFont, gbSettingsField.titleFont)
        gbFieldStyle.disableStyle = GBUISettingsHelper.buildGBUISettingsState(gbSettingsField.disabled,
            gbSettingsField.font, gbSettingsField.helperFont, gbSettingsField.titleFont)
        gbFieldStyle.errorColor = GBUIColor(gbSettingsField.errorColor)
        // isRtl true gives RIGHT alignment and false gives LEFT.
        gbFieldStyle.fieldAlignment = if(isRtl) GBUIFieldStyle.FieldAlignment.RIGHT else GBUIFieldStyle.FieldAlignment.LEFT
        return gbFieldStyle
    }
}
