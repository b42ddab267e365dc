package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.core.users.data.GBAppUser

/**
 * Side effect for UpdateUserInfo; refreshes the live user, its cache and the GBAppUser only when a
 * user exists and the selector reports logged in.
 */
class UpdateUserInfoEffect: BaseSideEffect<Actions.UpdateUserInfo, UserInfoState>() {
    override suspend fun run(action: Actions.UpdateUserInfo, storeState: UserInfoState): BaseActionStore {

        // Without a logged-in user nothing is refreshed or written, so an update never recreates a
        // cleared session.
        if (storeState?.user != null && UserV3StoreManagement.selectorStore.isLoggedIn == true) {

            //On met a jour le user en live
            storeState.user?.refreshUserFromJson(action.userInfo)
            //On met a jour le cache
            UserV3StoreManagement.mUserInfoCache.saveText(
                storeState.user?.jsonObject.toString(),
                UserV3StoreManagement.USERV3_INFO
            )

            //On met a jour le user GBAppUser
            GBAppUser.instance().refreshAppUserFromClassicUserV3(storeState.user)
        }
        // The action is returned unchanged in every branch.
        return action
    }
}
