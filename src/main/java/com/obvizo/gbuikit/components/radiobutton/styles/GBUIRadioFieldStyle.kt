/*
 * An abstract style that turns a GBUISelectionBoxStyle into radio buttons for a GBUIRadioField.
 * buildRadioButton gives each button a state-list indicator, text colour and font that follow the
 * checked state, and spacing, and then appends it to view.radioGroup. The checked indicator, a
 * ring and a dot, is built here, and subclasses supply the unchecked shape. initStyle rebuilds the
 * buttons through the view and turns the box alignment into a layout direction. Missing colours
 * fall back to a resource colour, and missing fonts fall back to a default GBUIFont.
 */
package com.obvizo.gbuikit.components.radiobutton.styles

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.radiobutton.GBUIRadioField
import com.obvizo.gbuikit.styles.GBUIBaseStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.selectionbox.GBUISelectionBoxStyle
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils

abstract class GBUIRadioFieldStyle (view: GBUIRadioField, private var boxStyle: GBUISelectionBoxStyle) : GBUIBaseStyle<GBUIRadioField>(view) {

    companion object {
        private const val TAG = "GBUIRadioFieldStyle"
    }

    override fun initLayout() {}

    override fun initStyle() {
        // Rebuilding here makes existing buttons pick up this style's colours, fonts and sizes.
        view.generateRadioButtons()
        when(boxStyle.fieldAlignment){
            GBUIFieldStyle.FieldAlignment.LEFT -> view.radioGroup.layoutDirection = RelativeLayout.LAYOUT_DIRECTION_LTR
            // Right alignment switches the group to right-to-left, which its buttons inherit, so
            // the indicators sit on the right. Any other alignment leaves the direction unchanged.
            GBUIFieldStyle.FieldAlignment.RIGHT -> view.radioGroup.layoutDirection = RelativeLayout.LAYOUT_DIRECTION_RTL
            else -> return
        }

    }

    /**
     * Entries are matched in order: the first, not-checked, takes the box font colour, and the
     * second takes the selected-state font colour.
     */
    private fun createRadioBackgroundText()  = ColorStateList(arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked)),
        intArrayOf(boxStyle.font?.color?.toInt()?: GBUIFont().color.toInt(),
            boxStyle.selectedState.font?.color?.toInt()?: GBUIFont().color.toInt())
    )

    private fun createRadioSelectionDrawable(c : Context) : StateListDrawable {
        val drawable = StateListDrawable()
        // Both colours default to the same resource colour, so an unstyled box tells checked from
        // unchecked only by shape.
        val onColor = boxStyle.selectedState.color?: GBUIColor(ContextCompat.getColor(c, R.color.radiobutton_default_normal_color))
        val offColor = boxStyle.color?: GBUIColor(ContextCompat.getColor(c, R.color.radiobutton_default_normal_color))
        // The checked entry must come first. The empty state set added next matches any state, so
        // StateListDrawable would stop at it otherwise.
        drawable.addState(intArrayOf(android.R.attr.state_checked),
            createFieldRadioOnStateDrawable(c, onColor.toInt(), GBUiUtils.convertDpToPixel(boxStyle.boxDimension.height, c)))
        drawable.addState(intArrayOf(), createFieldRadioOffStateDrawable(c, offColor.toInt(), GBUiUtils.convertDpToPixel(boxStyle.boxDimension.height, c)))
        return drawable
    }

    /**
     * Subclasses supply the unchecked indicator, drawn as a square of size pixels in offColor.
     */
    abstract fun createFieldRadioOffStateDrawable(c: Context, offColor: Int, size : Int) : GradientDrawable

    // Outlined ring layered under a filled inner dot
    private fun createFieldRadioOnStateDrawable(c : Context, onColor : Int, size : Int)  : LayerDrawable {
        val onStateBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = GBUiUtils.convertDpToPixel(Int.MAX_VALUE, c).toFloat()
            setStroke(GBUiUtils.convertDpToPixel(2, c), onColor)
            setColor(Color.TRANSPARENT)
            setSize(size, size)
        }
        val onStateItem = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = GBUiUtils.convertDpToPixel(Int.MAX_VALUE, c).toFloat()
            // GradientDrawable insets its fill by half the stroke width, so this invisible stroke
            // leaves a centred dot half as wide. For example, a 48 px indicator gets a 24 px dot.
            setStroke(size/2, Color.TRANSPARENT)
            setColor(onColor)
            setSize(size, size)
        }
        // The ring is drawn first and the dot over it, and since both share one size they stay
        // concentric.
        val drawables = arrayOf<Drawable>(onStateBackground, onStateItem)
        return LayerDrawable(drawables)
    }

    fun buildRadioButton(context: Context, text: String) {
        val button = RadioButton(context)
        // The margin dimension is resolved to pixels and used directly as pixels in setMargins.
        val radioFieldSpace = context.resources.getDimension(R.dimen.gb_ui_radio_field_margin).toInt()
        // A fresh id lets the RadioGroup track the checked button and lets getSelectedRadioText
        // find it by id.
        button.id = View.generateViewId()
        button.text = text
        button.buttonDrawable = createRadioSelectionDrawable(context)

        button.setTextColor(createRadioBackgroundText())

        val radioFont = boxStyle.font?: GBUIFont()

        with(button){
            textSize = radioFont.size
            typeface = radioFont.typeface
            // When the group checks another button it unchecks this one, and the else branch
            // restores the unchecked font.
            setOnCheckedChangeListener { buttonView, isChecked ->
                if(isChecked) {
                    val fontChecked = boxStyle.selectedState.font?: GBUIFont()
                    button.textSize = fontChecked.size
                    button.typeface = fontChecked.typeface
                    GBUILog.d(TAG, "Checked ${button.text}")
                }else{
                    button.textSize = radioFont.size
                    button.typeface = radioFont.typeface
                }
            }
        }

        RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.WRAP_CONTENT), (RelativeLayout.LayoutParams.WRAP_CONTENT)).apply {
            setMargins(0, radioFieldSpace, 0, radioFieldSpace)

        }.also {
            button.layoutParams = it
        }

        // A start padding of 12 dp separates the label from the indicator and follows the layout
        // direction.
        button.setPaddingRelative(GBUiUtils.convertDpToPixel(12, context), 0, 0, 0)
        view.radioGroup.addView(button)
    }
}
