/*
 * Points the user info cache at the current sandbox directory and then tells the JWT store to
 * update its own path, so both stores read and write under the same prefix.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.core.common.utils.DiskCache

class UpdateCachePathEffect: BaseSideEffect<Actions.UpdateCachePathAction, UserInfoState>() {
    override suspend fun run(
        action: Actions.UpdateCachePathAction,
        storeState: UserInfoState
    ): BaseActionStore {

        // Only the reference is replaced here. This method copies nothing from the old location,
        // and later reads of USERV3_INFO go to the new path.
        UserV3StoreManagement.mUserInfoCache =
            DiskCache(GBApplication.getSandboxDirPrefix() + UserV3StoreManagement.CACHE_PATH)
        JWTStoreManagement.dispatchSynchAction(JWTActions.UpdateCachePathAction())
        return action
    }
}
