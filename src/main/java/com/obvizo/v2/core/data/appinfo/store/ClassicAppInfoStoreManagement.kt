/*
 * Redux-style store for the app info. Side effects load it, save its JSON to a disk cache, rebuild
 * that cache under the current sandbox prefix, or blank the saved file. reduce puts a newly set
 * info into state, and factorySelectorStore gives the selector that reads it.
 */
package com.obvizo.v2.core.data.appinfo.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.data.appinfo.store.effects.LoadAppInfoEffect

object ClassicAppInfoStoreManagement : BaseStoreManagement<AppInfoState, ClassicAppInfoStoreSelector>() {

    const val CACHE_PATH = "appInfo"
    val APP_INFO = "appInfo.json"

    /**
     * Built from the sandbox prefix when the object first loads; only UpdateCachePathAction
     * replaces it, so saves after a prefix change land in the old place until that action runs.
     */
    var mAppInfoCache = DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_PATH)

    override fun getStoreId(): String {
        return ClassicAppInfoStoreManagement::class.java.simpleName
    }

    override fun initializeState(): AppInfoState {
        return AppInfoState()
    }

    /**
     * Actions with no case here get no side effect.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, AppInfoState>? {
        return when (action) {
            is Actions.LoadAppInfo -> LoadAppInfoEffect()

            is Actions.InitializeAppInfo -> object : BaseSideEffect<Actions.InitializeAppInfo, AppInfoState>() {
                override suspend fun run(action: Actions.InitializeAppInfo, storeState: AppInfoState): BaseActionStore? {
                    // Saves the info's JSON under APP_INFO before handing the action on.
                    mAppInfoCache.saveText(action.appInfo.jsonObject.toString(), APP_INFO)
                    return action
                }
            }

            is Actions.UpdateCachePathAction -> object : BaseSideEffect<Actions.UpdateCachePathAction, AppInfoState>() {
                override suspend fun run(action: Actions.UpdateCachePathAction, storeState: AppInfoState): BaseActionStore? {
                    mAppInfoCache = DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_PATH)

                    return action
                }
            }

            is Actions.ClearCache -> object : BaseSideEffect<Actions.ClearCache, AppInfoState>() {
                override suspend fun run(action: Actions.ClearCache, storeState: AppInfoState): BaseActionStore? {
                    // Writes empty text over the saved file; the appInfo held in state stays,
                    // since reduce leaves state unchanged for this action.
                    mAppInfoCache.saveText("", APP_INFO)
                    return action
                }
            }

            else -> null
        }
    }

    /**
     * Only InitializeAppInfo changes state; a null state stays null because copy is called through
     * ?.
     */
    override fun reduce(state: AppInfoState?, action: BaseActionStore): AppInfoState? {
        return when (action) {
            is Actions.InitializeAppInfo -> state?.copy(appInfo = action.appInfo)

            else -> state
        }
    }

    override fun factorySelectorStore(): ClassicAppInfoStoreSelector {
        return ClassicAppInfoStoreSelector(this)
    }
}
