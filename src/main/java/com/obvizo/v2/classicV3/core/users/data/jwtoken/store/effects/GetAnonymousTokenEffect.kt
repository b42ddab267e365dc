package com.obvizo.v2.classicV3.core.users.data.jwtoken.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.utils.GBSubscriptionsRequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreState
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResultAuth

/**
 * Side effect for GetAnonymousTokenAction. The anonymous token is the server's answer to the
 * device's store purchases (anonymous bulk login): it stands for the paid ones until a login
 * transfers them to the account. With no purchase on the device, no token is asked for.
 */
class GetAnonymousTokenEffect : BaseSideEffect<JWTActions.GetAnonymousTokenAction, JWTStoreState>() {

    override suspend fun run(action: JWTActions.GetAnonymousTokenAction, storeState: JWTStoreState): BaseActionStore {
        val purchases = GBSubscriptionManager.mPurchases
        if (purchases.isEmpty()) {
            GBLog.i("GetAnonymousTokenEffect", "No purchase to get an anonymous token for (restore: ${action.isFromRestore})")
            return action
        }
        try {
            val response = HttpResultAuth(GBNetworkManager.instance().postWithJson(GBSubscriptionsRequestUtils.bulkLoginUrl(), GBSubscriptionsRequestUtils.getBulkLoginParams(ArrayList(purchases))))
            if (response.is2XX && Utils.isStringValid(response.jsonBody.optString("token"))) {
                JWTStoreManagement.dispatchSynchAction(JWTActions.SetAnonymousJWTokenAction(response.jsonBody.optString("token")))
            }
        } catch (e: Exception) {
            GBLog.e("GetAnonymousTokenEffect", "Anonymous login failed", e)
        }
        return action
    }
}
