/*
 * Sends the user's push topic subscriptions to the server. sendPushSettings runs in an IO
 * coroutine. It shows a progress dialog and reads the stored device token. It then builds the
 * request parameters and calls the subscribe endpoint with auth headers and a timeout argument of
 * 10000. It switches to the main thread to dismiss the dialog and report the outcome through the
 * callback. Both the missing-token path and the response path dismiss the dialog before calling
 * the callback.
 */
package com.obvizo.v2.classicV3.core.users.push.data

import android.content.Context

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.geopush.PushAPIUtils
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType

import org.json.JSONArray

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushV3Manager {

    companion object {
        fun sendPushSettings(
            callback: IDataManager.PushSettingsCallback,
            enabledSwitches: ArrayList<String>,
            disabledSwitches: ArrayList<String>
        ) {
            // A fresh scope is created for each call and is not tied to any screen lifecycle. The
            // caller learns the result only through the callback.
            CoroutineScope(Dispatchers.IO).launch {
                AppStateStoreManagement.dispatchSynchAction(
                    LoadingActions.DisplayLoadingAction(
                        LoadingType.PROGRESS_DIALOG,
                        Languages.getPullToRefreshLoading()
                    )
                )
                // getString returns the "" default when no token has been stored under that key in
                // the prefixed stats preferences.
                val deviceToken : String =
                    GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        .getString("deviceToken", "")!!
                // Without a token the device cannot be identified, so no request is made. The
                // dialog is dismissed, the error is reported, and the coroutine is cancelled and
                // returns.
                if (deviceToken.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
                        callback?.onError(Languages.getErrorTitle())
                    }
                    this.cancel()
                    return@launch
                }
                val params = HashMap<String, String>()
                params["webzine_id"] = Settings.getWebzineid()
                // Subscribe and unsubscribe ids are sent as JSON array strings. For example,
                // enabled ids a and b become ["a","b"].
                params["subscribe_ids"] = JSONArray(enabledSwitches).toString()
                params["unsubscribe_ids"] = JSONArray(disabledSwitches).toString()
                params["token"] = deviceToken
                params["user_id"] = GBAppUser.instance().userId

                val res = GBNetworkManager.instance().get(
                    com.obvizo.v2.core.data.links.GBLinksManager.getAppBaseURL() + "/pushapi/subscribeAutoPush/",
                    params,
                    PushAPIUtils.getAuthHeaders(),
                    10000
                )
                // The loading dismissal and the callback run on the main thread, because the
                // callback may update UI.
                withContext(Dispatchers.Main) {
                    AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
                    // Any non-2xx response is reported as an error with the localized error title;
                    // otherwise onSucess is called.
                    if (!res.is2XX) {
                        callback?.onError(Languages.getErrorTitle())
                    } else {
                        callback?.onSucess()
                    }
                }
            }
        }
    }
}
