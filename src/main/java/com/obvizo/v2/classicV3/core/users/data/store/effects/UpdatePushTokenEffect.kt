/*
 * Registers the device push token kept in shared preferences with the user service as an Android
 * communication mean, using the JWT-authenticated request helper. The outcome is only logged:
 * there is no loading UI and no store dispatch. The action is returned unchanged whether the
 * request succeeds, fails or throws.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import android.content.Context
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils

class UpdatePushTokenEffect : BaseSideEffect<Actions.UpdatePushToken, UserInfoState>()  {

    val TAG : String? = UpdatePushTokenEffect::class.simpleName

    override suspend fun run(action: Actions.UpdatePushToken, storeState: UserInfoState): BaseActionStore {
        // The preferences file name is the sandbox prefix plus STAT_SHARED_PREFERENCES, and the
        // token is read under the key deviceToken.
        val sharedPreferences = GBApplication.getAppContext().getSharedPreferences(
            GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        val token = sharedPreferences.getString("deviceToken", "")

        // No request is made when Utils.isStringValid rejects the stored token.
        if(!Utils.isStringValid(token)) {
            return action
        }

        try{
            val apiResult = ClassicUserV3AuthJWTRequests.post(
                GBClassicUserV3RequestUtils.getAddCommunicationMeanUrl(),
                GBClassicUserV3RequestUtils.getAddTokenJsonParams("ANDROID", token, true)
            )

            if(apiResult.is2XX) {
                GBLog.i(TAG, "Communication mode updated successfully")
            }
            else {
                GBLog.e(TAG, "error while updating communication")
            }
        } catch (e: java.lang.Exception) {
            GBLog.e(TAG, "Impossible to do request for updating token", e)
        }
        return action
    }
}
