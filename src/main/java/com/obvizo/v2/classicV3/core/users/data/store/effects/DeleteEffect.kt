/*
 * Handles the Delete action by deleting the logged-in user's account on the server and then
 * resetting local session state. A progress dialog is shown before the request and dismissed
 * afterwards. On a 2XX response it marks the user as logged out, clears the JWT and the user, and
 * reports success. A non-2XX response or a thrown exception reports failure and shows a localized
 * or generic error message. The action is returned unchanged on every path.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3ResponseUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType

import org.json.JSONObject

class DeleteEffect : BaseSideEffect<Actions.Delete, UserInfoState>() {

    val TAG = DeleteEffect::class.simpleName

    override suspend fun run(action: Actions.Delete, storeState: UserInfoState): BaseActionStore {

        val userState = UserV3StoreManagement.selectorStore
        // The comparison against true makes a null isLoggedIn count as logged out, so the effect
        // returns at once without showing loading or calling the server.
        if(userState.isLoggedIn != true)
            return action

        // Because the try block catches every Exception, each path that reaches this line also
        // reaches the dismissal after the try block.
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading()))

        var errorMessage: String? = null
        try {
            val deleteUserUrl = GBClassicUserV3RequestUtils.getDeleteUserUrl()

            // The delete request is sent with an empty JSON body.
            val loginCall = ClassicUserV3AuthJWTRequests.delete(deleteUserUrl, JSONObject())
            if (!loginCall.is2XX) {
                GBLog.w(TAG, "Impossible to do delete user")
                val jsonError = loginCall.getJsonBody()
                // errorMessage is set only on failure paths, so a successful deletion leaves it
                // null and no message is shown at the end.
                errorMessage = GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(jsonError)

                UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.DeleteAccount, false))

            } else {
                // On success, the logged-out event is dispatched first, then the token and user
                // are cleared, and only then is the success response reported to the store.
                UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.LOGGEDOUT))
                JWTStoreManagement.dispatchSynchAction(JWTActions.ClearJWTokenAction())
                UserV3StoreManagement.dispatchSynchAction(Actions.ClearUser())
                AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())

                UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.DeleteAccount, true))
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while login", e)
            // A thrown exception gets a generic error string instead of one parsed from a response
            // body.
            errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
            UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.DeleteAccount, false))
        }
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        // The message is shown only when a failure path set a valid string, and only after the
        // loading dialog has been dismissed.
        if (Utils.isStringValid(errorMessage))
            GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)

        return action
    }
}
