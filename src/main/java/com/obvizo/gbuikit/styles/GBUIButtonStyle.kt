/*
 * Builds a button background drawable from a shape type and a pair of normal and selected colors
 * and strokes. generateStateDrawable returns a RippleDrawable on API 21 and later, where the
 * selected background color is the ripple color. Below API 21 it returns a StateListDrawable with
 * a normal shape and a pressed/focused shape. Border strokes are given in dp and are only applied
 * when a context is supplied.
 */
package com.obvizo.gbuikit.styles

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import com.obvizo.gbuikit.utils.GBUiUtils

open class GBUIButtonStyle() {

    enum class ButtonType{
        SQUARE,
        ROUNDED,
        SQUAREROUNDED,
        CUSTOM
    }

    private var buttonType = ButtonType.SQUARE
    /**
     * Only read when buttonType is CUSTOM.
     */
    private var borderRadius: Float = 0f

    var font : GBUIFont = GBUIFont()
        private set

    var leftIconColor = GBUIColor(Color.BLACK)
    var rightIconColor = GBUIColor(Color.BLACK)

    /**
     * Stroke widths here are in dp and are converted to pixels at draw time.
     */
    private var normalBackgroundColor = GBUIColor(Color.LTGRAY)
    private var normalBorderColor = GBUIColor(Color.DKGRAY)
    private var normalBorderStroke = 1f
    private var selectedBackgroundColor = GBUIColor(Color.GRAY)
    private var selectedBorderColor = GBUIColor(Color.DKGRAY)
    private var selectedBorderStroke = 1f

    /**
    * Alpha of the button when it is disabled
    */
    var disabledAlpha : Float = 0.6f
        private set

    /**
     * Maps the button type to a GBUiUtils shape. Only CUSTOM overrides the corner radius with
     * borderRadius; the other types keep whatever generateButtonShape produced.
     */
    private fun getButtonShape(context: Context?): GradientDrawable {
        return when (buttonType) {
            ButtonType.SQUARE-> GBUiUtils.generateButtonShape(context, GBUiUtils.ShapeType.SQUARE)
            ButtonType.ROUNDED-> GBUiUtils.generateButtonShape(context, GBUiUtils.ShapeType.ROUNDED)
            ButtonType.SQUAREROUNDED-> GBUiUtils.generateButtonShape(context, GBUiUtils.ShapeType.SQUAREROUNDED)
            ButtonType.CUSTOM -> {
                val newShape = GBUiUtils.generateButtonShape(context, GBUiUtils.ShapeType.CUSTOM)
                newShape.cornerRadius = borderRadius
                newShape
            }
        }
    }

    /**
     * RippleDrawable needs API 21, and generateStateDrawable only calls this method on LOLLIPOP or
     * later.
     */
    @TargetApi(21)
    private fun getRippleStateDrawable(context: Context?): RippleDrawable {
        val newShape = getButtonShape(context)
        newShape.setColor(normalBackgroundColor.toInt())
        // Without a context the dp stroke cannot be converted to pixels, so setStroke is skipped.
        context?.let {
            newShape.setStroke(
                    GBUiUtils.convertDpToPixel(normalBorderStroke, it),
                    normalBorderColor.toInt()
            )
        }

        // The ripple is drawn over the normal shape, and the null mask means it is clipped by that
        // content shape.
        return RippleDrawable(ColorStateList.valueOf(selectedBackgroundColor.toInt()),
                newShape,
                null)
    }

    private fun getStateListDrawable(context: Context?): Drawable {
        val states = StateListDrawable()

        val normalShape = getButtonShape(context)
        val touchShape = getButtonShape(context)

        context?.let {
            val normalStroke = GBUiUtils.convertDpToPixel(normalBorderStroke, it)
            val selectedStroke = GBUiUtils.convertDpToPixel(selectedBorderStroke, it)
            normalShape.setStroke(normalStroke, normalBorderColor.toInt())
            touchShape.setStroke(selectedStroke, selectedBorderColor.toInt())
        }

        normalShape.setColor(normalBackgroundColor.toInt())
        touchShape.setColor(selectedBackgroundColor.toInt())

        // StateListDrawable uses the first entry that matches, so order matters. A focused,
        // enabled, unpressed button matches this entry and shows normalShape, which means the
        // focused entry below is only reached when the button is disabled. A disabled, unfocused,
        // unpressed button matches no entry.
        states.addState(intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_enabled), normalShape)

        states.addState(intArrayOf(android.R.attr.state_pressed), touchShape)
        states.addState(intArrayOf(android.R.attr.state_focused), touchShape)

        return states
    }

    /**
     * The runtime API level picks the ripple or the state-list version; both read the same colors
     * and strokes.
     */
    fun generateStateDrawable(context: Context?): Drawable {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getRippleStateDrawable(context) else getStateListDrawable(context)
    }
}
