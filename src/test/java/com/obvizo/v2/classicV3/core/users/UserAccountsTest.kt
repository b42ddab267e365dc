/*
 * Calls ClassicUserAuthenticationManager directly, with no screens, and checks the outcome in the
 * app's user state (GBAppUser, GBApiUserHelper, the JWT and user stores) and in Backend's stored
 * users. The manager's calls return before the server answers, so each step polls with runUntil
 * for the state or toast it expects before going on. Each test starts logged out, and Backend is
 * reset afterwards, so edits, token loss and deletion stay within one test.
 */
package com.obvizo.v2.classicV3.core.users

import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.stubs.backend.Backend
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBAppUser
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The V3 user accounts as the app runs them against the backend stand-in's users API.
 */
@RunWith(RobolectricTestRunner::class)
class UserAccountsTest {

    /**
     * A getter, so each read sees Backend's current data.
     */
    private val users: ObjectNode get() = Backend.data().users("1042")!!

    @Before
    fun start() = UsersTestSupport.startLoggedOut()

    @After
    fun resetBackend() {
        Backend.data().reset()
    }

    /**
     * The defaults can be overridden to log in with changed credentials.
     */
    private fun logIn(email: String = UsersTestSupport.EMAIL, password: String = UsersTestSupport.PASSWORD) {
        ClassicUserAuthenticationManager.doLogin(email, password)
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
    }

    @Test
    fun wrongPasswordShowsTheServerErrorThenTheRightOneLogsIn() {
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, "wrong-password")
        // Waits for any toast, since the refusal arrives asynchronously.
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Wrong e-mail or password.", ShadowToast.getTextOfLatestToast())
        assertFalse(GBApiUserHelper.isLoggedIn)

        logIn()
        // Id and display name are filled from the server's account once the login succeeds.
        assertEquals("100", GBAppUser.instance().userId)
        assertEquals("Alex Fan", GBAppUser.instance().displayName)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndARestartComesBackLoggedIn() {
        logIn()
        // Kept so the refreshed token can be compared with it.
        val firstToken = JWTStoreManagement.getStateData()!!.jwToken
        // The backend forgets the tokens it gave: the next request is refused, the app refreshes
        users.with("tokens").with("access").removeAll()
        // Changed on the server, so a successful fetch shows up as the new first name.
        users.withArray("accounts").get(0).let { (it as ObjectNode).put("first_name", "King") }
        // This request carries the token the server no longer knows; seeing the new name means the
        // refresh and retry happened.
        ClassicUserAuthenticationManager.getUserDetails()
        AppLauncher.runUntil { UserV3StoreManagement.getStateData()?.user?.firstName == "King" }
        assertNotEquals(firstToken, JWTStoreManagement.getStateData()!!.jwToken)

        // A new run of the app: nothing in memory, the session comes back from the caches
        runBlocking {
            // Clears the in-memory token and login event, as a fresh process would start.
            JWTStoreManagement.dispatchSynchAction(JWTActions.ResetJWTToken())
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.UNKNOWN))
        }
        GBAppUser.instance().resetUser()
        assertFalse(GBApiUserHelper.isLoggedIn)
        // A new launch, which must restore the session from the caches for the wait below to end.
        AppLauncher.nextScreen(AppLauncher.launch())
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
        assertEquals("King", GBAppUser.instance().classicUserV3.firstName)
    }

    @Test
    fun profileEditsPasswordChangeLogoutAndDeleteGoThroughTheServer() {
        logIn()
        // One call updates e-mail, first name and last name together.
        ClassicUserAuthenticationManager.doUpdateUserDetails(JSONObject().put("email", "renamed.fan@club.example").put("first_name", "Sam").put("last_name", "Supporter"))
        AppLauncher.runUntil { GBAppUser.instance().classicUserV3.email == "renamed.fan@club.example" }
        // The display name joins the first and last names.
        assertEquals("Sam Supporter", GBAppUser.instance().displayName)

        // The photo goes up as a multipart file; the user gets the backend's new picture
        val photo = byteArrayOf(1, 2, 3, 4, 5)
        // Five raw bytes stand for the picture, so the stored file can be compared byte for byte.
        ClassicUserAuthenticationManager.doUpdatePhoto(GBFileToUpload(photo, null))
        AppLauncher.runUntil { GBAppUser.instance().profilePictureUrl.isNotEmpty() }
        val url = users.withArray("accounts").get(0).path("picture").path("url").asText()
        assertEquals(url, GBAppUser.instance().profilePictureUrl)
        // The URL's "/media/" prefix is stripped to find the stored file.
        assertArrayEquals(photo, Backend.data().mediaFile(url.removePrefix("/media/")).readBytes())

        // A wrong current password is refused and the password stays
        ClassicUserAuthenticationManager.doChangePassword("not-my-password", "new-pass-1965", "100")
        // Refused by the server, so the old password still works.
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == "The current password is wrong." }
        ClassicUserAuthenticationManager.doChangePassword(UsersTestSupport.PASSWORD, "new-pass-1965", "100")
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == "Your password was changed." }

        ClassicUserAuthenticationManager.doLogout()
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        // Logging in with both the new e-mail and the new password shows that each change was
        // stored.
        logIn("renamed.fan@club.example", "new-pass-1965")

        ClassicUserAuthenticationManager.doDelete()
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        // The delete also logs out, and the stored accounts array ends up empty.
        assertEquals(0, users.path("accounts").size())
    }
}
