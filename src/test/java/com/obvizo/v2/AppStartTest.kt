/*
 * Checks what the splash screen does at launch depending on the backend's data for the app. The
 * tests cover a first launch that fails, an offline later launch, an inactive app or blocked
 * version, forced and suggested updates, and the counter behind the rating popup. Each test edits
 * the backend's record in memory before it launches, then waits for the screen the splash forwards
 * to or for a toast or dialog. The teardown restarts the backend and resets its data, so stopped
 * servers and edited fields do not carry into the next test.
 */
package com.obvizo.v2

import android.app.AlertDialog
import android.content.Context
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.v2.core.common.activities.GoneFishingActivity
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * A getter, so every access reads the record again and picks up the fresh node after a reset.
     */
    private val app: ObjectNode get() = Backend.data().app("1042")!!
    /**
     * Jackson's with returns the child object and creates it if it is missing, so edits go into
     * the live record.
     */
    private val android: ObjectNode get() = app.with("versions").with("android")

    @Before
    fun startBackend() {
        Backend.start()
    }

    @After
    fun resetBackend() {
        // Restarting before the reset is needed because a test may have stopped the backend.
        Backend.start()
        Backend.data().reset()
    }

    @Test
    fun failedInitShowsTheFirstLaunchMessageAndCloses() {
        // First launch with the backend down: the settings' files can't be downloaded
        Backend.stop()
        val splash = AppLauncher.launch()
        // The splash finishes by itself once the first launch fails.
        AppLauncher.runUntil { splash.isFinishing }
        assertEquals("A problem occured on the first launch. Please retry.", ShadowToast.getTextOfLatestToast())
        // No screen follows a failed first launch.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterLaunchStartsOfflineWithTheSettingsFilesOfTheFirst() {
        // A first launch that completes keeps the settings files. The second launch then needs no
        // backend to reach the root.
        AppLauncher.nextScreen(AppLauncher.launch())
        Backend.stop()
        val splash = AppLauncher.launch()
        assertEquals(MosaicRootBrowsingActivity::class.java.name, AppLauncher.nextScreen(splash).component!!.className)
    }

    @Test
    fun inactiveAppOrVersionOpensGoneFishing() {
        app.put("active", false)
        val splash = AppLauncher.launch()
        assertEquals(GoneFishingActivity::class.java.name, AppLauncher.nextScreen(splash).component!!.className)
        // The splash finishes as it hands over to GoneFishing.
        assertTrue(splash.isFinishing)

        app.put("active", true)
        // putArray replaces the field with a new array. With 1 listed as blocked, the launch again
        // ends on GoneFishing.
        android.putArray("blockedVersionCodes").add(1)
        val blockedSplash = AppLauncher.launch()
        assertEquals(GoneFishingActivity::class.java.name, AppLauncher.nextScreen(blockedSplash).component!!.className)
    }

    @Test
    fun versionThatNeedsAnUpdateShowsTheUpdateDialog() {
        // Raising both the minimum and the latest version codes makes the update required: the
        // dialog cannot be dismissed and no screen follows.
        android.put("minVersionCode", 2).put("latestVersionCode", 2)
        val splash = AppLauncher.launch()
        AppLauncher.runUntil { ShadowAlertDialog.getLatestDialog() != null }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("A new version of the app is out. Please update it to go on.", shadowOf(dialog).message.toString())
        assertFalse(shadowOf(dialog).isCancelable)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun suggestedUpdateGoesOnToTheRootWithLater() {
        // Raising only the latest code makes the update a suggestion. The positive button lets the
        // launch go on to the root.
        android.put("latestVersionCode", 2)
        val splash = AppLauncher.launch()
        AppLauncher.runUntil { ShadowAlertDialog.getLatestDialog() != null }
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MosaicRootBrowsingActivity::class.java.name, AppLauncher.nextScreen(splash).component!!.className)
    }

    @Test
    fun rateDialogStartCounterWrapsAtTheLaunchingRate() {
        // launchingRate 3 in the settings: the count cycles 1, 2, 3, 0, 1
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("GB_app_start_preferences", Context.MODE_PRIVATE)
        // Each launch is waited on until the splash forwards, and then the stored start count is
        // read.
        val counts = (1..5).map {
            AppLauncher.nextScreen(AppLauncher.launch())
            preferences.getInt("GB_START_COUNT", -1)
        }
        // With launchingRate 3 the count goes up to 3 and wraps to 0 on the fourth launch.
        assertEquals(listOf(1, 2, 3, 0, 1), counts)
    }
}
