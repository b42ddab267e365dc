package com.obvizo.gbuikit.styles

import android.content.Context
import androidx.core.content.ContextCompat
import com.obvizo.gbuikit.R

/**
 * Colors of the rows of an open spinner dropdown, for the selected row, the other rows and the
 * pressed one.
 */
class GBUIDropdownItemStyle(context: Context) {

    var itemColor: GBUIColor = GBUIColor(ContextCompat.getColor(context, R.color.gb_dropdown_item_color))
    var selectedItemColor: GBUIColor = GBUIColor(ContextCompat.getColor(context, R.color.gb_dropdown_selected_item_color))
    var itemBackgroundColor: GBUIColor = GBUIColor(ContextCompat.getColor(context, R.color.gb_dropdown_item_background_color))
    var selectedItemBackgroundColor: GBUIColor = GBUIColor(ContextCompat.getColor(context, R.color.gb_dropdown_selected_item_background_color))
    var pressedStateItemColor: GBUIColor = GBUIColor(ContextCompat.getColor(context, R.color.gb_dropdown_pressed_item_color))
}
