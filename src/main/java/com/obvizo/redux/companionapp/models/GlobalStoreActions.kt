package com.obvizo.redux.companionapp.models

/**
 * The recorded actions of each store, by store id.
 */
class GlobalStoreActions {
    var mBaseStoreActionsMap: HashMap<String, ArrayList<GlobalActionEntity>> = hashMapOf()
}
