/*
 * Groups the token-related redux actions under one object so they can be dispatched as typed
 * messages; each extends BaseActionStore, and the data classes carry the token string they
 * deliver.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseActionStore

object JWTActions {

    class ClearAnonymousJWTokenAction : BaseActionStore(hardReset = true)

    class ClearJWTokenAction : BaseActionStore(hardReset = true)

    /**
     * isFromRestore defaults to false, so callers only pass it when they need it set.
     */
    class GetAnonymousTokenAction(val isFromRestore: Boolean = false) : BaseActionStore(hardReset = true)

    /**
     * Trigger the loading of the cached token
     */
    class LoadJWTokenFromCacheAction :  BaseActionStore(hardReset = true)

    class RefreshJWTokenAction : BaseActionStore(hardReset = true)

    /**
     * Unlike the other actions here, this one leaves hardReset at BaseActionStore's default.
     */
    class ResetJWTToken : BaseActionStore()

    /**
     * Because this is a data class, two instances holding the same string compare equal.
     */
    data class SetAnonymousJWTokenAction(val anonymousTokenString: String) : BaseActionStore(hardReset = true)

    data class SetJWTokenAction(val tokenString: String) : BaseActionStore(hardReset = true)

    data class SetRefreshTokenAction(val refreshToken: String) : BaseActionStore(hardReset = true)

    class UpdateCachePathAction : BaseActionStore(hardReset = true)
}
