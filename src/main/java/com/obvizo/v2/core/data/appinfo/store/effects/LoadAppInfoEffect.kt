/*
 * Runs as the side effect of a LoadAppInfo action. A successful download or the cached text is
 * parsed into a GBClassicAppInfo, and that info reaches the store through an InitializeAppInfo
 * dispatch.
 */
package com.obvizo.v2.core.data.appinfo.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.appinfo.ClassicAppInfoRequestUtils
import com.obvizo.v2.core.data.appinfo.store.Actions
import com.obvizo.v2.core.data.appinfo.store.AppInfoState
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.models.GBClassicAppInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Downloads the app info and initializes the store with it; offline, the info cached by the last
 * download is used.
 */
class LoadAppInfoEffect : BaseSideEffect<Actions.LoadAppInfo, AppInfoState>() {

    override suspend fun run(action: Actions.LoadAppInfo, storeState: AppInfoState): BaseActionStore? {
        val result = GBNetworkManager.instance().get(ClassicAppInfoRequestUtils.getAppInfoUrl(), null)
        // Any answer that is not 2XX falls back to the cache, not only a missing network. For
        // example, a 500 answer still uses the text saved under APP_INFO.
        val json = if (result.is2XX()) result.body else ClassicAppInfoStoreManagement.mAppInfoCache.getText(ClassicAppInfoStoreManagement.APP_INFO)
        if (Utils.isStringValid(json)) {
            try {
                ClassicAppInfoStoreManagement.dispatchSynchAction(Actions.InitializeAppInfo(GBClassicAppInfo(JSONObject(json))))
            } catch (e: JSONException) {
                GBLog.e(TAG, "Invalid app info", e)
            }
        } else {
            GBLog.w(TAG, "No app info: " + result.httpCode)
        }
        // No follow-up action is returned, so the store changes only through the dispatch above.
        return null
    }

    companion object {
        private const val TAG = "LoadAppInfoEffect"
    }
}
