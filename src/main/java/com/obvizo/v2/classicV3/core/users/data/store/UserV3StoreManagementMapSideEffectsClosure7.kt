/*
 * Saves the subscription list with one id added. It copies the current subscriptions, appends
 * action.subscriptionId and writes the copy under USER_SUBS_INFO.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import java.util.ArrayList

class UserV3StoreManagementMapSideEffectsClosure7: BaseSideEffect<Actions.AddSubscription, UserInfoState>() {
    override suspend fun run(
        action: Actions.AddSubscription,
        storeState: UserInfoState
    ): BaseActionStore {

        storeState?.subscriptions!!.let {
            // Copying leaves the state's list untouched. Duplicates are not checked, so an id
            // already present is saved twice.
            val newSubList = ArrayList(it)
            newSubList.add(action.subscriptionId)

            UserV3StoreManagement.mUserInfoCache.saveObject(
                newSubList,
                UserV3StoreManagement.USER_SUBS_INFO
            )
        }
        return action
    }
}
