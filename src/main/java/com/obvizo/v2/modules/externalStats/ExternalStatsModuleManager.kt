package com.obvizo.v2.modules.externalStats

import com.obvizo.v2.modules.AbsBaseModuleManager
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface

/**
 * Manager of the external statistics module (analytics providers besides the app's own stats).
 */
object ExternalStatsModuleManager : AbsBaseModuleManager<IExternalStatsModuleInterface>() {

    override fun getBridgeClassName(): String {
        return "com.obvizo.v2.externalstats.module.ExternalStatsModuleBridge"
    }

    override fun getModuleName(): String {
        return "ExternalStatsModule"
    }
}
