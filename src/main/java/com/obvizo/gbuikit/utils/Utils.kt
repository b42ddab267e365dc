package com.obvizo.gbuikit.utils

object Utils {

    fun isStringValid(string: String?): Boolean {
        // An empty string counts as invalid, but a string of only spaces is valid.
        return string != null && string.isNotEmpty()
    }
}
