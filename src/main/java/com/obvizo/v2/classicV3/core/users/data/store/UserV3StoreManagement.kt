/*
 * Holds the signed-in user and their subscription IDs in a single store, and mirrors both to a
 * disk cache. Each action goes through two paths: mapSideEffects picks an optional effect (disk
 * writes, calls to GBAppUser, or dispatching further actions), and reduce produces the next
 * UserInfoState. Two main-thread observers tie the store to other code. One turns a logged-out
 * event into a subscription clear, and the other pushes every subscription list change into
 * SubscriptionCacheManager. Subscriptions move from the user's access levels or the disk cache
 * into state through SetSubscriptions or AddSubscriptions.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.data.content.SubscriptionCacheManager
import com.obvizo.v2.classicV3.core.users.data.store.effects.ChangePasswordEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.DeleteEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.DeletePushTokenEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.DeleteUserPhotoEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.GetUserDetailsEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.LoginEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.LogoutEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.RegisterEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.ResetPasswordEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.StartResetPasswordEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.UpdatePushTokenEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.UpdateUserDetailsEffect
import com.obvizo.v2.classicV3.core.users.data.store.effects.UpdateUserPhotoEffect
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object UserV3StoreManagement : BaseStoreManagement<UserInfoState, UserV3AppStoreSelector>() {

    const val USERV3_INFO = "userv3Info.json"
    const val CACHE_PATH = "userv3"
    val USER_SUBS_INFO = "userSubs"

    /**
     * This is a var, so the cache location can be replaced after start-up. Every effect below
     * reads mUserInfoCache at the time it runs, not when the object was created.
     */
    var mUserInfoCache: DiskCache = DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_PATH)

    override fun getStoreId(): String = UserV3StoreManagement::class.java.simpleName

    override fun initializeState(): UserInfoState {
        return UserInfoState()
    }

    override fun factorySelectorStore(): UserV3AppStoreSelector {
        return UserV3AppStoreSelector(this)
    }

    /**
     * Only the LOGGEDOUT event acts. The dispatch runs on an IO coroutine rather than on the main
     * thread, where LiveData delivers events.
     */
    private val userEventObserver = Observer<GBApiUserHelper.UserEventType> { userEvent ->
        if (userEvent == GBApiUserHelper.UserEventType.LOGGEDOUT) {
            CoroutineScope(Dispatchers.IO).launch {
                dispatchSynchAction(Actions.ClearSubscriptions())
            }
        }
    }

    init {
        // observeForever has to be called on the main thread
        Handler(Looper.getMainLooper()).post {
            selectorStore.selectorUserEventType().observeForever(userEventObserver)
            selectorStore.selectorGetUserSubscriptions().observeForever(userSubscriptionObserver)
        }
    }

    /**
     * Fires on every emission of the subscriptions selector, including the empty list produced by
     * ClearSubscriptions.
     */
    private val userSubscriptionObserver = Observer<ArrayList<String>> { subscription ->
        SubscriptionCacheManager.setSubscriptions(subscription)
    }

    /**
     * Returns null for actions that only change state, such as UpdateUserEventType or
     * UpdateUserHasSkippedLogin, and for any action not listed here.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, UserInfoState>? {
        return if (action is Actions.InitializeUser) {
            return object : BaseSideEffect<Actions.InitializeUser, UserInfoState>() {
                override suspend fun run(
                    action: Actions.InitializeUser,
                    storeState: UserInfoState
                ): BaseActionStore {
                    // Persists the user JSON before refreshing GBAppUser, so the file already
                    // holds the new user when anything reacting to that refresh runs.
                    mUserInfoCache.saveText(action.user.jsonObject.toString(), USERV3_INFO)
                    GBAppUser.instance().refreshAppUserFromClassicUserV3(action.user)
                    if (action.updateSubscriptions) {
                        // When updateSubscriptions is true, accessLevels must be non-null;
                        // otherwise the !! throws inside the effect. The subscription list is
                        // replaced, not merged.
                        dispatchSynchAction(Actions.SetSubscriptions(action.user.accessLevels!!))
                    }
                    return action
                }
            }
        } else if (action is Actions.ClearUser) {
            return object : BaseSideEffect<Actions.ClearUser, UserInfoState>() {
                override suspend fun run(
                    action: Actions.ClearUser,
                    storeState: UserInfoState
                ): BaseActionStore {
                    // Overwrites the cached user file with empty text rather than deleting it.
                    // Subscriptions are left untouched here.
                    mUserInfoCache?.saveText("", USERV3_INFO)
                    GBAppUser.instance().resetUser()
                    return action
                }
            }
        } else if (action is Actions.Login) {
            LoginEffect()
        } else if (action is Actions.Logout) {
            LogoutEffect()
        } else if (action is Actions.Register) {
            RegisterEffect()
        } else if (action is Actions.Delete) {
            DeleteEffect()
        } else if (action is Actions.UpdateUserInfo) {
            UpdateUserInfoEffect()
        } else if (action is Actions.UpdateUserPhoto) {
            UpdateUserPhotoEffect()
        } else if (action is Actions.DeletePhoto) {
            DeleteUserPhotoEffect()
        } else if (action is Actions.StartResetPassword) {
            StartResetPasswordEffect()
        } else if (action is Actions.ResetPassword) {
            ResetPasswordEffect()
        } else if (action is Actions.UpdatePushToken) {
            UpdatePushTokenEffect()
        } else if (action is Actions.DeletePushToken) {
            DeletePushTokenEffect()
        } else if (action is Actions.LoadUserFromCache) {
            LoadUserFromCacheEffect()
        } else if (action is Actions.GetUserDetails) {
            GetUserDetailsEffect()
        } else if (action is Actions.ResetStore) {
            ResetStoreEffect()
        } else if (action is Actions.UpdateCachePathAction) {
            UpdateCachePathEffect()
        } else if (action is Actions.UpdateUserDetails) {
            UpdateUserDetailsEffect()
        } else if (action is Actions.ChangePassword) {
            ChangePasswordEffect()
        } else if (action is Actions.AddSubscription) {
            UserV3StoreManagementMapSideEffectsClosure7()
        } else if (action is Actions.AddSubscriptions) {
            UserV3StoreManagementMapSideEffectsClosure8()
        } else if (action is Actions.SetSubscriptions) {
            UserV3StoreManagementMapSideEffectsClosure9()
        } else if (action is Actions.LoadSubscriptionsCache) {
            return object : BaseSideEffect<Actions.LoadSubscriptionsCache, UserInfoState>() {
                override suspend fun run(
                    action: Actions.LoadSubscriptionsCache,
                    storeState: UserInfoState
                ): BaseActionStore {
                    try {
                        // The cast is unchecked for the element type because of generic erasure.
                        // It fails only if the stored object is not an ArrayList, or if reading
                        // from the cache throws.
                        val subscriptionsIds =
                            mUserInfoCache.getObject(USER_SUBS_INFO) as ArrayList<String>
                        // This appends to the current list rather than replacing it. For example,
                        // state [a] with cache [a, b] becomes [a, a, b].
                        dispatchSynchAction(Actions.AddSubscriptions(subscriptionsIds))
                    } catch (e: Exception) {
                        GBLog.e(BaseStoreManagement.TAG, "Error while loading gb subscriptions from cache")
                        // Any failure falls back to an empty in-memory list. What happens to the
                        // disk copy depends on the default value of shouldClearCache.
                        dispatchSynchAction(Actions.ClearSubscriptions())
                    }
                    return action
                }
            }
        } else if (action is Actions.ClearSubscriptions) {
            return object : BaseSideEffect<Actions.ClearSubscriptions, UserInfoState>() {
                override suspend fun run(
                    action: Actions.ClearSubscriptions,
                    storeState: UserInfoState
                ): BaseActionStore {
                    // The reducer empties the in-memory list whether or not this flag is set; the
                    // flag only decides whether the disk copy is also emptied.
                    if (action.shouldClearCache) {
                        mUserInfoCache.saveObject(arrayListOf<String>(), USER_SUBS_INFO)
                    }
                    return action
                }
            }
        } else null
    }

    /**
     * When the incoming state is null, every branch returns null except ResetStore, which builds a
     * fresh UserInfoState.
     */
    override fun reduce(state: UserInfoState?, action: BaseActionStore): UserInfoState? {
        return if (action is Actions.InitializeUser) {
            state?.copy(user = action.user)
        } else if (action is Actions.ClearUser) {
            state?.copy(user = null)
        } else if (action is Actions.UpdateUserEventType) {
            state?.copy(userEventType = action.userEventType)
        } else if (action is Actions.UpdateUserHasSkippedLogin) {
            state?.copy(hasSkippedLogin = action.hasSkippedLogin)
        } else if (action is Actions.ResetStore) {
            UserInfoState()
        } else if (action is Actions.doUpdateAvatar) {
            // Sets the picture on the same user instance the previous state holds, so the old and
            // new states share the mutated object.
            val user = state?.user
            user?.picture = action.userAvatar
            state?.copy(user = user)
        } else if (action is Actions.UpdateUserInfo) {
            // Rebuilds the user from the raw info without writing it to mUserInfoCache; only
            // InitializeUser persists the user.
            val user = GBClassicUserV3(action.userInfo)
            state?.copy(user = user)
        } else if (action is Actions.AddSubscription) {
            // Throws if the state or its subscriptions list is null. Copying into a new ArrayList
            // leaves the previous state's list unmodified. Duplicate IDs are not filtered.
            val subs = ArrayList<String>(state?.subscriptions!!)
            subs.add(action.subscriptionId)
            state?.copy(subscriptions = subs)
        } else if (action is Actions.AddSubscriptions) {
            val subs = ArrayList<String>(state?.subscriptions!!)
            subs.addAll(action.subscriptionsIds)
            state?.copy(subscriptions = subs)
        } else if (action is Actions.SetSubscriptions) {
            // Copies the incoming list so that later changes by the caller do not reach the stored
            // state.
            state?.copy(subscriptions = ArrayList(action.subscriptionsIds))
        } else if (action is Actions.ClearSubscriptions) {
            state?.copy(subscriptions = arrayListOf())
        } else {
            return state
        }
    }

}
