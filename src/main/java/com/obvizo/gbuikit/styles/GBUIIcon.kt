package com.obvizo.gbuikit.styles

/**
 * An icon image with an optional tint; without a color the image keeps its own colors.
 */
class GBUIIcon(var color: GBUIColor? = null, val image: GBUIImage)
