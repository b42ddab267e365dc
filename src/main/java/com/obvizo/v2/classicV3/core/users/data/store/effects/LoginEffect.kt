/*
 * Runs the login side effect for the user store. It posts the credentials, stores the returned
 * user and tokens, then either finishes the login at once or leaves that to the subscription
 * restore check. A progress dialog covers the request and is dismissed on every path. A parsed or
 * generic error message is shown instead of finishing. The class is its own restore-flow callback,
 * so onFlowFinish is the deferred route into completeLogin, which does the post-login updates on a
 * background coroutine.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3ResponseUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Logs the user in with the credentials of a [Actions.Login] and completes the login once it succeeded
 */
class LoginEffect : BaseSideEffect<Actions.Login, UserInfoState>(), GBSubscriptionManager.ISubscriptionFlowCallback {

    val TAG = LoginEffect::class.simpleName

    /**
     * Returns the incoming action unchanged in every case, so the effect never replaces it with
     * another action.
     */
    override suspend fun run(action: Actions.Login, storeState: UserInfoState): BaseActionStore? {
        // When the selector already reports a logged-in user, no request is sent and no dialog is
        // shown.
        if(UserV3StoreManagement.selectorStore.isLoggedIn == false) {
            // Cleared when the subscription restore flow takes over the end of the login
            var shouldCompleteLogin = true
            AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading()))

            var errorMessage: String? = null
            try {
                // Login
                val result = GBNetworkManager.instance().postWithJson(GBClassicUserV3RequestUtils.getLoginUrl(), GBClassicUserV3RequestUtils.getLoginJsonParams(action.login, action.password))
                // A non-2XX answer leaves errorMessage set, if parsing succeeds, so the end of run
                // shows it instead of completing the login.
                if (!result.is2XX) {
                    GBLog.w(TAG, "Impossible to do login")
                    // Get error message
                    try {
                        val response = try {
                            JSONObject(Utils.getTextFromStream(result.downloadStream))
                        } catch (e: Exception) {
                            // When the body is not valid JSON, this minimal object still gives
                            // createLocalizedErrorMessage something to work on.
                            JSONObject("{\"stat\" : \"ko\"}")
                        }
                        errorMessage = GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(response)
                    } catch (e: Exception) {
                        GBLog.e(TAG, "Error while parsing json while login", e)
                    }
                } else {
                    val userInfoResponse: JSONObject? = try {
                        JSONObject(Utils.getTextFromStream(result.downloadStream))
                    } catch (e: Exception) {
                        // The same fallback here has no "id", "token" or "refresh_token" key, so
                        // none of the blocks below that test those keys run.
                        JSONObject("{\"stat\" : \"ko\"}")
                    }

                    if(userInfoResponse!!.has("id")) {
                        val user = GBClassicUserV3(userInfoResponse)
                        // This dispatch is synchronous, so the subscription check just below
                        // already sees the user from this response.
                        UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(user))
                    }

                    // Call subscription manager to finish the login
                    if((UserV3StoreManagement.selectorStore as UserV3AppStoreSelector).isUserSubscribed()) {
                        // A subscribed user gets a SUCCESS purchase-flow state posted, and
                        // shouldCompleteLogin stays true, so completeLogin runs at the end of run.
                        GBSubscriptionManager.mOnPurchaseFlowStateLive.postValue(PurchaseFlowState.SUCCESS)
                    } else {
                        if(JWTStoreManagement.stateData?.anonymousJWT != null
                            && JWTStoreManagement.stateData?.anonymousJWT!!.isNotEmpty()) {
                            shouldCompleteLogin = false
                            // When a non-empty anonymous token exists and the user is not
                            // subscribed, completeLogin is deferred to onFlowFinish, which the
                            // subscription manager calls once the restore check ends; completing
                            // here too would run it twice. The check starts below, once the
                            // user's tokens are kept: it transfers the purchases to the account.
                        }
                    }

                    if(userInfoResponse.has("token")) {
                        val jwtoken = userInfoResponse.optString("token")
                        JWTStoreManagement.dispatchSynchAction(JWTActions.SetJWTokenAction(jwtoken))
                    }

                    if(userInfoResponse.has("refresh_token")) {
                        val refreshToken = userInfoResponse.optString("refresh_token")
                        JWTStoreManagement.dispatchSynchAction(JWTActions.SetRefreshTokenAction(refreshToken))
                    }

                    if (!shouldCompleteLogin) {
                        // Passes this effect as the callback, and the subscription manager later
                        // calls onFlowFinish on it.
                        GBSubscriptionManager.isRestorable(true, this)
                    }
                }
            } catch (e: Exception) {
                GBLog.e(TAG, "Error while login", e)
                // Any exception in the request, the parsing or a dispatch becomes the generic
                // error string, so the user always gets a message.
                errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
            }

            // Dismissed before the message or completion, whether the request succeeded, failed or
            // threw.
            AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())

            // Display error message if needed
            if(Utils.isStringValid(errorMessage)) {
                // An error message takes priority, and completeLogin is not called in that case.
                GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)
            } else if(shouldCompleteLogin) {
                completeLogin()
            }
        }

        return action
    }

    private fun completeLogin() {
        // Launched in a new IO scope that nothing holds on to, so run returns before these
        // dispatches finish. The dispatches inside run in the order written, with the anonymous
        // token cleared first.
        CoroutineScope(Dispatchers.IO).launch {
            JWTStoreManagement.dispatchSynchAction(JWTActions.ClearAnonymousJWTokenAction())
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdatePushToken())
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.LOGGEDIN))
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserHasSkippedLogin(false))

            // Stats
            if (ExternalStatsModuleManager.isModuleActivated) {
                ExternalStatsModuleManager
                    .bridgeImplementation.trackLogin(StatsManager.LoginOrSignupMethod.STANDARD.valueName)
            }
        }
    }

    /**
     * Called by the subscription manager when the restore check started in run finishes. This is
     * the only place the deferred login is completed.
     */
    override fun onFlowFinish() {
        completeLogin()
    }
}
