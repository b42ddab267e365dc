package com.obvizo.gbuikit.components.dropdown.spinner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Class that extends Android [AppCompatSpinner] and add custom event listener to handle the state of spinner dropdown
 * @param context the context object
 * @param attrs the attribute set object
 */
class GBUISelectionSpinner(context: Context, attrs: AttributeSet?) :
        AppCompatSpinner(context, attrs) {


    /**
     * Interface to notify state's changes of [GBUISelectionSpinner]
     */
    interface OnSpinnerEventListener {

        /**
         * After the menu is opened
         */
        fun onSpinnerOpened()

        /**
         * After the menu is closed
         */
        fun onSpinnerClosed()

        /**
         * After setting the selected index on Spinner
         */
        fun onItemSelected(position: Int)
    }


    private var mEventListener: OnSpinnerEventListener? = null
    private var mIsDropdownOpen = false

    /**
     * The listener also fires for selections made in code, not only for user picks.
     */
    override fun setSelection(position: Int) {
        super.setSelection(position)
        mEventListener?.onItemSelected(position)
    }


    fun setOnSpinnerSelectedEventListener(listener: OnSpinnerEventListener) {
        mEventListener = listener
    }

    private fun performClosedEvent() {
        mIsDropdownOpen = false
        mEventListener?.onSpinnerClosed()
    }

    /**
     * The open flag is set before super.performClick(), which shows the popup.
     */
    override fun performClick(): Boolean {
        mIsDropdownOpen = true
        mEventListener?.onSpinnerOpened()
        return super.performClick()
    }

    /**
     * The dropdown popup takes focus while it is open. When the window gets focus back with the
     * flag still set, the dropdown is taken to have closed. super is called first.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (mIsDropdownOpen && hasFocus) {
            performClosedEvent()
        }
    }
}
