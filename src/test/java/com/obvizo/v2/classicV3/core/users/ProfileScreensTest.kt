/*
 * Drives the "My account" tile of the root browsing screen under Robolectric and checks both what
 * the profile screens show and what ends up stored in Backend. Each test starts logged out, builds
 * the root activity from the launcher's next screen and taps the tile, then may log in through
 * ClassicUserAuthenticationManager and wait for the login flag. A click that starts a screen only
 * records an intent: follow reads it from the caller's shadow, checks its class and builds that
 * activity, so screens must be followed in the order they were started. Backend data changed by a
 * test is reset after it.
 */
package com.obvizo.v2.classicV3.core.users

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.settings.views.SettingsListDistanceUnitCell
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.ChangePasswordAdvancedActivity
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.EditAdvancedProfileActivity
import com.obvizo.v2.classicV3.core.users.profile.fragments.ProfileListAdvancedFragment
import com.obvizo.v2.classicV3.core.users.profile.views.GBUserV3ProfileField
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The advanced profile section ("My account" tile) and the screens it opens: profile edition,
 * photo, password change, settings.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    /**
     * Built in start; the profile fragment checked by the tests lives in its
     * root_fragment_container.
     */
    private lateinit var root: MosaicRootBrowsingActivity

    /**
     * A getter, so each read goes back to Backend and sees what an asynchronous save has written
     * by then; the !! and the cast fail the test if the user node or its first account is missing.
     */
    private val account: ObjectNode get() = Backend.data().users("1042")!!.withArray("accounts").get(0) as ObjectNode

    @Before
    fun start() {
        // Runs before the activity is built, so the profile fragment first draws its not-logged
        // view.
        UsersTestSupport.startLoggedOut()
        // launch gives the first screen, nextScreen the intent it starts; setup takes the activity
        // through create, start and resume.
        root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, AppLauncher.nextScreen(AppLauncher.launch())).setup().get()
        // Lets posted main-thread work finish so the tile exists before it is tapped.
        ShadowLooper.idleMainLooper()
        AppLauncher.tapTile(root, "My account")
    }

    /**
     * Without this reset, a renamed field, a changed password or a deleted account would carry
     * over into the next test.
     */
    @After
    fun resetBackend() = Backend.data().reset()

    /**
     * Fails with a ClassCastException if the tile put some other fragment in the container.
     */
    private fun profile() = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as ProfileListAdvancedFragment

    private fun logIn() {
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        // doLogin returns before the server answers, so the flag is polled.
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
        // Idles once more so views that react to the login get updated before the test reads them.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Each call takes one intent off the shadow's queue; if the click started nothing,
     * nextStartedActivity is null and the test fails there.
     */
    private fun <A : Activity> follow(from: Activity, type: Class<A>): A {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Collects labels depth-first in child order, e.g. a row holding an icon and a label gives
     * just the label; views that are neither text nor groups add nothing.
     */
    private fun ViewGroup.texts(): List<String> = (0 until childCount).map { getChildAt(it) }.flatMap {
        when (it) { is TextView -> listOf(it.text.toString()); is ViewGroup -> it.texts(); else -> emptyList() }
    }

    /**
     * Sets the inner edit text directly, so no key events are sent.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<GBUserV3ProfileField>(id).mFieldEditText.editText.setText(text)

    private fun Activity.saveWithNavbar() {
        (findViewById<ViewGroup>(R.id.navbar_right_buttons)).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun loggedOutShowsTheLoginActionThenTheUserWithItsLinks() {
        // The fragment's view is kept and reused after login, so the test checks that it switches
        // in place rather than being recreated.
        val view = profile().requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.profile_not_logged_view).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.profile_logged_view).visibility)
        // The login screen is only recorded as started, never built; the test logs in through the
        // manager instead.
        view.findViewById<View>(R.id.profile_not_logged_view).findViewById<View>(R.id.profile_login_btn).performClick()
        assertEquals(ProfileLoginV3Activity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)

        logIn()
        // Same view as before the login, now showing its logged-in part.
        val logged = view.findViewById<ViewGroup>(R.id.profile_logged_view)
        assertEquals(View.GONE, view.findViewById<View>(R.id.profile_not_logged_view).visibility)
        assertEquals(View.VISIBLE, logged.visibility)
        assertEquals("Alex Fan", logged.findViewById<TextView>(R.id.profile_username).text.toString())
        assertEquals(UsersTestSupport.EMAIL, logged.findViewById<TextView>(R.id.profile_email).text.toString())
        val links = logged.findViewById<ViewGroup>(R.id.profile_buttons_container)
        // Exact labels in their order, flattened from the whole container.
        assertEquals(listOf("Notifications", "Subscribe", "Restore my purchases", "Contact us", "Share the app", "Terms of service", "Privacy policy", "Settings", "Log out"), links.texts())
        (0 until links.childCount).map { links.getChildAt(it) }.first { it is ViewGroup && it.texts() == listOf("Notifications") }.performClick()
        // The row picked above is the one whose only text is "Notifications".
        assertEquals(PushListV3Activity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDistanceUnitCellOfTheSettingsSwitchesTheUnit() {
        // Logged out, the Settings link sits in the not-logged view's own buttons container.
        val links = profile().requireView().findViewById<View>(R.id.profile_not_logged_view).findViewById<ViewGroup>(R.id.profile_buttons_container)
        (0 until links.childCount).map { links.getChildAt(it) }.first { it is ViewGroup && it.texts() == listOf("Settings") }.performClick()
        val settings = follow(root, SettingsListV3Activity::class.java)
        // The first child of the list must be the distance cell, otherwise the cast fails.
        val cell = settings.findViewById<LinearLayout>(R.id.settings_list_container).getChildAt(0) as SettingsListDistanceUnitCell
        // The starting unit is read rather than assumed, since the preference may hold either
        // value.
        val milesBefore = Utils.useMilesFromPreferences()
        cell.performClick()
        assertEquals(!milesBefore, Utils.useMilesFromPreferences())
        // The label shows the unit now in use: with milesBefore false, one click switches to miles
        // and the label reads "Miles".
        assertEquals(if (milesBefore) "Kilometres" else "Miles", cell.distanceUnitTextView.text.toString())
        // A second click switches back, leaving the preference as the test found it.
        cell.performClick()
        assertEquals(milesBefore, Utils.useMilesFromPreferences())
    }

    @Test
    fun editionSavesTheFieldsAndThePhotoOnTheServer() {
        logIn()
        profile().requireView().findViewById<View>(R.id.profile_edit_btn).performClick()
        val edit = follow(root, EditAdvancedProfileActivity::class.java)
        // The form opens filled from the logged-in account.
        assertEquals("Alex", edit.findViewById<GBUserV3ProfileField>(R.id.first_name_edit).getFieldData())

        // An e-mail that is none is refused before anything is sent
        edit.type(R.id.first_name_edit, "Sam")
        // The first name is changed too, so the unchanged stored name below shows that nothing at
        // all was saved.
        edit.type(R.id.email_edit, "not an e-mail")
        edit.saveWithNavbar()
        assertEquals("This e-mail is not valid.", ShadowToast.getTextOfLatestToast())
        // Still the old name: validation stopped the save before any request.
        assertEquals("Alex", account.path("first_name").asText())

        edit.type(R.id.email_edit, "sam@club.example")
        edit.saveWithNavbar()
        // The activity finishes only after the save round trip, so this waits for the server's
        // answer.
        AppLauncher.runUntil { edit.isFinishing }
        assertEquals("Sam", account.path("first_name").asText())
        assertEquals("sam@club.example", account.path("email").asText())

        // The photo: the chooser's picked image is shown and sent
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // A real 200 by 200 PNG gives the upload a non-empty body whose length can be compared
        // below.
        photo.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Permission is granted before the click; the chooser the click starts is then read back
        // as the next started intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Built directly with a sectionId extra, because the first edit screen has finished and
        // started nothing new.
        val again = Robolectric.buildActivity(EditAdvancedProfileActivity::class.java, Intent(root, EditAdvancedProfileActivity::class.java).putExtra("sectionId", "profile")).setup().get()
        again.findViewById<View>(R.id.edit_profile_change_btn).performClick()
        // Hands the chooser's intent a result carrying the file URI, as if a picture had been
        // picked.
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Polls until the stored account has a picture URL, which is set only once the upload is
        // stored.
        AppLauncher.runUntil { account.path("picture").path("url").asText().isNotEmpty() }
        // The URL's "/media/" prefix is stripped to get the stored file's name; equal lengths show
        // the PNG was sent whole.
        assertEquals(photo.length(), Backend.data().mediaFile(account.path("picture").path("url").asText().removePrefix("/media/")).length())
    }

    @Test
    fun passwordChangeRefusesAWrongCurrentPasswordThenChangesIt() {
        logIn()
        profile().requireView().findViewById<View>(R.id.profile_edit_btn).performClick()
        val edit = follow(root, EditAdvancedProfileActivity::class.java)
        edit.findViewById<View>(R.id.reset_password_btn).performClick()
        val change = follow(edit, ChangePasswordAdvancedActivity::class.java)

        // Rules checked before sending: length, then a wrong current password at the server
        change.type(R.id.current_password_edit, "not-my-password")
        // "short" has 5 characters, under the 8 the screen asks for, so the toast comes before any
        // request.
        change.type(R.id.new_password_edit, "short")
        change.type(R.id.confirm_password_edit, "short")
        change.findViewById<View>(R.id.save_button).performClick()
        assertEquals("At least 8 characters.", ShadowToast.getTextOfLatestToast())
        // 13 characters pass the length rule, so the wrong current password now reaches the
        // server.
        change.type(R.id.new_password_edit, "new-pass-1965")
        change.type(R.id.confirm_password_edit, "new-pass-1965")
        change.findViewById<View>(R.id.save_button).performClick()
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == "The current password is wrong." }
        // A refused change keeps the screen open.
        assertFalse(change.isFinishing)

        // Only the current password is corrected; the new and confirm fields keep the text typed
        // above.
        change.type(R.id.current_password_edit, UsersTestSupport.PASSWORD)
        change.findViewById<View>(R.id.save_button).performClick()
        AppLauncher.runUntil { change.isFinishing }
        // Logging out and back in with the new password shows the server really changed it; with
        // the old one, the last wait would never end.
        ClassicUserAuthenticationManager.doLogout()
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, "new-pass-1965")
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
        assertTrue(GBApiUserHelper.isLoggedIn)
    }

    @Test
    fun deletingTheAccountAfterConfirmationLogsOutAndOpensTheFirstSection() {
        logIn()
        profile().requireView().findViewById<View>(R.id.profile_edit_btn).performClick()
        val edit = follow(root, EditAdvancedProfileActivity::class.java)
        edit.findViewById<View>(R.id.delete_account_btn).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button confirms the delete; the logout follows the server's answer.
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        // The stored accounts array is empty after the delete.
        assertEquals(0, Backend.data().users("1042")!!.path("accounts").size())
        // After the delete, the edit screen starts the "news" section.
        assertEquals("news", AppLauncher.nextScreen(edit).getStringExtra("sectionId"))
    }
}
