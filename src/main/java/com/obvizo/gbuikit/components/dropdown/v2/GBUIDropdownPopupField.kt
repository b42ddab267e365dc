/*
 * The field copy shown inside the dropdown popup. It cannot be typed in and always asks for the
 * focus state when its states are managed. Its transitions getter returns an empty map, but when
 * initWithTransitions is false it also shows the title-in view for a title-in style.
 */
package com.obvizo.gbuikit.components.dropdown.v2

import android.content.Context
import android.util.AttributeSet

import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleInStyle
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.states.GBUIStateTransitionMap

class GBUIDropdownPopupField : GBUITextField {

    public var initWithTransitions: Boolean

    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        initWithTransitions = true
        simpleEditText.isEnabled = false
        simpleEditText.maxLines = 1
        titleInView.maxLines = 1
    }

    /**
     * State changes are ignored and the focus state is requested each time, returning setState's
     * result.
     */
    override fun manageFieldStates(): Boolean {
        // Force the focus state
        return stateController.setState(GBUITextFieldState.States.FOCUS.ordinal)
    }

    public override val transitions: GBUIStateTransitionMap<GBUITextField> get() {
        val transitionsMap: GBUIStateTransitionMap<GBUITextField>

        // The constructor sets this to true, so until a caller clears it the getter has no side
        // effect.
        if (initWithTransitions) {
            transitionsMap = GBUIStateTransitionMap()
        } else {
            // Show the title in when the style uses one
            if (viewStyle is GBUIDropdownTitleInStyle) {
                showTitleIn()
            }
            transitionsMap = GBUIStateTransitionMap()
        }
        return transitionsMap
    }

    /**
     * Unlike GBUIDropdown.showTitleIn, this does not check the style.
     */
    public fun showTitleIn() {
        titleInView.visibility = VISIBLE
        animatedHint.visibility = GONE
    }

    override fun hasOneLineDisplay(): Boolean {
        return false
    }
}
