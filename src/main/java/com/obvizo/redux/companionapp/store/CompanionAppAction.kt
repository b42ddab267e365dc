/*
 * Action types of the companion store. Each is built with the default BaseActionStore flags, so
 * its actionName is the class's simple name, such as ReceiveAction.
 */
package com.obvizo.redux.companionapp.store

import android.content.Context
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.models.GlobalActionEntity
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum

/**
 * Groups the companion store actions.
 */
object CompanionAppAction {

    /**
     * BaseStoreManagement sends one with DISPATCH before the side effect and one with REDUCE after
     * the reducer. Both carry the original action and false for forceCompanionCacheFullPayload. No
     * REDUCE is sent when the side effect returns null.
     */
    class ReceiveAction(
        val baseStore: BaseStoreManagement<*, *>,
        val receivedAction: BaseActionStore,
        val lifecycleType: lifeCycleTypeEnum,
        val forceCompanionCacheFullPayload: Boolean
    ) : BaseActionStore()

    class SetCompanionAppStateAction(val isEnabled: Boolean, val context: Context?) : BaseActionStore()

    class DisplayNotificationAction(val context: Context) : BaseActionStore()

    class DismissNotificationAction(val context: Context) : BaseActionStore()

    class UpdateStoreActionMap(val storeID: String, val newAction: GlobalActionEntity) : BaseActionStore()

    class UpdateStoreMap(val storeID: String, val newBaseStore: BaseStoreManagement<*, *>) : BaseActionStore()

    class ClearCacheAction : BaseActionStore()

    class UpdateActionList(val action: GlobalActionEntity) : BaseActionStore()
}
