/*
 * A concrete radio style whose unchecked indicator is a solid disc in offColor, sized size by size
 * pixels.
 */
package com.obvizo.gbuikit.components.radiobutton.styles

import android.content.Context
import android.graphics.drawable.GradientDrawable

import com.obvizo.gbuikit.components.radiobutton.GBUIRadioField
import com.obvizo.gbuikit.styles.selectionbox.GBUISelectionBoxStyle
import com.obvizo.gbuikit.utils.GBUiUtils

class GBUIRadioFieldPlainStyle(view: GBUIRadioField, boxStyle: GBUISelectionBoxStyle ) : GBUIRadioFieldStyle(view, boxStyle) {

    override fun createFieldRadioOffStateDrawable(c: Context, offColor: Int, size : Int) : GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A corner radius far beyond half the side makes GradientDrawable round the square
            // into a circle.
            cornerRadius = GBUiUtils.convertDpToPixel(Int.MAX_VALUE, c).toFloat()
            setColor(offColor)
            setSize(size,size)
        }
    }
}
