/*
 * Removes this device's push token from the server as a communication mean. It reads the token
 * from private shared preferences and, if one is present, sends an authenticated delete request.
 * Failures are only logged, and the action is always returned unchanged.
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

/**
 * Class listening for DeletePushToken actions and reacting accordingly.
 * In that case, it will remove the device's communication mode from the server
 */
class DeletePushTokenEffect : BaseSideEffect<Actions.DeletePushToken, UserInfoState>() {

    val TAG = DeletePushTokenEffect::class.simpleName


    override suspend fun run(action: Actions.DeletePushToken, storeState: UserInfoState): BaseActionStore {
        // The preferences file name is the sandbox prefix joined with the stats preferences
        // constant. A missing "deviceToken" key reads as an empty string.
        val prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        val token = prefs.getString("deviceToken", "")
        // An empty or missing token ends the effect early, without any request.
        if (!Utils.isStringValid(token)) {
            return action
        }

        try {
            // The same builder used for adding a token is called here, with platform "ANDROID" and
            // a true flag. The result is sent with the DELETE method to the add-communication URL.
            val jsonParamJsonObject = GBClassicUserV3RequestUtils.getAddTokenJsonParams("ANDROID",
                    token, true)

            val response = ClassicUserV3AuthJWTRequests.delete(GBClassicUserV3RequestUtils.getAddCommunicationMeanUrl(), jsonParamJsonObject)
            // A non-2XX response is logged and returned, with no retry and no store update.
            if (!response.is2XX) {
                GBLog.e(TAG, "error while removing communication")
                return action
            }

            GBLog.i(TAG, "Communication mode removed successfully")
        } catch (e: Exception) {
            // The exception is caught so the effect never throws, and the method returns the
            // action just as it does on success.
            GBLog.e(TAG, "Impossible to do request for removing token", e)
        }
        return action
    }
}
