/*
 * Describes an optional linear gradient whose start and end points are stored as fractions of a
 * drawing area and turned into Android LinearGradient shaders. getLinearGradient scales the
 * fractions by a width and height, and getLinearGradientForCoordinates maps them onto an explicit
 * rectangle. getShaderFactory wraps getLinearGradient so a ShapeDrawable can rebuild the shader
 * each time it is resized, and returns null unless isValid passes.
 */
package com.obvizo.gbuikit.styles

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable

open class GBUIGradient {

    companion object {
        /**
         * The defaults draw a horizontal gradient from the left edge to the right edge along the
         * vertical middle.
         */
        private const val DEFAULT_START_POINT_X     = 0f
        private const val DEFAULT_START_POINT_Y     = 0.5f
        private const val DEFAULT_END_POINT_X       = 1f
        private const val DEFAULT_END_POINT_Y       = 0.5f
    }

    private val colors                          : IntArray
    private val startPointX                     : Float
    private val startPointY                     : Float
    private val endPointX                       : Float
    private val endPointY                       : Float
    val isEnabled                               : Boolean

    constructor(isEnabled: Boolean, colors: IntArray, startPointX: Float, startPointY: Float, endPointX: Float, endPointY: Float) {
        this.isEnabled      = isEnabled
        this.colors         = colors
        this.startPointX    = startPointX
        this.startPointY    = startPointY
        this.endPointX      = endPointX
        this.endPointY      = endPointY
    }

    /**
     * An instance built this way has no colors, so isValid is false and getShaderFactory yields
     * null.
     */
    constructor() {
        this.isEnabled      = false
        this.colors         = IntArray(0)
        this.startPointX    = DEFAULT_START_POINT_X
        this.startPointY    = DEFAULT_START_POINT_Y
        this.endPointX      = DEFAULT_END_POINT_X
        this.endPointY      = DEFAULT_END_POINT_Y
    }

    /**
     * Fractions become pixel positions: with the defaults, width 200 and height 50 give a line
     * from (0, 25) to (200, 25), and MIRROR reflects the colors beyond those points.
     */
    open fun getLinearGradient(width: Float, height: Float) : LinearGradient {
        return LinearGradient(startPointX * width, startPointY * height, endPointX * width, endPointY * height, colors, null, Shader.TileMode.MIRROR)
    }

    fun getLinearGradientForCoordinates(startX: Float, startY: Float, endX: Float, endY: Float) : LinearGradient {
        var xStart = startX
        var yStart = startY
        var xEnd = endX
        var yEnd = endY

        // Only the fractions 0, 0.5 and 1 are recognized on each axis; any other value leaves the
        // passed coordinate as it is, so a start of 0 keeps startX and an end of 1 keeps endX.
        if (startPointX == 1f) {
            xStart = endX
        } else if (startPointX == 0.5f) {
            // The midpoint is measured from startX. With startX 10 and endX 110
            // this gives 60.
            xStart = startX + (endX - startX) * startPointX
        }

        if(endPointX == 0f) {
            xEnd = startX
        } else if(endPointX == 0.5f) {
            xEnd =  startX + (endX - startX) * endPointX
        }

        if(startPointY == 1f) {
            yStart = endY
        } else if(startPointY == 0.5f) {
            yStart = startY + (endY - startY) * startPointY
        }

        if(endPointY == 0f) {
            yEnd = startY
        } else if(endPointY == 0.5f) {
            yEnd =  startY + (endY - startY) * endPointY
        }

        return LinearGradient(xStart, yStart, xEnd, yEnd, colors, null, Shader.TileMode.MIRROR)
    }

    /**
     * Getter returning a Factory that can create a gradient (as a shader) based
     * on the size of the object that will be drawn on.
     */
    fun getShaderFactory() : ShapeDrawable.ShaderFactory? {
        return if (isValid()) object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                return getLinearGradient(width.toFloat(), height.toFloat())!!
            }
        } else {
            null
        }
    }

    /**
     * LinearGradient's color-array form needs at least two colors, so an empty or single-color
     * array counts as invalid.
     */
    open fun isValid() : Boolean {
        return colors != null && colors.size > 1
    }
}
