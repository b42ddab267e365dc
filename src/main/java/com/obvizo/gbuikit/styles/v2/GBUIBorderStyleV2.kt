/*
 * Holds a border size and color; the other constructors delegate to the first, defaulting size to
 * 1 and color to GBUIColor().
 */
package com.obvizo.gbuikit.styles.v2

import com.obvizo.gbuikit.styles.GBUIColor

open class GBUIBorderStyleV2 {
    var size: Int
    var color: GBUIColor

    constructor(size: Int, color: GBUIColor) {
        this.size = size
        this.color = color
    }

    constructor(size: Int) : this(
        size,
        GBUIColor()
    )

    constructor(color: GBUIColor) : this(
        1,
        color
    )

    constructor() : this(1)

    /**
     * Wraps the source's color in a new GBUIColor rather than sharing the same reference.
     */
    constructor(borderStyleV2: GBUIBorderStyleV2) : this(borderStyleV2.size, GBUIColor(borderStyleV2.color))
}
