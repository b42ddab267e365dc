/*
 * Overwrites the cached subscription list with exactly the ids in the action and ignores the store
 * state, so an empty list in the action saves an empty list.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import java.util.ArrayList

class UserV3StoreManagementMapSideEffectsClosure9: BaseSideEffect<Actions.SetSubscriptions, UserInfoState>() {
    override suspend fun run(
        action: Actions.SetSubscriptions,
        storeState: UserInfoState
    ): BaseActionStore {

        UserV3StoreManagement.mUserInfoCache.saveObject(
            ArrayList(action.subscriptionsIds),
            UserV3StoreManagement.USER_SUBS_INFO
        )
        return action
    }
}
