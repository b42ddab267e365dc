package com.obvizo.v2.classicV3.core.users

import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import com.obvizo.stubs.backend.Backend
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.users.data.GBApiUserHelper
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Each users test is a first run of the app, with no session. The stores live as long as the JVM:
 * their caches are pointed at this test's app and the session is cleared.
 */
internal object UsersTestSupport {

    const val EMAIL = "fan@club.example"
    const val PASSWORD = "club-pass-1892"

    fun startLoggedOut() {
        Backend.start()
        Backend.data().reset()
        // What an earlier test's app still posted to the main thread is delivered first
        ShadowLooper.idleMainLooper()
        runBlocking {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(false, RuntimeEnvironment.getApplication()))
            JWTStoreManagement.dispatchSynchAction(JWTActions.UpdateCachePathAction())
            JWTStoreManagement.dispatchSynchAction(JWTActions.ClearJWTokenAction())
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdateCachePathAction())
            UserV3StoreManagement.dispatchSynchAction(Actions.ClearUser())
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.LOGGEDOUT))
        }
        AppLauncher.nextScreen(AppLauncher.launch())
    }

}
