/*
 * Sends a logged-in user's edited details to the update-user endpoint as a PATCH and reports the
 * result to the user store. The flow checks login and shows a progress dialog through the app
 * store. It then makes the request, dispatches UpdateUserInfo and an OnAPIResponse for
 * UpdatedUserDetails, dismisses the dialog and shows any error text. The incoming action is
 * returned unchanged on every path.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3ResponseUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType

class UpdateUserDetailsEffect: BaseSideEffect<Actions.UpdateUserDetails, UserInfoState>() {

    val TAG = UpdateUserDetailsEffect::class.simpleName

    override suspend fun run(
        action: Actions.UpdateUserDetails,
        storeState: UserInfoState
    ): BaseActionStore {

        val state = UserV3StoreManagement.selectorStore

        // Login is read from the store selector, not from storeState. A null flag counts as logged
        // out, so no dialog is shown and no response is dispatched.
        if(state.isLoggedIn != true){
            return action
        }

        // Show the loading
        AppStateStoreManagement.dispatchSynchAction(
            LoadingActions.DisplayLoadingAction(
                LoadingType.PROGRESS_DIALOG,
                Languages.getPullToRefreshLoading()
            )
        )

        // Stays null on success and is set only by the failure branches. It is shown only after
        // the dialog is dismissed.
        var errorMessage: String? = null
        try {
            // A null userDetails throws inside the try, so it ends in the catch with the generic
            // error string.
            val response = ClassicUserV3AuthJWTRequests.patch(
                GBClassicUserV3RequestUtils.getUpdateUserUrl(),
                action.userDetails!!
            )
            // On success, OnAPIResponse true is dispatched even when the body lacks "id" and the
            // stored info is left unchanged.
            if(response.is2XX) {

                response.jsonBody.also { jsonObject ->
                    if(jsonObject.has("id")){
                        // The response carries the updated user, so we update the stored info
                        UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserInfo(jsonObject))
                    }
                }

                //finally, success is true
                UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.UpdatedUserDetails, true))
            }else{
                GBLog.w(TAG, "Impossible to get update user details")
                errorMessage = GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(response.jsonBody)
                UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.UpdatedUserDetails, false))
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while updating the user details", e)
            errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
            UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.UpdatedUserDetails, false))
        }

        // Reached after the success, failure and exception branches alike, so the dialog is closed
        // before any message appears.
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        if (Utils.isStringValid(errorMessage)) {
            GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)
        }

        return action
    }
}
