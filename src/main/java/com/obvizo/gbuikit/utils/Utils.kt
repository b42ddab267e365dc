package com.obvizo.gbuikit.utils

object Utils {

    fun isStringValid(string: String?): Boolean {
        // An empty string counts as invalid, but a string of only spaces is valid.
        return string != null && string.isNotEmpty()
    }

    /**
     * A valid string that is not the text "null", as a missing value turned into text gives.
     */
    fun isStringNonNull(string: String?): Boolean {
        return isStringValid(string) && string != "null"
    }
}
