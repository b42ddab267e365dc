package com.obvizo.gbuikit.components.background

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View

import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.components.GBUISingleChildView
import com.obvizo.gbuikit.styles.GBUIBorderStyle
import com.obvizo.gbuikit.styles.GBUIColor

/**
 * A view that can have a border!
 */
open class GBUIBorderView : GBUISingleChildView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        // Above KITKAT the view draws in software and otherwise in hardware, so border drawing
        // depends on the API level.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    /**
     * A default style lets setBorder(border) and the partial setters work before any style is set.
     */
    private var borderStyle: GBUIBorderStyle = GBUIBorderStyle()

    enum class BorderType {
        SQUARE,
        ROUNDED,
        SQUAREROUNDED
    }

    /**
     * Allows an external user to set a custom border to the view.
     *
     * @param border The object that specifies the style of the border
     */
    fun setBorder(border: GBUIBaseBorder) {
        setBorder(border, borderStyle)
    }

    /**
     * Allows an external user to set a custom border and its style to the view.
     *
     * @param border: The object that specifies the style of the border
     * @param borderStyle: The style of the border in terms of size, radius, and colour
     */
    fun setBorder(border: GBUIBaseBorder, borderStyle: GBUIBorderStyle) {
        // The style is stored before the border is applied so later partial setters start from it.
        this.borderStyle = borderStyle
        border.setStroke(borderStyle.borderWidth, borderStyle.color.toInt())
        border.setCornerRadius(borderStyle.cornerRadius.toFloat())
        setBackground(border)
        val borderWidth = borderStyle.borderWidth
        // Padding equal to the border width keeps the child inside the stroke; for example, a
        // width of 4 insets every side by 4 pixels.
        setPadding(
            borderWidth,
            borderWidth,
            borderWidth,
            borderWidth
        )
    }

    /**
     * Allows an external user to set a custom border style without modifying the border itself.
     */
    fun setBorderStyle(borderStyle: GBUIBorderStyle) {
        this.borderStyle = borderStyle
        if (background is GBUIBaseBorder) {
            val border = background as GBUIBaseBorder
            border.setStroke(borderStyle.borderWidth, borderStyle.color.toInt())
            border.setCornerRadius(borderStyle.cornerRadius.toFloat())
            setPadding(borderStyle.borderWidth, borderStyle.borderWidth, borderStyle.borderWidth, borderStyle.borderWidth)
        }
    }

    /**
     * Sets the colour of the border when it applies.
     *
     * @param color The colour of the border
     */
    fun setBorderColor(color: GBUIColor) {
        // The colour is kept even without a border drawable, so a later setBorder(border) uses it.
        this.borderStyle.color = color
        if (background is GBUIBaseBorder) {
            (background as GBUIBaseBorder).setStroke(this.borderStyle.borderWidth, color.toInt())
        }
    }

    /**
     * Sets the width of the border.
     *
     * @param width The border width to set
     */
    fun setBorderWidth(width: Int) {
        // Zero or negative widths are ignored and leave both the style and the padding as they
        // were.
        if (width > 0) {
            this.borderStyle.borderWidth = width
            if (background is GBUIBaseBorder) {
                (background as GBUIBaseBorder).setStroke(width, this.borderStyle.color.toInt())
                // Padding is updated only when a border drawable exists; otherwise the width is
                // just stored.
                setPadding(width, width, width, width)
            }
        }
    }

    /**
     * Sets a corner radius for the border when it applies.
     *
     * @param radius The corner radius to set to the border
     */
    fun setBorderRadius(radius: Int) {
        // The radius is stored even when no border drawable is present.
        this.borderStyle.cornerRadius = radius
        if (background is GBUIBaseBorder) {
            (background as GBUIBaseBorder).setCornerRadius(radius.toFloat())
        }
    }
}
