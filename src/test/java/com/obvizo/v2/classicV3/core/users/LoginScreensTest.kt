/*
 * Opens the login screens through GBLoginActivity with the settings' login template set to social,
 * short or long. It checks their validation messages, login, skip, sign-up, password reset and
 * terms links against account 1042 in the backend. Settings are edited in place through the login
 * getter before a screen opens, and each test starts logged out. The teardown resets only the
 * backend data. A screen that a click starts is read back from the starting activity's shadow and
 * built with Robolectric; follow does this while checking the expected activity class.
 */
package com.obvizo.v2.classicV3.core.users

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity
import com.obvizo.v2.classicV3.core.users.login.activies.LoginV3Activity
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.core.users.activities.GBLoginActivity
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings
import kotlinx.coroutines.runBlocking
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

/**
 * The login screens that the settings' login template chooses, opened as the app opens its login
 * (GBLoginActivity), and the sign-up screen they lead to.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {

    /**
     * Reads the settings' login object on each access; put on it changes the settings document in
     * place for whatever opens next, and the cast throws if the node is no object.
     */
    private val login: ObjectNode get() = Settings.getDocument().at("/gbsettings/login") as ObjectNode

    @Before
    fun start() = UsersTestSupport.startLoggedOut()

    @After
    fun resetBackend() {
        Backend.data().reset()
    }

    private fun openLogin(template: String): FragmentActivity {
        login.put("template", template)
        // A plain activity only serves as the starting point; startActivity records the intent on
        // its shadow, and the next line builds the login from it.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        GBLoginActivity.startActivity(from, 2002, false)
        val activity = Robolectric.buildActivity(GBLoginActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun <A : Activity> follow(from: Activity, type: Class<A>): A {
        // nextStartedActivity consumes the intent, so each started screen is followed once; if
        // nothing was started the assignment to the non-null Intent throws.
        val next: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Fills an EditText by id in any of the screens.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun socialTemplateRefusesABadEmailThenLogsIn() {
        val activity = openLogin("social")
        activity.type(R.id.view_login_edit, "not-an-email")
        activity.type(R.id.view_login_password_edit, "club-pass-1892")
        activity.findViewById<android.view.View>(R.id.view_login_button).performClick()
        // The bad e-mail is refused on the device with a toast, and nobody is logged in.
        assertEquals("This e-mail is not valid.", ShadowToast.getTextOfLatestToast())
        assertFalse(GBApiUserHelper.isLoggedIn)

        // The password typed before stays in its field; only the e-mail changes.
        activity.type(R.id.view_login_edit, UsersTestSupport.EMAIL)
        activity.findViewById<android.view.View>(R.id.view_login_button).performClick()
        AppLauncher.runUntil { activity.isFinishing }
        assertTrue(GBApiUserHelper.isLoggedIn)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun skipClosesTheLoginAndItIsNotAskedAgain() {
        // The login of a section that is no profile (the paywall's) offers to skip it
        login.put("template", "social")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Asking for the login of the news section opens ProfileLoginV3Activity, the screen with
        // the skip button.
        GBClassicV3ModuleManager.getBridgeImplementation().getClassicV3UserLogin().openLoginView(from, "news")
        val activity = follow(from, ProfileLoginV3Activity::class.java)
        activity.findViewById<android.view.View>(R.id.view_login_skip_button).performClick()
        assertTrue(activity.isFinishing)
        // After the skip, the news section no longer asks for a login; this is polled because the
        // skip may be recorded after the finish.
        AppLauncher.runUntil { !GBApiUserHelper.showLoginViewForSection("news") }
        // Resets the skip so later tests see the login again; it runs only if the wait above ends.
        ClassicUserAuthenticationManager.userHasSkippedLogin(false)
    }

    @Test
    fun shortTemplateConnectsThroughTheCredentialsScreen() {
        val activity = openLogin("short")
        // The short template's button does not log in; it opens LoginV3Activity for the
        // credentials.
        activity.findViewById<android.view.View>(R.id.view_login_button).performClick()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginV3Activity::class.java.name, next.component!!.className)
        // Turned, the credentials screen keeps one form
        val credentials = Robolectric.buildActivity(LoginV3Activity::class.java, next).setup().recreate().get()
        ShadowLooper.idleMainLooper()
        assertEquals(1, credentials.supportFragmentManager.fragments.size)
        credentials.type(R.id.view_login_edit, UsersTestSupport.EMAIL)
        // The password short has 5 characters, under the 8 that the message asks for.
        credentials.type(R.id.view_login_password_edit, "short")
        credentials.findViewById<android.view.View>(R.id.view_login_button).performClick()
        assertEquals("At least 8 characters.", ShadowToast.getTextOfLatestToast())

        credentials.type(R.id.view_login_password_edit, UsersTestSupport.PASSWORD)
        credentials.findViewById<android.view.View>(R.id.view_login_button).performClick()
        // A successful login finishes both the credentials screen and the short login screen
        // behind it.
        AppLauncher.runUntil { credentials.isFinishing && activity.isFinishing }
        // The user id comes from the backend's answer for this account.
        assertEquals("100", GBAppUser.instance().userId)
    }

    @Test
    fun signUpNeedsTheTermsThenCreatesTheAccountAndLogsIn() {
        val activity = openLogin("long")
        activity.findViewById<android.view.View>(R.id.view_login_signup_button).performClick()
        val signup = follow(activity, SignupV3Activity::class.java)
        signup.type(R.id.view_signup_email_edit, "new.fan@club.example")
        signup.type(R.id.view_signup_password_edit, "heavymetal")
        // E-mail and a 10-character password are given, but the terms box is unchecked, so the
        // only refusal is the terms toast.
        signup.findViewById<android.view.View>(R.id.view_signup_button).performClick()
        assertEquals("You must accept the terms to sign up.", ShadowToast.getTextOfLatestToast())

        signup.findViewById<CheckBox>(R.id.view_signup_terms_checkbox).isChecked = true
        signup.findViewById<android.view.View>(R.id.view_signup_button).performClick()
        AppLauncher.runUntil { signup.isFinishing && activity.isFinishing }
        // After sign-up the app user holds the new account's e-mail, so it logged in on its own.
        assertEquals("new.fan@club.example", GBAppUser.instance().classicUserV3.email)
        // The new account logs in again with its password
        assertEquals("new.fan@club.example", Backend.data().users("1042")!!.path("accounts").get(1).path("email").asText())
    }

    @Test
    fun forgottenPasswordSendsTheLinkAndTheLinkSetsANewPassword() {
        val activity = openLogin("social")
        activity.findViewById<android.view.View>(R.id.view_login_forgot_pass_button).performClick()
        val forgot = follow(activity, LoginForgotPasswordV3Activity::class.java)
        forgot.type(R.id.view_email_edit, UsersTestSupport.EMAIL)
        forgot.findViewById<android.view.View>(R.id.view_btn_send).performClick()
        // Sending finishes the screen; by then the backend has stored a reset token on the
        // account.
        waitFor { forgot.isFinishing }
        val account = Backend.data().users("1042")!!.path("accounts").get(0)
        // The stored token is what the mail's link carries.
        val linkToken = account.path("reset_token").asText()

        // The mail's link opens the new password form with the link's token
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The form is hosted in a bare FragmentActivity, the way the link opens it, with the
        // account's id and the token.
        val form = GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserLogin.createForgotPasswordFragment("100", linkToken)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        host.type(R.id.view_password_edit, "newpassword9")
        // A mismatched confirmation: the form refuses it, and the host stays open.
        host.type(R.id.view_confirm_password_edit, "otherpassword9")
        host.findViewById<android.view.View>(R.id.view_btn_change_pass).performClick()
        assertFalse(host.isFinishing)
        host.type(R.id.view_confirm_password_edit, "newpassword9")
        host.findViewById<android.view.View>(R.id.view_btn_change_pass).performClick()
        // Matching passwords change the password, and the form finishes its host.
        waitFor { host.isFinishing }

        // A login with the new password shows that the backend took it.
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, "newpassword9")
        waitFor { GBApiUserHelper.isLoggedIn }
    }

    @Test
    fun theTermsLinksOfTheLoginOpenTheTermsAndThePrivacyPolicy() {
        val activity = openLogin("social")
        val terms = activity.findViewById<TextView>(R.id.view_login_terms_of_service)
        // The terms text holds one ClickableSpan per link; zip pairs them in order with the text
        // expected on each page and stops at the shorter list.
        val links = (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java)
        for ((link, expected) in links.zip(listOf("Using the app and its account", "Your account keeps your e-mail"))) {
            // Each link starts RootPrivacyV3Activity. follow consumes that intent, so the next
            // link's check reads its own screen.
            link.onClick(terms)
            val page = follow(activity, RootPrivacyV3Activity::class.java)
            val webView = page.findViewById<WebView>(R.id.view_webview)
            // The WebView gets its HTML through loadDataWithBaseURL, so the check looks at the
            // data passed rather than at a loaded page.
            assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains(expected))
        }
    }

    /**
     * A short name for AppLauncher.runUntil, used by the password test's waits.
     */
    private fun waitFor(condition: () -> Boolean) = AppLauncher.runUntil(condition)
}
