/*
 * Starts a password reset by email for a user who is not logged in. It shows a progress dialog and
 * posts the email through GBNetworkManager without JWT headers. A non-2XX reply or a thrown
 * exception becomes an error message. The dialog is dismissed before the outcome is dispatched to
 * the user store as OnAPIResponse, and then a success or error message is shown. The action itself
 * is returned unchanged.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3ResponseUtils
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType

import org.json.JSONObject

class StartResetPasswordEffect : BaseSideEffect<Actions.StartResetPassword, UserInfoState>() {

    val TAG : String? = StartResetPasswordEffect::class.simpleName

    override suspend fun run(action: Actions.StartResetPassword, storeState: UserInfoState): BaseActionStore {
        // Same guard as the reset effect: any isLoggedIn value other than false skips the request
        // and the dialog.
        if(UserV3StoreManagement.getSelectorStore().isLoggedIn != false) {
            return action
        }

        // Null means success; set only on a non-2XX reply or an exception.
        var errorMessage: String? = null

        AppStateStoreManagement.dispatchSynchAction(
            LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading())
        )
        try {
            val apiResult = GBNetworkManager.instance().postWithJson(
                GBClassicUserV3RequestUtils.getStartResetPasswordUrl(),
                GBClassicUserV3RequestUtils.getStartResetPasswordJsonParams(action.email)
            )

            if (!apiResult.is2XX) {
                GBLog.w(TAG, "Impossible to start reset password")
                // The body is read from downloadStream and parsed here; if reading or parsing
                // throws, a minimal object with stat "ko" is used so a localized message can still
                // be built.
                val responseJsonObj = try {
                    val responseBodyText = Utils.getTextFromStream(apiResult.downloadStream)
                    JSONObject(responseBodyText)
                } catch (e: Exception) {
                    JSONObject("{\"stat\" : \"ko\"}")
                }
                errorMessage =
                    GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(responseJsonObj)
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while starting reset password", e)
            // Covers network or request failures; the generic error string makes the failure
            // branch below run.
            errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
        }

        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        // An invalid or null errorMessage counts as success and shows the email-sent text; a valid
        // one takes the failure branch.
        if (!Utils.isStringValid(errorMessage)) {
            UserV3StoreManagement.dispatchSynchAction( Actions.OnAPIResponse(
                APIRequestType.StartResetPassword,true
                ))
            GBClassicUserV3ResponseUtils.showMessage(Languages.getLoginV3SuccessSendPassword())
        }
        else {
            UserV3StoreManagement.dispatchSynchAction(
                Actions.OnAPIResponse(
                APIRequestType.StartResetPassword,
                false))
            GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)
        }

        return action
    }
}
