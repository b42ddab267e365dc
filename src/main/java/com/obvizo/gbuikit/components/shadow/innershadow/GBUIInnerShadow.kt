/*
 * Paints an inner shadow over a FrameLayout's content, but only when it is given a shadow that is
 * enabled and set to the internal position. setShadow stores the shadow, shape and border size,
 * and drops any shadow that fails that check. onDraw then recomputes the corner radius and builds
 * a rounded rectangle enlarged by the offsets. It shifts that rectangle by the offset, clips to it
 * and strokes it with a wide, optionally blurred paint, so only the stroke's inner half shows
 * along the edges.
 */
package com.obvizo.gbuikit.components.shadow.innershadow

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils.addOpacityOnColor
import com.obvizo.gbuikit.utils.GBUiUtils.convertDpToPixel
import kotlin.math.abs
import kotlin.math.min

class GBUIInnerShadow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var gbuiShadow: GBUIShadow? = null
    private var shape: GBUIShape? = null
    private var borderSize = 0
    private var cornerSize = 0F

    init {
        // FrameLayout skips onDraw by default, so without this the shadow would never be painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isShadowValid()) {
            // Recomputed on every draw because the view's size can change after setShadow.
            configureShadowShape()
            // Absolute pixel offsets, used to grow both the rectangle and the stroke whatever the
            // sign of the offset.
            val y = abs(convertDpToPixel(gbuiShadow?.offset?.y!!, context).toFloat())
            val x = abs(convertDpToPixel(gbuiShadow?.offset?.x!!, context).toFloat())
            val path = Path()
            val width = width
            val height = getShadowHeight()

            val paint = Paint()
            paint.color = addOpacityOnColor(gbuiShadow?.color!!, gbuiShadow?.opacity!!).toInt()

            // When blur exceeds the vertical offset, the y term is scaled by offset/blur, so
            // e.g. blur 4, offset y 2, y 6px, x 0 gives 4 + 0.5*12 = 10.
            if (gbuiShadow?.blur!! > abs(gbuiShadow?.offset?.y!!)) {
                paint.strokeWidth = gbuiShadow?.blur!!.toFloat() + (abs(gbuiShadow?.offset?.y!!).toFloat() / gbuiShadow?.blur!!) * (2 * y) + 2 * x
            } else {
                // When blur is at or below the vertical offset, the full y term is used, e.g. blur
                // 2, y 12px, x 3px gives 2 + 24 + 6 = 32.
                paint.strokeWidth = gbuiShadow?.blur!!.toFloat() + 2 * y + 2 * x
            }
            paint.style = Paint.Style.STROKE

            // Each side is pushed out by x + y, so the edges stay outside the view after the
            // offset is applied.
            path.addRoundRect(
                0F - x - y,
                0F - y - x,
                width + x + y,
                height + y + x,
                getCornerRadiusForShadow(cornerSize * 2),
                Path.Direction.CW
            )

            // The signed shift brings one edge closer to the view and moves the opposite one away,
            // so the visible band is wider on one side.
            path.offset(
                convertDpToPixel(gbuiShadow?.offset?.x!!, context).toFloat(),
                convertDpToPixel(gbuiShadow?.offset?.y!!, context).toFloat()
            )

            // Clipping to the path keeps only the half of the stroke inside the rectangle, which
            // gives the inward-facing shadow.
            canvas.clipPath(path)

            if (gbuiShadow?.blur!! > 0F) {
                // The check avoids creating a BlurMaskFilter with a zero radius, which it requires
                // to be positive.
                paint.maskFilter = BlurMaskFilter(gbuiShadow?.blur!! * 2F, BlurMaskFilter.Blur.NORMAL)
            }

            canvas.drawPath(path, paint)
        }
    }

    /**
     * Invalid shadows are cleared here so that onDraw skips them, and a valid one gets a
     * transparent background.
     */
    fun setShadow(shadow: GBUIShadow?, shape: GBUIShape, borderSize: Int) {
        this.gbuiShadow = shadow
        this.shape = shape
        this.borderSize = borderSize

        if (isShadowValid()) {
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            this.gbuiShadow = null
        }
    }

    private fun isShadowValid(): Boolean {
        return gbuiShadow?.enabled == true && gbuiShadow?.position == GBUIShadow.ShadowPosition.INTERNAL
    }

    /**
     * Falls back to the parent's height when this view has none yet, and otherwise returns its own
     * height, even if that is zero.
     */
    private fun getShadowHeight() =
        if (height > 0) height else if (parent != null && (parent as View).height > 0) (parent as View).height else height

    private fun configureShadowShape() {
        // With no size yet, cornerSize keeps its previous value.
        if (width > 0 && getShadowHeight() > 0) {
            var shapePixelRadius = 0F

            when (shape?.shapeType) {
                GBUIShape.ShapeType.SHARP -> {}
                GBUIShape.ShapeType.ROUNDED -> {
                    shapePixelRadius = context.resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded)
                }
                GBUIShape.ShapeType.ROUND -> {
                    shapePixelRadius = context.resources.getDimension(R.dimen.gb_border_corner_radius_round)
                }
                GBUIShape.ShapeType.CUSTOM -> {
                    shapePixelRadius = convertDpToPixel(shape?.customRadius!!.toFloat(), context).toFloat()
                }
                else -> {}
            }

            // E.g. width 100, height 40, radius 24px, border 2 gives min(50, 20, 24) - 2 = 18.
            val halfHeight = getShadowHeight() / 2F
            val halfWidth = width / 2F

            // cornerSize = shapePixelRadius if not out of bounds, or else adjust to be just enough
            cornerSize = min(min(halfWidth, halfHeight), shapePixelRadius) - borderSize
        }
    }

    /**
     * Path.addRoundRect takes x and y radii for each of the four corners, so the same value fills
     * all eight slots.
     */
    private fun getCornerRadiusForShadow(cornerSize: Float): FloatArray {
        return floatArrayOf(
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize,
            cornerSize
        )
    }
}
