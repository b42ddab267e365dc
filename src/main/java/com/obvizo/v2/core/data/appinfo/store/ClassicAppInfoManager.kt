package com.obvizo.v2.core.data.appinfo.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Entry point of the app info store for the rest of the app.
 */
object ClassicAppInfoManager {

    /**
     * Loads the app info in the background; the store's state holds it once loaded.
     */
    fun loadAppInfo() {
        CoroutineScope(Dispatchers.IO).launch {
            ClassicAppInfoStoreManagement.dispatchSynchAction(Actions.LoadAppInfo())
        }
    }
}
