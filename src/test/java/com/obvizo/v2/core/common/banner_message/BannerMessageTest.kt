/*
 * Launches the app to its root screen and opens the Home tile, then finds the home fragment's top
 * banner and drives it through the holder that BannerMessageManager's attachBannerView returns.
 * Each time a value is set on that holder, the main looper is idled, so the banner has reacted
 * before its visibility and title are read. A message with timeout 0 is checked for hiding on a
 * tap. A message with a 3000 ms timeout is checked for hiding once the looper's clock has moved
 * on.
 */
package com.obvizo.v2.core.common.banner_message

import android.view.View
import android.widget.TextView
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.banner_message.BannerMessageManager.BannerMessageData
import com.obvizo.v2.core.common.banner_message.BannerMessageManager.InfoBannerType
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The message banner of the home screen: a message posted to it shows, a tap hides it, and a
 * message with a timeout hides by itself.
 */
@RunWith(RobolectricTestRunner::class)
class BannerMessageTest {

    @Test
    fun aMessageShowsOnTheHomeAndHidesOnATapOrAfterItsTimeout() {
        Backend.start()
        Backend.data().reset()
        // Clears DataManager's static mInstance by reflection, so this run keeps no instance from
        // an earlier run in the same JVM.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // The root activity is built with the intent that AppLauncher.nextScreen derives from the
        // launch.
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, AppLauncher.nextScreen(AppLauncher.launch())).setup().get()
        ShadowLooper.idleMainLooper()
        AppLauncher.tapTile(root, "Home")
        val banner = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireView()
            .findViewById<BannerMessageView>(R.id.view_top_banner)
        // The empty string is passed as it stands. No value has been set yet, so the banner starts
        // hidden.
        val messages = BannerMessageManager.getInstance().attachBannerView("")
        assertEquals(View.GONE, banner.visibility)

        // With a timeout of 0 the banner stays shown until it is tapped.
        messages.value = BannerMessageData("Saved", InfoBannerType.SUCCESS, 0)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Saved", banner.findViewById<TextView>(R.id.view_tv_title).text.toString())
        banner.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)

        messages.value = BannerMessageData("No connection", InfoBannerType.ERROR, 3000)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, banner.visibility)
        // Advancing the looper's clock by 3 seconds runs the hide that was scheduled for the 3000
        // ms timeout.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(View.GONE, banner.visibility)
    }
}
