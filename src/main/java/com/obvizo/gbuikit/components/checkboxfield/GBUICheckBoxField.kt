/*
 * Shows a list of labeled checkboxes in the container inflated from gb_checkbox_field, and hands
 * the building and drawing of each box to a GBUICheckBoxFieldStyle, which defaults to the outlined
 * style. Replacing the label list rebuilds the boxes, and assigning a style runs that style's
 * init. The style forwards check changes to checkListener, and getListItemsSelected reads the
 * current state back from the views.
 */
package com.obvizo.gbuikit.components.checkboxfield

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.checkboxfield.styles.GBUICheckBoxFieldOutlinedStyle
import com.obvizo.gbuikit.components.checkboxfield.styles.GBUICheckBoxFieldStyle
import com.obvizo.gbuikit.styles.selectionbox.GBUISelectionBoxStyle

open class GBUICheckBoxField : RelativeLayout {

    /**
     * Only reassigning the list rebuilds the boxes; adding to the current list in place leaves the
     * boxes on screen unchanged.
     */
    var checkBoxItemList = ArrayList<String>()
        set(value) {
            field = value
            generateCheckboxes()
        }
    interface OnCheckedListener {
        fun onCheckedChanged(checkBox: CheckBox)
    }

    /**
     * Allows you to be notified when a checkbox is checked/unchecked of the field
     */
    var checkListener: OnCheckedListener? = null

    /**
     * Assigning null runs nothing, and later rebuilds then produce no boxes.
     */
    var viewStyle : GBUICheckBoxFieldStyle? = null
    set(value) {
        field = value
        value?.init()
    }

    constructor(context: Context) : super(context) {
        // The layout is inflated before the style is assigned, so the checkbox container exists
        // when the style's init runs in the viewStyle setter.
        LayoutInflater.from(context).inflate(R.layout.gb_checkbox_field, this, true)
        viewStyle = GBUICheckBoxFieldOutlinedStyle(this, GBUISelectionBoxStyle())
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.gb_checkbox_field, this, true)
        viewStyle = GBUICheckBoxFieldOutlinedStyle(this, GBUISelectionBoxStyle())
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.gb_checkbox_field, this, true)
        viewStyle = GBUICheckBoxFieldOutlinedStyle(this, GBUISelectionBoxStyle())
    }

    fun generateCheckboxes() {
        // Clearing first stops repeated calls from duplicating boxes, and with no style set the
        // container is simply left empty.
        getCheckBoxGroupView().removeAllViews()

        checkBoxItemList.forEach {
            viewStyle?.buildCheckBoxItem(context, it)
        }
    }

    fun getCheckBoxGroupView() : LinearLayout {
        return findViewById(R.id.checkboxes_field_container)
    }

    fun getListItemsSelected() : ArrayList<String> {
        val result = ArrayList<String>()
        // Labels come back in container order as strings, so two checked boxes with the same label
        // both appear, and children that are not checkboxes are skipped.
        getCheckBoxGroupView().children.filter { it is CheckBox }.forEach {
            it as CheckBox
            if (it.isChecked) {
                result.add("${it.text}")
            }
        }

        return result
    }
    fun setCheckChangeListener(listener : OnCheckedListener?) {
        checkListener = listener
    }
}
