/*
 * Picks the logged-in user's JWT when GBAppUser is valid and the anonymous JWT otherwise, and
 * builds request headers from it.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.users.data.GBAppUser

class JWTStoreSelector(store: JWTStoreManagement) : BaseStoreSelector(store) {

    fun getCurrentToken(): String? {
        val user = GBAppUser.instance()
        return if (user.isValid()) {
            JWTStoreManagement.getStateData()?.jwToken
        } else {
            JWTStoreManagement.getStateData()?.anonymousJWT
        }
    }

    /**
     * Returns an empty map when the chosen token is not valid. Example: a valid user gets JWT and
     * JWT-User-Id; an anonymous user gets only JWT.
     */
    fun getJWTHeaders(): MutableMap<String, String>? {
        val headers = HashMap<String, String>()
        if (isCurrentTokenValid()) {
            val jwToken = getCurrentToken()
            // Safe to force here only because isCurrentTokenValid just checked the same
            // getCurrentToken result.
            headers["JWT"] = jwToken!!
            if (GBAppUser.instance().isValid()) {
                val userId = GBAppUser.instance().getUserId()
                headers["JWT-User-Id"] = userId
            }
        }
        return headers
    }

    fun isCurrentTokenValid(): Boolean = Utils.isStringValid(getCurrentToken())

}
