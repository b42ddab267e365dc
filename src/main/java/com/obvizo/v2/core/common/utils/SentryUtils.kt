package com.obvizo.v2.core.common.utils

/**
 * Tags for the app's error reports. No error reporting service is in the build, so the tags go
 * nowhere.
 */
class SentryUtils {

    companion object {
        fun setTag(key: String, value: String) {
        }
    }
}
