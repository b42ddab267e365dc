package com.obvizo.v2.core.common.views.shadow

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

/**
 * Draws the section's external shadow behind a cell: a GBUIExternalShadow the size of the cell.
 */
class GBExternalShadow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val shadow = GBUIExternalShadow(context)

    init {
        addView(shadow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setGBSettingsShadow(settingsShadow: GBSettingsShadow, shape: GBSettingsShape) {
        shadow.setShadow(GBUISettingsHelper.buildGBUIShadow(settingsShadow), GBUISettingsHelper.buildGBUIShape(shape), 0)
    }

    /**
     * Takes the size of the cell whose layout params are given.
     */
    fun setViewLayoutParams(params: ViewGroup.LayoutParams) {
        val own = layoutParams ?: return
        own.width = params.width
        own.height = params.height
        layoutParams = own
    }
}
