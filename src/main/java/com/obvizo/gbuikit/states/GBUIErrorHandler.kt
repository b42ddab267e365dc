package com.obvizo.gbuikit.states

import com.obvizo.gbuikit.styles.GBUIColor

/**
 * Error state of a field: whether an error shows, its message and its color.
 */
class GBUIErrorHandler(var errorColor: GBUIColor) {
    var errorEnabled: Boolean = false
    var errorMessage: String = ""
}
