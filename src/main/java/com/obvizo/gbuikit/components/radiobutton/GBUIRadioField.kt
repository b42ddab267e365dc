/*
 * A compound view that inflates a layout holding a RadioGroup and fills it with one RadioButton
 * per string in radioButtonList, leaving the building of each button to the current viewStyle.
 * Replacing the list clears and rebuilds the buttons, and getSelectedRadioText returns the label
 * of the button the group reports as checked.
 */
package com.obvizo.gbuikit.components.radiobutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.radiobutton.styles.GBUIRadioFieldPlainStyle
import com.obvizo.gbuikit.components.radiobutton.styles.GBUIRadioFieldStyle
import com.obvizo.gbuikit.styles.selectionbox.GBUISelectionBoxStyle

open class GBUIRadioField : RelativeLayout {

    var viewStyle : GBUIRadioFieldStyle ? = null
        set(value) {
            field = value
            // Assigning null clears the style without calling init, and any later rebuild then
            // adds no buttons.
            value?.init()
        }

    var radioButtonList  = arrayListOf<String>()
        set(value){
            field = value
            // Only reassigning the list rebuilds the buttons; adding to the existing list in place
            // does not reach this setter.
            generateRadioButtons()
        }

    val radioGroup: RadioGroup

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.gb_radio, this, true)
        radioGroup = findViewById(R.id.radio_field_radiogroup)
        // radioGroup must be found before the style is set, because the style builds its buttons
        // into view.radioGroup.
        viewStyle = GBUIRadioFieldPlainStyle(this, GBUISelectionBoxStyle())
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context,attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.gb_radio, this, true)
        radioGroup = findViewById(R.id.radio_field_radiogroup)
        viewStyle = GBUIRadioFieldPlainStyle(this, GBUISelectionBoxStyle())
    }

    constructor(context: Context, attributeSet: AttributeSet?, i : Int) : super(context,attributeSet, i) {
        LayoutInflater.from(context).inflate(R.layout.gb_radio, this, true)
        radioGroup = findViewById(R.id.radio_field_radiogroup)
        viewStyle = GBUIRadioFieldPlainStyle(this, GBUISelectionBoxStyle())
    }

    fun generateRadioButtons(){
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        radioGroup.removeAllViews()
        radioButtonList.forEach {
            viewStyle?.buildRadioButton(context, it)
        }
    }

    fun getSelectedRadioText() : String{
        return radioGroup.checkedRadioButtonId.let {
            // RadioGroup reports -1 when nothing is checked, and that case yields an empty string.
            if(it != -1){
                findViewById<RadioButton>(it).text.toString()
            }else {
                ""
            }
        }
    }
}
