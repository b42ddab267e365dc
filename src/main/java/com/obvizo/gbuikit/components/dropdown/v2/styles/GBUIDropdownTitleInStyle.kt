package com.obvizo.gbuikit.components.dropdown.v2.styles

import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle

/**
 * Title-in look of a dropdown field. The dropdown shows its title in the field itself once an
 * item is picked (see GBUIDropdown.showTitleIn), so this style only marks the title-in mode.
 */
internal class GBUIDropdownTitleInStyle(
    view: GBUITextField,
    fieldStyle: GBUIFieldStyle,
) : GBUITextFieldTitleInStyle(view, fieldStyle)
