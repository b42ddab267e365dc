/*
 * Holds a text field's size preset and its inner vertical and horizontal paddings, with the
 * constructor arguments copied into mutable properties that can be changed later.
 */
package com.obvizo.gbuikit.components.textfield.data

class GBUITextFieldDimension(fieldSize: FieldSize = FieldSize.SMALL, innerVPadding: Int = 0, innerHPadding: Int = 0) {

    var fieldSize = FieldSize.SMALL
    var innerVPadding = 0
    var innerHPadding = 0

    enum class FieldSize(val height: Int) {
        SMALL(40),
        MEDIUM(56),
        LARGE(64)
    }

    init {
        this.fieldSize = fieldSize
        this.innerVPadding = innerVPadding
        this.innerHPadding = innerHPadding
    }
}
