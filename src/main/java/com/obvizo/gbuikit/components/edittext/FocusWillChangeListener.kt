/*
 * Callback that GBUISimpleEditText fires before it applies a focus change.
 */
package com.obvizo.gbuikit.components.edittext

interface FocusWillChangeListener {
    fun onFocusWillChange(focused: Boolean)
}
