package com.obvizo.gbuikit.styles

import android.content.Context
import android.graphics.Rect
import androidx.core.content.ContextCompat
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Look of the collapsed spinner: the primary color draws the text, the arrow and the border, the
 * secondary color fills the background.
 */
class GBUISpinnerStyle(context: Context) {

    var primaryColor: GBUIColor = GBUIColor(ContextCompat.getColor(context, R.color.gb_dropdown_primary_color))
    var secondaryColor: GBUIColor = GBUIColor(ContextCompat.getColor(context, R.color.gb_dropdown_secondary_color))

    /**
     * In sp.
     */
    var valueTextSize: Float = GBUiUtils.convertPxToSp(context, context.resources.getDimension(R.dimen.gb_dropdown_text_size))

    /**
     * -1 keeps the label without an ems limit.
     */
    var valueMaxEms: Int = -1
    var contentPadding: Rect = context.resources.getDimensionPixelSize(R.dimen.gb_dropdown_padding).let { Rect(it, it, it, it) }
    var centerContent: Boolean = false
    var borderType: BorderType = BorderType.SQUAREROUNDED
    var updateArrowStateEnabled: Boolean = true

    enum class BorderType {
        SQUARE,
        SQUAREROUNDED,
        ROUNDED
    }
}
