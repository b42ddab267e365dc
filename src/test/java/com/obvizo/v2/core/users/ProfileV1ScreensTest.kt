/*
 * Drives two profile screens under Robolectric by calling their static startActivity from the
 * launcher screen, catching the intent that call queues and building the target activity from it.
 * Each test begins from reset backend data and a new run of the app. It opens its screen through
 * the shared open helper, which also checks the enter transition, then checks the content shown
 * and that the navbar back button finishes the screen.
 */
package com.obvizo.v2.core.users

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.couponing.newRunOfTheApp
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment
import com.obvizo.v2.core.users.v1.profile.activities.ProfileChatListActivity
import com.obvizo.v2.core.users.v1.profile.activities.ProfileLoyaltyActivity
import com.obvizo.v2.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The older profile screens, reached by their startActivity (nothing in the program opens them):
 * a loyalty section's list and the chat list screen, each with its back button.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileV1ScreensTest {

    /**
     * Runs before every test: the backend is started, its data reset and a new run of the app
     * begun, so no test sees settings or screens left by another.
     */
    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        newRunOfTheApp()
    }

    /**
     * Starts the screen from the app's first screen, once the settings are loaded.
     */
    private fun <T : FragmentActivity> open(type: Class<T>, enterAnimation: Int, start: (Activity) -> Unit): T {
        val launcher = AppLauncher.launch()
        // The launcher moves on to its next screen first; start only runs after that, so it reads
        // the settings already loaded.
        AppLauncher.nextScreen(launcher)
        start(launcher)
        // nextStartedActivity pops the intent that start queued on the launcher, so the screen is
        // built with the same extras the real start passes.
        val intent = shadowOf(launcher).nextStartedActivity
        // The enter animation recorded for the launcher's pending transition is the one start
        // chose; a wrong animation fails here, before the screen is built.
        assertEquals(enterAnimation, shadowOf(launcher).pendingTransitionEnterAnimationResourceId)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Requires the navbar back button to be visible, and requires the screen to be finishing after
     * a click on it.
     */
    private fun backCloses(screen: Activity) {
        val back = screen.findViewById<View>(R.id.navbar_back_button)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun loyaltyScreenShowsTheSectionsGifts() {
        val screen = open(ProfileLoyaltyActivity::class.java, R.anim.activity_forward_enter_lateral_animation) {
            ProfileLoyaltyActivity.startActivity(it, "gifts", LoyaltyListMainFragment.LoyaltyPunchTabSelection.GIFTS)
        }
        // single() fails the test unless exactly one loyalty list fragment was added to the
        // screen.
        val list = screen.supportFragmentManager.fragments.filterIsInstance<LoyaltyListMainFragment>().single()
        // Waits until the gifts loaded from the backend reach the list's adapter; the expected
        // count of 2 comes from the reset backend data.
        AppLauncher.runUntil { list.recyclerView?.adapter?.itemCount == 2 }
        // Lets queued main-thread work run before the item list is read.
        ShadowLooper.idleMainLooper()
        assertEquals("A free scarf", (list.getmItemsList<GBGiftDetail>()[0]).reward.reward)
        backCloses(screen)
    }

    @Test
    fun chatListScreenOfACoverSectionSlidesUpOverATransparentWindow() {
        // A section opened as a cover slides up over a transparent window
        val screen = open(ProfileChatListActivity::class.java, R.anim.swipe_in_bottom_to_top) {
            (Settings.getDocument().at("/gbsettings/sections") as ObjectNode).putObject("chat").put("type", "chat").put("title", "Messages")
                .putObject("detail").put("openingAnimation", "cover")
            // The chat section is written into the loaded settings document before startActivity
            // runs, because the screen's title and its "cover" opening animation come from it; the
            // bottom-to-top enter animation and the transparent background follow from that value.
            ProfileChatListActivity.startActivity(it, "chat")
        }
        assertEquals("Messages", screen.findViewById<TextView>(R.id.navbar_title).text.toString())
        // The root background must be a ColorDrawable; the cast fails the test as surely as a
        // colour other than transparent.
        assertEquals(Color.TRANSPARENT, (screen.findViewById<View>(R.id.root_background).background as ColorDrawable).color)
        backCloses(screen)
    }
}
