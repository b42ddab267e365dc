/*
 * Exposes CompanionAppStore state to observers as LiveData streams, each mapping the state to one
 * of its fields.
 */
package com.obvizo.redux.companionapp.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class CompanionAppStoreSelector(store : CompanionAppStore) : BaseStoreSelector(store) {

    fun selectorActionList():LiveData<ArrayList<GlobalActionEntity>> {
        // Emits only when the new list differs by equals from the previous value, so changes to
        // other fields do not re-emit.
        return CompanionAppStore.stateLiveData.map { it.actionList }.distinctUntilChanged()
    }

    fun selectorStoreMap():LiveData<HashMap<String,BaseStoreManagement<*,*>>> {
        // This one has no distinctUntilChanged, so it emits on every state change, even when the
        // store map is equal.
        return CompanionAppStore.stateLiveData.map { it.globalStores.mBaseStoresMap }
    }

    fun selectorStoreActionMap():LiveData<HashMap<String,ArrayList<GlobalActionEntity>>> {
        return CompanionAppStore.stateLiveData.map { it.globalStoreActions.mBaseStoreActionsMap }.distinctUntilChanged()
    }
}
