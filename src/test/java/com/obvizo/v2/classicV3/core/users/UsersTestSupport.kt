package com.obvizo.v2.classicV3.core.users

import androidx.lifecycle.LiveData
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

/**
 * Each users test is a first run of the app, with no session. The stores live as long as the JVM:
 * their caches are pointed at this test's app, the session is cleared, and a state that an earlier
 * test posted to the main thread but ended before it was delivered is delivered now (a LiveData
 * with a post pending posts nothing more).
 */
internal object UsersTestSupport {

    const val EMAIL = "kenny@thisisanfield1.example"
    const val PASSWORD = "anfield1892"

    fun startLoggedOut() {
        Backend.start()
        Backend.data().reset()
        for (liveData in listOf(UserV3StoreManagement.stateLiveData, JWTStoreManagement.stateLiveData)) {
            deliverPendingPost(liveData)
        }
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

    private fun deliverPendingPost(liveData: LiveData<*>) {
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        if (pending.get(liveData) !== notSet) {
            (LiveData::class.java.getDeclaredField("mPostValueRunnable").apply { isAccessible = true }.get(liveData) as Runnable).run()
        }
    }
}
