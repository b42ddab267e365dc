/*
 * Resets the token and subscription state that belong to the user store. It dispatches a JWT
 * reset, clears subscriptions, and then resets GBSubscriptionManager. The incoming action is
 * returned unchanged.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement

class ResetStoreEffect: BaseSideEffect<Actions.ResetStore, UserInfoState>() {
    override suspend fun run(action: Actions.ResetStore, storeState: UserInfoState): BaseActionStore {

        //on dispatch les actions de reset des stores jwt et subscription
        JWTStoreManagement.dispatchSynchAction(JWTActions.ResetJWTToken())
        UserV3StoreManagement.dispatchSynchAction(Actions.ClearSubscriptions())
        GBSubscriptionManager.resetManager()

        return action
    }
}
