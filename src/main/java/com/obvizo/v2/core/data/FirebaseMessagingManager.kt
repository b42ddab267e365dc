package com.obvizo.v2.core.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.stats.StatsManager
import org.json.JSONObject

/**
 * The device's push token. The device registers with the push service of the backend
 * (POST /pushapi/register/), which gives its token; the token is stored with the stats and handed
 * to the StatsManager (an empty one when the registration fails: the stats go on without push).
 */
object FirebaseMessagingManager {

    private const val TAG = "FirebaseMessagingManager"

    private fun preferences() = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)

    fun registerDeviceToken(registerToServer: Boolean) {
        if (!registerToServer) {
            StatsManager.getInstance().setDeviceToken(preferences().getString("deviceToken", ""))
            return
        }
        Thread {
            var token = ""
            val params = hashMapOf("webzine_id" to CommonConstants.APP_ID, "udid" to StatsManager.getDeviceUdid(), "platform" to "android")
            val result = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/pushapi/register/", params)
            try {
                if (result.is2XX) token = JSONObject(Utils.getTextFromStream(result.downloadStream)).optString("token")
            } catch (e: Exception) {
                GBLog.e(TAG, "Push registration answer unreadable", e)
            }
            Handler(Looper.getMainLooper()).post {
                GBLog.i(TAG, "Push registration: " + if (token.isEmpty()) "failed" else "token received")
                preferences().edit().putString("deviceToken", token).apply()
                StatsManager.getInstance().setDeviceToken(token)
            }
        }.start()
    }

    fun unregisterDeviceToken() {
        preferences().edit().putString("deviceToken", "").putBoolean("deviceUnregistered", true).apply()
        StatsManager.getInstance().setDeviceToken("")
    }
}
