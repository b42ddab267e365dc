package com.obvizo.v2.classicV3.core.users.data.jwtoken.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreState
import com.obvizo.v2.core.common.utils.GBLog

/**
 * Side effect for GetAnonymousTokenAction. The anonymous token is the server's answer to the
 * device's store purchases (anonymous bulk login); the device holds no purchase until the
 * subscriptions come in, so no token is asked for.
 */
class GetAnonymousTokenEffect : BaseSideEffect<JWTActions.GetAnonymousTokenAction, JWTStoreState>() {

    override suspend fun run(action: JWTActions.GetAnonymousTokenAction, storeState: JWTStoreState): BaseActionStore {
        GBLog.i("GetAnonymousTokenEffect", "No purchase to get an anonymous token for (restore: ${action.isFromRestore})")
        return action
    }
}
