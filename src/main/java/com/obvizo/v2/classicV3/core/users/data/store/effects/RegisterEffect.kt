/*
 * Creates an account and logs the new user in from the same answer. If the body is not JSON, a
 * stub with stat ko takes its place, so the failure branch still has an object to build its
 * message from. On success the user and both tokens go into their stores; on any failure a message
 * is shown and no login follow-up runs. errorMessage carries the outcome from the try block to the
 * end, where the dialog is dismissed first on every path.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3ResponseUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType
import org.json.JSONObject

/**
 * Side effect for Actions.Register: creates the account on the server; its answer is a login
 * answer (user and tokens), so the new user ends up logged in.
 */
class RegisterEffect : BaseSideEffect<Actions.Register, UserInfoState>() {

    val TAG = RegisterEffect::class.simpleName

    override suspend fun run(action: Actions.Register, storeState: UserInfoState): BaseActionStore {
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading()))
        var errorMessage: String? = null
        try {
            val result = GBNetworkManager.instance().postWithJson(GBClassicUserV3RequestUtils.getRegisterUrl(),
                GBClassicUserV3RequestUtils.getRegisterJsonParams(action.email, action.password, action.userName, null, action.acceptedTerms))
            val response = try {
                JSONObject(Utils.getTextFromStream(result.downloadStream))
            } catch (e: Exception) {
                JSONObject("{\"stat\" : \"ko\"}")
            }
            // Success needs both a 2XX status and an "id" in the body; a 2XX answer that became
            // the ko stub still fails here.
            if (!result.is2XX || !response.has("id")) {
                GBLog.w(TAG, "Impossible to register")
                errorMessage = GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(response)
            } else {
                // The user is initialized before the tokens are set, with updateSubscriptions left
                // at its default of true.
                UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(GBClassicUserV3(response)))
                JWTStoreManagement.dispatchSynchAction(JWTActions.SetJWTokenAction(response.optString("token")))
                JWTStoreManagement.dispatchSynchAction(JWTActions.SetRefreshTokenAction(response.optString("refresh_token")))
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while register", e)
            // An exception thrown by the request or by building the user gets the generic error
            // string, not a message derived from the server's answer.
            errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
        }
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        // With no valid message the register succeeded: the push token is updated, LOGGEDIN is set
        // and the skipped-login flag is cleared, in that order.
        if (Utils.isStringValid(errorMessage)) {
            GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)
        } else {
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdatePushToken())
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.LOGGEDIN))
            UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserHasSkippedLogin(false))
        }
        return action
    }
}
