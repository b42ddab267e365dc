/*
 * Draws a border as this view's background drawable and remembers the style that produced it, so
 * later width or color changes can restyle the same drawable. initBorderByType builds a new
 * drawable from the shape type. setBorder takes a ready drawable and also pads the content by the
 * stroke width. The later setters only restyle a background that is a GBUIBaseBorder. A null style
 * clears the background, and the color, width and radius setters then do nothing until a style and
 * border are set again.
 */
package com.obvizo.gbuikit.components.background.v2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.borders.GBUICustomBorder
import com.obvizo.gbuikit.borders.GBUIRoundBorder
import com.obvizo.gbuikit.borders.GBUISquareBorder
import com.obvizo.gbuikit.borders.GBUISquareRoundedBorder
import com.obvizo.gbuikit.components.GBUISingleChildView
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.gbuikit.utils.GBUiUtils

class GBUIBorderViewV2 : GBUISingleChildView {
    //region: PROPERTIES

    private var currentStyle: GBUIBorderStyleV2? = null
    /**
     * This is a read-only view of the stored style. The container reads its size to inset its
     * background and inner shadow.
     */
    val borderStyle: GBUIBorderStyleV2?
        get() {
            return currentStyle
        }

    //endregion

    //region: CONSTRUCTOR

    init {
        // Starting with a default style keeps borderStyle non-null before any setter runs, so the
        // container's first margins use its size.
        currentStyle = GBUIBorderStyleV2()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // software layer above KitKat, hardware layer otherwise
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
    }

    //endregion

    //region: PUBLIC PROPERTIES & METHODS

    fun initBorderByType(shape: GBUIShape, borderStyle: GBUIBorderStyleV2?) {
        // save
        currentStyle = borderStyle
        var border: GradientDrawable? = null

        // init & set background
        if (borderStyle != null) {
            // Each shape type maps to one border class. CUSTOM converts its dp radius to pixels
            // first.
            when (shape.shapeType) {
                GBUIShape.ShapeType.SHARP -> {
                    border = GBUISquareBorder()
                }
                GBUIShape.ShapeType.ROUNDED -> {
                    border = GBUISquareRoundedBorder(context)
                }
                GBUIShape.ShapeType.ROUND -> {
                    border = GBUIRoundBorder(context)
                }
                GBUIShape.ShapeType.CUSTOM -> {
                    val radius = shape.customRadius
                    border = GBUICustomBorder(GBUiUtils.convertDpToPixel(radius, context).toFloat())
                }
            }

            // The stroke uses the style size in pixels and the color's integer form. Unlike
            // setBorder, this path applies no padding.
            border!!.setStroke(GBUiUtils.convertDpToPixel(borderStyle.size, context), borderStyle.color.toInt())
            background = border
        } else {
            background = null
        }
    }

    fun setBorder(border: GBUIBaseBorder) {
        // The stored style is reused, so after a null style this clears the background instead of
        // showing the border.
        setBorder(border, currentStyle)
    }

    fun setBorder(border: GBUIBaseBorder, borderStyle: GBUIBorderStyleV2?) {
        // save
        currentStyle = borderStyle

        // set
        if (borderStyle != null) {
            // The drawable is shown as given; its stroke is not set from the style on this path.
            background = border

            // inset content by the border width
            val width = GBUiUtils.convertDpToPixel(borderStyle.size, context)
            setPadding(width, width, width, width)
        } else {
            background = null

            // remove paddings
            setPadding(0, 0, 0, 0)
        }
    }

    fun setBorderStyle(borderStyle: GBUIBorderStyleV2) {
        // save
        currentStyle = borderStyle

        // update
        val currentBackground = background
        // Padding is left as it was here; setBorderWidth is the setter that also updates padding.
        if (currentBackground is GBUIBaseBorder) {
            currentBackground.setStroke(GBUiUtils.convertDpToPixel(borderStyle.size, context), borderStyle.color.toInt())
        }
    }

    fun setBorderColor(color: GBUIColor) {
        // Without a stored style the call is ignored, and the color is not kept for later.
        if (currentStyle != null) {
            // save
            currentStyle!!.color = color

            // set
            val currentBackground = background
            if (currentBackground is GBUIBaseBorder) {
                // The stored width is reused, so only the color changes.
                currentBackground.setStroke(GBUiUtils.convertDpToPixel(currentStyle!!.size, context), color.toInt())
            }
        }
    }

    fun setBorderWidth(width: Int) {
        // Zero or negative widths are ignored, and the previous size stays.
        if (width > 0 && currentStyle != null) {
            // save
            currentStyle!!.size = width

            // set
            val currentBackground = background
            if (currentBackground is GBUIBaseBorder) {
                // The dp width is converted to pixels for the stroke and padding, as on other paths.
                val widthPx = GBUiUtils.convertDpToPixel(width, context)
                currentBackground.setStroke(widthPx, currentStyle!!.color.toInt())
                setPadding(widthPx, widthPx, widthPx, widthPx)
            }
        }
    }

    fun setBorderRadius(radius: Int) {
        val currentBackground = background
        if (currentBackground is GBUIBaseBorder) {
            // The radius is passed through without dp conversion, unlike the stroke width and the
            // custom radius.
            currentBackground.setCornerRadius(radius.toFloat())
        }
    }

    //endregion
}
