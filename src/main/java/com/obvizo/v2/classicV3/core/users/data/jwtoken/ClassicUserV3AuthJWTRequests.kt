/*
 * Wraps the shared network manager's GET, JSON POST, file POST, PATCH and DELETE calls so that
 * each request carries the JWT headers held by the JWT store and can recover from token-related
 * failures. Each method builds its headers through getJWTHeaders, sends once and wraps the raw
 * answer in HttpResultAuth. On a non-2XX answer whose error_code is in that method's list, it
 * flags the result, dispatches a token refresh and calls itself again while the store reports a
 * valid token. The recursion depth is carried in nbTries, and the JWT store is the only state the
 * methods share.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken

import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResultAuth

import org.json.JSONObject

object ClassicUserV3AuthJWTRequests {

    /**
     * The timeout default of -1 is passed through unchanged to the network manager, and callers
     * normally leave nbTries at 0.
     */
    suspend fun get(url: String,
                              params: Map<String, String>,
                              headers: Map<String, String>? = null,
                              timeout: Int = -1,
                              nbTries: Int = 0,
    ) : HttpResultAuth {
        // Headers are rebuilt on every attempt, so a retry sends whatever token the store holds
        // after the refresh instead of the rejected one.
        val headersWithJWToken = getJWTHeaders(headers)

        val rawResult = GBNetworkManager.instance().get(url, params,headersWithJWToken, timeout)
        val result = HttpResultAuth(rawResult)
        // This check runs before any error inspection. A call starting at 0 can recurse with 1, 2
        // and 3, and the attempt at 3 returns as is, so at most four requests are sent and the
        // last result is never flagged as an authentication issue.
        if (nbTries >= 3) {
            return result
        }

        if (!result.is2XX()) {
            // Only a non-2XX answer with an error_code in the JSON body can trigger a refresh; any
            // other failure is returned directly.
            val errorCode = result.jsonBody.optString("error_code")
            if (Utils.isStringValid(errorCode)) {
                // Authentication errors: refresh the token and retry while it is valid
                when (errorCode) {
                    "1998", "1999", "2101", "2103", "3104" -> {
                        // The flag is set before the refresh. If the token is still invalid
                        // afterwards, this flagged result is what the caller receives.
                        result.setAuthenticationIssue(true)
                        JWTStoreManagement.dispatchSynchAction(JWTActions.RefreshJWTokenAction())
                        // The validity check reads the store after the refresh dispatch has
                        // returned, so it sees the outcome of that refresh.
                        if (JWTStoreManagement.selectorStore.isCurrentTokenValid()) {
                            return get(url, params, headers, timeout, nbTries + 1)
                        }
                    }
                }
            }
        }
        // Success, unlisted error codes and a failed refresh all end here with the first result of
        // this attempt.
        return result
    }

    /**
     * Follows the same flow as get, sending params as a JSON body. Its retry list has no "1998",
     * so that code is returned without a refresh.
     */
    suspend fun post(url: String,
                              params: JSONObject,
                              headers: Map<String, String>? = null,
                              timeout: Int = -1,
                              nbTries: Int = 0,
    ) : HttpResultAuth {

        val headersWithJWToken = getJWTHeaders(headers)
        val rawResult = GBNetworkManager.instance().postWithJson(url, params,headersWithJWToken, timeout)
        val result = HttpResultAuth(rawResult)

        if (nbTries >= 3) {
            return result
        }

        if (!result.is2XX()) {
            val errorCode = result.jsonBody.optString("error_code")
            if (Utils.isStringValid(errorCode)) {
                when (errorCode) {
                    "1999", "2101", "2103", "3104" -> {
                        result.setAuthenticationIssue(true)
                        JWTStoreManagement.dispatchSynchAction(JWTActions.RefreshJWTokenAction())
                        if (JWTStoreManagement.selectorStore.isCurrentTokenValid()) {
                            return post(url, params, headers, timeout, nbTries + 1)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Follows the same flow as get but retries on only three error codes. The same file and field
     * name are passed again on each retry, so the upload is sent again in full.
     */
    suspend fun postWithFile(url: String,
                             params: Map<String, String>? = null,
                             headers: Map<String, String>? = null,
                             timeout: Int = -1,
                             fileParamInRequest: String,
                             fileToUpload: GBFileToUpload,
                             nbTries: Int = 0
    ) : HttpResultAuth {

        val headersWithJWToken = getJWTHeaders(headers)
        val rawResult = GBNetworkManager.instance().postWithGBFileToUpload(url, params,headersWithJWToken, timeout, fileParamInRequest, fileToUpload)
        val result = HttpResultAuth(rawResult)

        if (nbTries >= 3) {
            return result
        }

        if (!result.is2XX()) {
            val errorCode = result.jsonBody.optString("error_code")
            if (Utils.isStringValid(errorCode)) {
                when (errorCode) {
                    "2101", "2103", "3104" -> {
                        result.setAuthenticationIssue(true)
                        JWTStoreManagement.dispatchSynchAction(JWTActions.RefreshJWTokenAction())
                        if (JWTStoreManagement.selectorStore.isCurrentTokenValid()) {
                            return postWithFile(url, params, headers, timeout, fileParamInRequest, fileToUpload, nbTries + 1)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Follows the same flow as post, using PATCH with the same four retry codes.
     */
    suspend fun patch(url: String,
                      params: JSONObject,
                      headers: Map<String, String>? = null,
                      timeout: Int = -1,
                      nbTries: Int = 0,
    ) : HttpResultAuth {

        val headersWithJWToken = getJWTHeaders(headers)
        val rawResult = GBNetworkManager.instance().patchWithJson(url, params,headersWithJWToken, timeout)
        val result = HttpResultAuth(rawResult)

        if (nbTries >= 3) {
            return result
        }

        if (!result.is2XX()) {
            val errorCode = result.jsonBody.optString("error_code")
            if (Utils.isStringValid(errorCode)) {
                when (errorCode) {
                    "1999", "2101", "2103", "3104" -> {
                        result.setAuthenticationIssue(true)
                        JWTStoreManagement.dispatchSynchAction(JWTActions.RefreshJWTokenAction())
                        if (JWTStoreManagement.selectorStore.isCurrentTokenValid()) {
                            return patch(url, params, headers, timeout, nbTries + 1)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Follows the same flow as post, sending the JSON params with a DELETE request.
     */
    suspend fun delete(url: String,
                              params: JSONObject,
                              headers: Map<String, String>? = null,
                              timeout: Int = -1,
                              nbTries: Int = 0,
    ) : HttpResultAuth {

        val headersWithJWToken = getJWTHeaders(headers)
        val rawResult = GBNetworkManager.instance().deleteWithJson(url, params,headersWithJWToken, timeout)
        val result = HttpResultAuth(rawResult)

        if (nbTries >= 3) {
            return result
        }

        if (!result.is2XX()) {
            val errorCode = result.jsonBody.optString("error_code")
            if (Utils.isStringValid(errorCode)) {
                when (errorCode) {
                    "1999", "2101", "2103", "3104" -> {
                        result.setAuthenticationIssue(true)
                        JWTStoreManagement.dispatchSynchAction(JWTActions.RefreshJWTokenAction())
                        if (JWTStoreManagement.selectorStore.isCurrentTokenValid()) {
                            return delete(url, params, headers, timeout, nbTries + 1)
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Merges the store's JWT headers with the caller's headers into a new map, so the caller's map
     * is never changed.
     */
    private suspend fun getJWTHeaders(headers: Map<String, String>?) : Map<String, String> {
        val headersWithJWToken = HashMap<String, String>()
        // Load the token from cache when the store has none yet
        if (JWTStoreManagement.selectorStore.getJWTHeaders().isNullOrEmpty()) {
            // After this load, the store must return a non-null map, because the next line asserts
            // it.
            JWTStoreManagement.dispatchSynchAction(JWTActions.LoadJWTokenFromCacheAction())
        }
        // The JWT headers go in first, so any caller header with the same key replaces them in the
        // map that is sent.
        headersWithJWToken.putAll(JWTStoreManagement.selectorStore.getJWTHeaders()!!)
        if (headers != null) {
            headersWithJWToken.putAll(headers)
        }
        return headersWithJWToken
    }
}
