/*
 * Checks the start-up steps that the geolocation module adds, and its geopush rules, under
 * Robolectric, with the backend started for each test. Two tests drive the splash screen: one
 * shows a non-cancelable notice that holds the start until it is confirmed, and the other runs the
 * foreground and then the background location permission requests. Both end on the mosaic root.
 * The third test waits for the geofence bridge to load its rules, then calls its private
 * checkRegions with chosen places and times, reads the notifications posted, and ends with the tap
 * that reports the opened geopush to the backend.
 */
package com.obvizo.v2.geoloc

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.core.common.activities.SplashscreenActivity
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.geoloc.manager.GBLocationAlertPopupManager
import com.obvizo.v2.geoloc.module.geofence.GeofenceModuleManager
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Calendar

/**
 * The geolocation module as the start uses it: the location notice, the location permissions and
 * the geopush rules of the geofence module.
 */
@RunWith(RobolectricTestRunner::class)
class GeolocModuleTest {

    /**
     * The Robolectric application, used for the package manager, shared preferences, granted
     * permissions and the notification manager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        Backend.start()
    }

    @Test
    fun locationNoticeShowsOnceThenTheStartGoesOn() {
        // The launch intent is taken before the first start so the splash can be built again with
        // it further down.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A first full start loads the settings and activates the module; the notice message is
        // only then added to the settings document.
        AppLauncher.nextScreen(AppLauncher.launch())
        assertTrue(GBGeolocModuleManager.getInstance().isModuleActivated)
        (Settings.getDocument().at("/gbsettings") as ObjectNode).putObject("compilation").put("geolocMessage", "We use your location to find places near you")
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java, intent).create().get()
        // Calling onInitDone directly skips the splash's own loading and goes straight to the step
        // that shows the notice.
        splash.onInitDone(true)
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("We use your location to find places near you", shadowOf(dialog).message.toString())
        assertFalse(shadowOf(dialog).isCancelable)
        // No screen starts while the notice is up; the start waits for the positive button.
        assertNull(shadowOf(splash).nextStartedActivity)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MosaicRootBrowsingActivity::class.java.name, AppLauncher.nextScreen(splash).component!!.className)
        // Confirmed once: not shown again, even with a message
        assertFalse(GBLocationAlertPopupManager.shouldDisplayPopup())
        // The confirmation is kept in the app start preferences, which is what keeps the notice
        // from showing on later starts.
        assertTrue(app.getSharedPreferences("GB_app_start_preferences", Context.MODE_PRIVATE).getBoolean("locationAlertDisplayed", false))
    }

    @Test
    fun splashAsksForTheLocationThenTheBackgroundLocationBeforeGoingOn() {
        // grantLocation = false leaves the location permissions ungranted, so the splash has to
        // ask for them.
        val splash = AppLauncher.launch(grantLocation = false)
        AppLauncher.runUntil { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions)
        // The system's permission screen opens, and the start waits for its answer
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).nextStartedActivity.action)
        // A second read returns null, so the permission screen is the only activity started before
        // the answer comes.
        assertNull(shadowOf(splash).nextStartedActivity)

        // Only fine location is granted, matching the results passed below: fine granted, coarse
        // denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // One grant in the answer to request 1 is enough for the splash to move on to the
        // background request.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // With geofences, the background location is asked for next
        val background = shadowOf(splash).lastRequestedPermission
        assertEquals(2, background.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), background.requestedPermissions)
        // A denied background location still lets the start reach the root.
        splash.onRequestPermissionsResult(2, background.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(MosaicRootBrowsingActivity::class.java.name, AppLauncher.nextScreen(splash).component!!.className)
    }

    /**
     * Builds a Location at the given coordinates; the provider name is only a label.
     */
    private fun at(latitude: Double, longitude: Double) = Location("test").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * Gives the same fixed Monday at minute 30 of the given hour; seconds and milliseconds keep
     * the values of the current time.
     */
    private fun monday(hour: Int) = Calendar.getInstance().apply {
        set(2026, Calendar.DECEMBER, 14, hour, 30)
    }

    @Test
    fun geopushRulesLoadAtTheStartAndNotifyEnteringTheirAreaInTheirTimeSlotOnly() {
        // A fresh start of the stats, which give the device its udid
        StatsManager::class.java.getDeclaredField("singleStatsManager").apply { isAccessible = true }.set(null, null)
        AppLauncher.nextScreen(AppLauncher.launch())
        // The bridge loads the geopush rules in the background, so the test waits until it holds
        // geofences.
        val geofences = GeofenceModuleManager.getBridgeImplementation()
        AppLauncher.runUntil { geofences.hasGeofences() }
        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        // checkRegions is private and takes the time as a parameter, so each call sets both the
        // place and the moment; reflection needs its exact parameter types.
        val check = geofences.javaClass.getDeclaredMethod("checkRegions", Location::class.java, Calendar::class.java).apply { isAccessible = true }
        // Notifications left over from the start are cleared, so the counts below only see those
        // posted by these checks.
        manager.cancelAll()

        // Entering the area of rule 11 on Monday at 20:30: out of its slot (09:00 to 18:00)
        check.invoke(geofences, at(48.8584, 2.2950), monday(20))
        assertEquals(0, notifications.size())
        // Leaving it (beyond the exit radius), then entering it again at 10:30
        check.invoke(geofences, at(48.8700, 2.2945), monday(10))
        // Back inside the area at 10:30, inside the slot, so rule 11 posts its notification.
        check.invoke(geofences, at(48.8590, 2.2945), monday(10))
        // The notification's id is the rule's id, and the rule's message is its text.
        assertEquals("Match day: the fan zone is open", notifications.getNotification(11).extras.getString("android.text"))
        // Staying in the area notifies no more; the inactive rule 12 never notifies
        check.invoke(geofences, at(48.8585, 2.2945), monday(11))
        check.invoke(geofences, at(48.8606, 2.3376), monday(11))
        // Still one notification: neither staying inside rule 11 nor entering the area of rule 12
        // posted another.
        assertEquals(1, notifications.size())

        // Tapping it opens the app, which tells the push backend that the geopush was opened
        val tap = shadowOf(notifications.getNotification(11).contentIntent).savedIntent
        // The pending intent's saved intent starts the splash, which goes on to the root as in a
        // normal start.
        assertEquals(MosaicRootBrowsingActivity::class.java.name, AppLauncher.nextScreen(Robolectric.buildActivity(SplashscreenActivity::class.java, tap).setup().get()).component!!.className)
        // The device is found by the app id and the udid the fresh stats manager gave it; its
        // pings read as rule id and event, here 11:opened, and the test waits for that ping to
        // arrive.
        val device = Backend.data().device(CommonConstants.APP_ID, StatsManager.getDeviceUdid())
        AppLauncher.runUntil { device.path("geopush_pings").any { it.asText() == "11:opened" } }
    }
}
