package com.obvizo.v2.core.common.utils

import io.sentry.Sentry

/**
 * Tags of the app's error reports (Sentry); they go nowhere while no Sentry client is started.
 */
class SentryUtils {

    companion object {
        fun setTag(key: String, value: String) {
            Sentry.setTag(key, value)
        }
    }
}
