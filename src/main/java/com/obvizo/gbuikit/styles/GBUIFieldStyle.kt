package com.obvizo.gbuikit.styles

import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldStateStyle
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2

/**
 * Look of an input field. The plain values are its inactive look; each state style overrides the
 * values it sets, and a null font is given a default for the field size by the text field style.
 */
class GBUIFieldStyle {

    var fieldDimension: GBUITextFieldDimension = GBUITextFieldDimension()
    var fieldShape: GBUIShape = GBUIShape()
    var fieldAlignment: FieldAlignment = FieldAlignment.LEFT

    var font: GBUIFont? = null
    var titleFont: GBUIFont? = null
    var helperFont: GBUIFont? = null
    var borderStyle: GBUIBorderStyleV2? = null
    var backgroundStyle: GBUIBackgroundV2? = null
    var iconLeft: GBUIIcon? = null
    var iconRight: GBUIIcon? = null
    var shadow: GBUIShadow? = null
    var errorColor: GBUIColor? = null

    var inactiveState: GBUITextFieldStateStyle = GBUITextFieldStateStyle()
    var focusStyle: GBUITextFieldStateStyle = GBUITextFieldStateStyle()
    var completeStyle: GBUITextFieldStateStyle = GBUITextFieldStateStyle()
    var disableStyle: GBUITextFieldStateStyle = GBUITextFieldStateStyle()

    /**
     * The value is the attribute value that selects the alignment.
     */
    enum class FieldAlignment(val value: Int) {
        LEFT(0),
        RIGHT(1)
    }
}
