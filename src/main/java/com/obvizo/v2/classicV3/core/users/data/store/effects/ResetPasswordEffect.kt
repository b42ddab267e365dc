/*
 * Handles a reset-password action for a user who is not logged in. It shows a progress dialog,
 * then posts the new password with the user's JWT to the reset endpoint. A non-2XX reply or a
 * thrown exception becomes an error message. After the dialog is dismissed, it dispatches
 * OnAPIResponse with the outcome to the user store and shows either the error or a success text.
 * The action is returned unchanged.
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

class ResetPasswordEffect : BaseSideEffect<Actions.ResetPassword, UserInfoState>() {

    /**
     * Log tag; nullable because KClass.simpleName is null for anonymous classes.
     */
    val TAG : String? = ResetPasswordEffect::class.simpleName

    override suspend fun run(action: Actions.ResetPassword, storeState: UserInfoState): BaseActionStore {
        // Proceeds only when isLoggedIn is exactly false; true or null both return at once with no
        // request and no UI.
        if(UserV3StoreManagement.getSelectorStore().isLoggedIn != false) {
            return action
        }

        // Stays null on success; whether it holds a valid string alone decides which outcome is
        // dispatched below.
        var errorMessage: String? = null

        AppStateStoreManagement.dispatchSynchAction(
            LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading())
        )
        try {
            val apiResult = ClassicUserV3AuthJWTRequests.post(
                GBClassicUserV3RequestUtils.getResetPasswordUrl(action.userId),
                GBClassicUserV3RequestUtils.getResetPasswordJsonParams(action.jwt, action.password),
                generateJWTHeaders(action.userId,action.jwt)
            )

            if (!apiResult.is2XX) {
                GBLog.w(TAG, "Impossible to do reset password")
                val responseJsonObj = apiResult.jsonBody
                // The error JSON comes straight from apiResult.jsonBody here, whereas the
                // start-reset effect reads and parses the raw download stream itself.
                errorMessage =
                    GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(responseJsonObj)
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while reset password", e)
            errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
        }

        // Reached after both the non-2XX branch and the catch block, so the dialog opened above is
        // closed before the result message appears.
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        if (Utils.isStringValid(errorMessage)) {
            UserV3StoreManagement.dispatchSynchAction( Actions.OnAPIResponse(
                APIRequestType.ResetPassword,
                false))
            GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)
        }
        else {
            UserV3StoreManagement.dispatchSynchAction(
                Actions.OnAPIResponse(
                APIRequestType.ResetPassword,
                true))
            GBClassicUserV3ResponseUtils.showMessage(Languages.getLoginV3ChangePasswordSuccess())
        }

        return action
    }

    /**
     * Builds the two auth headers for the reset request; for example, userId "42" and jwt "abc"
     * give {JWT=abc, JWT-User-Id=42}.
     */
    private fun generateJWTHeaders(userId: String, jwt: String): Map<String, String> {
        val headers : HashMap<String, String> = HashMap()
        headers["JWT"] = jwt
        headers["JWT-User-Id"] = userId

        return headers
    }

}
