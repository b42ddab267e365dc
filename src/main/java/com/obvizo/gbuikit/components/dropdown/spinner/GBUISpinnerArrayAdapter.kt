/*
 * Adapts a list of GBUIDropdownItem to a spinner: the closed spinner shows selectedItem's value
 * through a GBUISpinnerHelper, while each dropdown row comes from GBUIDropdownItemHelper and is
 * marked selected when its value matches selectedItem. setItemList and setSelectedItem change that
 * state and call notifyDataSetChanged to redraw.
 */
package com.obvizo.gbuikit.components.dropdown.spinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.dropdown.GBUIDropdownItem
import com.obvizo.gbuikit.components.dropdown.helpers.GBUIDropdownItemHelper
import com.obvizo.gbuikit.components.dropdown.helpers.GBUISpinnerHelper
import com.obvizo.gbuikit.styles.GBUIDropdownItemStyle
import com.obvizo.gbuikit.styles.GBUISpinnerStyle

/**
 * Class that extends Android [ArrayAdapter]
 * @param context the context object
 */
class GBUISpinnerArrayAdapter(context: Context) : ArrayAdapter<GBUIDropdownItem>(
   context, R.layout.gb_dropdown_selected_item
) {
    private var selectedItem: GBUIDropdownItem =
            GBUIDropdownItem("")
    private var itemsList: ArrayList<GBUIDropdownItem> = ArrayList()
    private var spinnerHelper: GBUISpinnerHelper? = null
    val spinnerStyle = GBUISpinnerStyle(context)
    val dropdownItemStyle= GBUIDropdownItemStyle(context)

    init {
        setDropDownViewResource(R.layout.gb_dropdown_item)
    }

    fun setLabel(value: String?) {
        value?.let {
            selectedItem = GBUIDropdownItem(value)
        }
    }

    /**
     * Ignores position and convertView: every call builds a new helper and view showing
     * selectedItem, and keeps that helper for updateState.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        this.spinnerHelper = GBUISpinnerHelper(this.spinnerStyle, this.context)
        return this.spinnerHelper!!.getSpinnerView(parent, selectedItem.value)
    }

    fun updateState(isOpen: Boolean){

        // Does nothing before the first getView or when updateArrowStateEnabled is false; open
        // turns the arrow 180 degrees, closed returns it to 0.
        if (spinnerHelper?.getArrowImageView() != null && this.spinnerStyle.updateArrowStateEnabled){
            if (isOpen){
                spinnerHelper!!.getArrowImageView()?.rotation=180f
            }else{
                spinnerHelper!!.getArrowImageView()?.rotation=0f
            }
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Matching ignores case, so an item "blue" counts as selected when selectedItem is "Blue";
        // with an empty list the single placeholder row is unselected and shows empty text.
        val isSelected = if (itemsList.size == 0 || getItem(position) == null) false
        else selectedItem.value.equals(
                getItem(position)!!.value, ignoreCase = true
        )
        return GBUIDropdownItemHelper(this.dropdownItemStyle, this.context).getDropdownItemView(
                getItem(position)?.value,
                isSelected
        )
    }

    /**
     * A null list keeps the current items, yet still triggers a redraw.
     */
    fun setItemList(items: ArrayList<GBUIDropdownItem>?) {
        items?.let {
            itemsList.clear()
            itemsList.addAll(items)
        }
        notifyDataSetChanged()
    }

    fun setSelectedItem(selectedItem: GBUIDropdownItem) {
        this.selectedItem = selectedItem
        notifyDataSetChanged()
    }

    /**
     * An empty list still reports one row, so the spinner has something to draw; getItem returns
     * null for it.
     */
    override fun getCount(): Int {
        return if (itemsList.size == 0) 1 else itemsList.size
    }

    override fun getItem(position: Int): GBUIDropdownItem? {
        return if (itemsList.size > 0 && position < count) itemsList[position] else null
    }



}
