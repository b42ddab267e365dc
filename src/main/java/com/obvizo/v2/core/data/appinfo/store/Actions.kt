package com.obvizo.v2.core.data.appinfo.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.data.models.GBClassicAppInfo

class Actions {

    /**
     * Applied by both the side effect, which writes the cache, and the reducer, which stores the
     * info in state.
     */
    data class InitializeAppInfo(val appInfo: GBClassicAppInfo): BaseActionStore(callWithLoader = true)

    /**
     * Downloads the app info, then initializes the store with it.
     */
    class LoadAppInfo : BaseActionStore()

    /**
     * Rebuilds the cache under the current sandbox prefix.
     */
    class UpdateCachePathAction : BaseActionStore()

    class ClearCache : BaseActionStore()

}
