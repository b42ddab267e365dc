/*
 * Configures a toolkit dropdown from a settings field. It assigns arrow icon keys for the rest,
 * focus and complete states. It then builds a field style from that field and the RTL flag and
 * picks a title-inside or title-above view style from the field's layout string.
 */
package com.obvizo.v2.core.common.views.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obvizo.gbuikit.components.dropdown.v2.GBUIDropdown
import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleInStyle
import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleOutStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsHelper
import com.obvizo.v2.data.IconSettingsConstants

class GBDropdown : GBUIDropdown {

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setGBSettingsField(gbSettingsField: GBSettingsField){
        // With a single argument the style is built as left-to-right.
        setGBSettingsField(gbSettingsField, false)
    }

    fun setGBSettingsField(gbSettingsField: GBSettingsField, isRtl: Boolean) {

        // These keys change the passed field before the style is built from it, giving a down
        // arrow at rest and once complete and an up arrow while focused.
        gbSettingsField.setIconsKey("", IconSettingsConstants.ICON_SETTINGS_ARROW_DROP_DOWN)
        gbSettingsField.focus.setIconsKey("",IconSettingsConstants.ICON_SETTINGS_ARROW_DROP_UP)
        gbSettingsField.complete.setIconsKey("",IconSettingsConstants.ICON_SETTINGS_ARROW_DROP_DOWN)

        val fieldStyle = GBSettingsHelper.buildGBFieldStyle(gbSettingsField, isRtl)

        // The view itself is always left-to-right; isRtl reaches only the built style.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        setLayout(gbSettingsField.layout, fieldStyle)

    }

    fun setLayout(layout: String, fieldStyle: GBUIFieldStyle) {

        // Any other layout string leaves the current viewStyle unchanged.
        if(layout == GBSettingsField.FIELDS_TITLEIN){

            viewStyle = GBUIDropdownTitleInStyle(this, fieldStyle)

        }else if(layout == GBSettingsField.FIELDS_TITLEUP){

            viewStyle = GBUIDropdownTitleOutStyle(this, fieldStyle)

        }
    }
}
