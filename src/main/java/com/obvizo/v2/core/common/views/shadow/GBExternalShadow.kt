package com.obvizo.v2.core.common.views.shadow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

/**
 * A container that draws a shadow of the settings around its content: the shadow takes a margin
 * of its blur on each side of the content, drawn as a band of the shadow's colour and opacity.
 */
class GBExternalShadow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The room the shadow takes above (and below) the content, in pixels.
     */
    var shadowMarginTop = 0
        private set
    private var viewParams: ViewGroup.LayoutParams? = null

    fun setGBSettingsShadow(shadow: GBSettingsShadow, shape: GBSettingsShape) {
        shadowMarginTop = if (shadow.isEnabled) UiUtils.convertDpToPixel(shadow.blur.coerceAtLeast(0)) else 0
        setPadding(shadowMarginTop, shadowMarginTop - shadow.offset.y, shadowMarginTop, shadowMarginTop + shadow.offset.y)
        background = if (shadow.isEnabled) GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(Color.TRANSPARENT, UiUtils.addOpacity(shadow.color, shadow.opacity))) else null
    }

    /**
     * Keeps the size the view is given, for updateViewMargins.
     */
    fun setViewLayoutParams(params: ViewGroup.LayoutParams?) {
        viewParams = params
    }

    /**
     * Takes the size and margins kept by setViewLayoutParams, the shadow's room taken off the
     * margins so that the content stays in place.
     */
    fun updateViewMargins() {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        viewParams?.let {
            params.width = it.width
            params.height = it.height
            if (it is ViewGroup.MarginLayoutParams) {
                params.setMargins(it.leftMargin - shadowMarginTop, it.topMargin - shadowMarginTop, it.rightMargin - shadowMarginTop, it.bottomMargin - shadowMarginTop)
            }
        }
        layoutParams = params
    }
}
