package com.obvizo.gbuikit.utils

import android.util.Log

/**
 *	@brief A class that provides the kit debug logs
 */
object GBUILog {

    /**
     *	@brief Indicate if kit should log or not.
     */
    private var shouldLog: Boolean = false

    /**
     * Logs nothing unless shouldLog is true, which nothing here sets, and silently drops calls
     * with a null tag or message.
     */
    fun d(tag: String?, message: String?) {
        if (shouldLog && tag != null && message != null) {
            Log.d("GBUILOG $tag", message)
        }
    }

    fun d(tag: String?, message: String?, t: Throwable?) {
        if (shouldLog && tag != null && message != null) {
            Log.d("GBUILOG $tag", message, t)
        }
    }
}
