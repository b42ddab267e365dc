/*
 * Tests the push history and push settings screens by opening them as a tapped notification does:
 * NotificationActivity gets a url extra, and the screen it starts is built by hand. Setup forces a
 * new StatsManager and waits until a device token is stored in the stats preferences; the settings
 * screen needs that token, and tests blank it to reach the error paths. Lists are read from live
 * views (recycler rows, settings cells, navbar buttons) and polled with runUntil, because loading
 * is asynchronous. Backend holds the pushes and the device's settings and is reset after each
 * test.
 */
package com.obvizo.v2.classicV3.core.users

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity
import com.obvizo.v2.classicV3.core.users.push.activities.PushSettingsV3Activity
import com.obvizo.v2.classicV3.core.users.push.fragments.PushDisabledV3Fragment
import com.obvizo.v2.classicV3.core.users.push.fragments.PushListV3Fragment
import com.obvizo.v2.classicV3.core.users.push.views.PushSettingsV3Cell
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.notifications.activities.NotificationActivity
import com.obvizo.v2.core.users.activities.GBLoginActivity
import com.obvizo.v2.core.users.data.GBApiUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The push history and push settings of the profile section, opened as a notification's link to
 * them opens them, against the backend stand-in's push service.
 */
@RunWith(RobolectricTestRunner::class)
class PushScreensTest {

    /**
     * Read through a getter, so each use gets the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // A first start: the device registers for push and gets its token
        StatsManager::class.java.getDeclaredField("singleStatsManager").apply { isAccessible = true }.set(null, null)
        UsersTestSupport.startLoggedOut()
        // Runs the main looper two seconds ahead so delayed startup work gets executed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val stats = app.getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        // With "" as default, a missing token and an empty one both keep the loop waiting.
        AppLauncher.runUntil { !stats.getString("deviceToken", "").isNullOrEmpty() }
    }

    @After
    fun resetBackend() {
        // The pushes sent and the device's push settings are cleared for the next test.
        Backend.data().reset()
    }

    private fun logIn() {
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
    }

    /**
     * Opens a notification's link as a tap on the notification does; returns the screen it opens.
     */
    private fun openNotificationLink(url: String): Intent =
        AppLauncher.nextScreen(Robolectric.buildActivity(NotificationActivity::class.java, Intent().putExtra("url", url)).setup().get())

    /**
     * Checks the intent's target before building it, so a link routed to the wrong screen fails
     * here rather than later.
     */
    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * A RecyclerView's children are only its bound rows, so the count can trail the data; each
     * row's first child is taken as its text.
     */
    private fun pushMessages(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(com.obvizo.thisisanfield1.GBClassicV3Module.R.id.push_recycler_view)
        return (0 until list.childCount).map { (list.getChildAt(it) as ViewGroup).getChildAt(0).let { text -> (text as TextView).text.toString() } }
    }

    /**
     * Every child is cast to a settings cell; any other view in the list fails the test.
     */
    private fun settingsCells(activity: Activity): List<PushSettingsV3Cell> {
        val list = activity.findViewById<ViewGroup>(com.obvizo.thisisanfield1.GBClassicV3Module.R.id.push_v3_settings_list)
        return (0 until list.childCount).map { list.getChildAt(it) as PushSettingsV3Cell }
    }

    private fun title(cell: PushSettingsV3Cell) = cell.findViewById<TextView>(com.obvizo.thisisanfield1.GBClassicV3Module.R.id.push_settings_cell_title).text.toString()

    private fun openSettings(): PushSettingsV3Activity {
        // As the assert in open checks, the link with a "(panel:settings)" part opens the settings
        // activity rather than the history.
        val settings = open(openNotificationLink("/profile/push(panel:settings)"), PushSettingsV3Activity::class.java)
        // The cells only appear once the backend has answered, so the list is polled.
        AppLauncher.runUntil { settingsCells(settings).isNotEmpty() }
        return settings
    }

