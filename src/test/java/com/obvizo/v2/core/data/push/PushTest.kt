/*
 * Launches the app against a freshly reset stub backend, waits for the device's push token, and
 * checks that the token saved in the stats preferences matches the device record on the backend.
 * It then starts the splash screen from two notification intents. It waits until the same live
 * device node holds both pings: the plain notification under opened and the geopush one under
 * geopush_pings.
 */
package com.obvizo.v2.core.data.push

import android.Manifest
import android.content.Context
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.core.common.activities.SplashscreenActivity
import com.obvizo.v2.core.data.stats.StatsManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Push: at its first start the device registers with the backend's push service and keeps the
 * token it gets; a start from a notification tells the backend which one was opened (a geopush
 * one through the geopush ping).
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun theDeviceRegistersItsTokenAndPingsTheNotificationsItOpens() {
        Backend.start()
        Backend.data().reset()
        // Clears the StatsManager singleton, so registration runs as at a first start.
        StatsManager::class.java.getDeclaredField("singleStatsManager").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        val splash = AppLauncher.launch()
        AppLauncher.nextScreen(splash)
        // Runs tasks posted up to two seconds ahead, which the registration needs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val stats = app.getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        AppLauncher.runUntil { !stats.getString("deviceToken", "").isNullOrEmpty() }
        // The device record is keyed by app id and device udid; the backend updates this node in
        // place, so the later waits read it directly.
        val device: ObjectNode = Backend.data().device(CommonConstants.APP_ID, StatsManager.getDeviceUdid())
        assertEquals(device.get("push_token").asText(), stats.getString("deviceToken", ""))

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        for ((id, type) in listOf("n42" to 0, "g7" to 101)) {
            // Each notification start is the app's launch intent with the notification's id and
            // type extras.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("notif_id", id).putExtra("notifType", type)
            AppLauncher.nextScreen(Robolectric.buildActivity(SplashscreenActivity::class.java, intent).setup().get())
        }
        AppLauncher.runUntil { device.has("opened") && device.has("geopush_pings") }
        assertEquals("n42", device.get("opened").get(0).asText())
        // A geopush ping is recorded as "id:opened".
        assertEquals("g7:opened", device.get("geopush_pings").get(0).asText())
    }
}
