/*
 * Rebuilds the user session from disk. It clears subscriptions, turns the cached user JSON into an
 * InitializeUser action, and then has the JWT store load its cached token. The later checks read
 * GBAppUser and the JWT selector only after those dispatches have run. If either the user or the
 * token is invalid, both are cleared. Otherwise the user is marked logged in and its details are
 * requested when GBApiUserHelper calls for it.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreSelector
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import org.json.JSONObject

class LoadUserFromCacheEffect: BaseSideEffect<Actions.LoadUserFromCache, UserInfoState>() {
    override suspend fun run(action: Actions.LoadUserFromCache, storeState: UserInfoState): BaseActionStore {

        // Subscriptions are cleared before anything loads, so they come back from cache only when
        // the token check below passes.
        UserV3StoreManagement.dispatchSynchAction(Actions.ClearSubscriptions(false))

        try {
            // Missing or empty text skips initialization. Malformed JSON makes JSONObject throw,
            // and the catch below leaves the user uninitialized, so the validity check later
            // clears the session.
            val text = UserV3StoreManagement.mUserInfoCache.getText(UserV3StoreManagement.USERV3_INFO)
            if (Utils.isStringValid(text)) {
                UserV3StoreManagement.dispatchSynchAction(
                    Actions.InitializeUser(
                        GBClassicUserV3(
                            JSONObject(text!!)
                        ), false
                    )
                )
            }
        } catch (exc: Exception) {
            GBLog.e(BaseStoreManagement.TAG,"Impossible to load user from cache")
        }

        // The token has to be loaded before the checks below, which read it through the JWT
        // selector.
        JWTStoreManagement.dispatchSynchAction(JWTActions.LoadJWTokenFromCacheAction())

        if ((JWTStoreManagement.selectorStore as JWTStoreSelector).isCurrentTokenValid()) {
            UserV3StoreManagement.dispatchSynchAction(Actions.LoadSubscriptionsCache())
        }

        // A failure of either check clears both the user and the token, so no half-restored
        // session remains.
        if (!GBAppUser.instance().isValidClassicUserV3 || !JWTStoreManagement.selectorStore.isCurrentTokenValid()) {
            UserV3StoreManagement.dispatchSynchAction(Actions.ClearUser())
            JWTStoreManagement.dispatchSynchAction(JWTActions.ClearJWTokenAction())
            return action
        }

        //Si on arrive ici, c'est qu'on a un token valide et un user valide
        UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.LOGGEDIN))

        // When this returns false, the cached user is kept as it is.
        if (GBApiUserHelper.shouldGetUserV3()) {
            UserV3StoreManagement.dispatchSynchAction(Actions.GetUserDetails())
        }

        return action
    }
}
