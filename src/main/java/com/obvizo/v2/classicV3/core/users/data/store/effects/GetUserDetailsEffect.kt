/*
 * Reloads the logged-in user from the server: it fetches the user, rebuilds GBClassicUserV3 from
 * the JSON, reinitializes the store with it, then records the refresh time. When not logged in, it
 * returns at once without a request, and any failure is only logged, leaving the current user in
 * place.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3

/**
 * Side effect for Actions.GetUserDetails: reloads the logged-in user (and its subscriptions) from
 * the server.
 */
class GetUserDetailsEffect : BaseSideEffect<Actions.GetUserDetails, UserInfoState>() {

    val TAG = GetUserDetailsEffect::class.simpleName

    override suspend fun run(action: Actions.GetUserDetails, storeState: UserInfoState): BaseActionStore {
        // Compared to true, so a null isLoggedIn counts as logged out.
        if (UserV3StoreManagement.selectorStore.isLoggedIn != true) {
            return action
        }
        try {
            val response = ClassicUserV3AuthJWTRequests.get(GBClassicUserV3RequestUtils.getGetUserUrl(), HashMap())
            val json = response.jsonBody
            // Requiring "id" keeps a body that is not a user from replacing the current one.
            if (response.is2XX && json != null && json.has("id")) {
                val user = GBClassicUserV3(json)
                // Subscriptions are updated only when the server sent access levels; a null
                // accessLevels passes false.
                UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(user, user.accessLevels != null))
                // Recorded only after a successful initialize, so a failed fetch leaves the last
                // refresh time unchanged.
                GBApiUserHelper.setLastRefreshUserTimeToNow()
            } else {
                GBLog.w(TAG, "Impossible to get user details")
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while getting user details", e)
        }
        return action
    }
}
