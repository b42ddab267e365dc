package com.obvizo.gbuikit.components.pickers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.pickers.slider.GBUIPickerAdapter
import com.obvizo.gbuikit.components.pickers.slider.GBUIPickerRecyclerView
import com.obvizo.gbuikit.components.pickers.slider.ValueChangedListener
import com.obvizo.gbuikit.styles.GBUIFont

/**
 * A picker that works as a carousel you can change children easily, repeating its values
 * to give an illusion of infinite picker.
 */
class GBUIBasePicker : RelativeLayout {
    val LAYOUT_ID: Int = R.layout.gb_base_picker

    // region VIEWS
    private lateinit var viewPickerSlider: GBUIPickerRecyclerView

    // endregion

    //region PROPERTIES
    private var pickerAdapter: GBUIPickerAdapter? = null
    var valueChangedListener: ValueChangedListener? = null
    var pickerFont = GBUIFont()
        set(value) {
            field = value
            pickerAdapter?.pickerFont = value
        }
    var displayedValues = ArrayList<String>()
        set(values) {
            // The setter pads the list it was given in place, so the caller's list ends up holding
            // the added blank entries too.
            field = values
            viewPickerSlider.pickerLayoutManager.setAllowScroll(true)
            //If there is only 1 value to display
            if (displayedValues.size == 1) {
                //Add one more on top
                for (i in 0 until 1) {
                    displayedValues.add(0, "")
                }
                //Add one more at the end
                for (i in 2 until 3) {
                    displayedValues.add("")
                }
                viewPickerSlider.pickerLayoutManager.setAllowScroll(false)
            }
            //If there are less than 3 items to display
            else if (displayedValues.size < 3) {
                //We add empty strings on top until the list holds 3 items
                for (i in displayedValues.size until 3) {
                    displayedValues.add(0, "")
                }
                viewPickerSlider.pickerLayoutManager.setAllowScroll(false)
            }

            // The adapter is created once and keeps this list; later sets copy into it through
            // setDataList.
            if (pickerAdapter == null) {
                pickerAdapter = GBUIPickerAdapter(displayedValues)
                viewPickerSlider.adapter = pickerAdapter
            }
            else {
                pickerAdapter?.setDataList(displayedValues)
            }
            // Set after padding, so a single value gives a picker size of 3.
            viewPickerSlider.pickerSize = displayedValues.size
        }
    var selectedIndex = 0
        private set(value) {
            // Out-of-range values are ignored, which includes the -1 that indexOf returns for a
            // value not in the list.
            if (displayedValues.size > 0 && value >= 0 && value < displayedValues.size) {
                field = value
            }
        }

    // endregion

    // region CONSTRUCTORS
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        super(
            context,
            attrs,
            defStyleAttr
        ) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        viewPickerSlider = findViewById(R.id.viewPickerSlider)
        viewPickerSlider.valueChangedListener = getPickerValueChangedListener()
    }
    // endregion

    // region PUBLIC METHODS
    fun getCurrentPosition(): Int {
        return selectedIndex
    }

    /**
     * Reads the middle row before answering, so the value is current even if no scroll event has
     * fired since the last layout.
     */
    val currentValue: String get() {
        viewPickerSlider.forceUpdate()
        return viewPickerSlider.currentValue
    }

    val rowHeight: Int get() = viewPickerSlider.cellHeight

    fun selectValue(value: String) {

        // On récupère l'index qui possède cette valeur
        val indexToSelect = displayedValues.indexOf(value)

        // Si on ne trouve pas la valeur, on sélectionne la première
        selectIndex(if (indexToSelect < 0) 0 else indexToSelect)
    }

    /**
     * The index is shifted by one row because the selected value shows in the middle row, below
     * the first visible one.
     */
    fun selectIndex(index: Int) {
        viewPickerSlider.moveToPosition(getRealIndexToSelect(index))
    }

    // endregion

    // region PRIVATE METHODS
    private fun getRealIndexToSelect(index: Int): Int {
        // With 5 values, index 0 gives 4 (the last value is on top), and index 3 gives 2.
        var indexToSelect = index

        // On décale de un élément pour avoir l'élément sélectionné au premier index visible
        indexToSelect -= 1

        // Si l'index est à moins 1, il faut se positionner sur l'index de la fin
        if (indexToSelect < 0) {
            indexToSelect = displayedValues.size - 1
        }

        // On ramène l'index dans les bornes de la liste
        indexToSelect %= displayedValues.size
        return indexToSelect
    }

    private fun getPickerSlotAt(index: Int): GBUIPickerTextView? {
        return viewPickerSlider.getPickerTextAt(index)
    }


    private fun getCurrentPickerSlot(): GBUIPickerTextView? {
        return getPickerSlotAt(getCurrentPosition())
    }

    // endregion

    // region GETTERS
    private fun getPickerValueChangedListener(): ValueChangedListener {
        return object : ValueChangedListener {
            override fun onValueChanged(newValue: String?) {
                valueChangedListener?.onValueChanged(newValue)

                // Update current index
                if (newValue != null)
                    // indexOf returns the first match, so repeated values, including the blank
                    // padding, always map to their first index.
                    selectedIndex = displayedValues.indexOf(newValue)
            }

        }
    }
    // endregion
}
