/*
 * Pairs a shape type with a radius; the copy constructor duplicates both fields of another shape.
 */
package com.obvizo.gbuikit.styles

data class GBUIShape(var shapeType: ShapeType = ShapeType.ROUNDED, var customRadius: Int = 0 ) {

    constructor(shape: GBUIShape) : this(shape.shapeType, shape.customRadius)

    enum class ShapeType() {
        SHARP,
        ROUNDED,
        ROUND,
        CUSTOM
    }
}
