package com.obvizo.v2.core.users

import android.content.Intent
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
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBAppleSigninManager
import com.obvizo.v2.data.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The login form of the classic user API, which the app opens for a screen that needs an account
 * when the settings' login is not the V3 one; its Apple button goes through Sign in with Apple.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicLoginFormTest {

    private lateinit var login: GBLoginActivity

    @Before
    fun openTheLoginOfAScreenThatNeedsAnAccount() {
        UsersTestSupport.startLoggedOut()
        (Settings.getDocument().at("/gbsettings/login") as ObjectNode).put("type", "classic").put("appleEnabled", true)
        val notification = Robolectric.buildActivity(NotificationActivity::class.java, Intent().putExtra("url", "/profile/push")).setup().get()
        val history = Robolectric.buildActivity(Class.forName(AppLauncher.nextScreen(notification).component!!.className) as Class<android.app.Activity>).setup().get()
        val next = shadowOf(history).nextStartedActivity
        assertEquals(GBLoginActivity::class.java.name, next.component!!.className)
        login = Robolectric.buildActivity(GBLoginActivity::class.java, next).setup().get()
    }

    @After
    fun resetBackend() {
        Backend.data().reset()
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnythingIsSentAndTheServerRefusalIsShown() {
        login.findViewById<View>(R.id.login_login_or_register_button).performClick()
        assertTrue(login.findViewById<GBTextField>(R.id.login_username_edit).isError())
        assertNull(ShadowToast.getTextOfLatestToast())

        login.findViewById<GBTextField>(R.id.login_username_edit).setText(UsersTestSupport.EMAIL)
        login.findViewById<GBTextField>(R.id.login_password_edit).setText(UsersTestSupport.PASSWORD)
        login.findViewById<View>(R.id.login_login_or_register_button).performClick()
        ShadowLooper.idleMainLooper()
        // The classic API is not the backend's: its calls are refused with its error text
        assertEquals(Languages.getErrorTitle(), ShadowToast.getTextOfLatestToast())
        assertFalse(GBApiUserHelper.isLoggedIn)
        assertFalse(login.isFinishing)
    }

    @Test
    fun theAppleButtonOpensTheAppleSignInWhoseCancelLeavesTheUserLoggedOut() {
        val apple = login.findViewById<View>(R.id.view_apple_signin)
        assertEquals(View.VISIBLE, apple.visibility)
        apple.performClick()
        assertEquals(GBAppleSigninManager.AppleSigninState.PENDING, GBAppleSigninManager.getInstance().appleSigninStateLiveData.value)
        val signin = Robolectric.buildActivity(GBAppleExternalSigninActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val page = shadowOf(signin.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }).lastLoadedUrl
        assertTrue(page, page.startsWith(Settings.getBaseUrl() + "/auth/authorize?client_id="))

        // No sign-in service answers here: the user leaves the page
        signin.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(signin.isFinishing)
        assertFalse(GBApiUserHelper.isLoggedIn)
        assertFalse(login.isFinishing)
    }
}
