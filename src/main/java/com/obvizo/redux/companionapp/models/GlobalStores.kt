package com.obvizo.redux.companionapp.models

import com.obvizo.redux.BaseStoreManagement

/**
 * The stores that dispatched recorded actions, by store id.
 */
class GlobalStores {
    var mBaseStoresMap: HashMap<String, BaseStoreManagement<*, *>> = hashMapOf()
}
