/*
 * Optional font and color for a selection box's selected state, both null by default.
 */
package com.obvizo.gbuikit.styles.selectionbox

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont

data class GBUISelectionBoxStateStyle(val font: GBUIFont? = null,
                                      val color: GBUIColor? = null)