    @Test
    fun theHistoryListsThePushesSentNewestFirstAndOpensOne() {
        logIn()
        val history = open(openNotificationLink("/profile/push"), PushListV3Activity::class.java)
        // The first page holds two pushes.
        AppLauncher.runUntil { pushMessages(history).size == 2 }
        // Newest first.
        assertEquals(listOf("New signing confirmed", "Full time: 2-1"), pushMessages(history))

        // The end of the list loads the next page, the last one
        (history as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PushListV3Fragment>().single().onLoadMore()
        // onLoadMore is called directly instead of scrolling; the next page adds one item, at
        // index 2.
        AppLauncher.runUntil { pushMessages(history).size == 3 }
        assertEquals("Matchday: the team for tonight is out", pushMessages(history)[2])

        // The navbar's gear opens the push settings
        val navbarButtons = history.findViewById<ViewGroup>(R.id.navbar_right_buttons)
        (0 until navbarButtons.childCount).map { navbarButtons.getChildAt(it) }.single { it is CommonNavbarButton }.performClick()
        // The gear only records the start of the settings screen; it is not built here.
        assertEquals(PushSettingsV3Activity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)

        // A push opens its link: the transfers' subsection of the news
        history.findViewById<RecyclerView>(com.obvizo.thisisanfield1.GBClassicV3Module.R.id.push_recycler_view).getChildAt(0).performClick()
        // The tap on the first row starts a screen, which nextScreen reads back.
        val opened = AppLauncher.nextScreen(history)
        assertEquals("news", opened.getStringExtra("sectionId"))
        // The push's link leads to the news section, with cat "1".
        assertEquals("1", opened.getStringExtra("cat"))
    }

    @Test
    fun theSettingsShowTheAutomaticPushesAndAChangeIsKeptByTheBackend() {
        logIn()
        var settings = openSettings()
        // Cell order, which gives index 2 to Transfers below.
        assertEquals(listOf("News", "Club", "Transfers", "Videos"), settingsCells(settings).map { title(it) })
        assertTrue(settingsCells(settings).all { it.isSwitchEnabled() })

        // Transfers off, saved: the backend keeps it for the device, and the screen closes
        settingsCells(settings)[2].findViewById<android.widget.CompoundButton>(com.obvizo.thisisanfield1.GBClassicV3Module.R.id.push_settings_cell_switch).performClick()
        // The only CommonNavbarButton among the right navbar buttons is the save action.
        val navbarButtons = settings.findViewById<ViewGroup>(R.id.navbar_right_buttons)
        (0 until navbarButtons.childCount).map { navbarButtons.getChildAt(it) }.single { it is CommonNavbarButton }.performClick()
        // The screen closes only after the save succeeds.
        AppLauncher.runUntil { settings.isFinishing }
        // The device is looked up by app id and device udid, as the save sent them.
        val device = Backend.data().device(CommonConstants.APP_ID, StatsManager.getDeviceUdid())
        // The saved list holds only the key of the topic switched off.
        assertEquals("[\"auto-news-transfers\"]", device.get("autopush_off").toString())

        settings = openSettings()
        // A reopened screen reads back the saved state: only the third switch, Transfers, is off.
        assertEquals(listOf(true, true, false, true), settingsCells(settings).map { it.isSwitchEnabled() })

        // With the token lost meanwhile, a save tells the error and the screen stays
        app.getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putString("deviceToken", "").commit()
        val buttons = settings.findViewById<ViewGroup>(R.id.navbar_right_buttons)
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.single { it is CommonNavbarButton }.performClick()
        // With the token blanked, the save fails and shows the generic error title.
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == Languages.getErrorTitle() }
        // A failed save keeps the screen open.
        assertFalse(settings.isFinishing)
    }

    @Test
    fun withoutAPushTokenTheSettingsTellTheErrorAndCannotBeSaved() {
        logIn()
        // The token is blanked before the screen opens, so its first load already has none.
        app.getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putString("deviceToken", "").commit()
        val settings = open(openNotificationLink("/profile/push(panel:settings)"), PushSettingsV3Activity::class.java)
        ShadowLooper.idleMainLooper()
        // The load error shows as a toast, and no cells are drawn.
        assertEquals(Languages.getErrorTitle(), ShadowToast.getTextOfLatestToast())
        assertTrue(settingsCells(settings).isEmpty())
        val navbarButtons = settings.findViewById<ViewGroup>(R.id.navbar_right_buttons)
        // With nothing loaded, the save button stays disabled.
        assertFalse((0 until navbarButtons.childCount).map { navbarButtons.getChildAt(it) }.single { it is CommonNavbarButton }.isEnabled)
    }

    @Test
    fun withNotificationsOffTheHistoryTellsSoAndOpensTheSystemSettings() {
        logIn()
        // Turning notifications off on the shadow NotificationManager makes the history screen
        // take its disabled branch.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val history = open(openNotificationLink("/profile/push"), PushListV3Activity::class.java) as FragmentActivity
        ShadowLooper.idleMainLooper()
        // The disabled fragment is the only fragment, shown instead of the list.
        assertTrue(history.supportFragmentManager.fragments.single() is PushDisabledV3Fragment)
        val title = history.findViewById<TextView>(com.obvizo.thisisanfield1.GBClassicV3Module.R.id.push_disabled_title)
        assertEquals("Notifications are off", title.text.toString())
        history.findViewById<android.view.View>(com.obvizo.thisisanfield1.GBClassicV3Module.R.id.push_disabled_btn).performClick()
        // This action string is the value of Settings.ACTION_APP_NOTIFICATION_SETTINGS.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(history).nextStartedActivity.action)
    }

    @Test
    fun loggedOutTheHistoryGivesWayToTheLogin() {
        // Nobody is logged in here.
        val history = open(openNotificationLink("/profile/push"), PushListV3Activity::class.java)
        // The history screen finishes at once and starts the login screen instead.
        assertTrue(history.isFinishing)
        assertEquals(GBLoginActivity::class.java.name, shadowOf(history).nextStartedActivity.component!!.className)
    }
}
