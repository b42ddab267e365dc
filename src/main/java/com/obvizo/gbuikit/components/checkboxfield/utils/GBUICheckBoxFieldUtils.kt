package com.obvizo.gbuikit.components.checkboxfield.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Helpers that draw the checkbox boxes.
 */
object GBUICheckBoxFieldUtils {

    /**
     * Corner radius in pixels of a box of the given shape; no shape or SHARP gives square corners.
     */
    fun getRadiusForShape(context: Context, shape: GBUIShape?): Float =
        when (shape?.shapeType) {
            GBUIShape.ShapeType.ROUNDED -> context.resources.getDimension(R.dimen.gb_checkbox_border_corner_radius_rounded)
            GBUIShape.ShapeType.ROUND -> context.resources.getDimension(R.dimen.gb_checkbox_border_corner_radius_round)
            GBUIShape.ShapeType.CUSTOM -> GBUiUtils.convertDpToPixel(shape.customRadius, context).toFloat()
            else -> 0f
        }

    /**
     * Copies the bitmap with its corners cut to the radius and, when asked, a border of borderSize
     * pixels in the given color drawn around it.
     */
    fun getRoundedCornerBitmap(bmp: Bitmap, radius: Float, withBorder: Boolean, borderSize: Int, color: Int): Bitmap {
        val output = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())

        // The rounded rect is the mask, and SRC_IN keeps the bitmap only inside it
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bmp, 0f, 0f, paint)

        if (withBorder && borderSize > 0) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = borderSize.toFloat()
            borderPaint.color = color
            // The stroke is centred on its path, so the path is inset by half the border
            val inset = borderSize / 2f
            canvas.drawRoundRect(RectF(inset, inset, bmp.width - inset, bmp.height - inset), radius, radius, borderPaint)
        }
        return output
    }
}
