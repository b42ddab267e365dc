/*
 * Stacks a background view, an inner shadow and a border view in one frame, each filling the
 * parent, and insets the background and shadow relative to the border stroke. Border calls are
 * forwarded to the border view, which holds the current border style. After any call that can
 * change the stroke size, the margins are recomputed from that stored style. Color and radius
 * changes skip the recompute because they leave the stored size alone.
 */
package com.obvizo.gbuikit.components.background.v2

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.components.shadow.innershadow.GBUIInnerShadow
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.gbuikit.utils.GBUiUtils

open class GBUIBorderBackgroundViewV2 : FrameLayout {
    //region: PROPERTIES

    val borderView: GBUIBorderViewV2
    val backgroundView: GBUIBackgroundViewV2
    val innerShadow: GBUIInnerShadow

    //endregion

    //region: CONSTRUCTOR

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        // init views
        borderView = GBUIBorderViewV2(context)
        backgroundView = GBUIBackgroundViewV2(context)
        innerShadow = GBUIInnerShadow(context)

        // default layout params
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The margin methods assign fresh LayoutParams instead of editing this shared object.
        borderView.layoutParams = params
        backgroundView.layoutParams = params
        innerShadow.layoutParams = params

        // add to parent
        addView(backgroundView)
        addView(innerShadow)
        addView(borderView)
    }


    //endregion

    //region: PUBLIC PROPERTIES & METHODS

    fun initBorderByType(shape: GBUIShape, borderStyle: GBUIBorderStyleV2?) {
        borderView.initBorderByType(shape, borderStyle)
        // This runs after the border view has saved the new style, because the margin is read back
        // from that style.
        calculateBackgroundMargins()
    }

    fun setBorder(border: GBUIBaseBorder) {
        borderView.setBorder(border)
        calculateBackgroundMargins()
    }

    fun setBorderStyle(borderStyle: GBUIBorderStyleV2) {
        borderView.setBorderStyle(borderStyle)
        calculateBackgroundMargins()
    }

    fun setBorderColor(color: GBUIColor) {
        borderView.setBorderColor(color)
    }

    fun setBorderWidth(width: Int) {
        borderView.setBorderWidth(width)
        calculateBackgroundMargins()
    }

    fun setBorderRadius(radius: Int) {
        borderView.setBorderRadius(radius)
    }

    fun setBackground(background: GBUIBackgroundV2, shape: GBUIShape) {
        backgroundView.setBackground(background, shape)
        calculateBackgroundMargins()
    }

    /**
     * The shadow receives borderSize, but its margins come from the border view's stored style,
     * not from this argument.
     */
    fun setInnerShadow(shadow: GBUIShadow?, shape: GBUIShape, borderSize: Int) {
        innerShadow.setShadow(shadow, shape, borderSize)
        calculateInnerShadowMargins()
    }

    //endregion

    //region: PRIVATE METHODS

    private fun calculateBackgroundMargins() {
        // The inset is half the stroke, so the background edge sits under the stroke. If the size
        // converts to 8 px, the inset is 4 px per side; odd values round down, so 5 px gives 2.
        val margin = if (borderView.borderStyle != null) {
            GBUiUtils.convertDpToPixel(borderView.borderStyle!!.size, context) / 2
        } else {
            0
        }

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
        backgroundView.layoutParams = params
    }

    private fun calculateInnerShadowMargins() {
        // The inset is the full stroke, so the shadow starts inside it. A size converting to 8 px
        // gives an 8 px inset.
        val margin = if (borderView.borderStyle != null) {
            GBUiUtils.convertDpToPixel(borderView.borderStyle!!.size, context)
        } else {
            0
        }

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.marginStart = margin
        params.marginEnd = margin
        params.topMargin = margin
        params.bottomMargin = margin
        innerShadow.layoutParams = params
    }

    //endregion
}
