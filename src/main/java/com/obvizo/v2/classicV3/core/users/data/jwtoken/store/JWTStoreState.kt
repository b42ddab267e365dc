package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.ObservableData

/**
 * State of the JWT store: the user's token, its refresh token and the anonymous token.
 */
data class JWTStoreState(
    val jwToken: String? = null,
    val refreshToken: String? = null,
    val anonymousJWT: String? = null
) : ObservableData<JWTStoreState>(true) {

    override fun clone(): JWTStoreState = copy()
}
