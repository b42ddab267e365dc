/*
 * EditText that reports a focus change to a FocusWillChangeListener before handling it. With a
 * positive delay set, it runs the framework's focus handling that many milliseconds later. In that
 * delayed case it also asks the input method to show the keyboard when focus is gained. Without a
 * delay it hands the change straight to the framework.
 */
package com.obvizo.gbuikit.components.edittext

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class GBUISimpleEditText : EditText {

    private var onfocusWillChangeListener: FocusWillChangeListener? = null
    /**
     * Delay in milliseconds. A value of 0 or less means no delay.
     */
    private var focusDelay: Long = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnFocusWillChangeListener(listener: FocusWillChangeListener) {
        onfocusWillChangeListener = listener
    }

    fun setOnFocusDelay(delay: Long) {
        focusDelay = delay
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // The listener runs at once, even when the real handling is delayed, so it always sees the
        // change first.
        onfocusWillChangeListener?.onFocusWillChange(gainFocus)
        if (focusDelay > 0) {
            // The deferred block runs on the view's message queue, so other work can run before
            // the framework's handling. The keyboard request is made only in this delayed path.
            postDelayed({
                super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
                if (gainFocus) {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(this@GBUISimpleEditText, InputMethodManager.SHOW_IMPLICIT)
                }
            }, focusDelay)
        } else {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        }
    }
}
