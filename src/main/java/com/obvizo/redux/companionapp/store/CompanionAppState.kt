/*
 * State of the companion store. BaseStoreManagement forwards other stores' actions to it only
 * while isEnabled is true.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.ObservableData
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores

data class CompanionAppState(
    val isEnabled: Boolean,
    val actionList: ArrayList<GlobalActionEntity>,
    val globalStores: GlobalStores,
    val globalStoreActions: GlobalStoreActions
) : ObservableData<CompanionAppState>(true) {

    /**
     * copy() is shallow: the clone shares actionList and both map holders with this state.
     */
    override fun clone(): CompanionAppState {
        return copy()
    }
}
