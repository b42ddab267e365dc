package com.obvizo.redux.companionapp

import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CompanionAppController {

    /**
     * Empties the recorded actions and store maps; the enabled flag stays as it is.
     */
    fun clearCompanionAppCache() {
        CoroutineScope(Dispatchers.Main).launch {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.ClearCacheAction())
        }
    }
}
