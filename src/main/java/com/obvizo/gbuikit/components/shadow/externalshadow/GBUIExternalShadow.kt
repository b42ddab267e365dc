package com.obvizo.gbuikit.components.shadow.externalshadow

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils.addOpacityOnColor
import com.obvizo.gbuikit.utils.GBUiUtils.convertDpToPixel
import com.obvizo.gbuikit.utils.GBUiUtils.getRadiusForShape
import kotlin.math.max
import kotlin.math.min

/**
 * Wraps a field and draws its external shadow around it. The shadow takes room on each side, the
 * shadow margins, which the field is inset by.
 */
class GBUIExternalShadow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var shadowMarginTop = 0
        private set
    var shadowMarginBottom = 0
        private set
    var shadowMarginLeft = 0
        private set
    var shadowMarginRight = 0
        private set

    private var gbuiShadow: GBUIShadow? = null
    private var shape: GBUIShape? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // The shadow is drawn in onDraw, and a blur mask filter needs a software layer
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun hasMargins(): Boolean =
        shadowMarginTop != 0 || shadowMarginBottom != 0 || shadowMarginLeft != 0 || shadowMarginRight != 0

    /**
     * Only an enabled external shadow is drawn; any other shadow clears the margins. The shadow
     * lies outside the border, so the border size does not change it.
     */
    fun setShadow(shadow: GBUIShadow?, shape: GBUIShape, borderSize: Int) {
        this.shape = shape

        if (shadow != null && shadow.enabled && shadow.position == GBUIShadow.ShadowPosition.EXTERNAL) {
            gbuiShadow = shadow
            val blur = convertDpToPixel(max(shadow.blur, 0), context)
            val offsetX = convertDpToPixel(shadow.offset?.x ?: 0, context)
            val offsetY = convertDpToPixel(shadow.offset?.y ?: 0, context)
            // The blur spreads on every side and the offset moves it to one side
            shadowMarginLeft = max(blur - offsetX, 0)
            shadowMarginRight = max(blur + offsetX, 0)
            shadowMarginTop = max(blur - offsetY, 0)
            shadowMarginBottom = max(blur + offsetY, 0)
        } else {
            gbuiShadow = null
            shadowMarginLeft = 0
            shadowMarginRight = 0
            shadowMarginTop = 0
            shadowMarginBottom = 0
        }
        setPadding(shadowMarginLeft, shadowMarginTop, shadowMarginRight, shadowMarginBottom)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shadow = gbuiShadow ?: return

        // The field's rect, moved by the offset
        val rect = RectF(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
        )
        rect.offset(
            convertDpToPixel(shadow.offset?.x ?: 0, context).toFloat(),
            convertDpToPixel(shadow.offset?.y ?: 0, context).toFloat()
        )
        if (rect.width() <= 0 || rect.height() <= 0) return

        val radius = min(min(rect.width(), rect.height()) / 2f, getShapeRadius())
        paint.color = addOpacityOnColor(shadow.color, shadow.opacity).toInt()
        paint.maskFilter = if (shadow.blur > 0) {
            BlurMaskFilter(convertDpToPixel(shadow.blur, context).toFloat(), BlurMaskFilter.Blur.NORMAL)
        } else {
            null
        }
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    private fun getShapeRadius(): Float = shape?.let { getRadiusForShape(context, it) } ?: 0f
}
