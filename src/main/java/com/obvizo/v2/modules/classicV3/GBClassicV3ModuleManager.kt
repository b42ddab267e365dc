package com.obvizo.v2.modules.classicV3

import com.obvizo.v2.modules.AbsBaseModuleManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface

/**
 * Manager of the classic V3 module (V3 user accounts, subscriptions and restricted content).
 */
object GBClassicV3ModuleManager : AbsBaseModuleManager<IClassicV3ModuleInterface>() {

    override fun getBridgeClassName(): String {
        return "com.obvizo.v2.classicV3.module.GBClassicV3ModuleBridge"
    }

    override fun getModuleName(): String {
        return "GBClassicV3Module"
    }
}
