/*
 * Holds an optional typeface, a color and a size that defaults to 12.
 */
package com.obvizo.gbuikit.styles

import android.graphics.Typeface

open class GBUIFont(var typeface: Typeface? = null,
                    var color: GBUIColor = GBUIColor(),
                    var size: Float = 12f) {

    private var selectedColor = 0

    constructor(size: Float) : this(null, GBUIColor(), size)
    constructor(color: GBUIColor) : this(null, color, 12f)
    /**
     * Copies the color through GBUIColor's copy constructor, so the new font holds its own color
     * instance.
     */
    constructor(font: GBUIFont) : this(font.typeface, GBUIColor(font.color), font.size)

    fun getSelectedColor(): Int {
        return selectedColor
    }

}
