package com.obvizo.v2.core.data

import android.content.Context
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.stats.StatsManager

/**
 * The device's push token. This build of the app has no push messaging service, so the device's
 * token is empty: the stats go on without push.
 */
object FirebaseMessagingManager {

    private const val TAG = "FirebaseMessagingManager"

    fun registerDeviceToken(registerToServer: Boolean) {
        GBLog.i(TAG, "No push messaging service: empty device token")
        StatsManager.getInstance().setDeviceToken("")
    }

    fun unregisterDeviceToken() {
        GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            .edit().putString("deviceToken", "").putBoolean("deviceUnregistered", true).apply()
        StatsManager.getInstance().setDeviceToken("")
    }
}
