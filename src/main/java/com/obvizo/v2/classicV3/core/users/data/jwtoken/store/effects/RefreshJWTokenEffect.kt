/*
 * Refreshes the JWT session when a refresh action is run. A valid logged-in user has the stored
 * refresh token and numeric user id posted to the refresh endpoint. Any other user gets an
 * anonymous-token request instead. A good reply dispatches the new token and refresh token, and
 * also initializes the user store when the body carries an "id". Every failed request, non-2XX
 * status, missing key or parse error goes through handleError.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions.ClearJWTokenAction
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions.GetAnonymousTokenAction
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions.RefreshJWTokenAction
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions.SetJWTokenAction
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions.SetRefreshTokenAction
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreState
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.data.Settings

import org.json.JSONObject

class RefreshJWTokenEffect() : BaseSideEffect<RefreshJWTokenAction, JWTStoreState>() {

    private val TAG = "RefreshWTokenEffect"

    private val TOKEN = "token"
    private val REFRESH_TOKEN = "refresh_token"

    /**
     * The action is returned unchanged in both branches, so the store changes come only from the
     * actions dispatched inside.
     */
    override suspend fun run(
        action: RefreshJWTokenAction,
        storeState: JWTStoreState,
    ): BaseActionStore {
        if (GBAppUser.instance().isValid) {
            refreshLoggedUserToken(storeState)
        } else {
            JWTStoreManagement.dispatchSynchAction(GetAnonymousTokenAction(false))
        }
        return action
    }

    private suspend fun refreshLoggedUserToken(storeState: JWTStoreState) {
        var downloadResult: HttpResult? = null
        try {
            downloadResult =
                GBNetworkManager.instance()
                    .postWithJson(
                        GBClassicUserV3RequestUtils.getRefreshTokenUrl(),
                        GBClassicUserV3RequestUtils.getRefreshTokenJsonParams(
                            storeState?.refreshToken, Integer.parseInt(GBAppUser.instance().userId)
                        )
                    )
            // A null result fails here with an exception, which the catch below also routes to
            // handleError.
            if (!downloadResult!!.is2XX()) {
                GBLog.w(TAG, "Impossible to doRefreshTokenSync")
                handleError()
                return
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while doRefreshTokenSync ", e)
            handleError()
            return
        }

        // This is reached only with a 2XX result, so downloadResult is set here.
        try {
            // Get the download string.
            val downloadString = Utils.getTextFromStream(downloadResult!!.downloadStream)
            val result = JSONObject(downloadString)
            // Both keys must be present before anything is dispatched, so a reply carrying only
            // one of them leaves the stored pair untouched.
            if (!result.has(TOKEN) || !result.has(REFRESH_TOKEN)) {
                handleError()
                return
            }

            JWTStoreManagement
                .dispatchSynchAction(
                    SetJWTokenAction(result.optString(TOKEN))
                )

            JWTStoreManagement
                .dispatchSynchAction(
                    SetRefreshTokenAction(result.optString(REFRESH_TOKEN))
                )

            // Without an "id" in the reply, the user store keeps whatever it already held.
            if (result.has("id")) {
                val user = GBClassicUserV3(result)
                UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(user))
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "error while parsing json while doRefreshTokenSync", e)
            handleError()
        }
    }

    /**
     * Offline with the keep-session setting on, nothing changes and the tokens survive. Offline
     * with it off, or any failure while online, clears the token and resets authentication.
     */
    private suspend fun handleError() {
        if (!GBNetworkManager.instance().hasNetwork()) {
            if (!Settings.getGbsettingsLoginKeepSessionOffline()) {
                JWTStoreManagement.dispatchSynchAction(ClearJWTokenAction())
                ClassicUserAuthenticationManager.reset()
            }
        } else {
            JWTStoreManagement.dispatchSynchAction(ClearJWTokenAction())
            ClassicUserAuthenticationManager.reset()
        }
    }
}
