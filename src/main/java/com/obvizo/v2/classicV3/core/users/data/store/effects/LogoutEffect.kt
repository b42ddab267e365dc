/*
 * Logs the user out. It shows a progress dialog, dispatches DeletePushToken, asks the server to
 * end the session, then clears the local session and dismisses the dialog. A failure of the server
 * call, by status or by exception, is only logged, so the local logout happens in both cases.
 * Every dispatch is synchronous, so the steps run strictly in this order.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType
import com.obvizo.v2.core.data.languages.Languages
import org.json.JSONObject

/**
 * Side effect for Actions.Logout: unlinks the device's push token, ends the session on the server,
 * then clears the local session whatever the server answered.
 */
class LogoutEffect : BaseSideEffect<Actions.Logout, UserInfoState>() {

    val TAG = LogoutEffect::class.simpleName

    override suspend fun run(action: Actions.Logout, storeState: UserInfoState): BaseActionStore {
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading()))
        // Dispatched before the logout request and before ClearJWTokenAction, so it runs while the
        // session's token is still in the JWT store.
        UserV3StoreManagement.dispatchSynchAction(Actions.DeletePushToken())
        try {
            val response = ClassicUserV3AuthJWTRequests.post(GBClassicUserV3RequestUtils.getLogoutUrl(), JSONObject())
            if (!response.is2XX) {
                GBLog.w(TAG, "Impossible to do logout on the server")
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while logout", e)
        }
        // LOGGEDOUT is set before the token and the user are cleared, so at that moment both still
        // exist.
        UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.LOGGEDOUT))
        JWTStoreManagement.dispatchSynchAction(JWTActions.ClearJWTokenAction())
        UserV3StoreManagement.dispatchSynchAction(Actions.ClearUser())
        // Dismissed last, after every clear; since the request's errors are caught, this line is
        // reached on every path.
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        return action
    }
}
