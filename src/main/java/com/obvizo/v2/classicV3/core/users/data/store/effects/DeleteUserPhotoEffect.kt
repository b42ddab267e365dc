/*
 * Removes the user's picture through an authenticated request with an empty JSON body, and updates
 * the local avatar only on a 2XX answer. A non-2XX answer or a thrown exception is only logged, so
 * the local avatar stays as it was and no OnAPIResponse is dispatched.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import org.json.JSONObject

/**
 * Side effect for Actions.DeletePhoto: removes the user's picture on the server, then from the user.
 */
class DeleteUserPhotoEffect : BaseSideEffect<Actions.DeletePhoto, UserInfoState>() {

    val TAG = DeleteUserPhotoEffect::class.simpleName

    override suspend fun run(action: Actions.DeletePhoto, storeState: UserInfoState): BaseActionStore {
        try {
            val response = ClassicUserV3AuthJWTRequests.delete(GBClassicUserV3RequestUtils.getDeleteUserPictureUrl(), JSONObject())
            if (response.is2XX) {
                // Null clears the avatar, and the dispatch completes before run returns.
                UserV3StoreManagement.dispatchSynchAction(Actions.doUpdateAvatar(null))
            } else {
                GBLog.w(TAG, "Impossible to delete the user picture")
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Error while deleting the user picture", e)
        }
        return action
    }
}
