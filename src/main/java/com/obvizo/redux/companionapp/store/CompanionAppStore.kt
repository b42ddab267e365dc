/*
 * Holds the companion app's Redux-style state: an enabled flag, a capped list of recent actions,
 * and two maps keyed by store ID, one of store instances and one of the actions seen per store.
 * The reducer builds each new state with copy and replaces any map or list it changes with a new
 * instance, so selectors that compare by equality notice updates. mapSideEffects chooses side
 * effects per action. Setting the enabled state dispatches a display or dismiss notification
 * action, and the effects for those actions drive CompanionNotificationManager.
 */
package com.obvizo.redux.companionapp.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.core.notification.CompanionNotificationManager
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.GlobalStoreActions
import com.obvizo.redux.companionapp.models.GlobalStores
import com.obvizo.redux.companionapp.store.effects.ReceiveActionEffect

/**
 * Single shared instance; the selector reads its stateLiveData directly.
 */
object CompanionAppStore : BaseStoreManagement<CompanionAppState, CompanionAppStoreSelector>() {

    override fun getStoreId(): String = "CompanionAppStore"

    /**
     * Starts disabled with no recorded actions and no stores; ClearCacheAction later resets to the
     * same empty collections but keeps isEnabled.
     */
    override fun initializeState(): CompanionAppState {
        return CompanionAppState(
            isEnabled = false,
            actionList = arrayListOf(),
            globalStores = GlobalStores(),
            globalStoreActions = GlobalStoreActions()
        )
    }

    override fun factorySelectorStore(): CompanionAppStoreSelector {
        return CompanionAppStoreSelector(this)
    }

