/*
 * Sizes a dropdown's text field in the title-out style from the style's field dimension and
 * centres the text vertically inside it. The field height and horizontal inner padding are taken
 * from fieldStyle.fieldDimension and converted from dp to pixels. The text is then measured with
 * the edit text's current typeface and size to find the vertical padding. That padding goes on
 * both the edit text and the hint view, and the horizontal padding goes on the container view.
 */
package com.obvizo.gbuikit.components.dropdown.v2.styles

import android.view.ViewGroup
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.GBUiUtils

internal class GBUIDropdownTitleOutStyle(
    view: GBUITextField,
    fieldStyle: GBUIFieldStyle,
) : GBUITextFieldTitleOutStyle(view, fieldStyle) {

    /**
     * The height and padding come from fieldStyle.fieldDimension, not from newFieldDimension. A
     * height of 0 or less means the edit text wraps its content.
     */
    override fun onFieldDimensionUpdate(newFieldDimension: GBUITextFieldDimension?) {
        val hintView = view.hintView
        val editText = view.simpleEditText
        val containerView = view.editText
        val params: ViewGroup.LayoutParams = editText.layoutParams

        val editTextHeight =
            if (fieldStyle.fieldDimension.fieldSize.height > 0) GBUiUtils.convertDpToPixel(
                fieldStyle.fieldDimension.fieldSize.height,
                view.context,
            ) else ViewGroup.LayoutParams.WRAP_CONTENT

        val interPadding: Int = GBUiUtils.convertDpToPixel(
            fieldStyle.fieldDimension.innerHPadding,
            view.context,
        )

        // Clearing the minimum height lets a small fixed height take effect instead of being
        // raised to the view's minimum during measuring.
        editText.minimumHeight = 0

        params.height = editTextHeight

        // Reupdate vertical padding
        val text = view.getText()
        val typeface = editText.typeface
        // textSize is in pixels and is turned back into sp so the GBUIFont used for measuring
        // matches the size set through setFont.
        val textSize = GBUiUtils.convertPxToSp(
            view.context,
            editText.textSize.toInt(),
        )
        val textFont = GBUIFont(
            typeface,
            size = textSize,
        )
        val textSize2 = GBUiUtils.getTextDimensions(
            view.context,
            text,
            textFont,
        )
        // Example: with a 48 px field and text measuring 20 px high, each side gets (48 - 20) / 2
        // = 14 px, and integer division drops any odd remainder.
        val verticalPadding = (editTextHeight - textSize2.h) / 2

        // Update EditText Padding top & bottom
        editText.setPadding(
            editText.paddingLeft,
            verticalPadding,
            editText.paddingRight,
            verticalPadding,
        )

        // Update HintView Padding top & bottom
        hintView.setPadding(
            hintView.paddingLeft,
            verticalPadding,
            hintView.paddingRight,
            verticalPadding,
        )

        // Update container padding
        containerView.setPadding(
            interPadding,
            containerView.paddingTop,
            interPadding,
            containerView.paddingBottom,
        )
    }
}
