/*
 * Reads the user store's state in two ways: as LiveData streams built on
 * UserV3StoreManagement.stateLiveData, or as one-time getters built on getStateData(). Each stream
 * maps the state to one field and wraps it in distinctUntilChanged, so observers are notified only
 * when that field changes, not when another part of the state does. Subscription checks compare
 * the state's subscription ids with the ones an item accepts. The cached check instead reads the
 * on-disk token and user-info caches.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.utils.SubscriptionUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3

class UserV3AppStoreSelector(store: UserV3StoreManagement) : BaseStoreSelector(store) {

    /******************************************************************************
     * State Selectors
     */

    fun selectorIsLoggedIn(): LiveData<Boolean> {
        // Only LOGGEDIN counts as logged in; every other event type, including UNKNOWN, maps to
        // false.
        return Transformations.distinctUntilChanged(
            Transformations.map(UserV3StoreManagement.stateLiveData) { userInfoState ->
                userInfoState.userEventType == GBApiUserHelper.UserEventType.LOGGEDIN
            }
        )
    }

    fun selectorUserEventType(): LiveData<GBApiUserHelper.UserEventType> {
        return Transformations.distinctUntilChanged(
            Transformations.map(UserV3StoreManagement.stateLiveData) { userInfoState ->
                userInfoState.userEventType
            }
        )
    }

    fun selectorHasSkippedLogin(): LiveData<Boolean> {
        return Transformations.distinctUntilChanged(
            Transformations.map(UserV3StoreManagement.stateLiveData) { userInfoState ->
                userInfoState.hasSkippedLogin
            }
        )
    }

    fun selectorUser(): LiveData<GBClassicUserV3?> {
        // distinctUntilChanged compares with equals, so a new user object equal to the previous
        // one is not emitted again.
        return Transformations.distinctUntilChanged(
            Transformations.map(UserV3StoreManagement.stateLiveData) { userInfoState ->
                userInfoState.user
            }
        )
    }
    fun selectorUserAvatar(): LiveData<GBMedia?> {
        return Transformations.distinctUntilChanged(
            Transformations.map(UserV3StoreManagement.stateLiveData) { userInfoState ->
                userInfoState.user?.picture
            }
        )
    }

    /**
     * Getters
     */

    val stateData: UserInfoState?
        get() = UserV3StoreManagement.getStateData()

    // Never null: a missing state counts as not logged in
    @get:JvmName("getIsLoggedIn")
    val isLoggedIn: Boolean?
        get() {
            stateData?.let {
                return it.userEventType == GBApiUserHelper.UserEventType.LOGGEDIN
            }
            return false
        }

    val hasSkippedLogin: Boolean?
        get() {
            stateData?.let {
                return it.hasSkippedLogin
            }
            // Unlike isLoggedIn, this returns null rather than false when there is no state yet.
            return null
        }

    val user: GBClassicUserV3?
        get() {
            stateData?.let {
                return it.user
            }
            return null
        }

    val userSubscriptions: ArrayList<String>?
        get() {
            stateData?.let {
                return it.subscriptions
            }
            return null
        }

    fun isUserSubscribed(): Boolean {
        val userSubscriptions = userSubscriptions
        // Only checks that at least one subscription id is present; a missing state and an empty
        // list both give false.
        return !userSubscriptions.isNullOrEmpty()
    }

    /**
     * Gets Premium access of an item
     */
    fun getHasPremiumAccess(item: GBItem): Boolean {
        val availableSubscriptions = item.availableSubscriptions
        // If the item lists any subscriptions, access needs a match with the user's ids. For
        // example, an item whose list is null or empty falls back to its isFullVersion flag,
        // whatever the user holds.
        return if (!availableSubscriptions.isNullOrEmpty()) {
            SubscriptionUtils.areSubscriptionsMatching(
                userSubscriptions,
                availableSubscriptions.toList()
            )
        } else {
            item.isFullVersion
        }
    }

    fun selectorGetUserSubscriptions(): LiveData<ArrayList<String>> {
        return Transformations.distinctUntilChanged(
            Transformations.map(UserV3StoreManagement.stateLiveData) { state ->
                state.subscriptions
            }
        )
    }

    fun selectorIsUserSubscribed(): LiveData<Boolean> {
        // Gives the same rule as isUserSubscribed, but emits only when the list switches between
        // empty and non-empty.
        return Transformations.distinctUntilChanged(
            Transformations.map(UserV3StoreManagement.stateLiveData) { state ->
                state.subscriptions.isNotEmpty()
            }
        )
    }

    fun isCachedUserSubscribed(): Boolean {
        // Any valid text in the anonymous JWT cache file counts as subscribed, before the cached
        // subscription list is read.
        if (Utils.isStringValid(JWTStoreManagement.mJWTokenCache.getText(JWTStoreManagement.JWT_ANONYMOUS_FILE)))
            return true
        else {
            // Reads the cached subscription object twice and casts it to ArrayList<String>. A
            // stored value of another type would throw ClassCastException. A missing entry means
            // false; otherwise the result is true only when the list is non-empty.
            return if (UserV3StoreManagement.mUserInfoCache.getObject(UserV3StoreManagement.USER_SUBS_INFO) != null) {
                val obj =
                    UserV3StoreManagement.mUserInfoCache.getObject(UserV3StoreManagement.USER_SUBS_INFO)
                        .let { it as ArrayList<String> }
                !obj.isEmpty()
            } else false
        }
    }
}
