/*
 * Draws the base border, then erases a horizontal strip along its top edge so that whatever lies
 * behind the view shows through the gap.
 */
package com.obvizo.gbuikit.borders

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/** This class allows the border to have a cleared blank zone that lets the background show through */
open class GBUICroppedBorder(borderRadius: Float) : GBUIBaseBorder(borderRadius) {

    private var enableBlank = false
    private var startX = 0
    private var length = 0
    /**
     * The CLEAR transfer mode makes drawRect erase pixels instead of painting them.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    open fun setBlank(enabled: Boolean, startX: Int, length: Int) {
        this.enableBlank = enabled
        this.startX = startX
        this.length = length
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if(enableBlank && length > 0) {
            // The strip runs from startX to startX plus length and is twice the stroke width tall;
            // nothing is erased while disabled or when length is zero or negative.
            canvas.drawRect(startX.toFloat(), 0f, startX.toFloat() + length, strokeWidth.toFloat() * 2, paint)
        }
    }
}
