/*
 * Uploads a logged-in user's picture file as a POST under the "picture" field and feeds the result
 * into the user store. The flow matches the details update: it shows a progress dialog through the
 * app store and turns the response body into a GBMedia passed to doUpdateAvatar. An OnAPIResponse
 * for UploadUserAvatar then reports success or failure, and the dialog is dismissed before any
 * error text is shown. The incoming action is returned unchanged on every path.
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
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType

class UpdateUserPhotoEffect: BaseSideEffect<Actions.UpdateUserPhoto, UserInfoState>() {
    val TAG =  UpdateUserPhotoEffect::class.simpleName
    override suspend fun run(
        action: Actions.UpdateUserPhoto,
        storeState: UserInfoState
    ): BaseActionStore {
        // The login check uses the store selector, not storeState. A null or false flag returns at
        // once, without showing the dialog or dispatching a response.
        val state = UserV3StoreManagement.selectorStore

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

        // Null means success. A non-2XX reply fills it from the body's localized error, and an
        // exception fills it from the generic error string.
        var errorMessage: String? = null
        try {
            val response = ClassicUserV3AuthJWTRequests.postWithFile(
                GBClassicUserV3RequestUtils.getSetUserPictureUrl(),
                fileParamInRequest = "picture",
                fileToUpload = action.fileToUpload
            )

            if(response.is2XX) {

                // The body is always parsed as a GBMedia, with no "id" check. If parsing throws,
                // the catch handles it and dispatches a failed OnAPIResponse.
                response.jsonBody.also { jsonObject ->
                    val media = GBMedia(jsonObject)
                    // The avatar update is dispatched before the success OnAPIResponse, and both
                    // go through the same store in that order.
                    UserV3StoreManagement.dispatchSynchAction(Actions.doUpdateAvatar(media))
                }

                //finally, success is true
                UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.UploadUserAvatar, true))
            }else{
                GBLog.w(TAG, "Impossible to do change user photo")
                // Unlike the exception path, this message is built from the server's response
                // body.
                errorMessage = GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(response.jsonBody)

                //finally, success is false
                UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.UploadUserAvatar, false))
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while updateUserPhoto", e)
            errorMessage = GBClassicUserV3ResponseUtils.getErrorString()
            UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(APIRequestType.UploadUserAvatar, false))
        }

        // Runs after all three outcomes, so the dialog is closed before showMessage is called.
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        // Only the failure branches set errorMessage, so a successful upload shows no text.
        if (Utils.isStringValid(errorMessage)) {
            GBClassicUserV3ResponseUtils.showMessage(errorMessage!!)
        }

        return action
    }
}
