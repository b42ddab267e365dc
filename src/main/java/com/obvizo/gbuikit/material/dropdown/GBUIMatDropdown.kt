package com.obvizo.gbuikit.material.dropdown

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatSpinner

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.dropdown.GBUIDropdownItem
import com.obvizo.gbuikit.components.dropdown.spinner.GBUISelectionSpinner
import com.obvizo.gbuikit.components.dropdown.spinner.GBUISpinnerArrayAdapter
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIDropdownItemStyle
import com.obvizo.gbuikit.styles.GBUISpinnerStyle

/**
 * A customizable Dropdown Spinner which encapsulates an [AppCompatSpinner] under the hood.
 *
 * You can easily customize text attributes, color attributes or shape attributes of this dropdown view.
 * @property dropdownEventListener An [OnDropdownEventListener] that notifies
 * when an item is selected.
 * @property mGbSelectionSpinner An [AppCompatSpinner] used under the hood to allow the user to select a value
 * from a dropdown list.
 * @property mSpinnerAdapter The [GBUISpinnerArrayAdapter] that backs this dropdown view
 * and holds its [GBUISpinnerStyle] and [GBUIDropdownItemStyle] instances.
 * @property mAutoItemSelection A flag telling whether a picked item gets selected automatically.
 */

open class GBUIMatDropdown : RelativeLayout,
        GBUISelectionSpinner.OnSpinnerEventListener {

    private val LAYOUT_ID = R.layout.gb_dropdown

    private var dropdownEventListener: OnDropdownEventListener? = null
    private lateinit var mGbSelectionSpinner: GBUISelectionSpinner
    private lateinit var mSpinnerAdapter: GBUISpinnerArrayAdapter
    private var mAutoItemSelection: Boolean = true

    /**
     * An interface used with [setDropdownEventListener] in order to notify the [dropdownEventListener]
     * implementing object when an item is selected.
     */
    interface OnDropdownEventListener {
        /**
         * This method gets invoked when an item has been selected.
         * @param itemPosition The position of the recently selected item.
         * @param item The value of the recently selected item.
         */
        fun onItemSelected(itemPosition: Int, item: GBUIDropdownItem)
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come first: findViewById below only finds the spinner once the layout is
        // attached to this view.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        mGbSelectionSpinner = findViewById(R.id.gb_selection_spinner)
        // The nullable context is forced here; a null context fails at this line, after the layout
        // was already inflated from it.
        mSpinnerAdapter = GBUISpinnerArrayAdapter(context!!)
        mGbSelectionSpinner.adapter = mSpinnerAdapter
        // Registering this view as the spinner listener routes open, close and selection events
        // into the overrides below.
        mGbSelectionSpinner.setOnSpinnerSelectedEventListener(this)
    }

    override fun onItemSelected(position: Int) {

        // The code executes when a dropdown item is selected

        // Update item selection
        if (mAutoItemSelection) {
            // With automatic selection off, the adapter keeps its previous selection and only the
            // listener learns of the pick.
            selectItem(position)
        }

        // Notify listener
        dropdownEventListener?.onItemSelected(position, getItem(position)!!)
    }

    override fun onSpinnerOpened() {
        // The code executes when the parent dropdown has been opened

        // Update arrow state
        mSpinnerAdapter.updateState(true)
    }

    override fun onSpinnerClosed() {
        // The code executes when the parent dropdown has been closed

        // Update arrow state
        mSpinnerAdapter.updateState(false)
    }

    /**
     * Sets the items of the dropdown
     * @param items The list of [GBUIDropdownItem] objects to show in the dropdown.
     */
    fun setDropdownItems(items: ArrayList<GBUIDropdownItem>?) {
        mSpinnerAdapter.setItemList(items)
    }

    /**
     * Sets the selected item
     * @param position Position of the item that will be selected in the [AppCompatSpinner]
     * @return A boolean indicating whether or not the selection was successful
     */
    fun selectItem(position: Int?): Boolean {
        // Rejects null, negative and positions the adapter returns null for; getItem is called
        // twice, so a position accepted by the check is read again before selecting.
        return if (position != null && position >= 0 && getItem(position) != null) {
            mSpinnerAdapter.setSelectedItem(getItem(position)!!)
            true
        } else {
            false
        }
    }

    fun setSelectedValue(value: String) {
        // Builds a new item from the raw value instead of looking one up, so the value need not be
        // in the current item list.
        mSpinnerAdapter.setSelectedItem(GBUIDropdownItem(value))
    }

    fun getItem(position: Int?): GBUIDropdownItem? {
        // Negative or null positions short-circuit to null without reaching the adapter.
        return if (position != null && position >= 0) mSpinnerAdapter.getItem(position) else null
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mGbSelectionSpinner.isEnabled = enabled
        // Disabled state is shown by dimming the spinner to 40% opacity; enabling restores full
        // opacity.
        mGbSelectionSpinner.alpha = if (enabled) 1.0f else 0.4f
    }

    fun setLabel(label: String) {
        mSpinnerAdapter.setLabel(label)
    }

    fun setBorderType(borderType: GBUISpinnerStyle.BorderType) {
        // Style setters change the adapter's style objects in place and trigger no redraw here.
        mSpinnerAdapter.spinnerStyle.borderType = borderType
    }

    fun setPrimaryColor(color: GBUIColor) {
        mSpinnerAdapter.spinnerStyle.primaryColor = color
    }

    fun setSecondaryColor(color: GBUIColor) {
        mSpinnerAdapter.spinnerStyle.secondaryColor = color
    }

    fun setItemColor(color: GBUIColor) {
        mSpinnerAdapter.dropdownItemStyle.itemColor = color
    }

    fun setItemSelectedColor(color: GBUIColor) {
        mSpinnerAdapter.dropdownItemStyle.selectedItemColor = color
    }

    fun setItemBackgroundColor(color: GBUIColor) {
        mSpinnerAdapter.dropdownItemStyle.itemBackgroundColor = color
    }

    fun setSelectedItemBackgroundColor(color: GBUIColor) {
        mSpinnerAdapter.dropdownItemStyle.selectedItemBackgroundColor = color
    }

    fun setPressedStateItemColor(color: GBUIColor) {
        mSpinnerAdapter.dropdownItemStyle.pressedStateItemColor = color
    }

    fun setDropdownWidth(width: Int) {
        // Passed straight to the spinner, so the platform's width values apply.
        mGbSelectionSpinner.dropDownWidth = width
    }

    /**
     * Allows the user to set whether or not the arrow icon should update its state (up <--> down)
     * on opening/closing of the [AppCompatSpinner] view of this [GBUIMatDropdown] instance.
     * @param enabled A flag indicating whether or not the arrow state should update.
     */
    fun setArrowAnimationEnabled(enabled: Boolean) {
        // Only stores the flag on the shared style; the adapter reads it when the state changes.
        mSpinnerAdapter.spinnerStyle.updateArrowStateEnabled = enabled
    }

    /**
     * A method used for specifying whether a corresponding [AppCompatSpinner] item
     * should be automatically selected on onItemSelected() listener callback invocation or not.
     * @param enabled A flag indicating whether or not item selection should be automated.
     */
    fun setAutoItemSelectionEnabled(enabled: Boolean) {
        mAutoItemSelection = enabled
    }

    /**
     * A method used for specifying the GBUIMatDropdown event listener instance.
     * @param onDropdownEventListener An instance of [OnDropdownEventListener] which
     * will be notified about the following GBUIMatDropdown events
     *  -> onItemSelected(itemPosition, item).
     */
    fun setDropdownEventListener(onDropdownEventListener: OnDropdownEventListener) {
        this.dropdownEventListener = onDropdownEventListener
    }

    /**
     * Return current [GBUISelectionSpinner] instance
     */
    fun getSpinnerSelectorView(): AppCompatSpinner {
        return mGbSelectionSpinner
    }

    /**
     * Return current [GBUISpinnerStyle] instance
     */
    fun getSpinnerSyle(): GBUISpinnerStyle {
        return mSpinnerAdapter.spinnerStyle
    }

    /**
     * Return current [GBUIDropdownItemStyle] instance
     */
    fun getDropdownItemStyle(): GBUIDropdownItemStyle {
        return mSpinnerAdapter.dropdownItemStyle
    }
}
