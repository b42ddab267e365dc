/*
 * Builds one dropdown row view from a GBUIDropdownItemStyle: each call to getDropdownItemView
 * inflates a fresh row, sets its text and text color, and gives it a pressed-state background
 * whose unpressed color depends on whether the row is the selected one. The only state kept is the
 * last inflated row.
 */
package com.obvizo.gbuikit.components.dropdown.helpers

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIDropdownItemStyle

/**
 * Helper class that handles view creation for the dropdown items according to GBUIDropdownItemStyle
 * @param dropdownStyle the instance of the GBUIDropdownItemStyle class
 * @param context the context object
 */
class GBUIDropdownItemHelper(private var dropdownStyle: GBUIDropdownItemStyle, private var context: Context) {

    private var itemView: View? = null



    /**
     * A null itemValue shows as empty text; isSelected picks the selected color pair, e.g. true
     * gives selectedItemColor text on selectedItemBackgroundColor.
     */
    fun getDropdownItemView(itemValue: String?, isSelected: Boolean): View {
        this.itemView =
                LayoutInflater.from(context).inflate(R.layout.gb_dropdown_item, null, false)

        val textview =  itemView!!.findViewById<GBUITextView>(R.id.viewDropdownItemText)
        textview.text = itemValue ?: ""

        textview.setTextColor(
                if (isSelected) dropdownStyle.selectedItemColor.toInt() else dropdownStyle.itemColor.toInt()
        )

        itemView!!.setBackgroundColor(
                if (isSelected) dropdownStyle.selectedItemBackgroundColor.toInt() else dropdownStyle.itemBackgroundColor.toInt()
        )

        // Pressed rows show pressedStateItemColor; every other state falls to the second entry,
        // which matches the selected or plain background, and this drawable replaces the
        // background color set above.
        val stateDrawable = StateListDrawable()
        stateDrawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                ColorDrawable(dropdownStyle.pressedStateItemColor.toInt())
        )
        stateDrawable.addState(
                intArrayOf(-android.R.attr.state_pressed),
                if (isSelected) ColorDrawable(dropdownStyle.selectedItemBackgroundColor.toInt())
                else ColorDrawable(dropdownStyle.itemBackgroundColor.toInt())
        )
        itemView!!.background = stateDrawable
        return itemView!!
    }

}
