/*
 * Maps each field size to default font sizes in sp for the title, the placeholder and the helper
 * text. Title and helper share 11, 12 and 13 sp, while the placeholder is larger at 14, 16 and 19
 * sp.
 */
package com.obvizo.gbuikit.components.textfield.utils

import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.styles.GBUIFont

/**
 * Default fonts of a text field, in sp by field size, for the fonts its style leaves unset.
 */
object GBUITextFieldUtils {

    /**
     * The when covers every FieldSize, so a font is always returned despite the nullable type.
     */
    fun getTitleDefaultFont(fieldSize: GBUITextFieldDimension.FieldSize): GBUIFont? =
        when (fieldSize) {
            GBUITextFieldDimension.FieldSize.SMALL -> GBUIFont(11f)
            GBUITextFieldDimension.FieldSize.MEDIUM -> GBUIFont(12f)
            GBUITextFieldDimension.FieldSize.LARGE -> GBUIFont(13f)
        }

    /**
     * Placeholder sizes step by 2 and then 3 sp, unlike the 1 sp steps of title and helper.
     */
    fun getPlaceholderDefaultFont(fieldSize: GBUITextFieldDimension.FieldSize): GBUIFont? =
        when (fieldSize) {
            GBUITextFieldDimension.FieldSize.SMALL -> GBUIFont(14f)
            GBUITextFieldDimension.FieldSize.MEDIUM -> GBUIFont(16f)
            GBUITextFieldDimension.FieldSize.LARGE -> GBUIFont(19f)
        }

    /**
     * Same sizes as the title font but kept separate, so either can change alone.
     */
    fun getHelperDefaultFont(fieldSize: GBUITextFieldDimension.FieldSize): GBUIFont? =
        when (fieldSize) {
            GBUITextFieldDimension.FieldSize.SMALL -> GBUIFont(11f)
            GBUITextFieldDimension.FieldSize.MEDIUM -> GBUIFont(12f)
            GBUITextFieldDimension.FieldSize.LARGE -> GBUIFont(13f)
        }
}
