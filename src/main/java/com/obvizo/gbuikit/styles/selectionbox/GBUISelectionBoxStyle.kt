/*
 * Fixes the style of a selection box. Every instance has a null color, font and shape, left
 * alignment, SMALL dimension and an empty selected-state style, because all properties are
 * read-only with constant initializers.
 */
package com.obvizo.gbuikit.styles.selectionbox

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIShape

class GBUISelectionBoxStyle {

    val color: GBUIColor?                                       = null
    val font: GBUIFont?                                         = null
    val shape: GBUIShape?                                       = null
    val fieldAlignment: GBUIFieldStyle.FieldAlignment           = GBUIFieldStyle.FieldAlignment.LEFT
    val boxDimension: GBUISelectionBoxDimension                 = GBUISelectionBoxDimension.SMALL
    val selectedState: GBUISelectionBoxStateStyle               = GBUISelectionBoxStateStyle()


    /**
     * Each dimension carries a height of 20, 24 or 28.
     */
    enum class GBUISelectionBoxDimension(val height: Int) {
        SMALL( 20),
        MEDIUM( 24),
        LARGE( 28)
    }

}
