/*
 * Callback that receives the picker's newly centred text, which may be null.
 */
package com.obvizo.gbuikit.components.pickers.slider

interface ValueChangedListener {
    fun onValueChanged(newValue: String?)
}
