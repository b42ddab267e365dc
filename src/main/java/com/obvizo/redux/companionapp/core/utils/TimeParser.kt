package com.obvizo.redux.companionapp.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeParser {

    /**
     * A millisecond timestamp as local date and time, down to the millisecond.
     */
    fun timestampParser(timestamp: Long): String {
        return SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault()).format(Date(timestamp))
    }
}
