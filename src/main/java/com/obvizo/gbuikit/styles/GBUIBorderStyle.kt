/*
 * Holds a mutable border width, corner radius and color. The secondary constructors default the
 * radius to 0, the color to GBUIColor() and, with no arguments, the width to 1.
 */
package com.obvizo.gbuikit.styles

open class GBUIBorderStyle(var borderWidth: Int,
                           var cornerRadius: Int,
                           var color: GBUIColor) {

    constructor(borderWidth: Int, cornerRadius: Int) : this(borderWidth, cornerRadius, GBUIColor())
    constructor(borderWidth: Int, color: GBUIColor) : this(borderWidth, 0, color)
    constructor(borderWidth: Int) : this(borderWidth, GBUIColor())
    constructor() : this(1)

}
