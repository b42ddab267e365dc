package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldStateStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.styles.GBUIImage
import com.obvizo.gbuikit.styles.GBUIOffset
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.GBIcon

/**
 * Helper object to manage conversion from App datamodel to GB-UI datamodel
 */
object GBUISettingsHelper {
    /**
     * Build GBUIFont from [gbSettingsFont]
     * @param gbSettingsFont (1st param) GBSettingsFont containg the settings to apply
     * @return GBUIFont constructed
     */
    fun buildGBUIFont(gbSettingsFont: GBSettingsFont): GBUIFont {
        return GBUIFont(gbSettingsFont.typeFace, GBUIColor(gbSettingsFont.color), gbSettingsFont.size.toFloat())
    }

    /**
     * Build GBUIBackgroundV2 from [gbSettingsBackground]
     * @param gbSettingsBackground (1st param) GBSettingsBackground containg the settings to apply
     * @return GBUIBackgroundV2 constructed
     */
    fun buildGBUIBackground(gbSettingsBackground: GBSettingsBackground): GBUIBackgroundV2 {
        return GBUIBackgroundV2(GBUIColor(gbSettingsBackground.color), gbSettingsBackground.opacity, buildGBUIGradient(gbSettingsBackground.gradient), buildGBUIImage(gbSettingsBackground.image))
    }

    /**
     * Build GBUIGradient from [gbSettingsGradient]
     * @param gbSettingsGradient (1st param) GBSettingsGradient containg the settings to apply
     * @return GBUIGradient constructed
     */
    fun buildGBUIGradient(gbSettingsGradient: GBSettingsGradient): GBUIGradient {
        return GBUIGradient(gbSettingsGradient.isEnabled, gbSettingsGradient.colors, gbSettingsGradient.startPointX, gbSettingsGradient.startPointY,
                gbSettingsGradient.endPointX, gbSettingsGradient.endPointY)
    }

    /**
     * Build GBUIImage from [gbSettingsImage]
     * @param gbSettingsImage (1st param) GBSettingsImage containg the settings to apply
     * @return GBUIImage constructed
     */
    fun buildGBUIImage(gbSettingsImage: GBSettingsImage): GBUIImage {
        // A null url is normalized to an empty string on the passed settings object, which is
        // mutated in place.
        if (gbSettingsImage.imageUrl.isNullOrEmpty()) {
            gbSettingsImage.imageUrl = ""
        } else {
            // A cached bitmap takes precedence; when none is found, the image falls back to being
            // built from the url string.
            DataManager.instance().getSettingsBitmap(gbSettingsImage.imageUrl)?.let {
                return GBUIImage(it)
            }
        }

        return GBUIImage(gbSettingsImage.imageUrl)
    }

    /**
     * Build GBUIIcon from [gbIcon]
     * @param gbIcon (1st param) GBIcon containg the settings to apply
     * @return GBUIIcon constructed
     */
    fun buildGBUIIcon(gbIcon: GBIcon): GBUIIcon {
        // Starts from an empty image and only attaches a bitmap when the icon has a valid key, so
        // an icon without a key yields an image with no bitmap.
        buildGBUIImage(GBSettingsImage()).let {
            if (Utils.isStringValid(gbIcon.iconKey)) {
                it.bitmap = DataManager.instance().getSettingsIcon(gbIcon)
            }
            return GBUIIcon(image = it)
        }
    }

    /**
     * Build GBUIShape from [gbSettingsShape]
     * @param gbSettingsShape (1st param) GBSettingsShape containg the settings to apply
     * @return GBUIShape constructed
     */
    fun buildGBUIShape(gbSettingsShape: GBSettingsShape): GBUIShape {
        return GBUIShape(gbSettingsShape.type, gbSettingsShape.radius)
    }

    /**
     * Build GBUIBorderStyleV2 from [gbSettingsBorder]
     * @param gbSettingsBorder (1st param) GBSettingsBorder containg the settings to apply
     * @return GBUIBorderStyleV2 constructed
     */
    fun buildGBUIBorder(gbSettingsBorder: GBSettingsBorder): GBUIBorderStyleV2 {
        return GBUIBorderStyleV2(gbSettingsBorder.size, GBUIColor(gbSettingsBorder.color))
    }

    /**
     * Build GBUIShadow from [gbSettingsShadow]
     * @param gbSettingsShadow (1st param) GBSettingsShadow containg the settings to apply
     * @return GBUIShadow constructed
     */
    fun buildGBUIShadow(gbSettingsShadow: GBSettingsShadow): GBUIShadow {
        // Only CUSTOM shadows carry offset, blur and opacity; every other level passes its type
        // and lets the preset define those values.
        if (gbSettingsShadow.type == GBUIShadow.ShadowLevels.CUSTOM)
            return GBUIShadow(gbSettingsShadow.isEnabled, gbSettingsShadow.position, GBUIColor(gbSettingsShadow.color), buildGBUIOffset(gbSettingsShadow.offset), gbSettingsShadow.blur, gbSettingsShadow.opacity)

        return GBUIShadow(gbSettingsShadow.isEnabled, gbSettingsShadow.type, gbSettingsShadow.position, GBUIColor(gbSettingsShadow.color))
    }

    /**
     * Build GBUIOffset from [gbSettingsOffset]
     * @param gbSettingsOffset (1st param) GBSettingsOffset containg the settings to apply
     * @return GBUIOffset constructed
     */
    fun buildGBUIOffset(gbSettingsOffset: GBSettingsOffset): GBUIOffset {
        return GBUIOffset(gbSettingsOffset.x, gbSettingsOffset.y)
    }

    /**
     * Applies the state colors to the given fonts, then builds the GBUITextFieldStateStyle from [gbSettingsState]
     */
    fun buildGBUISettingsState(gbSettingsState: GBSettingsState, gbSettingsFont: GBSettingsFont, gbSettingsHelperFont: GBSettingsFont, gbSettingsTitleFont: GBSettingsFont): GBUITextFieldStateStyle {
        // The three font objects are mutated in place, so the caller's fonts keep this state's
        // colors after the call; reusing them for another state needs this call again.
        gbSettingsFont.color = gbSettingsState.fontColor
        gbSettingsHelperFont.color = gbSettingsState.helperColor
        gbSettingsTitleFont.color = gbSettingsState.titleColor

        // Argument order is font, title font, helper font, which differs from the parameter order
        // of this method.
        return GBUITextFieldStateStyle(buildGBUIBackground(gbSettingsState.background), buildGBUIBorder(gbSettingsState.border), buildGBUIFont(gbSettingsFont), buildGBUIFont(gbSettingsTitleFont), buildGBUIFont(gbSettingsHelperFont),
                buildGBUIShadow(gbSettingsState.shadow), buildGBUIIcon(gbSettingsState.iconLeft), buildGBUIIcon(gbSettingsState.iconRight))
    }
}
