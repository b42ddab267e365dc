/*
 * Records actions received by other stores into the companion app state, as a side effect that
 * gets the action and the current CompanionAppState. For any lifecycle other than REDUCE, it
 * builds a GlobalActionEntity with the action's ID, store, name, payload text and JSON, creation
 * time, and the store's state. It then dispatches three synchronous updates to CompanionAppStore:
 * the action list, the store map and the store's action map. For REDUCE, it finds the entity
 * recorded earlier for the same action and fills in its reduce time and reduced state. Every path
 * returns the received action unchanged.
 */
package com.obvizo.redux.companionapp.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.companionapp.core.utils.JsonParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction.ReceiveAction
import com.obvizo.redux.companionapp.store.CompanionAppAction.UpdateActionList
import com.obvizo.redux.companionapp.store.CompanionAppAction.UpdateStoreActionMap
import com.obvizo.redux.companionapp.store.CompanionAppAction.UpdateStoreMap
import com.obvizo.redux.companionapp.store.CompanionAppState
import com.obvizo.redux.companionapp.store.CompanionAppStore
import java.util.Calendar

class ReceiveActionEffect : BaseSideEffect<ReceiveAction, CompanionAppState>() {

    override suspend fun run(action: ReceiveAction, storeState: CompanionAppState): BaseActionStore {

        val newGlobalActionEntity = GlobalActionEntity()
        // The action list is copied into a new ArrayList, which copies references only, so an
        // entity found below is the same object held in storeState.actionList.
        var currentActionFromActionList: GlobalActionEntity?
        val stateActionList = ArrayList<GlobalActionEntity>(storeState!!.actionList)

        //if receive action on comPanionAppStore -> do nothing
        return if(action.baseStore is CompanionAppStore) {
            action

        } else {

            // A REDUCE with no matching entry is not recorded, so the map updates below only run
            // for a newly recorded entity.
            if(action.lifecycleType == lifeCycleTypeEnum.REDUCE){
                //if this action is already in the store -> update the reduced state
                currentActionFromActionList = stateActionList.firstOrNull { it -> it.mActionID == action.receivedAction.hashCode().toString()}
                // The entity is changed in place and nothing is dispatched; when no entity
                // matches, nothing changes at all.
                if(currentActionFromActionList != null) {
                    currentActionFromActionList.mOnReduceTimestamp = Calendar.getInstance().getTimeInMillis()
                    currentActionFromActionList.mReducedState = action.baseStore.stateData.toString()
                    currentActionFromActionList.mReducedStateJSON = JsonParser.converToJSON(action.baseStore.stateData)
                    return action
                }
                return action
            }else{
                //Set new actionItem
                newGlobalActionEntity.mActionID = action.receivedAction.hashCode().toString()
                newGlobalActionEntity.mStoreID = action.baseStore.storeId
                newGlobalActionEntity.mActionName = action.receivedAction.actionName

                //Cut payload unless full payload is forced
                newGlobalActionEntity.mPayload = if(!action.forceCompanionCacheFullPayload && action.receivedAction.toString().length > 1000) {
                    action.receivedAction.toString().substring(0, 1000)
                } else {
                    action.receivedAction.toString()
                }

                //Json receive action
                val actionJson = JsonParser.converToJSON(action.receivedAction)
                newGlobalActionEntity.mPayloadJSON = actionJson
                newGlobalActionEntity.mOnCreationTimestamp = Calendar.getInstance().getTimeInMillis()

                //fill previous state
                newGlobalActionEntity.mPreviousState = action.baseStore.stateData.toString()
                newGlobalActionEntity.mPreviousStateJSON = JsonParser.converToJSON(action.baseStore.stateData)

                // The list update is dispatched before the two map updates below, each one
                // synchronously.
                CompanionAppStore.dispatchSynchAction(UpdateActionList(newGlobalActionEntity))
            }

            //Update store map
            CompanionAppStore.dispatchSynchAction(UpdateStoreMap(newGlobalActionEntity.mStoreID, action.baseStore))
            //Update store action map
            CompanionAppStore.dispatchSynchAction(UpdateStoreActionMap(newGlobalActionEntity.mStoreID, newGlobalActionEntity))

            action
        }
    }
}