    /**
     * Returns a new effect object for each matching action, or null when the action has no side
     * effect.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*,CompanionAppState>? {

        if (action is CompanionAppAction.ReceiveAction) {
            return ReceiveActionEffect()
        }

        if (action is CompanionAppAction.SetCompanionAppStateAction) {
            return object : BaseSideEffect<CompanionAppAction.SetCompanionAppStateAction, CompanionAppState>() {
                override suspend fun run(
                    action: CompanionAppAction.SetCompanionAppStateAction,
                    storeState: CompanionAppState
                ): BaseActionStore {
                    // Shows the notification only when enabling with a context; every other case
                    // asks for dismissal, using the context from the same action.
                    if (action.isEnabled && action.context != null) {
                        dispatchSynchAction(CompanionAppAction.DisplayNotificationAction(action.context!!))
                    } else {
                        dispatchSynchAction(CompanionAppAction.DismissNotificationAction(action.context!!))
                    }
                    return action
                }
            }
        }

        if (action is CompanionAppAction.DisplayNotificationAction) {
            return object : BaseSideEffect<CompanionAppAction.DisplayNotificationAction, CompanionAppState>() {
                override suspend fun run(
                    action: CompanionAppAction.DisplayNotificationAction,
                    storeState: CompanionAppState
                ): BaseActionStore {
                    // A new manager is built from the action's context on each run.
                    CompanionNotificationManager(action.context).generateNotification()
                    return action
                }
            }
        }

        if (action is CompanionAppAction.DismissNotificationAction) {
            return object : BaseSideEffect<CompanionAppAction.DismissNotificationAction, CompanionAppState>() {
                override suspend fun run(
                    action: CompanionAppAction.DismissNotificationAction,
                    storeState: CompanionAppState
                ): BaseActionStore {
                    CompanionNotificationManager(action.context).dismissNotification()
                    return action
                }
            }
        }
        return null
    }

    /**
     * The branches assume a non-null state. Unknown actions fall through and return the state as
     * it is, and so does UpdateStoreMap with an empty or already known store ID.
     */
    override fun reduce(state: CompanionAppState?, action: BaseActionStore): CompanionAppState? {

        if (action is CompanionAppAction.UpdateStoreActionMap) {

            val globalStoreActions = state?.globalStoreActions

            // A new map for the new state (and below a new list for the store), so the selector's
            // distinctUntilChanged sees what changed
            val mBaseStoreActionsMap = HashMap(globalStoreActions!!.mBaseStoreActionsMap)
            val newStoreActions = GlobalStoreActions()

            // Example: if store "A" already lists an entity with the same mActionID, the state is
            // copied with an equal map and nothing is added; otherwise the action is appended to a
            // copy of A's list.
            if (mBaseStoreActionsMap?.containsKey(action.storeID)!!) {
                val actions = mBaseStoreActionsMap.get(action.storeID)!!

                for (entity in actions) {
                    if (entity.mActionID == action.newAction.mActionID) {
                        //ActionID already existing into our list
                        newStoreActions.mBaseStoreActionsMap = mBaseStoreActionsMap
                        // Nothing changed, so observers comparing by equality see no change.
                        return state!!.copy(globalStoreActions = newStoreActions)
                    }
                }

                //Add an action to an existing list
                mBaseStoreActionsMap[action.storeID] = ArrayList(actions).apply { add(action.newAction) }
                newStoreActions.mBaseStoreActionsMap = mBaseStoreActionsMap
                return state!!.copy(globalStoreActions = newStoreActions)

            } else {
                //Create an action for the first time
                mBaseStoreActionsMap.put(action.storeID, arrayListOf())
                // First action for this store: the map gets a fresh list holding just this action.
                mBaseStoreActionsMap[action.storeID]?.add(action.newAction)
                newStoreActions.mBaseStoreActionsMap = mBaseStoreActionsMap
                return state!!.copy(globalStoreActions = newStoreActions)
            }

        } else if (action is CompanionAppAction.UpdateStoreMap) {

            val globalStores = state?.globalStores
            val mBaseStoresMap = globalStores?.mBaseStoresMap?.let { HashMap(it) }
            val newGlobalStores = GlobalStores()

            // Registration is first-come: a store ID already in the map keeps its original store.
            if (action.storeID.isNotEmpty() && !mBaseStoresMap!!.containsKey(action.storeID)) {
                mBaseStoresMap.put(action.storeID, action.newBaseStore)
                newGlobalStores.mBaseStoresMap = mBaseStoresMap
                return state?.copy(globalStores = newGlobalStores)
            }

        } else if (action is CompanionAppAction.SetCompanionAppStateAction) {
            // Only the flag changes here; showing or hiding the notification happens in the side
            // effect for the same action.
            return state?.copy(isEnabled = action.isEnabled)
        } else if (action is CompanionAppAction.ClearCacheAction) {
            val emptyActionList = arrayListOf<GlobalActionEntity>()

            val newGlobalStores = GlobalStores()
            val newGlobalStoreActions = GlobalStoreActions()

            return state?.copy(actionList = emptyActionList,
                globalStores = newGlobalStores,
                globalStoreActions = newGlobalStoreActions)

        } else if (action is CompanionAppAction.UpdateActionList) {

            // Add the action into a new list: the published one stays as it was, so the selector's
            // distinctUntilChanged sees the change
            val actionList = ArrayList(state!!.actionList).apply { add(action.action) }

            // A new map with new per-store lists, so removals below leave the published state as it was
            val newStoreActions = GlobalStoreActions()
            // Each per-store list is copied as well, because the trimming loop below removes
            // entities from them.
            newStoreActions.mBaseStoreActionsMap = HashMap(state.globalStoreActions.mBaseStoreActionsMap).apply {
                for (entry in entries) entry.setValue(ArrayList(entry.value))
            }

            // Remove the first entity if we reached the limit of 30 elements
            while (actionList.size >= 30) {
                // Oldest first: with 29 entries, adding one gives 30, one is removed and 29
                // remain, so after each update the list holds at most 29.
                val actionEntity = actionList.removeAt(0)

                // Works on the copied map and lists; removal does not touch the published state.
                val storeActionMaps = newStoreActions.mBaseStoreActionsMap
                // The trimmed entity is also removed from every store's action list, matched by
                // mActionID.
                for ((_, arrayToLookup) in storeActionMaps) {
                    arrayToLookup.let {
                        for (entity in it) {
                            if (actionEntity.mActionID == entity.mActionID) {
                                it.remove(entity)
                                // Stopping after the first match removes at most one entity per
                                // list and leaves the loop before the iterator sees the list
                                // changed, which would otherwise throw
                                // ConcurrentModificationException.
                                break
                            }
                        }
                    }
                }
            }

            return state.copy(actionList = actionList, globalStoreActions = newStoreActions)
        }
        return state
    }

    /**
     * Store logging is switched off.
     */
    override fun showStoreLogs(): Boolean { return false }

}
