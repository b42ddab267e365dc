/*
 * Stacks a background view under a border view inside a FrameLayout, with both children filling
 * the parent. Every border setter is forwarded to the border view, and every background setter is
 * forwarded to the background view. The two layers are styled on their own, so a border change
 * never touches the background and a background change never touches the border.
 */
package com.obvizo.gbuikit.components.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.styles.GBUIBackground
import com.obvizo.gbuikit.styles.GBUIBorderStyle
import com.obvizo.gbuikit.styles.GBUIColor

/**
 * A view that can display a background generated with the specification of a GBUIBackground
 * and a Border
 */
open class GBUIBorderBackgroundView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        // This class has no primary constructor, so the vals declared below are assigned here and
        // exist for every constructor chain.
        borderView = GBUIBorderView(context)
        backgroundView = GBUIBackgroundView(context)

        // One match-parent params object is shared by both children, so the border and the
        // background always cover the same area.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        borderView.layoutParams = params
        backgroundView.layoutParams = params
        // Children draw in the order they were added. Adding the background first puts the border
        // on top of it.
        addView(backgroundView)
        addView(borderView)
    }

    /**
     * Exposed so that callers can reach the child views directly beyond the forwarding setters.
     */
    val borderView: GBUIBorderView
    val backgroundView: GBUIBackgroundView

    fun setBorder(border: GBUIBaseBorder) {
        borderView.setBorder(border)
    }

    fun setBorder(border: GBUIBaseBorder, borderStyle: GBUIBorderStyle) {
        borderView.setBorder(border, borderStyle)
    }

    fun setBorderStyle(borderStyle: GBUIBorderStyle) {
        borderView.setBorderStyle(borderStyle)
    }

    fun setBorderColor(color: GBUIColor) {
        borderView.setBorderColor(color)
    }

    fun setBorderWidth(width: Int) {
        borderView.setBorderWidth(width)
    }

    fun setBorderRadius(radius: Int) {
        borderView.setBorderRadius(radius)
    }

    fun setBackground(background: GBUIBackground) {
        backgroundView.setBackground(background)
    }

    fun setBackground(background: GBUIBackground, custom: Drawable?) {
        // A null custom drawable with a CUSTOM spec leaves the background view's current drawable
        // in place.
        backgroundView.setBackground(background, custom)
    }

    fun setBackgroundRadius(radius: Int) {
        // Has effect only when the background view holds a CUSTOM spec and the radius is positive.
        backgroundView.setBackgroundRadius(radius)
    }
}
