/*
 * Text field view that takes its look from settings: a style built from the field settings is
 * wrapped in a title-in or title-out view style, picked by the settings' layout string or forced
 * to title-out. Its keyboard type comes from a small enum, and the search type wires the
 * keyboard's search key to a caller's callback. It also hides the soft keyboard when focus is
 * dropped, empties itself, and toggles its top margin.
 */
package com.obvizo.v2.core.common.views.textfield

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.thisisanfield1.R
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsHelper

open class GBTextField: GBUITextField {

    enum class InputType {
        TEXT,
        NUMBER,
        PASSWORD,
        SEARCH
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Tracks the last value given to setInputType; only that method writes it.
     */
    var inputType = InputType.TEXT
        private set

    /**
     * The shorter overloads default isRtl and forceTitleOutStyle to false and end in the
     * three-argument version.
     */
    fun setGBSettingsField(gbSettingsField: GBSettingsField) {
        setGBSettingsField(gbSettingsField, false)
    }

    fun setGBSettingsField(gbSettingsField: GBSettingsField, isRtl: Boolean) {
        setGBSettingsField(gbSettingsField, isRtl, false)
    }

    fun setGBSettingsField(
        gbSettingsField: GBSettingsField,
        isRtl: Boolean,
        forceTitleOutStyle: Boolean
    ) {
        val fieldStyle = GBSettingsHelper.buildGBFieldStyle(gbSettingsField, isRtl)

        // The view is pinned left-to-right so the platform does not mirror it; isRtl reaches the
        // layout through the style built above.
        this.layoutDirection = View.LAYOUT_DIRECTION_LTR

        if (forceTitleOutStyle) {
            this.viewStyle = GBUITextFieldTitleOutStyle(this, fieldStyle)
        } else {
            // Without forcing, the settings' layout string picks the style through setLayout.
            setLayout(gbSettingsField.layout, fieldStyle)
        }
    }

    @Suppress("WeakerAccess")
    fun setLayout(layout: String, fieldStyle: GBUIFieldStyle) {
        // A layout equal to neither FIELDS_TITLEIN nor FIELDS_TITLEUP leaves the current viewStyle
        // as it was.
        if (layout == GBSettingsField.FIELDS_TITLEIN) {
            this.viewStyle = GBUITextFieldTitleInStyle(this, fieldStyle)
        } else if (layout == GBSettingsField.FIELDS_TITLEUP) {
            this.viewStyle = GBUITextFieldTitleOutStyle(this, fieldStyle)
        }
    }

    /**
     * customTask runs only for SEARCH, when the keyboard's search action fires; TEXT falls to the
     * else branch as plain text.
     */
    fun setInputType(inputType: InputType, customTask: () -> Unit) {
        this.inputType = inputType

        when (inputType) {
            InputType.NUMBER ->  simpleEditText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            InputType.PASSWORD -> simpleEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            InputType.SEARCH -> {
                simpleEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT
                simpleEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
                simpleEditText.setOnEditorActionListener { view, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        customTask.invoke()
                    }
                    // Returning false lets the editor go on with its default handling of the
                    // action after customTask has run.
                    false
                }
            }
            else -> simpleEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT
        }
    }


    /**
     * Focus is cleared first, then the keyboard is hidden for this view's window; flags of 0 ask
     * for no special hide behavior.
     */
    fun clearEditTextFocus() {
        clearFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            windowToken, 0
        )
    }

    /**
     * With spacing, the field keeps the form's margin above it, as the fields of a form stacked one
     * under the other; without, it sits right under the one above.
     */
    fun setSpacingEnabled(enabled: Boolean) {
        (layoutParams as? android.view.ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = if (enabled) resources.getDimensionPixelSize(R.dimen.text_field_margin) else 0
            // Reassigning the params makes the view lay out again so the new top margin takes
            // effect; views whose params have no margins are left alone.
            layoutParams = it
        }
    }

    fun clearTextField() {
        // Focus and the keyboard go first, so the emptied field is not left open for editing.
        clearEditTextFocus()
        setText("")
    }

}
