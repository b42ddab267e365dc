/*
 * Base for checkbox field styles. It builds each CheckBox, links its check listener to the owning
 * field and assembles a two-state button drawable from on and off drawables that subclasses
 * provide. initStyle rebuilds the boxes and picks their side through layout direction. The field
 * calls buildCheckBoxItem once per label, and the colors, fonts and box size all come from the
 * shared GBUISelectionBoxStyle.
 */
package com.obvizo.gbuikit.components.checkboxfield.styles

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.checkboxfield.GBUICheckBoxField
import com.obvizo.gbuikit.styles.GBUIBaseStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.selectionbox.GBUISelectionBoxStyle
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils

abstract class GBUICheckBoxFieldStyle(view: GBUICheckBoxField, internal val style : GBUISelectionBoxStyle) : GBUIBaseStyle<GBUICheckBoxField>(view) {
    companion object {
        private const val TAG = "GBUICheckBoxFieldStyle"
    }
    override fun initStyle() {
        getView().generateCheckboxes()
        // RIGHT sets the container to right-to-left, which mirrors children that inherit its
        // direction. Other alignments leave the direction as it was.
        when (style.fieldAlignment) {
            GBUIFieldStyle.FieldAlignment.LEFT -> {
                getView().getCheckBoxGroupView().layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            GBUIFieldStyle.FieldAlignment.RIGHT -> {
                getView().getCheckBoxGroupView().layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            else -> {}
        }
    }

    override fun initLayout() {
        // Do Nothing
    }

    fun buildCheckBoxItem(context : Context, text : String) {
        // getDimension already returns pixels for the current density; e.g. 8 dp at
        // density 3 gives a margin of 24.
        val margin = context.resources.getDimension(R.dimen.gb_checkbox_margin_size)

        val cb = CheckBox(context)
        cb.text = text
        // Only boxDimension.height is used, so the drawable is square, e.g. a height of 20 dp
        // gives 60 px at density 3.
        cb.buttonDrawable = createCheckboxDrawable(
            context,
            GBUiUtils.convertDpToPixel(style.boxDimension.height, context)
        )
        val font = style.font ?: GBUIFont(GBUIColor(ContextCompat.getColor(context, R.color.checkbox_text_color)))
        cb.textSize = font.size
        cb.setTextColor(font.color.toInt())
        cb.typeface = font.typeface

        // Runs on every change, including setChecked calls from code. It swaps between the
        // selected and base fonts and reads checkListener at that moment, so a listener set after
        // the boxes were built is still called.
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Without a selected-state font, a default GBUIFont is used, not the base font.
                val fontSelectedState = style.selectedState.font ?: GBUIFont()
                cb.textSize = fontSelectedState.size
                cb.setTextColor(fontSelectedState.color.toInt())
                cb.typeface = fontSelectedState.typeface
            } else {
                cb.textSize = font.size
                cb.setTextColor(font.color.toInt())
                cb.typeface = font.typeface
            }

            GBUILog.d(TAG, "On check changed for \"${cb.text}\". Is checked: $isChecked")
            getView().checkListener?.onCheckedChanged(cb)
        }

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // toInt truncates, so a margin of 24.6 px becomes 24, and the same value is used above and
        // below.
        params.topMargin = margin.toInt()
        params.bottomMargin = params.topMargin
        cb.layoutParams = params
        // 12 dp of start padding separates the box from its label and follows the layout
        // direction.
        cb.setPaddingRelative(
            GBUiUtils.convertDpToPixel(12, context),
            0,
            0,
            0
        )

        // Each box is appended at the end, so boxes appear in the order of the field's item list.
        getView().getCheckBoxGroupView().addView(cb)
    }

    private fun createCheckboxDrawable(c : Context, size : Int) : StateListDrawable {
        // Order matters here: StateListDrawable uses the first state that matches, and the empty
        // state set matches every state, so the checked entry must be added first.
        val stateListDrawable = StateListDrawable()
        // bitmapDrawable holds the on color. Each color falls back to a resource color when the
        // style leaves it null.
        val bitmapDrawable = this.style.selectedState.color ?: GBUIColor(ContextCompat.getColor(c, R.color.checkbox_selected_color))
        val offColor = this.style.color ?: GBUIColor(getDefaultUnselectedColor(c))

        // Selected state
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_checked),
            createFieldCheckboxOnStateDrawable(c, bitmapDrawable.toInt(), size)
        )

        // Normal state : Not selected
        stateListDrawable.addState(
            intArrayOf(),
            createFieldCheckboxOffStateDrawable(c, offColor.toInt(), size)
        )

        return stateListDrawable
    }

    abstract fun createFieldCheckboxOnStateDrawable(c : Context, onColor : Int, size: Int) : Drawable
    abstract fun createFieldCheckboxOffStateDrawable(c : Context, offColor : Int, size: Int) : GradientDrawable

    abstract fun getDefaultUnselectedColor(context : Context) : Int
}
