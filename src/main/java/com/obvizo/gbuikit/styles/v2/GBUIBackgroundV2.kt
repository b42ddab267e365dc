/*
 * Holds a background's fill: a color defaulting to opaque white, plus an optional gradient and
 * image.
 */
package com.obvizo.gbuikit.styles.v2

import android.graphics.Color
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.styles.GBUIImage

data class GBUIBackgroundV2(
    val color: GBUIColor = GBUIColor(Color.WHITE),
    val opacity: Float = 1f,
    var gradient: GBUIGradient? = null,
    val image: GBUIImage? = null
)
