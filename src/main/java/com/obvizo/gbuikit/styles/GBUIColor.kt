/*
 * Stores color channels as doubles from 0 to 1. The Int constructors divide by 255, and toInt
 * multiplies by 255 again and truncates. For example, a channel of 255 becomes 1.0 and then 255
 * again.
 */
package com.obvizo.gbuikit.styles

import android.graphics.Color

/**
 * A simple color style is composed of double values
 */
open class GBUIColor(private val r: Double, private val g: Double, private val b: Double, private val a: Double) {

    private var secondaryColor : Int = 0

    init {
        // Packs the channels once at construction, and getSecondaryColor rebuilds a GBUIColor from
        // that int.
        secondaryColor = toInt()
    }

    constructor(r: Int, g: Int, b: Int, a: Int = 255) : this(r / 255.0, g / 255.0, b / 255.0, a / 255.0)
    constructor(color: Int) : this(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color))
    /**
     * Opaque black, because alpha defaults to 255.
     */
    constructor() : this(0, 0, 0)
    constructor(color: GBUIColor) : this(color.r, color.g, color.b, color.a)

    fun getSecondaryColor() : GBUIColor {
        return GBUIColor(secondaryColor)
    }

    fun toInt(): Int {
        // Any zero-alpha color becomes 0, whatever its r, g and b are.
        return if (a == 0.0) {
            0
        } else {
            Color.argb((a * 255).toInt(), (r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
        }
    }

}
