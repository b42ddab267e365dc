/*
 * Applies a text field's look for one state. Each subclass picks one of the field style's four
 * state styles, and applyState lays it over the plain field values before handing fonts, shape,
 * background, border, shadow and icons to the field's view style. A field without a view style is
 * left as it is, and refreshState runs the same merge again.
 */
package com.obvizo.gbuikit.components.textfield.states

import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldStateStyle
import com.obvizo.gbuikit.states.GBUIStateV2
import com.obvizo.gbuikit.styles.GBUIFieldStyle

/**
 * A state of a [GBUITextField]. It applies the matching state style of the field style; each value
 * the state style leaves null falls back to the plain field style value.
 */
abstract class GBUITextFieldState(protected val view: GBUITextField) : GBUIStateV2<GBUITextField> {

    /**
     * The ordinal is the state id, so the order matters: the first state is the initial one.
     */
    enum class States {
        INACTIVE,
        FOCUS,
        COMPLETE,
        DISABLED;

        companion object {
            /**
             * Gives null instead of throwing for an id outside the enum; e.g. getType(1) gives
             * FOCUS and getType(4) gives null.
             */
            fun getType(stateId: Int): States? = values().getOrNull(stateId)
        }
    }

    protected abstract fun getStateStyle(fieldStyle: GBUIFieldStyle): GBUITextFieldStateStyle

    override fun applyState() {
        // Reads the view style on every call, so a style set or changed later is picked up by the
        // next apply or refresh.
        val style = view.viewStyle ?: return
        val fieldStyle = style.fieldStyle
        val stateStyle = getStateStyle(fieldStyle)

        // Each value is the state's own when set, otherwise the plain field value; when both are
        // null, null is passed on.
        style.updateFont(stateStyle.font ?: fieldStyle.font)
        style.updateTitleFont(stateStyle.titleFont ?: fieldStyle.titleFont)
        style.updateHelperFont(stateStyle.helperFont ?: fieldStyle.helperFont)
        // The shape always comes from the field style, and only background, border and shadow can
        // change per state; e.g. a focus style with only a border keeps the plain background and
        // swaps the border.
        style.updateFieldShape(
            fieldStyle.fieldShape,
            stateStyle.backgroundStyle ?: fieldStyle.backgroundStyle,
            stateStyle.borderStyle ?: fieldStyle.borderStyle,
            stateStyle.shadow ?: fieldStyle.shadow
        )
        // The two styles name the icons differently: the state's leftIcon and rightIcon fall back
        // to iconLeft and iconRight.
        style.updateLeftIcon(stateStyle.leftIcon ?: fieldStyle.iconLeft)
        style.updateRightIcon(stateStyle.rightIcon ?: fieldStyle.iconRight)
    }

    override fun refreshState() {
        applyState()
    }

    class Inactive(view: GBUITextField) : GBUITextFieldState(view) {
        override val id: Int
            get() = States.INACTIVE.ordinal

        override fun getStateStyle(fieldStyle: GBUIFieldStyle) = fieldStyle.inactiveState
    }

    class Focus(view: GBUITextField) : GBUITextFieldState(view) {
        override val id: Int
            get() = States.FOCUS.ordinal

        override fun getStateStyle(fieldStyle: GBUIFieldStyle) = fieldStyle.focusStyle
    }

    class Complete(view: GBUITextField) : GBUITextFieldState(view) {
        override val id: Int
            get() = States.COMPLETE.ordinal

        override fun getStateStyle(fieldStyle: GBUIFieldStyle) = fieldStyle.completeStyle
    }

    class Disabled(view: GBUITextField) : GBUITextFieldState(view) {
        override val id: Int
            get() = States.DISABLED.ordinal

        override fun getStateStyle(fieldStyle: GBUIFieldStyle) = fieldStyle.disableStyle
    }
}
