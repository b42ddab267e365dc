/*
 * Saves the subscription list after a bulk add. It copies the current subscriptions, appends every
 * id from action.subscriptionsIds in order and writes the result under USER_SUBS_INFO.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import java.util.ArrayList

class UserV3StoreManagementMapSideEffectsClosure8: BaseSideEffect<Actions.AddSubscriptions, UserInfoState>() {
    override suspend fun run(
        action: Actions.AddSubscriptions,
        storeState: UserInfoState
    ): BaseActionStore {

        storeState?.subscriptions!!.let {
            val newSubscriptionsList = ArrayList(it)
            // Nothing is deduplicated: with [1, 2] stored and [2, 3] added, the cache holds [1, 2,
            // 2, 3].
            newSubscriptionsList.addAll(action.subscriptionsIds)

            UserV3StoreManagement.mUserInfoCache.saveObject(
                newSubscriptionsList,
                UserV3StoreManagement.USER_SUBS_INFO
            )
        }
        return action
    }
}
