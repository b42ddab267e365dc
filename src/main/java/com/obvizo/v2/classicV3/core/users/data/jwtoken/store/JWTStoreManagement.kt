/*
 * Keeps the user JWT, refresh token and anonymous JWT in a store state and mirrors each one to its
 * own text file in a disk cache under the sandbox directory. Each token action is mapped in
 * mapSideEffects to an effect that writes or reads that cache and returns the action, and reduce
 * copies the value into an immutable state. LoadJWTokenFromCacheAction reads the three files back
 * and re-dispatches the matching Set actions, so restored values go through the same write and
 * reduce path. Refreshing and fetching an anonymous token are handed to separate effect classes.
 * UpdateCachePathAction must be sent when the sandbox prefix changes, otherwise reads and writes
 * stay in the old directory.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.effects.GetAnonymousTokenEffect
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.effects.RefreshJWTokenEffect
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils

object JWTStoreManagement : BaseStoreManagement<JWTStoreState, JWTStoreSelector>() {
    /**
     * Built from the sandbox prefix when the object is first used, and replaced only by the
     * UpdateCachePathAction effect.
     */
    var mJWTokenCache: DiskCache = DiskCache(GBApplication.getSandboxDirPrefix() + JWT_CACHE_PATH)

    /**
     * File names relative to the cache directory; the user token, refresh token and anonymous
     * token each have their own file, so clearing one kind leaves the others on disk.
     */
    internal const val JWT_CACHE_FILE = "jwTokenV3.txt"
    internal const val JWT_REFRESH_CACHE_FILE = "jwtRefreshTokenV3.txt"
    val JWT_ANONYMOUS_FILE = "anonymousJWTV3.txt"
    internal const val JWT_CACHE_PATH = "jwtV3"

    override fun getStoreId(): String = "JWTStoreManagement"
    override fun factorySelectorStore(): JWTStoreSelector = JWTStoreSelector(this)
    override fun initializeState(): JWTStoreState = JWTStoreState()

    /**
     * Returns null for actions with no disk work, such as ResetJWTToken, which resets state but
     * leaves the cached files as they are.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, JWTStoreState>? {

        return when (action) {
            is JWTActions.SetJWTokenAction -> object : BaseSideEffect<JWTActions.SetJWTokenAction, JWTStoreState>() {
                override suspend fun run(action: JWTActions.SetJWTokenAction, storeState: JWTStoreState): BaseActionStore {
                    // apply returns the same action object after saving, so the token string is
                    // not changed on its way on.
                    return action.apply {
                        mJWTokenCache?.saveText(this.tokenString, JWT_CACHE_FILE)
                    }
                }
            }

            is JWTActions.SetRefreshTokenAction -> object : BaseSideEffect<JWTActions.SetRefreshTokenAction, JWTStoreState>() {
                override suspend fun run(action: JWTActions.SetRefreshTokenAction, storeState: JWTStoreState): BaseActionStore {
                    return action.apply {
                        mJWTokenCache?.saveText(this.refreshToken, JWT_REFRESH_CACHE_FILE)
                    }
                }
            }

            is JWTActions.SetAnonymousJWTokenAction -> object : BaseSideEffect<JWTActions.SetAnonymousJWTokenAction, JWTStoreState>() {
                override suspend fun run(action: JWTActions.SetAnonymousJWTokenAction, storeState: JWTStoreState): BaseActionStore {
                    return action.apply {
                        mJWTokenCache?.saveText(this.anonymousTokenString, JWT_ANONYMOUS_FILE)
                    }
                }
            }

            is JWTActions.ClearJWTokenAction -> object : BaseSideEffect<JWTActions.ClearJWTokenAction, JWTStoreState>() {
                override suspend fun run(action: JWTActions.ClearJWTokenAction, storeState: JWTStoreState): BaseActionStore {
                    // Both files are overwritten with empty text instead of being deleted; the
                    // anonymous token file is not touched here.
                    mJWTokenCache?.saveText("", JWT_CACHE_FILE)
                    mJWTokenCache?.saveText("", JWT_REFRESH_CACHE_FILE)
                    return action
                }
            }

            is JWTActions.ClearAnonymousJWTokenAction -> object : BaseSideEffect<JWTActions.ClearAnonymousJWTokenAction, JWTStoreState>() {
                override suspend fun run(action: JWTActions.ClearAnonymousJWTokenAction, storeState: JWTStoreState): BaseActionStore {
                    mJWTokenCache?.saveText("", JWT_ANONYMOUS_FILE)
                    return action
                }
            }

            is JWTActions.LoadJWTokenFromCacheAction -> object : BaseSideEffect<JWTActions.LoadJWTokenFromCacheAction, JWTStoreState>() {
                override suspend fun run(action: JWTActions.LoadJWTokenFromCacheAction, storeState: JWTStoreState): BaseActionStore {
                    try {
                        // All three files are read before anything is dispatched, so an exception
                        // while reading any of them skips every restore.
                        val cachedJWToken = mJWTokenCache.getText(JWT_CACHE_FILE)
                        val cachedRefreshToken = mJWTokenCache.getText(JWT_REFRESH_CACHE_FILE)
                        val cachedJWTAnonymous = mJWTokenCache.getText(JWT_ANONYMOUS_FILE)

                        // A token is restored only if it passes Utils.isStringValid; dispatching
                        // SetJWTokenAction runs its own effect, which saves the same text back to
                        // the same file.
                        if (Utils.isStringValid(cachedJWToken)) {
                            dispatchSynchAction(JWTActions.SetJWTokenAction(cachedJWToken!!))
                        }

                        if (Utils.isStringValid(cachedRefreshToken)) {
                            dispatchSynchAction(JWTActions.SetRefreshTokenAction(cachedRefreshToken!!))
                        }

                        if (Utils.isStringValid(cachedJWTAnonymous)) {
                            dispatchSynchAction(JWTActions.SetAnonymousJWTokenAction(cachedJWTAnonymous!!))
                        }
                    } catch (e: Exception) {
                        // Tokens already dispatched before a failure stay in state; the load
                        // action is still returned.
                        GBLog.e(TAG, "Impossible to load JWToken from cache")
                    }
                    return action
                }
            }

            is JWTActions.RefreshJWTokenAction -> RefreshJWTokenEffect()
            is JWTActions.GetAnonymousTokenAction -> GetAnonymousTokenEffect()

            is JWTActions.UpdateCachePathAction -> object : BaseSideEffect<JWTActions.UpdateCachePathAction, JWTStoreState>() {
                override suspend fun run(action: JWTActions.UpdateCachePathAction, storeState: JWTStoreState): BaseActionStore {
                    // Recreate the cache so it points at the current sandbox directory
                    mJWTokenCache = DiskCache(GBApplication.getSandboxDirPrefix() + JWT_CACHE_PATH)
                    return action
                }
            }

            else -> null
        }
    }

    /**
     * For a null state the safe-call copy keeps the result null, but ResetJWTToken always yields a
     * fresh default state; actions not listed return the state unchanged.
     */
    override fun reduce(state: JWTStoreState?, action: BaseActionStore): JWTStoreState? {
        return when (action) {
            is JWTActions.SetJWTokenAction -> state?.copy(jwToken = action.tokenString)
            is JWTActions.SetRefreshTokenAction -> state?.copy(refreshToken = action.refreshToken)
            is JWTActions.SetAnonymousJWTokenAction -> state?.copy(anonymousJWT = action.anonymousTokenString)
            is JWTActions.ClearJWTokenAction -> state?.copy(jwToken = "", refreshToken = "")
            is JWTActions.ClearAnonymousJWTokenAction -> state?.copy(anonymousJWT = "")
            is JWTActions.ResetJWTToken -> JWTStoreState()
            else -> state
        }
    }
}
