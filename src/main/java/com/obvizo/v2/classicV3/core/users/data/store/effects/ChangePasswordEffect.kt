/*
 * Runs a change-password request as a store side effect. When the user is logged in, it shows a
 * progress dialog and posts the old and new passwords for the given user. Any token in a
 * successful reply is saved to the JWT store. It then dismisses the dialog, reports success or
 * failure to the user store as an API response, and shows a localized message. The incoming action
 * is returned unchanged on every path.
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
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType

class ChangePasswordEffect : BaseSideEffect<Actions.ChangePassword, UserInfoState>() {

    val TAG = ChangePasswordEffect::class.simpleName

    override suspend fun run(action: Actions.ChangePassword, storeState: UserInfoState): BaseActionStore {
        // Nothing to do when the user is not logged in
        val storeSelector = UserV3StoreManagement.selectorStore
        // Only an exact true continues, and the early return happens before any dialog is shown,
        // so that path needs no dismiss.
        if (storeSelector.isLoggedIn == true) {
            AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG,
                    Languages.getPullToRefreshLoading()))
        } else return action

        // Stays null on success, and the check after the request uses it to choose between the
        // failure and success outcomes.
        var errorMessage: String? = null

        try {
            val response = ClassicUserV3AuthJWTRequests.post(
                    GBClassicUserV3RequestUtils.getChangePasswordUrl(action.userId),
                    GBClassicUserV3RequestUtils.getChangePasswordJsonParams(action.oldPassword, action.newPassword))
            if (!response.is2XX()) {
                GBLog.w(TAG, "Impossible to do change password")
                // The error text is built from the server's JSON body, so a non-2XX reply shows
                // the server's own reason.
                errorMessage = GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(response.jsonBody)
            } else {
                val jsonBody = response.jsonBody
                // A successful reply without a token leaves the stored JWT as it was, but the
                // change is still reported as a success.
                if (jsonBody.has("token")) {
                    val token = jsonBody.optString("token")
                    JWTStoreManagement.dispatchSynchAction(JWTActions.SetJWTokenAction(token))
                }
            }

        } catch (e: Exception) {
            GBLog.e(TAG, "Error while change password", e)
            // Any thrown exception, such as a network failure, falls back to a generic error
            // string.
            errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
        }

        // Placed after the try/catch so the dialog closes on both outcomes.
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        if (Utils.isStringValid(errorMessage)) {
            UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.ChangePassword, false))

            // The non-null assertion relies on the validity check above having passed.
            GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)
        } else {
            UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.ChangePassword, true))
            GBClassicUserV3ResponseUtils.showMessage(Languages.getProfileV3PasswordsResetSuccess())
        }

        return action
    }
}
