/*
 * Robolectric tests that start logged out, set the settings' login type to "classic" with the
 * Apple button on, and reach the login form through a notification for "/profile/push". The
 * notification's next screen is built, it starts GBLoginActivity at once, and that very intent
 * builds the form. Each test drives the form's buttons, waits with AppLauncher.runUntil for a
 * toast, the form finishing or a change in login state, and then checks the user "1042" stored by
 * the stub backend.
 */
package com.obvizo.v2.core.users

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fasterxml.jackson.databind.node.ArrayNode
import android.view.View
import android.webkit.WebView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.users.UsersTestSupport
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.notifications.activities.NotificationActivity
import com.obvizo.v2.core.users.activities.GBAppleExternalSigninActivity
import com.obvizo.v2.core.users.activities.GBLoginActivity
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.core.users.data.GBAppleSigninManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The login form of the classic user API, which the app opens for a screen that needs an account
 * when the settings' login is not the V3 one: login, forgotten password, and the logout of the
 * logged-in user; its Apple button goes through Sign in with Apple.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicLoginFormTest {

    private lateinit var login: GBLoginActivity

    @Before
    fun openTheLoginOfAScreenThatNeedsAnAccount() {
        UsersTestSupport.startLoggedOut()
        (Settings.getDocument().at("/gbsettings/login") as ObjectNode).put("type", "classic").put("appleEnabled", true)
        // The class of the screen that follows the notification is loaded by name, and the check
        // below shows that it sends a logged-out user to the login form.
        val notification = Robolectric.buildActivity(NotificationActivity::class.java, Intent().putExtra("url", "/profile/push")).setup().get()
        val history = Robolectric.buildActivity(Class.forName(AppLauncher.nextScreen(notification).component!!.className) as Class<android.app.Activity>).setup().get()
        val next = shadowOf(history).nextStartedActivity
        assertEquals(GBLoginActivity::class.java.name, next.component!!.className)
        // The form is built from the exact intent that the profile screen started, so it gets that
        // intent's extras.
        login = Robolectric.buildActivity(GBLoginActivity::class.java, next).setup().get()
    }

    @After
    fun resetBackend() {
        // The user manager lives as long as the JVM: the next test starts logged out
        GBApiUserManager.instance().doLocalLogout()
        // The reset comes after the local logout, so the next test starts from fresh backend data.
        Backend.data().reset()
    }

    /**
     * Fills both fields and presses the single login-or-register button. Each call sets the whole
     * text, so a later call replaces the earlier values.
     */
    private fun logIn(userLogin: String, password: String) {
        login.findViewById<GBTextField>(R.id.login_username_edit).setText(userLogin)
        login.findViewById<GBTextField>(R.id.login_password_edit).setText(password)
        login.findViewById<View>(R.id.login_login_or_register_button).performClick()
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnythingIsSentThenAWrongPasswordGetsTheServersErrorAndTheRightOneLogsIn() {
        // With both fields empty the username field is flagged, and since no toast appears,
        // nothing came back from the server.
        login.findViewById<View>(R.id.login_login_or_register_button).performClick()
        assertTrue(login.findViewById<GBTextField>(R.id.login_username_edit).isError())
        assertNull(ShadowToast.getTextOfLatestToast())

        logIn("alexfan", "not-the-password")
        // The toast carries the server's error text, and the form stays open with the user still
        // logged out.
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == "Wrong login or password" }
        assertFalse(GBApiUserHelper.isLoggedIn)
        assertFalse(login.isFinishing)

        logIn("alexfan", UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { login.isFinishing }
        // On success the form finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(GBApiUserHelper.isLoggedIn)
        assertEquals("Alex Fan", GBAppUser.instance().displayName)
        // lastValidLogin keeps the login that was typed, not the display name.
        assertEquals("alexfan", GBApiUserManager.instance().lastValidLogin)
    }

    @Test
    fun forgotPasswordAsksTheEmailAndTheServerKeepsTheMailLink() {
        login.findViewById<View>(R.id.login_forgot_pass_button).performClick()
        // The forgot-password button opens an AlertDialog whose view is the EditText for the
        // email.
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(UsersTestSupport.EMAIL)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Success shows the language's "password sent" text as a toast.
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == Languages.getLoginV3SuccessSendPassword() }
        // The server keeps a reset token on the first account of user 1042, which is the token
        // behind the mailed link.
        assertTrue(Backend.data().users("1042")!!.get("accounts").get(0).has("reset_token"))
    }

    @Test
    fun theLandingPagesLogoutLinkEndsTheSessionOnTheServer() {
        (Settings.getDocument().at("/gbsettings/subscription/linksOrder") as ArrayNode).add("logout")
        (Settings.getDocument().at("/gbsettings/subscription/content/links") as ObjectNode).putObject("logout").put("type", "logout").put("title", "Log out")
        // Logs in with the email in place of the login name.
        logIn(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { login.isFinishing }
        // Subscription navigation is started from the finished form, and the activity it starts is
        // built as the landing page.
        GBClassicV3ModuleManager.getBridgeImplementation().subscriptionsManager.initSubscriptionNavigation(login, false)
        val landing = Robolectric.buildActivity(SubscriptionLandingPageActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val footer = landing.findViewById<ViewGroup>(R.id.landing_page_footer_view)
        // single() fails unless exactly one clickable TextView in the footer reads "Log out", so
        // the link added above must appear there once.
        val logout = footer.touchables.filterIsInstance<TextView>().single { it.text.toString() == "Log out" }

        logout.performClick()
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        assertFalse(GBAppUser.instance().isValid)
        // The backend's access tokens for the user are emptied, so the session ends on the server
        // as well as in the app.
        assertEquals(0, Backend.data().users("1042")!!.get("tokens").get("access").size())
    }

    @Test
    fun theAppleButtonOpensTheAppleSignInWhoseCancelLeavesTheUserLoggedOut() {
        val apple = login.findViewById<View>(R.id.view_apple_signin)
        assertEquals(View.VISIBLE, apple.visibility)
        apple.performClick()
        // The click sets the Apple sign-in state to PENDING before the sign-in activity is even
        // built.
        assertEquals(GBAppleSigninManager.AppleSigninState.PENDING, GBAppleSigninManager.getInstance().appleSigninStateLiveData.value)
        val signin = Robolectric.buildActivity(GBAppleExternalSigninActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The first child of the content view is taken to be the WebView, and lastLoadedUrl is the
        // URL it was asked to load.
        val page = shadowOf(signin.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }).lastLoadedUrl
        // The URL is passed as the message so that a failing assertion shows it; it must start
        // with the base URL of the settings followed by the authorize path.
        assertTrue(page, page.startsWith(Settings.getBaseUrl() + "/auth/authorize?client_id="))
        // Each sign-in asks with its own nonce
        val nonce = Uri.parse(page).getQueryParameter("nonce")
        // A URL generated directly by the manager must carry a different nonce from the one on the
        // page.
        assertNotEquals(nonce, Uri.parse(GBAppleSigninManager.getInstance().generateAppleSigninOAuthUrl()).getQueryParameter("nonce"))

        // No sign-in service answers here: the user leaves the page
        signin.onBackPressed()
        // Idling the looper lets the back press finish the sign-in activity.
        ShadowLooper.idleMainLooper()
        assertTrue(signin.isFinishing)
        assertFalse(GBApiUserHelper.isLoggedIn)
        // Cancelling leaves the login form open.
        assertFalse(login.isFinishing)
    }
}
